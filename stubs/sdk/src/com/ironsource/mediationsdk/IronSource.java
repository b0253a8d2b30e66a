// Stand-in for ironSource's IronSource entry point (SDK not available here): init accepts the call, no ads are served.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }
}
