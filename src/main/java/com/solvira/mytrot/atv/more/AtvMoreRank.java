package com.solvira.mytrot.atv.more;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.frg.point.FrgPointRank;

/** 포인트 랭킹: members ranked by the points of the EXTRAS_TYPE ("get" or "use"). */
public class AtvMoreRank extends AtvBase {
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
		FrgPointRank frg = new FrgPointRank();
		// EXTRAS_TYPE must be present, since it is upper-cased here directly: "use" reaches the
		// fragment as "USE".
		frg._type = getIntent().getStringExtra("EXTRAS_TYPE").toUpperCase();
		AtvMoreVote.host(this, "포인트 랭킹", frg);
	}
}
