package com.zensatia.ads.sdk.common;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView for ads; DOM storage and databases stay at their defaults until
 * enableJavascriptCaching.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    /** Lets the ad's scripts keep their data in DOM storage and databases. */
    public void enableJavascriptCaching() {
        WebSettings s = getSettings();
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
    }
}
