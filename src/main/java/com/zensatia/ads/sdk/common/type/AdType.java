/*
 * The two ad formats an ad request can ask for.
 */
package com.zensatia.ads.sdk.common.type;

public enum AdType {
    INTERSTITIAL, NATIVE
}
