/*
 * Shows an HTML interstitial ad in its own activity and reports its lifecycle through broadcasts
 * tagged with a broadcast identifier. preRenderHtml builds a web view early and stores it in the
 * cache shared through ResponseBodyInterstitial. start packs the ad, orientation and identifier
 * into an intent, and getAdView later takes the cached view by that identifier or builds a fresh
 * one. onCreate locks orientation and broadcasts show, and onDestroy destroys the web view and
 * broadcasts dismiss.
 */
package com.zensatia.ads.sdk.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.common.BaseBroadcastReceiver;
import com.zensatia.ads.sdk.common.BaseWebView;
import com.zensatia.ads.sdk.common.CreativeOrientation;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.util.DeviceUtils;

public class WInterstialActivity extends BaseInterstitialActivity {

    public static final String TAG = "WInterstitialActivity";
    public HtmlInterstitialWebView mHtmlInterstitialWebView;

    /**
     * Reads the extra that createIntent stored under "adResponse"; the cast needs that extra to
     * hold an AdResponse.
     */
    public AdResponse getAdFromIntent() {
        return (AdResponse) getIntent().getSerializableExtra("adResponse");
    }

    @NonNull
    @Override
    public View getAdView() {
        long broadcastIdentifier = getBroadcastIdentifier();
        LruCache<Long, HtmlInterstitialWebView> webViewCache = ResponseBodyInterstitial.getWebViewCache();
        // This lookup and the put in preRenderHtml both lock the cache object itself, so a read
        // and a write for the same identifier cannot interleave.
        synchronized (webViewCache) {
            mHtmlInterstitialWebView = webViewCache.get(broadcastIdentifier);
        }
        if (mHtmlInterstitialWebView == null) {
            // Nothing cached (the activity was recreated): a new web view reports through broadcasts.
            mHtmlInterstitialWebView = new HtmlInterstitialWebView(this, new BroadcastingInterstitialListener());
        }

        final AdResponse adResponse = getAdFromIntent();
        // A cached view is loaded here as well, so the HTML is written into whichever view is
        // returned.
        mHtmlInterstitialWebView.loadHtmlResponse(getHtmlText(adResponse));
        return mHtmlInterstitialWebView;
    }

    public static Intent createIntent(
            @NonNull final Context context,
            @NonNull final AdResponse response,
            @NonNull final CreativeOrientation orientation,
            final long broadcastIdentifier) {
        Intent intent = new Intent(context, WInterstialActivity.class);
        intent.putExtra("broadcastIdentifier", broadcastIdentifier);
        intent.putExtra("adResponse", response);
        intent.putExtra("creativeOrientation", orientation);
        // Android requires this flag when startActivity is called from a context that is not an
        // activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void preRenderHtml(
            @NonNull final Context context,
            @NonNull final AdResponse response,
            @NonNull final CustomEventInterstitial.CustomEventInterstitialListener listener,
            final long broadcastIdentifier) {

        Log.v(TAG, "LOAD_ATTEMPTED");
        BaseWebView webView = new HtmlInterstitialWebView(context, listener);
        webView.enableJavascriptCaching();

        LruCache<Long, HtmlInterstitialWebView> webViewCache = ResponseBodyInterstitial.getWebViewCache();
        synchronized (webViewCache) {
            // The cast holds because the view was just built as an HtmlInterstitialWebView; a put
            // for an identifier already in the cache replaces the older view.
            webViewCache.put(broadcastIdentifier, (HtmlInterstitialWebView) webView);
        }
    }

    /**
     * Prepends a style block that removes page margin and padding and stretches html and body to
     * full size, then appends the ad markup unchanged; for adm "<div>ad</div>" the result is the
     * style block followed directly by "<div>ad</div>".
     */
    public static String getHtmlText(@NonNull AdResponse response) {
        StringBuilder sb = new StringBuilder();
        //@formatter:off
        sb.append("<style type='text/css'>\n")
                .append("html, body {\n")
                .append("    width:100%;\n")
                .append("    height: 100%;\n")
                .append("    margin: 0px;\n")
                .append("    padding: 0px;\n")
                .append("}\n")
                .append("</style>");
        //@formatter:on
        sb.append(response.adm);
        return sb.toString();
    }

    public static void start(
            @NonNull final Context context,
            @NonNull final AdResponse response,
            @NonNull final CreativeOrientation orientation,
            final long broadcastIdentifier) {

        final Intent intent = createIntent(context, response, orientation, broadcastIdentifier);
        try {
            // An undeclared activity throws ActivityNotFoundException here; it is only logged and
            // start returns normally.
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Log.d("WInterstialActivity", "WInterstialActivity not found - did you declare it in AndroidManifest.xml?");
        }
    }

    /**
     * Used for web views built inside the activity; only failure and click are relayed as
     * broadcasts under the activity's identifier, while the other callbacks log or do nothing.
     */
    public class BroadcastingInterstitialListener implements CustomEventInterstitial.CustomEventInterstitialListener {
        @Override
        public void onInterstitialLoaded() {
            if (mHtmlInterstitialWebView != null) {
            }
        }

        @Override
        public void onInterstitialFailed(final WErrorCode errorCode) {
            // The fail broadcast is sent before finish, so receivers see it ahead of the dismiss
            // broadcast that onDestroy sends.
            BaseBroadcastReceiver.broadcastAction(WInterstialActivity.this, getBroadcastIdentifier(), "com.zensatia.ads.action.interstitial.fail");
            WInterstialActivity.this.finish();
        }

        @Override
        public void onInterstitialShown() {
            Log.v(TAG, "SHOW_SUCCESS");
        }

        @Override
        public void onInterstitialImpression() {
        }

        @Override
        public void onInterstitialClicked() {
            Log.v(TAG, "CLICKED");
            BaseBroadcastReceiver.broadcastAction(WInterstialActivity.this, getBroadcastIdentifier(), "com.zensatia.ads.action.interstitial.click");
        }

        @Override
        public void onInterstitialDismissed() {
            Log.v(TAG, "DID_DISAPPEAR");
        }

        @Override
        public void onLeaveApplication() {
            Log.v(TAG, "WILL_LEAVE_APPLICATION");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Object orientationExtra = intent.getSerializableExtra("creativeOrientation");
        // A missing extra or one of another type falls back to DEVICE.
        CreativeOrientation orientation = CreativeOrientation.DEVICE;
        if (orientationExtra != null && orientationExtra instanceof CreativeOrientation) {
            orientation = (CreativeOrientation) orientationExtra;
        }

        DeviceUtils.lockOrientation(this, orientation);
        final long broadcastIdentifier = getBroadcastIdentifier();

        // Sent from onCreate, so show is broadcast again each time the activity is recreated.
        BaseBroadcastReceiver.broadcastAction(this, broadcastIdentifier, "com.zensatia.ads.action.interstitial.show");
    }


    @Override
    public void onDestroy() {
        // The field is set in getAdView; the check covers an activity destroyed before any view
        // was assigned.
        if (mHtmlInterstitialWebView != null) {
            mHtmlInterstitialWebView.destroy();
        }
        final long broadcastIdentifier = getBroadcastIdentifier();
        BaseBroadcastReceiver.broadcastAction(this, broadcastIdentifier, "com.zensatia.ads.action.interstitial.dismiss");
        super.onDestroy();
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
    }
}
