package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel: reports -1 with a null string.
 */
public class AlertPop$28 implements View.OnClickListener {
	public final AlertPop alertPop;
	
	public final Dialog	dialog;
	
	public AlertPop$28(AlertPop alertPop, Dialog paramDialog) {
		this.alertPop = alertPop;
		this.dialog = paramDialog;
	}
	
	public void onClick(View paramView) {
		if (alertPop._stringListener != null) { alertPop._stringListener.onClose(this.dialog, -1, null); }
		this.dialog.dismiss();
	}
}
