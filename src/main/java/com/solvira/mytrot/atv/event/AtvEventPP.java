/*
 * Loads the member's draw tickets and the seconds left until the next draw, then runs a countdown
 * that rewrites the remaining time each second. The list load and the draw button both go through
 * callApi. A reply carrying data.list refreshes the counts and restarts the timer. A draw reply
 * has no list, so it shows its message and requests the list again. The same CountDownTimer is
 * reused for every restart and cancelled in onDestroy.
 */
package com.solvira.mytrot.atv.event;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/** 뽑기 이벤트: the time until the member's next draw and the tickets left (ppobkki_get_list); a draw spends one. */
public class AtvEventPP extends AtvBase {
	public TextView _txtRemainTimePP = null, _txtRemainCountPP = null;
	/**
	 * Seconds until the next draw; onTick shows the value and then lowers it by one.
	 */
	public int _diff = 0;
	public CountDownTimer _timer = null;

	@Override
	public void setView() {
		setView(R.layout.atv_event_pp);
	}

	@Override
	public void findView() {
		_txtRemainTimePP = (TextView)findViewById(R.id.txtRemainTimePP);
		_txtRemainCountPP = (TextView)findViewById(R.id.txtRemainCountPP);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("뽑기 이벤트");
		_baseTopBottom.setVisibility(View.GONE);
		// The timer runs for 4 hours (14,400,000 ms) with a tick each second. The display reads
		// _diff, not the timer's ms, so this length only limits how long the text keeps updating.
		_timer = new CountDownTimer(3600000 * 4, 1000) {
			@Override
			public void onTick(long ms) {
				// Seconds are split into hh:mm:ss, e.g. 3725 gives 01:02:05. Zero or less shows
				// the ready message instead.
				_txtRemainTimePP.setText(Html.fromHtml(_diff > 0 ? String.format("남은 시간 : <font color='red'>%02d:%02d:%02d</font>", _diff / 3600, _diff / 60 % 60, _diff % 60)
						: "<font color='red'>지금 바로 뽑을 수 있어요!!!</font>"));
				_diff--;
			}

			@Override
			public void onFinish() {}
		};
		callApi(APIClient.getClient().create(APIInterface.class).ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(this)));
	}

	@Override
	public void configureListener() {
		findViewById(R.id.btnDraw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callApi(APIClient.getClient().create(APIInterface.class).ppobkki_draw(SPUtil.getInstance().getUserNoEnc(AtvEventPP.this)));
			}
		});
	}

	/** Sends a ppobkki call: a list ({diff, list}) shows the countdown and the tickets left; a draw shows its message, then the list again. */
	public void callApi(Call<JsonObject> call) {
		final Dialog dialog = MediaSessionCompat.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
				JSONArray list = MediaSessionCompat.getJSONArray(data, "list");
				// A nonzero code or a reply without a list takes this branch.
				if (code != 0 || list == null) {
					if (!FormatUtil.isNullorEmpty(message)) new Alert().showAlert(AtvEventPP.this, message);
					// Only a successful reply without a list, such as a draw's, fetches the list
					// again; an error only shows its message.
					if (code == 0) callApi(APIClient.getClient().create(APIInterface.class).ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(AtvEventPP.this)));
					return;
				}
				int remain = 0;
				// A ticket counts as left only when its use_yn is exactly "N".
				for (int i = 0; i < list.length(); i++) if ("N".equals(MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(list, i), "use_yn"))) remain++;
				_txtRemainCountPP.setText(String.format("총 %s장, 지금 %s장 남았어요.", FormatUtil.toPriceFormat(list.length()), FormatUtil.toPriceFormat(remain)));
				// A missing diff becomes -1, which shows the ready message.
				_diff = MediaSessionCompat.getInteger(data, "diff", -1);
				// Cancelling before start restarts the same timer from the new _diff instead of
				// running two sets of ticks.
				_timer.cancel();
				_timer.start();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticks so they no longer write to this screen's views once it is destroyed.
		if (_timer != null) _timer.cancel();
	}
}
