/*
 * Toggle for the ticket dialog's all button: when selected it fills the ticket field with the
 * stored vote_cnt, and when deselected it clears the field.
 */
package com.solvira.mytrot.util;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AlertPop$22 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Button	btnAll;
	public final EditText	edtTicket;

	public AlertPop$22(AlertPop alertPop, Button btnAll, EditText edtTicket) {
		this.alertPop = alertPop;
		this.btnAll = btnAll;
		this.edtTicket = edtTicket;
	}

	public void onClick(View v) {
		this.btnAll.setSelected(!this.btnAll.isSelected());
		if (this.btnAll.isSelected()) {
			// The value comes from the cached user info, which showBuyTicket refreshes from the
			// server when it opens.
			int voteCnt = MediaSessionCompat.getInteger(SPUtil.getInstance().getUserInfo(alertPop.mContext), "vote_cnt");
			this.edtTicket.setText(String.valueOf(voteCnt));
		} else {
			this.edtTicket.setText("");
		}
	}
}
