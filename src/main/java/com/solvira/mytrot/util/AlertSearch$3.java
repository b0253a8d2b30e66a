/*
 * Search-button handler: submits the typed keyword through AlertSearch.submitKeyword, the same
 * path as the keyboard search action.
 */
package com.solvira.mytrot.util;

import android.view.View;

public class AlertSearch$3 implements View.OnClickListener {
	public final AlertSearch search;

	public AlertSearch$3(AlertSearch search) {
		this.search	= search;
	}

	@Override
	public void onClick(View v) {
		search.submitKeyword();
	}
}
