/*
 * Orientation choices for a shown ad; only keeping the device's own is defined.
 */
package com.zensatia.ads.sdk.common;

public enum CreativeOrientation {
    DEVICE
}
