package com.solvira.mytrot.util;

import android.app.Dialog;
import android.view.View;

public class AlertQuit$2 implements View.OnClickListener {
	public final AlertQuit	quit;
	public final Dialog		dialog;

	public AlertQuit$2(AlertQuit quit, Dialog dialog) {
		this.quit		= quit;
		this.dialog	= dialog;
	}

	@Override
	public void onClick(View v) {
		// The counter is raised locally at once, so a second tap in this session does not grant
		// again before the server count arrives.
		int cnt	= quit.cnt_addVoteTicketReview;

		/* 중복 투표 Ticket 카운트 추가 : Review */
		if (cnt < 1) {
			quit.callApi_vote_put_ticket_ad(3);

			// From -1 or 0 the counter becomes 1, so a later tap does not grant again.
			cnt	= 1;
			quit.cnt_addVoteTicketReview	= cnt;
		}

		/* log */
		quit.callApi_logClick_add_log("REVIEW_03");

		if (quit._closeListener != null) {
			quit._closeListener.onClose(dialog, 2);
		}

		dialog.dismiss();
	}
}
