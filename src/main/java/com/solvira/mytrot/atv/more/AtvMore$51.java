/*
 * Handles the server reply for the event area on AtvMore. A nonzero code shows the server message
 * in an alert. Success stores "diff", calls updateTimer and restarts the shared _timer, creating
 * it on first use. It then hides _baseEventPP when "list" is missing or empty, and otherwise shows
 * it with a label counting total entries and entries marked use_yn "N".
 */
package com.solvira.mytrot.atv.more;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$51 extends CustomJsonHttpResponseHandler {

    public final AtvMore activity;

    public AtvMore$51(AtvMore atvMore, Context context, String tag) {
        super(context, tag);
        activity = atvMore;
    }

    public void onResponse(int code, String message, JSONObject response) {
        int index = 0;
        if (code != 0) {
            Alert alert = new Alert();
            if (activity != null) {
                alert.showAlert(activity, message);
                return;
            }
            throw null;
        }
        JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
        JSONArray list = MediaSessionCompat.getJSONArray(data, "list");
        // _diff is set before updateTimer is called, and a missing "diff" key yields -1.
        activity._diff = MediaSessionCompat.getInteger(data, "diff", -1);
        activity.updateTimer();
        // The timer is built once with 14,400,000 ms (four hours) and 1,000 ms ticks. Calling
        // cancel before start makes every successful reply restart it rather than leave an earlier
        // run going.
        if (activity._timer == null) {
            activity._timer = new AtvMore$4(activity, 14400000L, 1000L);
        }
        activity._timer.cancel();
        activity._timer.start();
        // An absent or empty list hides the event area and leaves the remaining-count label
        // untouched.
        if (list == null || list.length() < 1) {
            activity._baseEventPP.setVisibility(View.GONE);
            return;
        }

        activity._baseEventPP.setVisibility(View.VISIBLE);
        if (list.length() > 0) {
            // entries with use_yn "N" are the ones still left
            int remainCount = 0;
            while (index < list.length()) {
                String useYn = MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(list, index), "use_yn");
                if ("N".equals(useYn)) {
                    remainCount++;
                }
                index++;
            }
            // With 5 entries of which 2 have use_yn "N", both counts pass through
            // FormatUtil.toPriceFormat before filling the label.
            activity._txtRemainCountPP.setText(String.format("총 %s장, 지금 %s장 남았어요.", FormatUtil.toPriceFormat(list.length()), FormatUtil.toPriceFormat(remainCount)));
            activity._txtRemainCountPP.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Network failures are ignored here and show nothing to the user.
     */
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
