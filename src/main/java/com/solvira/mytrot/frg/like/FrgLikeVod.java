/*
 * Lists the videos the user likes and reloads them on every onResume through AtvArtist.load with
 * the video like listing. Each row is built by AtvArtistVod's shared video row builder.
 */
package com.solvira.mytrot.frg.like;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.atv.artist.AtvArtistVod;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.util.VodBindUtil;
import com.solvira.mytrot.view.GListView;

/**
 * AtvLike tab "트로트": the videos the user likes; a row plays them in AtvVod.
 */
public class FrgLikeVod extends FrgBase implements GListView.IMakeView {
	public GListView _list = null;
	/**
	 * One VodBindUtil is kept per fragment and handed to every row build, so all rows share it.
	 */
	public VodBindUtil _vodBindUtil = new VodBindUtil();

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
		_list.setViewMaker(R.layout.row_vod, this);
		_list.setNoData(findViewById(R.id.baseNoData));
		((TextView)findViewById(R.id.txtNoData)).setText("좋아요한 영상이 없습니다.");
	}

	@Override
	public void configureListener() {
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void refresh() {
		// Does nothing before onCreateView has built the list.
		if(_list == null) return;
		AtvArtist.load(getMyActivity(), _list, APIClient.getClient().create(APIInterface.class).artistvod_like_listing(SPUtil.getInstance().getUserNoEnc(getContext())));
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View base, ViewGroup parent) {
		// Rows come from AtvArtistVod.makeVodRow, so a change to the video row is made there.
		return AtvArtistVod.makeVodRow(getMyActivity(), _vodBindUtil, adapter, position, base);
	}
}
