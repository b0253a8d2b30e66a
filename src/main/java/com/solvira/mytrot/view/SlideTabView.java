/*
 * A horizontal strip of text tabs, each with weight 1, whose total weight is set by
 * setTabViewCount. A tap passes the tab's index to the listener. setTabOn marks one tab selected,
 * which the selector resources show.
 */
package com.solvira.mytrot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.common.InterfaceSet;

/** Row of tabs, setTabViewCount of them across the width; a tap reports its index. */
public class SlideTabView extends LinearLayout {
	public InterfaceSet.OnClickJsonListener mListener = null;

	public SlideTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabViewCount(int count) {
		setWeightSum(count);
	}

	public void addTab(String title) {
		// The index is the child count before the add, so tabs are numbered 0, 1, 2 in the order
		// addTab is called.
		final int index = getChildCount();
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(getResources().getColorStateList(R.color._s_tab_text, null));
		tab.setBackgroundResource(R.drawable._s_tab);
		tab.setOnClickListener(v -> {
			if (mListener != null) mListener.onClick(v, index, null);
		});
		// Width 0 with weight 1: with setTabViewCount(4) and two tabs, each tab takes a quarter of
		// the width.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setTabOn(int index) {
		// An index out of range leaves every tab unselected.
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == index);
	}

	public void setOnClickJsonListener(InterfaceSet.OnClickJsonListener listener) {
		mListener = listener;
	}
}
