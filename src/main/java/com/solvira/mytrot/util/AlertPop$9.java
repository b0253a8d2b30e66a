/*
 * Pick handler bound to one artist's JSON. It sets the owner's artist number and label when a
 * label is bound, closes and forgets the picker dialog, then passes the artist to _jsonListener
 * with -1.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import org.json.JSONObject;

public class AlertPop$9 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final JSONObject info;

	public AlertPop$9(AlertPop alertPop, JSONObject info) {
		this.alertPop = alertPop;
		this.info = info;
	}

	public void onClick(View v) {
		if (alertPop._txtArtist != null) {
			// Without a bound _txtArtist, _artist_no keeps its previous value.
			alertPop._artist_no = MediaSessionCompat.getInteger(this.info, "no");
			alertPop._txtArtist.setText(MediaSessionCompat.getString(this.info, "name"));
		}

		Dialog dialog = alertPop._dialogVoteArtist;
		if (dialog != null) {
			dialog.dismiss();
			alertPop._dialogVoteArtist = null;
		}

		if (alertPop._jsonListener != null) alertPop._jsonListener.onClick(null, -1, this.info);
	}
}
