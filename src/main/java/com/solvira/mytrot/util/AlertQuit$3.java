/*
 * Install-button handler for the ad quit dialog: reports result 3 to the close listener, if set,
 * and then dismisses the dialog.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

public class AlertQuit$3 implements View.OnClickListener {
	public final AlertQuit	quit;
	public final Dialog		dialog;

	public AlertQuit$3(AlertQuit quit, Dialog dialog) {
		this.quit		= quit;
		this.dialog	= dialog;
	}

	@Override
	public void onClick(View v) {
		if (quit._closeListener != null) {
			quit._closeListener.onClose(dialog, 3);
		}

		dialog.dismiss();
	}
}
