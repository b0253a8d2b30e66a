/*
 * Cancel handler for the donate dialog: it reports -1 to the close listener, if one is set, and
 * then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

public class AlertPop$21 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;

	public AlertPop$21(AlertPop alertPop, Dialog dialog) {
		this.alertPop = alertPop;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (this.alertPop._closeListener != null) this.alertPop._closeListener.onClose(this.dialog, -1);
		this.dialog.dismiss();
	}
}
