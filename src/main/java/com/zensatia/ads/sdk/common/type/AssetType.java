/*
 * Native ad parts that a request can ask for and a reply names.
 */
package com.zensatia.ads.sdk.common.type;

public enum AssetType {
    TITLE, ICON_IMAGE, MAIN_IMAGE, DESC, SPONSORED, CTA
}
