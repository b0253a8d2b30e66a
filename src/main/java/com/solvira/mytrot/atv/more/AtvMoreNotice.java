/*
 * Shows either notices or FAQ entries from notice_listing, chosen by EXTRAS_TYPE. Each row_notice
 * row opens or closes its text on a tap. That state is kept in the item's open_yn, so a row that
 * is bound again shows it the same way. After a notice list loads, the first item's number is
 * stored as the last notice seen.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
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

// 공지사항 (EXTRAS_TYPE "notice") or 자주 묻는 질문 ("faq"); a row opens or closes its text
public class AtvMoreNotice extends AtvBase implements GListView.IMakeView {
	public String _type = "";
	public GListView _list = null;
	public View _baseNoData = null;
	public TextView _txtNoData = null;

	@Override
	public boolean getBundle() {
		_type = getIntent().getStringExtra("EXTRAS_TYPE");
		// Any other value, or a missing type, makes getBundle return false.
		return "notice".equals(_type) || "faq".equals(_type);
	}

	@Override
	public void setView() {
		setView(R.layout.atv_alrim);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView)findViewById(R.id.txtNoData);
		findViewById(R.id.baseHeader).setVisibility(View.GONE);
	}

	@Override
	public void configureListener() {}

	@Override
	public void init() {
		// Any type other than "notice" here is "faq", since getBundle allows no third value.
		_txtTopTitle.setText("notice".equals(_type) ? "공지사항" : "자주 묻는 질문");
		_baseTopBottom.setVisibility(View.GONE);
		_list.setViewMaker(R.layout.row_notice, this);
		_list.setNoData(_baseNoData);
		_txtNoData.setText("등록된 글이 없습니다.");

		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).notice_listing(_type);
		final Dialog dialog = MediaSessionCompat.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				if (code != 0) {
					new Alert().showAlert(AtvMoreNotice.this, message);
					return;
				}
				JSONArray list = MediaSessionCompat.getJSONArray(MediaSessionCompat.getJSONObject(response, "data"), "list_data");
				_list.addItems(list);
				_list.setNoDataVisibility(_list.getCountAll() < 1);
				// The newest notice comes first; the vote and more tabs compare its number with the config's lastest_notice_no.
				if ("notice".equals(_type) && list.length() > 0) {
					// The number is stored under spu.pn.sys as SPU_K_LASTEST_NOTICE_NO_VIEWED; a
					// missing "no" stores 0.
					SPUtil.getInstance().writeInt(AtvMoreNotice.this, "spu.pn.sys", "SPU_K_LASTEST_NOTICE_NO_VIEWED", MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(list, 0), "no"));
				}
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adp, int position, View view, ViewGroup parent) {
		final JSONObject item = adp.getItem(position);
		final TextView txtContent = view.findViewById(R.id.txtContent);
		((TextView)view.findViewById(R.id.txtTitle)).setText(("faq".equals(_type) ? "Q. " : "") + MediaSessionCompat.getString(item, "subject"));
		((TextView)view.findViewById(R.id.txtDate)).setText(FormatUtil.convertDateAmPm(MediaSessionCompat.getString(item, "reg_dttm"), "yyyy-MM-dd"));
		txtContent.setText(MediaSessionCompat.getString(item, "content"));
		// Items come without open_yn, so rows start closed; only "Y" opens them.
		txtContent.setVisibility("Y".equals(MediaSessionCompat.getString(item, "open_yn")) ? View.VISIBLE : View.GONE);
		view.setOnClickListener(v -> {
			// The tap toggles from what the row shows now, so hidden text becomes open.
			boolean isOpen = txtContent.getVisibility() != View.VISIBLE;
			// Writing into the adapter's item keeps the open state when the row is bound again
			// after scrolling.
			MediaSessionCompat.puts(item, "open_yn", isOpen ? "Y" : "N");
			txtContent.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		});
		return view;
	}
}
