/*
 * Routes the page's events through an HtmlWebViewClient to the interstitial listener given at
 * construction, so that listener hears loaded and clicked for this ad.
 */
package com.zensatia.ads.sdk.interstitial;

import android.content.Context;

import com.zensatia.ads.sdk.common.BaseHtmlWebView;
import com.zensatia.ads.sdk.common.Config;
import com.zensatia.ads.sdk.common.HtmlWebViewClient;
import com.zensatia.ads.sdk.common.HtmlWebViewListener;

/** An interstitial's HTML ad; page loads and the user's clicks go to the interstitial's listener. */
public class HtmlInterstitialWebView extends BaseHtmlWebView {

    public HtmlInterstitialWebView(Context context, final CustomEventInterstitial.CustomEventInterstitialListener listener) {
        super(context);
        setWebViewClient(new HtmlWebViewClient(new HtmlWebViewListener() {
            @Override
            public void onLoaded(BaseHtmlWebView webView) {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onClicked() {
                listener.onInterstitialClicked();
            }
        }, this));
    }

    public void loadHtmlResponse(String html) {
        // Config.getServerHost() is the base URL, so relative links and scripts in the HTML
        // resolve against it.
        loadDataWithBaseURL(Config.getServerHost(), html, "text/html", "utf-8", null);
    }
}
