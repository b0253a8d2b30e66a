/*
 * Lets the keyboard's search action submit the typed keyword; it returns true to consume only
 * IME_ACTION_SEARCH and false for every other action, leaving those to default handling.
 */
package com.solvira.mytrot.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class AlertSearch$2 implements TextView.OnEditorActionListener {
	public final AlertSearch search;

	public AlertSearch$2(AlertSearch search) {
		this.search	= search;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				search.submitKeyword();
				break;
	
			default:
				return false;
		}

		return true;
	}
}
