/*
 * Click handler for a row's second keyword: passes it with result 1 to the search dialog's string
 * listener, if set, then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.view.View;

public class AlertSearch$1$2 implements View.OnClickListener {
	public final AlertSearch$1	parent;
	public final String				key02;

	public AlertSearch$1$2(AlertSearch$1 parent, String key02) {
		this.parent	= parent;
		this.key02		= key02;
	}

	@Override
	public void onClick(View v) {
		AlertSearch search	= parent.search;

		if (search._stringListener != null) {
			search._stringListener.onClose(search.dialog, 1, key02);
		}

		search.dialog.dismiss();
	}
}
