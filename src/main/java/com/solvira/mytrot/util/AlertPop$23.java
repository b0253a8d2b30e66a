/*
 * Confirm handler for the vote-ticket dialog. After the artist, empty and range checks, it hands
 * the ticket count as text to _stringListener with result 1 and closes the dialog. No request is
 * sent from here.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

public class AlertPop$23 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;
	public final EditText	edtTicket;

	public AlertPop$23(AlertPop alertPop, EditText edtTicket, Dialog dialog) {
		this.alertPop = alertPop;
		this.edtTicket = edtTicket;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (CommonUtil.checkDoubleTab())return;
		
		if (alertPop._artist_no < 1) {
			(new Alert()).showAlert(alertPop.mContext, "가수를 선택해 주세요.");
			return;
		}
		String eTicket = this.edtTicket.getText().toString();
		if (FormatUtil.isNullorEmpty(eTicket)) {
			(new Alert()).showAlert(alertPop.mContext, "투표권을 입력해 주세요.");
			return;
		}
		
		long iTicket = Long.parseLong(eTicket);
		int voteCnt = MediaSessionCompat.getInteger(SPUtil.getInstance().getUserInfo(alertPop.mContext), "vote_cnt");
		// Accepted counts run from 1 to the stored vote_cnt: with vote_cnt 5, typing 0 or 6 is
		// refused, while 5 passes on as "5".
		if (iTicket < 1L) {
			(new Alert()).showAlert(alertPop.mContext, "1장 부터 투표 할 수 있습니다.");
			return;
		}
		if (voteCnt < iTicket) {
			(new Alert()).showAlert(alertPop.mContext, "보유하고 있는 " + FormatUtil.toPriceFormat(voteCnt) + "장 까지 투표할 수 있습니다.");
			return;
		}
		if (alertPop._stringListener != null) alertPop._stringListener.onClose(this.dialog, 1, String.valueOf(iTicket));
		this.dialog.dismiss();
	}
}
