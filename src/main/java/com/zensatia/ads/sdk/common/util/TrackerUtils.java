/*
 * Fires each tracker URL as its own asynchronous OkHttp call, all on one shared client.
 */
package com.zensatia.ads.sdk.common.util;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Calls tracker URLs in the background; their replies are not read. */
public class TrackerUtils {

    private static final OkHttpClient sClient = new OkHttpClient();

    public static void fireTrackers(List<String> urls) {
        // A null list fires nothing.
        if (urls == null) return;
        for (String url : urls) {
            // A malformed URL makes the request builder throw IllegalArgumentException; it is
            // caught for each URL, so the remaining URLs still fire.
            try {
                sClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.w("TrackerUtils", "tracker failed: " + call.request().url(), e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closing the body releases its connection for reuse by the shared client.
                        response.close();
                    }
                });
            } catch (IllegalArgumentException e) {
                Log.w("TrackerUtils", "bad tracker url: " + url);
            }
        }
    }
}
