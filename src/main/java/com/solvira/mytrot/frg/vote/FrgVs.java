package com.solvira.mytrot.frg.vote;

import com.solvira.mytrot.frg.FrgBase;

// AtvVote creates it but never adds it to its pager.
public class FrgVs extends FrgBase {
	/**
	 * Every step is empty: no layout is set and nothing loads.
	 */
	@Override
	public void setView() {}

	@Override
	public void findView() {}

	@Override
	public void init() {}

	@Override
	public void configureListener() {}

	@Override
	public void refresh() {}
}
