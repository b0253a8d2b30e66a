// Stand-in for Unity Ads' entry point: nothing to set up.
package com.unity3d.ads;

import android.content.Context;

public class UnityAds {
    /**
     * Does nothing, unlike Unity Ads.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }
}
