/*
 * Reuses the gallery list for one artist's star room. getBundle reads the artist number, name and
 * board id, and the list loads that board's posts instead of the gallery's. Each of the four
 * ranking buttons opens AtvStarRoomRank for the same artist with its own type.
 */
package com.solvira.mytrot.atv.star_room;

import android.content.Intent;
import android.view.View;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.atv.star.AtvStar;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;

/**
 * The favourite artist's star room: its posts as in the gallery, and its four member rankings.
 */
public class AtvStarRoomMain extends AtvStar {
	public int _artist_no = -1;
	public String _artist_name = "";

	@Override
	public void setView() {
		setView(R.layout.atv_star_room_main);
	}

	@Override
	public boolean getBundle() {
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		_artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
		_artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
		// The screen is accepted only with a non-empty board id, which both the listing here and
		// AtvStar's choice of detail screen rely on.
		return !FormatUtil.isNullorEmpty(_artist_board_id);
	}

	@Override
	public void init() {
		_txtTopTitle.setText(_artist_name + " 별방");
		_baseTopBottom.setVisibility(View.GONE);
		initList();
	}

	@Override
	public void callApi_listing() {
		AtvArtist.load(this, _list, APIClient.getClient().create(APIInterface.class).boardStar_listing(SPUtil.getInstance().getUserNoEnc(this), _artist_board_id, 99999));
	}

	@Override
	public void configureListener() {
		// Keeps AtvStar's write button, which passes _artist_board_id to AtvStarWrite, before
		// wiring the ranking buttons.
		super.configureListener();
		rank(R.id.btnRankStarroom, AtvStarRoomRank.TYPE_STARROOM);
		rank(R.id.btnRankVote, AtvStarRoomRank.TYPE_VOTE);
		rank(R.id.btnRankDonate, AtvStarRoomRank.TYPE_DONATE);
		rank(R.id.btnRankVod, AtvStarRoomRank.TYPE_VOD);
	}

	/**
	 * Binds one button to the ranking screen with the artist number, board id and type. The type
	 * is final so the click listener can capture it.
	 */
	public final void rank(int id, final String type) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AtvStarRoomMain.this, AtvStarRoomRank.class);
				intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
				intent.putExtra("EXTRAS_TYPE", type);
				startActivity(intent);
			}
		});
	}
}
