/*
 * Connects a BaseHtmlWebView's page events to its listener. A finished page is reported through
 * onLoaded. Every navigation request is intercepted, so the WebView itself never follows links. A
 * URL is opened with BrowserUtils.launch only when the view reports a user click; the listener is
 * then told of the click and the click flag is reset.
 */
package com.zensatia.ads.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensatia.ads.sdk.common.util.BrowserUtils;

public class HtmlWebViewClient extends WebViewClient {
    public static final String TAG = "HtmlWebViewClient";
    public final BaseHtmlWebView mHtmlWebView;
    public final HtmlWebViewListener mHtmlWebViewListener;
    public final Context mContext;

    public HtmlWebViewClient(final HtmlWebViewListener htmlWebViewListener,
            final BaseHtmlWebView htmlWebView) {
        mHtmlWebViewListener = htmlWebViewListener;
        mHtmlWebView = htmlWebView;
        mContext = mHtmlWebView.getContext();
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        // The cast assumes the client is attached to a BaseHtmlWebView; any other WebView would
        // throw ClassCastException here.
        mHtmlWebViewListener.onLoaded((BaseHtmlWebView) webView);
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Log.v(TAG, "url=" + url);
        String[] targetAppByDefault = {"sec", "chrome", "google"};
        if (mHtmlWebView.wasClicked()) {
            BrowserUtils.launch(mContext, url, targetAppByDefault);
            mHtmlWebViewListener.onClicked();
            // 사용자 클릭 상태 초기화
            mHtmlWebView.onResetUserClick();
        }
        // Returning true for every URL stops the WebView from navigating, so redirects that arrive
        // without a click are dropped silently.
        return true;
    }

}
