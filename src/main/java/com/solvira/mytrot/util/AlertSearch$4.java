/*
 * Back-button handler: reports result -1 with an empty keyword to the string listener, if set,
 * then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.view.View;

public class AlertSearch$4 implements View.OnClickListener {
	public final AlertSearch search;

	public AlertSearch$4(AlertSearch search) {
		this.search	= search;
	}

	@Override
	public void onClick(View v) {
		if (search._stringListener != null) {
			search._stringListener.onClose(search.dialog, -1, "");
		}

		search.dialog.dismiss();
	}
}
