/*
 * Shows the video list for one artist or for a keyword. It loads through AtvArtist.load, so the
 * list is replaced with data.list_data of artistvod_listing. getBundle accepts the screen only
 * when an artist number above 0 or a non-empty keyword arrived. A search sends artist -1 with its
 * keyword, and an artist screen sends an empty keyword. makeVodRow hands each row to VodBindUtil.
 * After the YouTube policy popup is confirmed, it stores the adapter's whole list in SPUtil and
 * starts AtvVod at the tapped video's number.
 */
package com.solvira.mytrot.atv.artist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.vod.AtvVod;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.AlertPop;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.util.VodBindUtil;
import com.solvira.mytrot.view.GListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The videos of one artist (EXTRAS_ARTIST_NO) or of a keyword search (artist -1, EXTRAS_KEYWORD);
 * a row plays the list from that video in AtvVod.
 */
public class AtvArtistVod extends AtvBase implements GListView.IMakeView {
	public GListView _list = null;
	public VodBindUtil _vodBindUtil = new VodBindUtil();
	public int _artist_no = -1;
	public String _title = "";
	public String _keyword = "";

	@Override
	public void setView() {
		setView(R.layout.frg_point);
	}

	@Override
	public boolean getBundle() {
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		_title = getIntent().getStringExtra("EXTRAS_TITLE");
		_keyword = getIntent().getStringExtra("EXTRAS_KEYWORD");
		// A missing keyword becomes "", so neither the check below nor the request ever sees null.
		if(_keyword == null) _keyword = "";
		return _artist_no > 0 || !FormatUtil.isNullorEmpty(_keyword);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
	}

	@Override
	public void init() {
		_txtTopTitle.setText(_title);
		_baseTopBottom.setVisibility(View.GONE);

		_list.setViewMaker(R.layout.row_vod, this);
		// When the list is empty, baseNoData shows with the text set on the next line.
		_list.setNoData(findViewById(R.id.baseNoData));
		((TextView)findViewById(R.id.txtNoData)).setText("영상이 없습니다.");

		AtvArtist.load(this, _list, APIClient.getClient().create(APIInterface.class).artistvod_listing(SPUtil.getInstance().getUserNoEnc(this), _artist_no, _keyword));
	}

	@Override
	public void configureListener() {
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View base, ViewGroup parent) {
		return makeVodRow(this, _vodBindUtil, adapter, position, base);
	}

	/** Binds a row_vod row; a tap plays the list of the adapter from that row. */
	public static View makeVodRow(final Activity atv, VodBindUtil vodBindUtil, final GListView.GListAdapter adapter, int position, View base) {
		final JSONObject json = adapter.getItem(position);
		// The snapshot of every item is rebuilt each time a row binds, so it matches the adapter
		// at bind time. With N items, binding one row costs N puts.
		final JSONArray array = new JSONArray();
		for(int i = 0; i < adapter.getCount(); i++) array.put(adapter.getItem(i));

		// The final flag is true unless the stored SPU_K_USE_AD_YOUTUBE setting reads "Y"; its
		// default is "N".
		vodBindUtil.setViewEvent(atv, json, array, base, position, adapter, -1, !SPUtil.getInstance().readString(atv, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N").equals("Y"));

		base.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// YouTube's terms are shown before each play; confirming opens the player.
				AlertPop pop = new AlertPop();
				pop._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int which) {
						// Only which == 1 starts playback; any other way of closing the popup
						// leaves the screen as it is.
						if(which == 1) {
							// The whole list is saved before AtvVod starts, while the intent names
							// only the tapped video's number.
							SPUtil.getInstance().setYoutubeJsonArray(atv, array);
							Intent intent = new Intent(atv, AtvVod.class);
							intent.putExtra("EXTRAS_VOD_NO", MediaSessionCompat.getInteger(json, "no"));
							atv.startActivity(intent);
						}
					}
				};
				pop.showYoutudePolicy(atv);
			}
		});
		return base;
	}
}
