/*
 * Cancel handler for the vote-ticket dialog: it reports -1 with an empty string to
 * _stringListener, if one is set, then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

public class AlertPop$24 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;

	public AlertPop$24(AlertPop alertPop, Dialog dialog) {
		this.alertPop = alertPop;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (alertPop._stringListener != null) alertPop._stringListener.onClose(this.dialog, -1, "");
		this.dialog.dismiss();
	}
}
