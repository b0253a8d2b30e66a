/*
 * Shows the support board (category 1) thirty posts at a time and loads the next page when the
 * list reaches its bottom. Each reply sets the paging cursor _last_no from last_no. _isLoading
 * stops scroll events from starting a second request while one is running. Writing a post through
 * AlertPop reloads from the first page, and opening a post remembers its row so the returned post
 * can replace or remove that row.
 */
package com.solvira.mytrot.frg.vote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.star.AtvStar;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.AlertPop;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

// 투표 -> 응원
public class FrgBoard extends FrgBase implements GListView.IMakeView {
	public GListView _list = null;
	public View _baseNoData = null;
	public TextView _txtNoData = null;
	public View _btnWrite = null;
	/** Paging cursor: -1 before the first page, 0 once a page came back empty. */
	public int _last_no = -1;
	/**
	 * Set before each request and cleared in both callbacks. The scroll check reads it so only one
	 * page request runs at a time.
	 */
	public boolean _isLoading = false;
	/**
	 * Row index of the post last opened, -1 until a row is tapped.
	 */
	public int _position = -1;

	@Override
	public void setView() {
		// Uses the gallery layout for its list, no-data view and write button.
		setView(R.layout.atv_star);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView)findViewById(R.id.txtNoData);
		_btnWrite = findViewById(R.id.btnWrite);
	}

	@Override
	public void init() {
		_list.setViewMaker(R.layout.row_notice, this);
		_list.setNoData(_baseNoData);
		_txtNoData.setText("첫 응원글을 남겨주세요.");
		// The first load starts from the top with the cursor reset.
		callApi_board_listing(true);
	}

	@Override
	public void configureListener() {
		_btnWrite.setOnClickListener(v -> {
			AlertPop popup = new AlertPop();
			popup.setOnCloseListener((dialog, which) -> {
				// Only button 1 of the write popup reloads the board from the first page.
				if (which == 1) refresh();
			});
			popup.showWriteBoard(getContext());
		});
		_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwards the scroll to GListView so mIsBottom is up to date before it is read.
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// The next page is fetched only at the bottom, with a positive cursor and no
				// request in flight. A cursor of 0 or -1 stops paging.
				if (_list.mIsBottom && _last_no > 0 && !_isLoading) callApi_board_listing(false);
			}
		});
	}

	@Override
	public void refresh() {
		if (_list != null) callApi_board_listing(true);
	}

	public final void callApi_board_listing(final boolean isClear) {
		// A clearing load resets the cursor to -1 so the server returns the first page.
		if (isClear) _last_no = -1;
		_isLoading = true;
		// Asks for 30 posts, starting after _last_no.
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_listing(SPUtil.getInstance().getUserNoEnc(getContext()), 1, -1, 30, _last_no);
		final Dialog dialog = MediaSessionCompat.show(getContext(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
				_isLoading = false;
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				_isLoading = false;
				if (code != 0) {
					new Alert().showAlert(getContext(), message);
					return;
				}
				JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
				JSONArray list = MediaSessionCompat.getJSONArray(data, "list_data");
				// Old rows are dropped only once a clearing reply succeeds, so a failed reload
				// keeps them on screen.
				if (isClear) _list.removeAll();
				// The new cursor decides whether scrolling asks for more. For example, last_no 0
				// after an empty page ends paging.
				_last_no = MediaSessionCompat.getInteger(data, "last_no");
				_list.addItems(list);
				// Uses the count after adding, so the empty message shows only when no post is
				// loaded at all.
				_list.setNoDataVisibility(_list.getCountAll() < 1);
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adp, final int position, View view, ViewGroup parent) {
		final JSONObject item = adp.getItem(position);
		((TextView)view.findViewById(R.id.txtTitle)).setText("[" + MediaSessionCompat.getString(item, "artist_name") + "] " + MediaSessionCompat.getString(item, "nick"));
		((TextView)view.findViewById(R.id.txtContent)).setText(MediaSessionCompat.getString(item, "cont"));
		((TextView)view.findViewById(R.id.txtDate)).setText(FormatUtil.getReplyDateFormat(MediaSessionCompat.getString(item, "reg_dttm"))
				+ " | 댓글 " + MediaSessionCompat.getInteger(item, "cmt_cnt") + " | 조회 " + MediaSessionCompat.getInteger(item, "read_cnt"));
		view.findViewById(R.id.txtContent).setVisibility(View.VISIBLE);

		view.setOnClickListener(v -> {
			// Stores the tapped position so onActivityResult can find the row again.
			_position = position;
			Intent intent = new Intent(getContext(), AtvStarInfo.class);
			intent.putExtra("EXTRAS_JSON_STRING", item.toString());
			// Started from the fragment, so the result comes to this fragment's onActivityResult,
			// which does not check the request code.
			startActivityForResult(intent, AtvStar.REQ_INFO);
		});
		return view;
	}

	// AtvStarInfo hands the post back: marked deleted (or its author blocked), or with its new counts.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing changes for a cancelled result, missing data, or a stored position outside the
		// list, as after a refresh that shortened it.
		if (resultCode != Activity.RESULT_OK || data == null || _position < 0 || _position >= _list.getCountAll()) return;
		JSONObject json = MediaSessionCompat.createObject(data.getStringExtra("EXTRAS_JSON_STRING"));
		if (json == null) return;
		GListView.GListAdapter adp = _list.getAdapter();
		// The old row is removed first, and a post not marked deleted is inserted back at the same
		// index. The row keeps its place, with the returned post replacing the old one whole.
		adp.remove(adp.getItem(_position));
		if (!"Y".equals(MediaSessionCompat.getString(json, "del_yn"))) adp.insert(json, _position);
		// The empty message comes back if the removed post was the last one.
		_list.setNoDataVisibility(_list.getCountAll() < 1);
	}
}
