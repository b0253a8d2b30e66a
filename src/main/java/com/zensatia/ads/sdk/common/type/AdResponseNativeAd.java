package com.zensatia.ads.sdk.common.type;

import java.io.Serializable;
import java.util.List;

/** A native ad's assets; assetTypes names the ones the reply fills. */
public class AdResponseNativeAd implements Serializable {
    /**
     * Fields not named in assetTypes may be null. Gson fills each field from the JSON key of the
     * same name.
     */
    public List<AssetType> assetTypes;
    public String title;
    public String desc;
    public String cta;
    public String sponsored;
    public String img_main;
    public String img_icon;
    public String optoutimg;
    public String optouturl;
    public String link;
}
