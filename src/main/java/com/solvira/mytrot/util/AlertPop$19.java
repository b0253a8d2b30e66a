/*
 * Click handler for the donate dialog's check button. Toggling it on fills the amount field with
 * the user's stored point balance, and toggling it off clears the field.
 */
package com.solvira.mytrot.util;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AlertPop$19 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Button btnCheck;

	public final EditText edtDonate;

	public AlertPop$19(AlertPop alertPop, Button btnCheck, EditText edtDonate) {
		this.alertPop = alertPop;
		this.btnCheck = btnCheck;
		this.edtDonate = edtDonate;
	}

	public void onClick(View v) {
		this.btnCheck.setSelected(!this.btnCheck.isSelected());
		if (this.btnCheck.isSelected()) {
			// The double balance is cast to int, which drops any fraction, so a stored 1234.7
			// appears as "1234" in the field.
			int points = (int)MediaSessionCompat.getDouble(SPUtil.getInstance().getUserInfo(alertPop.mContext), "point");
			this.edtDonate.setText(String.valueOf(points));
		} else {
			this.edtDonate.setText("");
		}
	}
}
