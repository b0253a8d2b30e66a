package com.solvira.mytrot.atv.more;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot.R;
import com.solvira.mytrot.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.frg.etc.FrgVoteHistory;

/** 투표권 내역: the member's ticket history of the EXTRAS_TYPE ("get" or "use"). */
public class AtvMoreVote extends AtvBase {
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
		FrgVoteHistory frg = new FrgVoteHistory();
		// EXTRAS_TYPE must be present, since it is upper-cased here directly.
		frg._type = getIntent().getStringExtra("EXTRAS_TYPE").toUpperCase();
		host(this, "투표권 내역", frg);
	}

	/** Shows frg as the only page of atv_artist under the title, as AtvMoreLevel does. */
	public static void host(AtvBase atv, String title, Fragment frg) {
		atv._txtTopTitle.setText(title);
		atv._baseTopBottom.setVisibility(View.GONE);
		// The pager holds a single page, so the tab strip is hidden.
		atv.findViewById(R.id.slideTab).setVisibility(View.GONE);
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(atv.getSupportFragmentManager());
		// The fragment is added before the adapter is set on the pager, so the pager finds its one
		// page at once.
		adapter.mFragments.add(frg);
		((ViewPager)atv.findViewById(R.id.pager)).setAdapter(adapter);
	}
}
