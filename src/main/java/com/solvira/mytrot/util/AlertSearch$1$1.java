/*
 * Click handler for a row's first keyword: passes that keyword with result 1 to the search
 * dialog's string listener, if set, then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.view.View;

public class AlertSearch$1$1 implements View.OnClickListener {
	public final AlertSearch$1	parent;
	public final String				key01;

	public AlertSearch$1$1(AlertSearch$1 parent, String key01) {
		this.parent	= parent;
		this.key01		= key01;
	}

	@Override
	public void onClick(View v) {
		AlertSearch search	= parent.search;

		if (search._stringListener != null) {
			search._stringListener.onClose(search.dialog, 1, key01);
		}

		search.dialog.dismiss();
	}
}
