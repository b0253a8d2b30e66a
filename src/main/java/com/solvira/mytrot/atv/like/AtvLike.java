/*
 * Builds a two-page "liked" screen in which a SlideTabView and a ViewPager keep each other's
 * selection in step. init depends on findView having already set _slideTab and _pager, because it
 * dereferences both. The adapter holds one fragment per tab, and the pages are added in the same
 * order as the tab labels, so the tab index and the page index are the same number. A tab tap
 * moves the pager and refreshes that page's fragment. A swipe only moves the tab highlight.
 */
package com.solvira.mytrot.atv.like;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot.R;
import com.solvira.mytrot.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.frg.like.FrgLikeArtist;
import com.solvira.mytrot.frg.like.FrgLikeVod;
import com.solvira.mytrot.view.SlideTabView;

import org.json.JSONObject;

public class AtvLike extends AtvBase {
	public MyFragmentPagerAdapter _adapter = null;
	public SlideTabView _slideTab = null;
	public ViewPager _pager = null;
	/**
	 * Holds the position of the last page selected by the pager, updated only in onPageSelected.
	 */
	public int _selectedIndex;

	@Override
	public void setView() {
		setView(R.layout.atv_like);
	}
	
	@Override
	public void init() {
		_txtTopTitle.setText("영상 보관함");
		_btnTopBack.setVisibility(View.GONE);

		_baseTopBottom.setVisibility(View.GONE);
				
		_adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

		// The tab count is set to 2 before both tabs are added, and the label order must match the
		// fragment order below.
		_slideTab.setTabViewCount(2);
		_slideTab.addTab("가수");
		_slideTab.addTab("트로트");

		_slideTab.setTabOn(0);

		FrgBase frgLikeArtist = new FrgLikeArtist();
        FrgBase frgLikeVod = new FrgLikeVod();

		// Insertion order fixes the page indices: 0 is the artist page and 1 is the VOD page.
		_adapter.mFragments.add(frgLikeArtist);
		_adapter.mFragments.add(frgLikeVod);

		_pager.setAdapter(_adapter);
		_pager.setCurrentItem(0);
	}
	
	@Override
	public void findView() {
		_slideTab = (SlideTabView)findViewById(R.id.slideTab);
		
		_pager = (ViewPager)findViewById(R.id.pager);
	}
	
	@Override
	public void configureListener() {
		// Setting Touch Listener.
		_slideTab.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) { 
				}

				// Returning false leaves the event unconsumed, so the tab view's own touch
				// handling still runs.
				return false;
			}
		});

		// A tap on tab index 1 sets page 1, highlights tab 1 and calls refresh() on fragment 1,
		// even when that page is already showing.
		_slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
			@Override
			public void onClick(View v, int index, JSONObject json) {
				_pager.setCurrentItem(index);
				_slideTab.setTabOn(index);

				FrgBase frg = (FrgBase) _adapter.mFragments.get(index);
				if (frg != null) {
					frg.refresh();
				}
			}
		});
		
		// A swipe goes through here and only updates _selectedIndex and the tab highlight; unlike
		// a tab tap, it does not refresh the fragment.
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) { 
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				_selectedIndex = position;

				_slideTab.setTabOn(position);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
}
