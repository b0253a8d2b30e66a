/*
 * Lists the artists a member can donate to and opens a donation popup for a tapped row. init
 * registers row_donate with this class as the row maker, then loads the list. Each load replaces
 * every row with data.list_data from donate.artist_listing. A row tap opens AlertPop.showDonate
 * with the row's no and name, and a close with which == 1 reloads the list through refresh.
 */
package com.solvira.mytrot.frg.vote;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot.R;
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
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit2.Call;

// 투표 -> 기부
public class FrgDonate extends FrgBase implements GListView.IMakeView {
	public GListView _list = null;
	public View _baseNoData = null;
	public TextView _txtNoData = null;

	@Override
	public void setView() {
		setView(R.layout.frg_point);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView)findViewById(R.id.txtNoData);
	}

	@Override
	public void init() {
		_list.setViewMaker(R.layout.row_donate, this);
		_list.setNoData(_baseNoData);
		_txtNoData.setText("기부할 수 있는 가수가 없습니다.");
		callApi_donate_artist_listing();
	}

	@Override
	public void configureListener() {}

	@Override
	public void refresh() {
		// _list is assigned only in findView, so a refresh that comes before the views exist sends
		// no request.
		if (_list != null) callApi_donate_artist_listing();
	}

	public final void callApi_donate_artist_listing() {
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).donate_artist_listing(SPUtil.getInstance().getUserNoEnc(getContext()));
		// The Dialog returned here is dismissed in both callbacks, and the base handler sends HTTP
		// errors and unparsable bodies to onFailure as well, so every finished request closes it.
		final Dialog dialog = MediaSessionCompat.show(getContext(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				// A non-zero code shows the message and keeps the old rows. This includes the -1
				// the base handler gives a reply that has no code.
				if (code != 0) {
					new Alert().showAlert(getContext(), message);
					return;
				}
				// The rows are cleared first so that a reload replaces the list instead of
				// appending to it.
				_list.removeAll();
				_list.addItems(MediaSessionCompat.getJSONArray(MediaSessionCompat.getJSONObject(response, "data"), "list_data"));
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adp, int position, View view, ViewGroup parent) {
		// Row text numbers from 1, so position 2 reads "3. " before the name. It shows donate_sum
		// and my_donate_sum through FormatUtil.toPriceFormat, each followed by P.
		final JSONObject item = adp.getItem(position);
		final String name = MediaSessionCompat.getString(item, "name");
		String pic = MediaSessionCompat.getStringUrl(item, "pic");
		ImageView imgProfile = view.findViewById(R.id.imgProfile);
		((TextView)view.findViewById(R.id.txtArtist)).setText((position + 1) + ". " + name);
		((TextView)view.findViewById(R.id.txtDonate)).setText("누적 " + FormatUtil.toPriceFormat(MediaSessionCompat.getDouble(item, "donate_sum"))
				+ "P | 내 기부 " + FormatUtil.toPriceFormat(MediaSessionCompat.getDouble(item, "my_donate_sum")) + "P");
		if (FormatUtil.isNullorEmpty(pic)) imgProfile.setImageResource(R.drawable.img_noimg);
		else Picasso.with(getContext()).load(pic).placeholder(R.drawable.img_noimg).into(imgProfile);

		view.setOnClickListener(v -> {
			AlertPop popup = new AlertPop();
			popup.setOnCloseListener((dialog, which) -> {
				// Only which == 1 reloads the list, so any other close leaves the shown totals as
				// they were.
				if (which == 1) refresh();
			});
			popup.showDonate(getContext(), MediaSessionCompat.getInteger(item, "no"), name);
		});
		return view;
	}
}
