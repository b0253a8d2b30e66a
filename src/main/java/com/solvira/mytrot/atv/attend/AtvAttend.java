/*
 * Requests attendance_get_list for the current month as "YYYY-MM" and draws that month's calendar
 * into _baseDays. The reply's attend_date strings go into a set: its size is the attended-day
 * count in the header, and its members mark days in setCalendar. The Calendar built in init is
 * passed on, so the grid shows the month the request named. setCalendar then moves it to day 1.
 */
package com.solvira.mytrot.atv.attend;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

// 출석부: this month's calendar with the member's attendance days marked
public class AtvAttend extends AtvBase {
	public TextView _txtMonth = null;
	public LinearLayout _baseDays = null;

	@Override
	public void setView() {
		setView(R.layout.atv_attend);
	}

	@Override
	public void findView() {
		_txtMonth = (TextView)findViewById(R.id.txtMonth);
		_baseDays = (LinearLayout)findViewById(R.id.baseDays);
	}

	@Override
	public void configureListener() {}

	@Override
	public void init() {
		_txtTopTitle.setText("출석부");
		_baseTopBottom.setVisibility(View.GONE);

		final Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1 before padding.
		final String month = cal.get(Calendar.YEAR) + "-" + FormatUtil.twoNumber(cal.get(Calendar.MONTH) + 1);
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).attendance_get_list(SPUtil.getInstance().getUserNoEnc(this), month);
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
					new Alert().showAlert(AtvAttend.this, message);
					return;
				}
				JSONArray list = MediaSessionCompat.getJSONArray(MediaSessionCompat.getJSONObject(response, "data"), "list");
				// A set counts each date once, even if the list repeats it.
				HashSet<String> days = new HashSet<>();
				for (int i = 0; i < list.length(); i++) days.add(MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(list, i), "attend_date"));
				// "YYYY-MM" is turned into "YYYY년 MM월" and followed by the number of distinct
				// days.
				_txtMonth.setText(month.replace("-", "년 ") + "월 출석 " + days.size() + "일");
				setCalendar(cal, month, days);
			}
		});
	}

	/** A row of weekday names, then the weeks of the month; an attended day is shown selected. */
	public final void setCalendar(Calendar cal, String month, HashSet<String> days) {
		// Moving to day 1 makes DAY_OF_WEEK give the weekday on which the month starts.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// first runs from 0 for Sunday to 6 for Saturday; last is the month's length in days.
		int first = cal.get(Calendar.DAY_OF_WEEK) - 1, last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int size = (int)(44 * getResources().getDisplayMetrics().density);
		LinearLayout row = null;
		// i starts at -7 for the weekday header row. The loop runs past the last day until i is a
		// multiple of 7, so the final week is padded with blank cells. Example: first 3 and last
		// 31 stop at i 35, which gives five week rows under the header.
		for (int i = -7; i < first + last || i % 7 != 0; i++) {
			// Adding 7 keeps the test non-negative for the header's negative i; a new row starts
			// every seven cells.
			if ((i + 7) % 7 == 0) {
				row = new LinearLayout(this);
				_baseDays.addView(row);
			}
			TextView txt = new TextView(this);
			// day is 1 at i == first. Cells before that or after last get no number and no
			// background.
			int day = i - first + 1;
			if (i < 0) {
				// i + 7 runs from 0 to 6 over the weekday letters, Sunday first.
				txt.setText(String.valueOf("일월화수목금토".charAt(i + 7)));
			} else if (day >= 1 && day <= last) {
				txt.setText(String.valueOf(day));
				txt.setBackgroundResource(R.drawable.s_check);
				// The day is padded and matched as "YYYY-MM-DD" against the server's dates.
				txt.setSelected(days.contains(month + "-" + FormatUtil.twoNumber(day)));
			}
			txt.setGravity(Gravity.CENTER);
			// Width 0 with weight 1 splits each row into seven equal columns; the height is 44dp
			// scaled by density.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
			lp.setMargins(2, 2, 2, 2);
			row.addView(txt, lp);
		}
	}
}
