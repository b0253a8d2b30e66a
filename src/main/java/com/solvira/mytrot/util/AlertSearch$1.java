/*
 * Binds one suggestion row of the search dialog's list: reads key01 and key02 from the row's JSON
 * item into the two text views and makes each text view submit its own keyword.
 */
package com.solvira.mytrot.util;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.view.GListView;

import org.json.JSONObject;

public class AlertSearch$1 implements GListView.IMakeView {
	public final AlertSearch search;

	public AlertSearch$1(AlertSearch search) {
		this.search	= search;
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View view, ViewGroup parent) {
		JSONObject obj	= adapter.getItem(position);

		TextView _txtKeyword01	= view.findViewById(R.id.txtKeyword01);
		TextView _txtKeyword02	= view.findViewById(R.id.txtKeyword02);

		String key01	= MediaSessionCompat.getString(obj, "key01");
		String key02	= MediaSessionCompat.getString(obj, "key02");

		_txtKeyword01.setText(key01);
		_txtKeyword02.setText(key02);

		// Listeners are set on every call, so a row view passed in again for another position
		// carries that position's keywords.
		_txtKeyword01.setOnClickListener(new AlertSearch$1$1(this, key01));

		_txtKeyword02.setOnClickListener(new AlertSearch$1$2(this, key02));

		return view;
	}
}
