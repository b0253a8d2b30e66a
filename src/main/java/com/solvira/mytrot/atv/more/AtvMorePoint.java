package com.solvira.mytrot.atv.more;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.frg.point.FrgPoint;

/** 포인트 내역: the member's point history of the EXTRAS_TYPE ("get" or "use"). */
public class AtvMorePoint extends AtvBase {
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
		FrgPoint frg = new FrgPoint();
		// EXTRAS_TYPE must be present, since it is upper-cased here directly: "get" reaches the
		// fragment as "GET".
		frg._type = getIntent().getStringExtra("EXTRAS_TYPE").toUpperCase();
		AtvMoreVote.host(this, "포인트 내역", frg);
	}
}
