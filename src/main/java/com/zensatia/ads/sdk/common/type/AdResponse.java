package com.zensatia.ads.sdk.common.type;

import java.io.Serializable;
import java.util.List;

/** The ad server's reply: an HTML ad (adm) or a native ad, with impression and click tracker URLs. */
public class AdResponse implements Serializable {
    public String adm;
    public AdResponseNativeAd nativeAd;
    /**
     * Either list may be null; fireTrackers skips a null list.
     */
    public List<String> itrackers;
    public List<String> ctrackers;
}
