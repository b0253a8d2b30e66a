/*
 * Shows the ranked artist chart as a list whose rows are filled by makeView. init first makes sure
 * a non-logged-in device has a stored UUID, creating one if needed, and starts an SNS login lookup
 * with it. It then requests the ranking without waiting for that lookup. On a response it replaces
 * the list rows and records the last row's rank in _last_no. It also shows a scoring notice when
 * the stored date differs from today. Each row shows the totals next to the user's own counts, and
 * can show an ad slot or open the artist's video screen.
 */
package com.solvira.mytrot.atv.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.SnsLoginResponseHandler;
import com.solvira.mytrot.atv.artist.AtvArtistVod;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.util.SPUtilBase;
import com.solvira.mytrot.view.GListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvChart extends AtvBase implements GListView.IMakeView {
	public GListView _list = null;
	/**
	 * Starts at -1 and becomes the "rank" of the last item in the latest response; it is passed as
	 * the third argument of artist_ranking.
	 */
	public int _last_no = -1;

	@Override
	public void setView() {
		setView(R.layout.atv_chart);
	}
	
	@Override
	public void init() {
		_menuIndex = 0;

		_canFinish = true;
		_txtTopTitle.setText("트롯차트");
		_btnTopBack.setVisibility(View.GONE);
		_btnTopRight.setImageResource(R.drawable._s_btn_find);
		_btnTopRight.setVisibility(View.VISIBLE);

		// Each row is inflated from row_rank and handed to makeView, which this activity
		// implements.
		_list.setViewMaker(R.layout.row_rank, this);


		// A guest device reuses the ID stored under SPU_K_ANDROID_ID, or creates a random UUID if
		// none is stored. The ID is written back so later launches send the same value, both to
		// member_get_by_email and twice to the login handler.
		if(SPUtil.getInstance().getIsLogin(this) == false){
			SPUtilBase spUtil = SPUtil.getInstance();

			String strUUID = spUtil.readString(this, "spu.pn.sys", "SPU_K_ANDROID_ID", "");
			if(FormatUtil.isNullorEmpty(strUUID))
				strUUID = UUID.randomUUID().toString();
			spUtil.writeString(this, "spu.pn.sys", "SPU_K_ANDROID_ID", strUUID);
			
			Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_by_email(strUUID);
			call.enqueue(new SnsLoginResponseHandler(this, this, call.toString(), strUUID, strUUID, "A"));
		}


		// This call does not wait for the login lookup above, so it uses whatever getUserNoEnc
		// returns at this moment.
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artist_ranking(
				SPUtil.getInstance().getUserNoEnc(this), 99999, _last_no, "rank1");
		// The dialog is dismissed in both onFailure and onResponse, so it closes on either
		// outcome.
		final Dialog loading = MediaSessionCompat.show(this, null);

		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(loading);
			}

			@Override
			public void onResponse(int status, String message, JSONObject json) {
				MediaSessionCompat.dismiss(loading);

				JSONObject data = MediaSessionCompat.getJSONObject(json, "data");

				JSONArray arr = MediaSessionCompat.getJSONArray(data, "list_data");
				// A missing list_data leaves the current rows and _last_no as they are, while an
				// empty array clears the rows and keeps _last_no.
				if ( arr != null ) {
					if ( true ) {
						// The rows are cleared before adding, so each response replaces the list
						// instead of appending to it.
						_list.removeAll();
					}

					if ( arr.length() > 0 ) {
						// For example, if 30 items come back and the last one has rank 30,
						// _last_no becomes 30; if that item has no rank, it becomes -1.
						JSONObject last = MediaSessionCompat.getJSONObject( arr, arr.length() -1 );
						_last_no = MediaSessionCompat.getInteger( last, "rank", -1 );
					}

					_list.addItems(arr);
				}

			}
		});

		// 점수 집계 안내는 하루에 한 번만 보여준다.
		String stored = SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_MAIN_TOAST_DATE", "");
		String strnow = FormatUtil.getCurrentDate();
		// The date is saved right after the alert is shown, whichever button the user presses, so
		// a second launch on the same day skips the notice.
		if(strnow.equals(stored) == false){
			String msg = "트롯차트의 점수 집계 방식에 대해\n안내 말씀 드립니다.\n\n\n"
					+"총점 = 재생X4 + 투표X3 + 응원글X2 + 좋아요\n\n\n"
					+"좋아하는 가수의 노래를 많이 듣고,\n투표하고, 응원글도 남기고,\n응원글에 '좋아요' 많이 눌러주세요~";

			new Alert().showAlert(this, null, msg, false, new String[]{ "확인"});

			SPUtil.getInstance().writeString(this, "spu.pn.sys", "SPU_K_MAIN_TOAST_DATE", strnow);

		}
	}

	@Override
	public void configureListener() {
		// The top-right button, switched to the search icon in init, opens the search popup.
		_btnTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopSearch();
			}
		});
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Looks up every view of the row passed in, fills it from the JSON at this position and
	 * returns the same view.
	 */
	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View base, ViewGroup parent) {
		final JSONObject json = adapter.getItem(position);

		LinearLayout baseLeft = (LinearLayout)base.findViewById(R.id.baseLeft);
		TextView txtRank = (TextView) base.findViewById(R.id.txtRank);
		CircleImageView imgProfile = (CircleImageView)base.findViewById(R.id.imgProfile);

		LinearLayout baseRight = (LinearLayout)base.findViewById(R.id.baseRight);
		TextView txtArtist = (TextView) base.findViewById(R.id.txtArtist);
		TextView txtArtistPoint = (TextView) base.findViewById(R.id.txtArtistPoint);

		TextView txtPlayCount = (TextView) base.findViewById(R.id.txtPlayCount);
		TextView txtPlayCountMy = (TextView) base.findViewById(R.id.txtPlayCountMy);
		TextView txtVoteCount = (TextView) base.findViewById(R.id.txtVoteCount);
		TextView txtVoteCountMy = (TextView) base.findViewById(R.id.txtVoteCountMy);
		TextView txtBoardCount = (TextView) base.findViewById(R.id.txtBoardCount);
		TextView txtBoardCountMy = (TextView) base.findViewById(R.id.txtBoardCountMy);
		TextView txtLikeCount = (TextView) base.findViewById(R.id.txtLikeCount);
		TextView txtLikeCountMy = (TextView) base.findViewById(R.id.txtLikeCountMy);
		View baseLine = base.findViewById(R.id.baseLine);

		View adViewBody = base.findViewById(R.id.adViewBody);
		AdView adView = (AdView)base.findViewById(R.id.adView);

		// The ad slot appears at positions 2, 26, 50 and so on, and only when the user has no
		// ad-remove item and getAdFullScreen is "Y". Otherwise the else branch hides it, so a row
		// without an ad never keeps the slot visible.
		if(position % 24 == 2
				&& SPUtil.getInstance().getIsHaveAdRemoveItem(this) == false
				&& SPUtil.getInstance().getAdFullScreen(this).equals("Y"))
		{
			adViewBody.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}else
			adViewBody.setVisibility(View.GONE);

		String img = MediaSessionCompat.getStringUrl(json,"pic");
		String rank = MediaSessionCompat.getString(json, "rank");

		// The displayed rank and points come from rank1 and rank1_score, not from the "rank"
		// field.
		txtRank.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"rank1")));
		txtArtist.setText(MediaSessionCompat.getString(json,"name"));
		txtArtistPoint.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"rank1_score")));

		// Each pair shows the overall count next to the user's own "my_" count, and a missing
		// field shows as "0".
		txtPlayCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"play_cnt", "0")));
		txtPlayCountMy.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"my_play_cnt", "0")));

		txtVoteCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"vote_cnt", "0")));
		txtVoteCountMy.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"my_vote_cnt", "0")));

		txtBoardCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"bbs_cnt", "0")));
		txtBoardCountMy.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"my_bbs_cnt", "0")));

		txtLikeCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"like_cnt", "0")));
		txtLikeCountMy.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(json,"my_like_cnt", "0")));

		// With no image URL Picasso is not called and the row shows the no-image picture.
		if(FormatUtil.isNullorEmpty(img) == false) {
			Picasso.with(this).load(img).fit().placeholder(R.drawable.img_noimg).into(imgProfile);
		} else {
			imgProfile.setImageResource(R.drawable.img_noimg);
		}

		// The click handler captures this row's JSON and passes the whole object, the artist "no"
		// and the name as the title to AtvArtistVod.
		base.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();

				intent.setClass(AtvChart.this, AtvArtistVod.class);

				intent.putExtra("EXTRAS_JSON_STRING", json.toString());

				intent.putExtra("EXTRAS_ARTIST_NO", MediaSessionCompat.getInteger(json, "no"));

				intent.putExtra("EXTRAS_TITLE", MediaSessionCompat.getString(json,"name"));

				startActivity(intent);
			}
		});

		return base;
	}

}
