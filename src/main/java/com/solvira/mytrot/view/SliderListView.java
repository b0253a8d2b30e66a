/*
 * A ListView subclass with only the constructor that inflation from layout XML uses.
 */
package com.solvira.mytrot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SliderListView extends ListView {
	public SliderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
