/*
 * A ListView that packs a flat stream of JSON items into rows of mRowItemCounts items each, so one
 * list row can hold a line of a grid. The adapter is an inner class over mRows, created in the
 * constructor. mResourceID and mMv must therefore be set before the first row is drawn.
 */
package com.solvira.mytrot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** ListView whose rows hold up to mRowItemCounts JSON items each (row layout mResourceID, bound by mMv). */
public class GMultiListView extends ListView {
	public interface IMakeView {
		View makeView(GListAdapter adapter, int position, View convertView, ViewGroup parent);
	}

	public class GListAdapter extends ArrayAdapter<ArrayList<JSONObject>> {
		public GListAdapter(Context context) {
			// mRows is passed as the adapter's backing list, so changes to it show after a notify.
			super(context, 0, mRows);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
			return mMv.makeView(this, position, convertView, parent);
		}
	}

	public int mResourceID = 0;
	public IMakeView mMv = null;
	public int mRowItemCounts = 1;
	public ArrayList<ArrayList<JSONObject>> mRows = new ArrayList<>();
	public GListAdapter mAdapter;

	public GMultiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(mAdapter = new GListAdapter(context));
	}

	public void setRowItemCounts(int count) {
		// Changes only how later items are grouped; rows already built keep their size.
		mRowItemCounts = count;
	}

	public void addItems(JSONArray items) {
		for (int i = 0; items != null && i < items.length(); i++) {
			// New items first fill the free slots of the last row, then open a new row; e.g. with
			// 3 per row, pages of 4 and then 2 give two rows of 3.
			ArrayList<JSONObject> row = mRows.isEmpty() ? null : mRows.get(mRows.size() - 1);
			if (row == null || row.size() >= mRowItemCounts) mRows.add(row = new ArrayList<>());
			row.add(items.optJSONObject(i));
		}
		mAdapter.notifyDataSetChanged();
	}

	public void removeAll() {
		mRows.clear();
		mAdapter.notifyDataSetChanged();
	}
}
