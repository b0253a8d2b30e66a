package com.zensatia.ads.sdk.interstitial;

import android.app.Activity;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.common.type.AdResponse;

/** An interstitial that renders a fetched ad and shows it, telling its listener what happens. */
public interface CustomEventInterstitial {

    void loadInterstitial(Activity activity, AdResponse ad, CustomEventInterstitialListener listener);

    void showInterstitial();

    /**
     * Loaded and clicked come from the ad's web view. Shown, clicked, failed and dismissed come
     * from HtmlInterstitial's broadcast receiver.
     */
    interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(WErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialImpression();

        void onInterstitialClicked();

        void onInterstitialDismissed();

        void onLeaveApplication();
    }
}
