/*
 * Receives an HTML ad web view's page-loaded and clicked events.
 */
package com.zensatia.ads.sdk.common;

public interface HtmlWebViewListener {
    void onLoaded(BaseHtmlWebView webView);

    void onClicked();
}
