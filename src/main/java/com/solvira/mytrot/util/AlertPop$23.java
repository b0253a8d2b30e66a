package com.solvira.mytrot.util;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

public class AlertPop$23 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;
	public final EditText	edtDonate;

	public AlertPop$23(AlertPop alertPop, EditText edtDonate, Dialog dialog) {
		this.alertPop = alertPop;
		this.edtDonate = edtDonate;
		this.dialog = dialog;
	}

	/**
	 * Checks the vote count and gives it to _stringListener as text with result 1. Nothing is sent
	 * from here.
	 */
	public void onClick(View v) {
		if (CommonUtil.checkDoubleTab())return;
		
		if (alertPop._artist_no < 1) {
			(new Alert()).showAlert(alertPop.mContext, "가수를 선택해 주세요.");
			return;
		}
		String eDonate = this.edtDonate.getText().toString();
		if (FormatUtil.isNullorEmpty(eDonate)) {
			(new Alert()).showAlert(alertPop.mContext, "투표권을 입력해 주세요.");
			return;
		}
		
		// Non-numeric text throws here; only empty input is caught earlier.
		long iDonate = Long.parseLong(eDonate);
		int i = MediaSessionCompat.getInteger(SPUtil.getInstance().getUserInfo(alertPop.mContext), "vote_cnt");
		if (iDonate < 1L) {
			(new Alert()).showAlert(alertPop.mContext, "1장 부터 투표 할 수 있습니다.");
			return;
		}
		// Allowed range is 1 up to the saved ticket count. For example, 3 tickets allows 1 to 3.
		if (i < iDonate) {
			(new Alert()).showAlert(alertPop.mContext, "보유하고 있는 " + FormatUtil.toPriceFormat(i) + "장 까지 투표할 수 있습니다.");
			return;
		}
		if (alertPop._stringListener != null) alertPop._stringListener.onClose(this.dialog, 1, String.valueOf(iDonate));
		this.dialog.dismiss();
	}
}
