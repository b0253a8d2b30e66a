/*
 * Shows the level experience ranking: a header with the update time and the user's own rank, above
 * up to 100 rows of nick, level and EXP. The list is fetched on every onResume and on refresh. The
 * progress dialog is dismissed on both failure and response, and a successful reply replaces all
 * rows. The user's own row is found by comparing each member_no with the stored encoded user
 * number.
 */
package com.solvira.mytrot.frg.level;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

// 레벨 경험치 순위
public class FrgLevel extends FrgBase implements GListView.IMakeView {
	public GListView _list = null;
	public TextView _txtUpdateDate = null;
	public TextView _txtMyRank = null;
	public String _myNick = "";
	public String _myUserNoEnc = "";

	/**
	 * Asks for the top 100. The rows are replaced, not appended, so repeated calls never duplicate
	 * entries.
	 */
	public final void callApi_level_ranking_get_all() {
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).level_ranking_get_all(_myUserNoEnc, 100);
		final Dialog progress = MediaSessionCompat.show(getContext(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(progress);
			}

			@Override
			public void onResponse(int code, String msg, JSONObject response) {
				MediaSessionCompat.dismiss(progress);
				// Any nonzero code shows the server message and leaves the previous rows and
				// header untouched.
				if(code != 0) {
					new Alert().showAlert(getContext(), msg);
					return;
				}
				JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
				JSONArray list = MediaSessionCompat.getJSONArray(data, "list");
				_list.removeAll();
				_list.addItems(list);
				// The update time comes from the first row's reg_dttm, so an empty list keeps the
				// earlier text.
				if(list.length() > 0) {
					String reg_dttm = MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(list, 0), "reg_dttm");
					_txtUpdateDate.setText("순위는 하루 한번씩 업데이트 됩니다.\n최근 업데이트 : " + FormatUtil.convertDateAmPm(reg_dttm, "yyyy-MM-dd a hh:mm"));
				}
				// A missing rank gives 0, which shows the red "no rank" text. For example, rank 12
				// shows the nick followed by a bold red "12위".
				int rank = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(data, "my_ranking"), "rank", 0);
				_txtMyRank.setText(Html.fromHtml(_myNick + (rank > 0 ? " <font color='red'><b>" + rank + "위</b></font>" : " <font color='red'>등록된 순위가 없습니다.</font>")));
			}
		});
	}

	@Override
	public void setView() {
		// Borrows the point list layout for its list.
		setView(R.layout.frg_point);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		// The header is added here, before init sets the row maker. Its two text views are kept so
		// each reply can update them.
		View header = MediaSessionCompat.inflate(getContext(), R.layout.header_rank, null);
		_list.addHeaderView(header);
		_txtUpdateDate = (TextView)header.findViewById(R.id.txtUpdateDate);
		_txtMyRank = (TextView)header.findViewById(R.id.txtMyRank);
		// one ranking of all time: no period tabs
		header.findViewById(R.id.txtSeqWeek).setVisibility(View.GONE);
		header.findViewById(R.id.txtSeqMonth).setVisibility(View.GONE);
		header.findViewById(R.id.txtSeqAll).setVisibility(View.GONE);
	}

	@Override
	public void init() {
		_list.setViewMaker(R.layout.row_point_rank, this);
		// The nick and encoded user number are read once per view creation, then used by every
		// reply and row.
		_myNick = MediaSessionCompat.getString(SPUtil.getInstance().getUserInfo(getContext()), "nick");
		_myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());
	}

	@Override
	public void configureListener() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, so the ranking is fresh when the user comes back
		// to it.
		callApi_level_ranking_get_all();
	}

	@Override
	public void refresh() {
		// The null check skips a refresh asked for before onCreateView has built the list.
		if(_list != null) callApi_level_ranking_get_all();
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View view, ViewGroup parent) {
		JSONObject item = adapter.getItem(position);
		// The nick is trimmed before the level is appended. For example, "star " with lv 7 becomes
		// "star Lv.7".
		String nick = MediaSessionCompat.getString(item, "nick").trim() + " Lv." + MediaSessionCompat.getString(item, "lv");
		// The user's own row is wrapped in bold orange HTML, which Html.fromHtml renders below.
		if(MediaSessionCompat.getString(item, "member_no").equals(_myUserNoEnc)) nick = "<font color='#ff9900'><b>" + nick + "</b></font>";
		((TextView)view.findViewById(R.id.txtRank)).setText(MediaSessionCompat.getString(item, "rank"));
		((TextView)view.findViewById(R.id.txtNick)).setText(Html.fromHtml(nick));
		((TextView)view.findViewById(R.id.txtPoint)).setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(item, "lv_pnt")) + " EXP");
		return view;
	}
}
