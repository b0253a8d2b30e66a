/*
 * Binds one video's JSON to a list row: title, artist, thumbnail, like state and an optional
 * banner ad. The like button passes the artistvod_like call, the json and the adapter to
 * AtvArtist.like, which handles the response. Each bind sets the ad area to shown or hidden,
 * because rows are recycled and would otherwise keep the previous row's state.
 */
package com.solvira.mytrot.util;

import android.app.Activity;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.view.GListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/** Binds one video to a row_vod row, its heart likes the video; like the comment lists, rows 2, 26, ... carry a banner unless ads are off. */
public class VodBindUtil {
	public void setViewEvent(final Activity ctx, final JSONObject json, JSONArray list, View v, int position, final GListView.GListAdapter adapter, int currentPosition, boolean isAdOff) {
		((TextView) v.findViewById(R.id.txtTitle)).setText(MediaSessionCompat.getString(json, "vod_name"));
		((TextView) v.findViewById(R.id.txtArtist)).setText(MediaSessionCompat.getString(json, "artist_name"));
		ImageView img = v.findViewById(R.id.imgThumb);
		String url = MediaSessionCompat.getStringUrl(json, "thumb_url");
		// An empty URL becomes null, so Picasso starts no request and shows the placeholder.
		Picasso.with(ctx).load(FormatUtil.isNullorEmpty(url) ? null : url).placeholder(R.drawable.img_noimg).into(img);
		Button btnLike = v.findViewById(R.id.btnLike);
		// Only the exact string "Y" counts as liked.
		btnLike.setSelected("Y".equals(MediaSessionCompat.getString(json, "is_like")));
		btnLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AtvArtist.like(ctx, APIClient.getClient().create(APIInterface.class).artistvod_like(SPUtil.getInstance().getUserNoEnc(ctx), MediaSessionCompat.getInteger(json, "no")), json, adapter, false);
			}
		});

		View adViewBody = v.findViewById(R.id.adViewBody);
		// position % 24 == 2 picks rows 2, 26, 50 and so on; e.g. 26 % 24 = 2. The ad is skipped
		// when isAdOff is set or getIsHaveAdRemoveItem returns true.
		if (!isAdOff && position % 24 == 2 && !SPUtil.getInstance().getIsHaveAdRemoveItem(ctx)) {
			adViewBody.setVisibility(View.VISIBLE);
			((AdView) v.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
		} else {
			adViewBody.setVisibility(View.GONE);
		}
	}
}
