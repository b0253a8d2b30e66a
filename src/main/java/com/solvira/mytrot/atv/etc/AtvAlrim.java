/*
 * Pages through push_listing 30 items at a time, using the last_no cursor from each reply, and
 * appends every page to the list. The scroll listener asks for the next page only when the list
 * reports its bottom, the cursor is positive and no request is in flight. push_read is sent after
 * the first page arrives, and its reply is ignored. A row's title is bold while read_yn is "N".
 */
package com.solvira.mytrot.atv.etc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

// 알림: the member's notifications; the first page marks them all read
public class AtvAlrim extends AtvBase implements GListView.IMakeView {
	public GListView _list = null;
	public View _baseNoData = null;
	public TextView _txtNoData = null;
	/** Paging cursor: -1 before the first page, 0 once a page came back empty. */
	public int _last_no = -1;
	public boolean _isLoading = false;

	@Override
	public void setView() {
		setView(R.layout.atv_alrim);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView)findViewById(R.id.txtNoData);
		// atv_alrim is also used by AtvMoreNotice, which hides the same header.
		findViewById(R.id.baseHeader).setVisibility(View.GONE);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("알림");
		_baseTopBottom.setVisibility(View.GONE);
		_list.setViewMaker(R.layout.row_notice, this);
		_list.setNoData(_baseNoData);
		_txtNoData.setText("받은 알림이 없습니다.");
		callApi_push_listing();
	}

	@Override
	public void configureListener() {
		_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The scroll values are forwarded to the list itself before mIsBottom is read on
				// the next line.
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// _last_no > 0 rules out both the state before the first page (-1) and the end of
				// the list (0).
				if (_list.mIsBottom && _last_no > 0 && !_isLoading) callApi_push_listing();
			}
		});
	}

	public final void callApi_push_listing() {
		final String user_no = SPUtil.getInstance().getUserNoEnc(this);
		// isFirst is captured before the request, because the reply overwrites _last_no.
		final boolean isFirst = _last_no < 0;
		// The flag is set before enqueue, so scroll events during the request cannot start a
		// second one.
		_isLoading = true;
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).push_listing(user_no, 30, _last_no);
		final Dialog dialog = MediaSessionCompat.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
				// Clearing the flag on failure lets the next scroll to the bottom retry the same
				// page.
				_isLoading = false;
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				_isLoading = false;
				if (code != 0) {
					new Alert().showAlert(AtvAlrim.this, message);
					return;
				}
				JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
				// A reply without last_no gives 0, which stops further paging.
				_last_no = MediaSessionCompat.getInteger(data, "last_no");
				_list.addItems(MediaSessionCompat.getJSONArray(data, "list_data"));
				// Whether the empty view shows depends on all items loaded so far, not only on
				// this page.
				_list.setNoDataVisibility(_list.getCountAll() < 1);
				// Only the first successful page sends push_read; later pages and error replies
				// send nothing.
				if (isFirst) {
					Call<JsonObject> read = APIClient.getClient().create(APIInterface.class).push_read(user_no);
					read.enqueue(new CustomJsonHttpResponseHandler(AtvAlrim.this, read.toString()) {
						@Override
						public void onResponse(int code, String message, JSONObject response) {}
					});
				}
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adp, int position, View view, ViewGroup parent) {
		JSONObject item = adp.getItem(position);
		final int type = MediaSessionCompat.getInteger(item, "type");
		final int board_no = MediaSessionCompat.getInteger(item, "board_no");
		TextView txtTitle = view.findViewById(R.id.txtTitle);
		txtTitle.setText(MediaSessionCompat.getString(item, "subject"));
		txtTitle.setTypeface(null, "N".equals(MediaSessionCompat.getString(item, "read_yn")) ? Typeface.BOLD : Typeface.NORMAL);
		((TextView)view.findViewById(R.id.txtContent)).setText(MediaSessionCompat.getString(item, "content"));
		((TextView)view.findViewById(R.id.txtDate)).setText(FormatUtil.getReplyDateFormat(MediaSessionCompat.getString(item, "reg_dttm")));
		view.findViewById(R.id.txtContent).setVisibility(View.VISIBLE);

		// 스타 관련 알림 - 스타 상세 화면으로 이동 (as AtvVote does for the same push)
		view.setOnClickListener(v -> {
			// Only types 40 and 41 with a board number above 0 react; taps on any other row do
			// nothing.
			if ((type == 40 || type == 41) && board_no > 0) {
				Intent intent = new Intent(AtvAlrim.this, AtvStarInfo.class);
				intent.putExtra("EXTRAS_BOARD_NO", board_no);
				startActivity(intent);
			}
		});
		return view;
	}
}
