package com.zensatia.ads.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

/** Runs the ad's HTML with scripts on and remembers whether the user touched it since the last reset. */
public class BaseHtmlWebView extends BaseWebView {

    private boolean mClicked;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseHtmlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finished touch counts as a click and stays set until onResetUserClick.
        if (event.getAction() == MotionEvent.ACTION_UP) mClicked = true;
        // The event still reaches WebView, so the page handles the touch as well.
        return super.onTouchEvent(event);
    }

    public boolean wasClicked() {
        return mClicked;
    }

    public void onResetUserClick() {
        mClicked = false;
    }
}
