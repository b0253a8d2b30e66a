/*
 * Cancel handler for the referral-code dialog: it reports -1 with a null string to
 * _stringListener, if one is set, then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

public class AlertPop$28 implements View.OnClickListener {
	public final AlertPop alertPop;
	
	public final Dialog	dialog;
	
	public AlertPop$28(AlertPop alertPop, Dialog dialog) {
		this.alertPop = alertPop;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		if (alertPop._stringListener != null) { alertPop._stringListener.onClose(this.dialog, -1, null); }
		this.dialog.dismiss();
	}
}
