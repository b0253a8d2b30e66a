/*
 * loadInterstitial must run before showInterstitial, because it sets the activity, ad, listener
 * and identifier that showing uses. Each load draws a new random identifier, and the receiver
 * matches it, so broadcasts from another ad's activity are ignored.
 */
package com.zensatia.ads.sdk.interstitial;

import android.app.Activity;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.common.BaseBroadcastReceiver;
import com.zensatia.ads.sdk.common.CreativeOrientation;
import com.zensatia.ads.sdk.common.type.AdResponse;

import java.util.Random;

/**
 * Renders an HTML ad ahead of time and shows it in WInterstialActivity; the activity's broadcasts
 * for this ad come back to the listener until it is dismissed.
 */
public class HtmlInterstitial extends ResponseBodyInterstitial implements CustomEventInterstitial {

    private static final String ACTION = "com.zensatia.ads.action.interstitial.";
    private Activity mActivity;
    private AdResponse mAd;
    private CustomEventInterstitialListener mListener;
    private long mBroadcastIdentifier;
    private BaseBroadcastReceiver mReceiver;

    @Override
    public void loadInterstitial(Activity activity, AdResponse ad, CustomEventInterstitialListener listener) {
        mActivity = activity;
        mAd = ad;
        mListener = listener;
        mBroadcastIdentifier = new Random().nextLong();
        WInterstialActivity.preRenderHtml(activity, ad, listener, mBroadcastIdentifier);
    }

    @Override
    public void showInterstitial() {
        // Unregistering first keeps repeated shows from leaving two receivers, each of which would
        // report every event.
        unregister();
        mReceiver = new BaseBroadcastReceiver(mBroadcastIdentifier) {
            @Override
            public void onAction(String action) {
                // Actions arrive as the prefix plus a suffix; the prefix is cut off, and an
                // unknown suffix matches no case, so the listener is not called.
                switch (action.substring(ACTION.length())) {
                    case "show": mListener.onInterstitialShown(); break;
                    case "click": mListener.onInterstitialClicked(); break;
                    case "fail": mListener.onInterstitialFailed(WErrorCode.UNKNOWN_ERROR); break;
                    // The receiver is removed before the listener hears of the dismissal, so later
                    // broadcasts for this ad reach no one.
                    case "dismiss": unregister(); mListener.onInterstitialDismissed(); break;
                }
            }
        };
        mReceiver.register(mActivity, ACTION + "show", ACTION + "click", ACTION + "fail", ACTION + "dismiss");
        WInterstialActivity.start(mActivity, mAd, CreativeOrientation.DEVICE, mBroadcastIdentifier);
    }

    private void unregister() {
        // Clearing the field makes a second call do nothing.
        if (mReceiver != null) mActivity.unregisterReceiver(mReceiver);
        mReceiver = null;
    }
}
