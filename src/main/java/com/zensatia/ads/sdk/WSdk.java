package com.zensatia.ads.sdk;

import android.app.Activity;
import android.content.Context;

import com.zensatia.ads.sdk.interstitial.HtmlInterstitialWebView;
import com.zensatia.ads.sdk.interstitial.ResponseBodyInterstitial;

/** Entry point: init once with the app id before any ad loads; pause and resume follow the host activity. */
public class WSdk {

    private static String sAppId;

    /**
     * Calling again replaces the app id; nothing else is set up here.
     */
    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    /**
     * True once init has run with a non-null app id.
     */
    public static boolean isActive() {
        return sAppId != null;
    }

    /** The app id given to init, sent when an ad has none of its own. */
    public static String getAppId() {
        return sAppId;
    }

    /** Pauses the interstitial web views that are rendered ahead of showing. */
    public static void pause(Activity activity) {
        // Iterates a snapshot copy, so the cache may change while the views are paused.
        for (HtmlInterstitialWebView v : ResponseBodyInterstitial.getWebViewCache().snapshot().values()) v.onPause();
    }

    public static void resume(Activity activity) {
        for (HtmlInterstitialWebView v : ResponseBodyInterstitial.getWebViewCache().snapshot().values()) v.onResume();
    }
}
