package com.solvira.mytrot.atv.more;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.frg.etc.FrgVoteRank;

/** 투표 랭킹: members ranked by the tickets of the EXTRAS_TYPE ("get" or "use"). */
public class AtvMoreRankVote extends AtvBase {
	@Override
	public void setView() {
		setView(R.layout.atv_artist);
	}

	@Override
	public void findView() {}

	@Override
	public void configureListener() {}

	@Override
	public void init() {
		FrgVoteRank frg = new FrgVoteRank();
		// EXTRAS_TYPE must be present, since it is upper-cased here directly: "get" reaches the
		// fragment as "GET".
		frg._type = getIntent().getStringExtra("EXTRAS_TYPE").toUpperCase();
		AtvMoreVote.host(this, "투표 랭킹", frg);
	}
}
