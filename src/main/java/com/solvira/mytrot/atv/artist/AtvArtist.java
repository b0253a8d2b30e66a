/*
 * Lists every artist from artist_listing in a GListView of row_artist rows, and the top-right
 * button opens the search popup. The static load, like and makeArtistRow are shared: AtvArtistVod
 * reuses load for its video list, and makeArtistRow takes a removeUnliked flag so a caller can
 * drop a row as soon as its like is taken back. Each row works on the very JSONObject the adapter
 * holds. like writes the server's is_like and like_cnt straight into that object, so a redraw
 * shows the new state without reloading the list.
 */
package com.solvira.mytrot.atv.artist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Bottom tab 2: every artist; a row opens that artist's videos, its heart likes the artist.
 */
public class AtvArtist extends AtvBase implements GListView.IMakeView {
	public GListView _list = null;

	@Override
	public void setView() {
		setView(R.layout.frg_point);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
	}

	@Override
	public void init() {
		_menuIndex = 1;
		_canFinish = true;
		_txtTopTitle.setText("가수");
		_btnTopRight.setImageResource(R.drawable._s_btn_find);
		_btnTopRight.setVisibility(View.VISIBLE);

		// Each row is inflated from row_artist and handed to makeView, which this activity
		// supplies as the IMakeView.
		_list.setViewMaker(R.layout.row_artist, this);

		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artist_listing(SPUtil.getInstance().getUserNoEnc(this));
		load(this, _list, call);
	}

	@Override
	public void configureListener() {
		_btnTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopSearch();
			}
		});
	}

	/** Replaces the list with data.list_data of the reply. */
	public static void load(Activity atv, final GListView list, Call<JsonObject> call) {
		// A null message gives a bare, cancelable spinner, and show never returns null, so both
		// callbacks below can pass it to dismiss.
		final Dialog loading = MediaSessionCompat.show(atv, null);
		call.enqueue(new CustomJsonHttpResponseHandler(atv, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				// On failure only the spinner closes, and the list keeps whatever it held.
				MediaSessionCompat.dismiss(loading);
			}

			@Override
			public void onResponse(int code, String msg, JSONObject json) {
				MediaSessionCompat.dismiss(loading);
				// Clearing before adding makes load a full replace, so calling it again refreshes
				// the list instead of appending. A reply without data or list_data passes a null
				// array to addItems.
				list.removeAll();
				list.addItems(MediaSessionCompat.getJSONArray(MediaSessionCompat.getJSONObject(json, "data"), "list_data"));
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View base, ViewGroup parent) {
		// false keeps rows on this screen in place when their like is taken back.
		return makeArtistRow(this, adapter, position, base, false);
	}

	/** Sends a like (or its taking back) and keeps the reply's is_like and like_cnt in the row's item; with removeUnliked an unliked row leaves the list. */
	public static void like(final Activity atv, Call<JsonObject> call, final JSONObject json, final GListView.GListAdapter adapter, final boolean removeUnliked) {
		call.enqueue(new CustomJsonHttpResponseHandler(atv, call.toString()) {
			@Override
			public void onResponse(int code, String msg, JSONObject res) {
				// A nonzero code is an error: its message is shown and the row's item is left
				// unchanged.
				if(code != 0) {
					new Alert().showAlert(atv, msg);
					return;
				}
				JSONObject data = MediaSessionCompat.getJSONObject(res, "data");
				// The item is the adapter's own object, so updating it here and calling
				// notifyDataSetChanged below redraws the heart and count.
				MediaSessionCompat.puts(json, "is_like", MediaSessionCompat.getString(data, "is_like"));
				MediaSessionCompat.puts(json, "like_cnt", MediaSessionCompat.getInteger(data, "like_cnt"));
				// The row is removed only when removeUnliked is set and is_like comes back as
				// anything but "Y". A missing is_like reads as "" and also counts as unliked.
				if(removeUnliked && !"Y".equals(MediaSessionCompat.getString(data, "is_like"))) adapter.remove(json);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Binds a row_artist row; with removeUnliked a row whose like is taken back leaves the list. */
	public static View makeArtistRow(final Activity atv, final GListView.GListAdapter adapter, int position, View base, final boolean removeUnliked) {
		// Both listeners below capture this same item, so a later tap sends and opens whatever
		// like() last wrote into it.
		final JSONObject json = adapter.getItem(position);
		CircleImageView imgProfile = (CircleImageView)base.findViewById(R.id.imgProfile);
		TextView txtArtist = (TextView)base.findViewById(R.id.txtArtist);
		TextView txtCount = (TextView)base.findViewById(R.id.txtCount);
		final Button btnLike = (Button)base.findViewById(R.id.btnLike);

		txtArtist.setText(MediaSessionCompat.getString(json, "name"));
		// Counts are read as strings with "0" as the default before toPriceFormat, so a missing
		// vod_cnt or like_cnt shows 0.
		txtCount.setText("영상 " + FormatUtil.toPriceFormat(MediaSessionCompat.getString(json, "vod_cnt", "0")) + "개 · 좋아요 " + FormatUtil.toPriceFormat(MediaSessionCompat.getString(json, "like_cnt", "0")));
		// The heart is selected only when is_like is exactly "Y".
		btnLike.setSelected("Y".equals(MediaSessionCompat.getString(json, "is_like")));

		String img = MediaSessionCompat.getStringUrl(json, "pic");
		// With no pic the placeholder is set directly, which also replaces any picture the
		// passed-in row view already shows.
		if(FormatUtil.isNullorEmpty(img)) {
			imgProfile.setImageResource(R.drawable.img_noimg);
		} else {
			Picasso.with(atv).load(img).fit().placeholder(R.drawable.img_noimg).into(imgProfile);
		}

		btnLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The request carries only the user and the artist's "no"; like() applies whatever
				// is_like the server returns, so this one call both likes and unlikes.
				like(atv, APIClient.getClient().create(APIInterface.class).artist_like(SPUtil.getInstance().getUserNoEnc(atv), MediaSessionCompat.getInteger(json, "no")), json, adapter, removeUnliked);
			}
		});

		base.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(atv, AtvArtistVod.class);
				// The whole item goes along as JSON text. AtvArtistVod reads EXTRAS_ARTIST_NO and
				// EXTRAS_TITLE, and refuses a number of 0 or less.
				intent.putExtra("EXTRAS_JSON_STRING", json.toString());
				intent.putExtra("EXTRAS_ARTIST_NO", MediaSessionCompat.getInteger(json, "no"));
				intent.putExtra("EXTRAS_TITLE", MediaSessionCompat.getString(json, "name"));
				atv.startActivity(intent);
			}
		});
		return base;
	}
}
