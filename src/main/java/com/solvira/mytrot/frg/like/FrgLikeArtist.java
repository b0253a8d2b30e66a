/*
 * Lists the artists the user likes and reloads them on every onResume through AtvArtist.load with
 * the artist like listing. Each row is drawn by AtvArtist's shared artist row builder.
 */
package com.solvira.mytrot.frg.like;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;

/**
 * AtvLike tab "가수": the artists the user likes; taking a like back removes the row.
 */
public class FrgLikeArtist extends FrgBase implements GListView.IMakeView {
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
		_list.setViewMaker(R.layout.row_artist, this);
		_list.setNoData(findViewById(R.id.baseNoData));
		((TextView)findViewById(R.id.txtNoData)).setText("좋아요한 가수가 없습니다.");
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
		// The list exists only after onCreateView, so an earlier refresh does nothing.
		if(_list == null) return;
		AtvArtist.load(getMyActivity(), _list, APIClient.getClient().create(APIInterface.class).artist_like_listing(SPUtil.getInstance().getUserNoEnc(getContext())));
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View base, ViewGroup parent) {
		// Rows come from the AtvArtist helper, so a change to the artist row there changes these
		// rows too.
		return AtvArtist.makeArtistRow(getMyActivity(), adapter, position, base, true);
	}
}
