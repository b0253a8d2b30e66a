/*
 * Shows a single FrgLevel page inside a ViewPager, with the slide tab hidden and the top-right
 * button hidden. Tab clicks move the pager, highlight the tab and refresh the chosen fragment.
 * Page changes update _selectedIndex and the tab highlight without a refresh. init builds the
 * adapter and needs findView to have set _slideTab and _pager first.
 */
package com.solvira.mytrot.atv.more;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot.R;
import com.solvira.mytrot.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.common.InterfaceSet.OnClickJsonListener;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.frg.level.FrgLevel;
import com.solvira.mytrot.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreLevel extends AtvBase {
    /**
     * The position of each fragment in mFragments is both its pager page and its tab index; each
     * fragment is cast to FrgBase when read.
     */
    public MyFragmentPagerAdapter _adapter = null;
    /**
     * Written in onPageSelected, which also fires when a tab click moves the pager to another
     * page.
     */
    public int _selectedIndex;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    public void configureListener() {
        // Opens the search popup, although init hides this button.
        this._btnTopRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showPopSearch();
            }
        });
        // Returning false leaves touch handling to the tab view itself; the listener takes no
        // action of its own.
        this._slideTab.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    } else {
                        motionEvent.getAction();
                    }
                }
                return false;
            }
        });
        this._slideTab.setOnClickJsonListener(new OnClickJsonListener() {
            public void onClick(View view, int index, JSONObject item) {
                _pager.setCurrentItem(index);
                _slideTab.setTabOn(index);
                FrgBase frgBase = (FrgBase) _adapter.mFragments.get(index);
                if (frgBase != null) {
                    frgBase.refresh();
                }
            }
        });
        this._pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            // Unlike a tab click, a swipe looks up the page's fragment but does not call refresh
            // on it.
            public void onPageSelected(int position) {
                _selectedIndex = position;
                _slideTab.setTabOn(position);
                FrgBase frgBase = (FrgBase) _adapter.mFragments.get(position);
            }
        });
    }

    public void findView() {
        this._slideTab = (SlideTabView) findViewById(R.id.slideTab);
        this._pager = (ViewPager) findViewById(R.id.pager);
    }

    public void init() {
        this._txtTopTitle.setText("레벨 경험치 순위");
        this._btnTopBack.setVisibility(View.VISIBLE);
        this._btnTopRight.setVisibility(View.GONE);
        this._baseTopBottom.setVisibility(View.GONE);
        // The fragment is added before setAdapter so the pager starts with one page at index 0.
        this._adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        this._slideTab.setVisibility(View.GONE);
        this._adapter.mFragments.add(new FrgLevel());
        this._pager.setAdapter(this._adapter);
        this._pager.setCurrentItem(0);
    }

    public void setView() {
        // Reuses the atv_artist layout, which must supply the slideTab and pager ids that findView
        // reads.
        setView(R.layout.atv_artist);
    }
}
