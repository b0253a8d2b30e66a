/*
 * Confirm-button handler for the review quit dialog: reports result 1 to the close listener, if
 * set, then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

public class AlertQuit$5 implements View.OnClickListener {
	public final AlertQuit	quit;
	public final Dialog		dialog;

	public AlertQuit$5(AlertQuit quit, Dialog dialog) {
		this.quit		= quit;
		this.dialog	= dialog;
	}

	@Override
	public void onClick(View v) {
		if (quit._closeListener != null) {
			quit._closeListener.onClose(dialog, 1);
		}

		dialog.dismiss();
	}
}
