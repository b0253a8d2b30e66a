/*
 * A ListView that keeps its row data in mItems and shares that list with its adapter, so adding or
 * clearing items only needs a notify. setViewMaker must be called before rows appear: it builds
 * the adapter around mItems and the IMakeView that binds each row. addItems appends a page and
 * toggles an optional no-data view. onScroll stores mIsTop and mIsBottom for callers to read when
 * deciding whether to page.
 */
package com.solvira.mytrot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** ListView of JSON rows; each row is inflated from one layout and bound by an IMakeView. */
public class GListView extends ListView {
	public interface IMakeView {
		View makeView(GListAdapter adapter, int position, View convertView, ViewGroup parent);
	}

	public static class GListAdapter extends ArrayAdapter<JSONObject> {
		public int mResourceID;
		public IMakeView mMv;

		public GListAdapter(Context context, int resourceID, List<JSONObject> items, IMakeView mv) {
			super(context, resourceID, items);
			mResourceID = resourceID;
			mMv = mv;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view is inflated only when there is none to recycle; makeView also receives
			// recycled views, so it must reset every field it sets.
			if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
			return mMv.makeView(this, position, convertView, parent);
		}
	}

	public boolean mIsTop = true, mIsBottom = false;
	public ArrayList<JSONObject> mItems = new ArrayList<>();
	public GListAdapter mAdapter = null;
	public View mNoData = null;

	public GListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewMaker(int resourceID, IMakeView mv) {
		// mItems is handed to the adapter as its backing list, so later changes to mItems are what
		// the adapter shows.
		mAdapter = new GListAdapter(getContext(), resourceID, mItems, mv);
		setAdapter(mAdapter);
	}

	@Override
	public GListAdapter getAdapter() {
		return mAdapter;
	}

	public JSONObject getItem(int position) {
		// Reads mItems directly; an index outside 0..size-1 throws.
		return mItems.get(position);
	}

	public int getCountAll() {
		return mItems.size();
	}

	/* An empty page changes nothing, so it does not relayout the list (and re-fire onScroll). */
	public void addItems(JSONArray items) {
		int n = items == null ? 0 : items.length();
		// optJSONObject gives null for an entry that is not an object, and that null is still
		// added as a row.
		for (int i = 0; i < n; i++) mItems.add(items.optJSONObject(i));
		if (n > 0 && mAdapter != null) mAdapter.notifyDataSetChanged();
		// A no-data view, when set, shows whenever the list is still empty after the append,
		// including after an empty first page.
		setNoDataVisibility(mItems.isEmpty());
	}

	public void removeAll() {
		mItems.clear();
		// The no-data view is left as it was; the next addItems updates it.
		if (mAdapter != null) mAdapter.notifyDataSetChanged();
	}

	public void setNoData(View noData) {
		mNoData = noData;
	}

	public void setNoDataVisibility(boolean visible) {
		if (mNoData != null) mNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mIsTop = firstVisibleItem == 0;
		// Bottom needs at least one item; e.g. first 10, 5 visible and total 15 gives 15 >= 15, so
		// mIsBottom is true.
		mIsBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
