package com.solvira.mytrot.util;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Toggle that fills the vote field with all the user's saved vote tickets, or clears it.
 */
public class AlertPop$22 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Button	btnCheck;
	public final EditText	edtDonate;

	public AlertPop$22(AlertPop alertPop, Button btnCheck, EditText edtDonate) {
		this.alertPop = alertPop;
		this.btnCheck = btnCheck;
		this.edtDonate = edtDonate;
	}

	public void onClick(View v) {
		this.btnCheck.setSelected(!this.btnCheck.isSelected());
		if (this.btnCheck.isSelected()) {
			// The saved count is used, so it can lag behind the server until the user info is
			// refreshed.
			int i = MediaSessionCompat.getInteger(SPUtil.getInstance().getUserInfo(alertPop.mContext), "vote_cnt");
			this.edtDonate.setText(String.valueOf(i));
		} else {
			this.edtDonate.setText("");
		}
	}
}
