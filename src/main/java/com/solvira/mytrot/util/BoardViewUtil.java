/*
 * Fills a board post's header view from its JSON: author nick and level, relative date, text,
 * like, read and download counts, heart state and up to three images. Tapping the heart calls the
 * board like API, or the artist-board one when artistBoardId is set. On success the returned
 * is_ilike and like_cnt are written into the same JSON object and the whole view is rebound. The
 * adapter's row data therefore stays in step with what is shown.
 */
package com.solvira.mytrot.util;

import android.app.Activity;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.view.GListView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit2.Call;

/** Binds a board post to the row_star_info header; its heart likes the post (or takes the like back). */
public class BoardViewUtil {
	public void setViewEvent(final Activity ctx, final JSONObject json, final View v, final GListView.GListAdapter adapter, final boolean isDetail, final String artistBoardId) {
		JSONObject member = MediaSessionCompat.getJSONObject(json, "member_info");
		((TextView) v.findViewById(R.id.txtNick)).setText(MediaSessionCompat.getString(member, "nick") + " Lv." + MediaSessionCompat.getString(member, "lv"));
		((TextView) v.findViewById(R.id.txtDate)).setText(FormatUtil.getReplyDateFormat(MediaSessionCompat.getString(json, "reg_dttm")));
		((TextView) v.findViewById(R.id.txtContent)).setText(MediaSessionCompat.getString(json, "cont"));
		((TextView) v.findViewById(R.id.txtLike)).setText(FormatUtil.toPriceFormat(MediaSessionCompat.getInteger(json, "like_cnt", 0)));
		((TextView) v.findViewById(R.id.txtRead)).setText(FormatUtil.toPriceFormat(MediaSessionCompat.getInteger(json, "read_cnt", 0)));
		((TextView) v.findViewById(R.id.txtDownload)).setText("다운로드 " + FormatUtil.toPriceFormat(MediaSessionCompat.getInteger(json, "download_cnt", 0)));
		// Any positive is_ilike counts as liked; a missing value defaults to 0, which is shown as
		// not liked.
		v.findViewById(R.id.imgHeart).setSelected(MediaSessionCompat.getInteger(json, "is_ilike", 0) > 0);
		v.findViewById(R.id.imgHeart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				APIInterface api = APIClient.getClient().create(APIInterface.class);
				String member_no = SPUtil.getInstance().getUserNoEnc(ctx);
				// Read at tap time from json, which an earlier successful tap may have updated.
				int board_no = MediaSessionCompat.getInteger(json, "no");
				// A null or empty artistBoardId selects board_like; otherwise boardStar_like is
				// called with that id.
				Call<JsonObject> call = FormatUtil.isNullorEmpty(artistBoardId) ? api.board_like(member_no, board_no) : api.boardStar_like(member_no, board_no, artistBoardId);
				call.enqueue(new CustomJsonHttpResponseHandler(ctx, call.toString()) {
					@Override
					public void onResponse(int code, String msg, JSONObject res) {
						// A nonzero code shows the server message and leaves the json and the view
						// unchanged.
						if (code != 0) {
							new Alert().showAlert(ctx, msg);
							return;
						}
						JSONObject data = MediaSessionCompat.getJSONObject(res, "data");
						MediaSessionCompat.puts(json, "is_ilike", MediaSessionCompat.getInteger(data, "is_ilike"));
						MediaSessionCompat.puts(json, "like_cnt", MediaSessionCompat.getInteger(data, "like_cnt"));
						// Rebinding also sets a new heart click listener and reloads the images
						// from the updated json.
						setViewEvent(ctx, json, v, adapter, isDetail, artistBoardId);
					}
				});
			}
		});

		int[] ids = {R.id.img01, R.id.img02, R.id.img03};
		// Slot i reads key "img0" + (i + 1); e.g. i = 1 reads img02 into R.id.img02. A slot
		// without a URL is hidden, so a recycled view does not keep an old picture visible.
		for (int i = 0; i < ids.length; i++) {
			ImageView img = v.findViewById(ids[i]);
			String url = MediaSessionCompat.getStringUrl(json, "img0" + (i + 1));
			img.setVisibility(FormatUtil.isNullorEmpty(url) ? View.GONE : View.VISIBLE);
			if (!FormatUtil.isNullorEmpty(url)) Picasso.with(ctx).load(url).placeholder(R.drawable.img_noimg).into(img);
		}
	}
}
