/*
 * Tapping the artist label opens the artist picker with the owner's stored context.
 */
package com.solvira.mytrot.util;

import android.view.View;

public class AlertPop$3 implements View.OnClickListener {
	public final AlertPop alertPop;

	public AlertPop$3(AlertPop alertPop) {
		this.alertPop = alertPop;
	}

	public void onClick(View v) {
		this.alertPop.showVoteArtist(alertPop.mContext);
	}
}
