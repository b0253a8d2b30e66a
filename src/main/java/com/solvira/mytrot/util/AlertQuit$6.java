/*
 * Store-button handler for the review quit dialog: grants a review ticket of 3 when the counter is
 * below 1, logs REVIEW_02, reports result 2 and dismisses.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

public class AlertQuit$6 implements View.OnClickListener {
	public final AlertQuit	quit;
	public final Dialog		dialog;

	public AlertQuit$6(AlertQuit quit, Dialog dialog) {
		this.quit		= quit;
		this.dialog	= dialog;
	}

	@Override
	public void onClick(View v) {
		// The counter stays -1 until the REVIEW action-info response stores the server count.
		int cnt	= quit.cnt_addVoteTicketReview;

		/* 중복 투표 Ticket 카운트 추가 : Review */
		if (cnt < 1) {
			quit.callApi_vote_put_ticket_ad(3);

			cnt	= 1;
			quit.cnt_addVoteTicketReview	= cnt;
		}

		/* log */
		quit.callApi_logClick_add_log("REVIEW_02");

		if (quit._closeListener != null) {
			quit._closeListener.onClose(dialog, 2);
		}

		dialog.dismiss();
	}
}
