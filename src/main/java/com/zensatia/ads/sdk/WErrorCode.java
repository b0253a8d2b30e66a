/*
 * Result codes that the ad callbacks report, SUCCESS among them.
 */
package com.zensatia.ads.sdk;

public enum WErrorCode {
    SUCCESS, NETWORK_TIMEOUT, CANCELLED, UNKNOWN_ERROR
}
