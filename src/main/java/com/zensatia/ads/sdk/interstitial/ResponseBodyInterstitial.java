package com.zensatia.ads.sdk.interstitial;

import android.util.LruCache;

/** Keeps the web views rendered ahead of showing, by broadcast identifier, until their activity takes them. */
public class ResponseBodyInterstitial {

    /**
     * Holds at most four views; adding a fifth evicts the least recently used one.
     */
    private static final LruCache<Long, HtmlInterstitialWebView> sWebViewCache = new LruCache<>(4);

    public static LruCache<Long, HtmlInterstitialWebView> getWebViewCache() {
        return sWebViewCache;
    }
}
