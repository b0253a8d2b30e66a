/*
 * Setters collect one ad request's parameters and may be called in any order. fetchAd then builds
 * a parameter map, sends it through HttpHandler and parses a successful body into an AdResponse
 * with Gson. A parameter that was never set goes into the map as null, except the app id, which
 * falls back to the one given to WSdk.init.
 */
package com.zensatia.ads.sdk.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdType;
import com.zensatia.ads.sdk.common.type.AssetType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one ad request's parameters and fetches the ad from the ad server under Config.getAPIBaseURL().
 * A reply that is not an ad response reaches the callback as UNKNOWN_ERROR.
 */
public class AdViewController {

    private final Context mContext;
    private boolean mTest;
    private String mAppId;
    private String mAdUnitId;
    private AdType mAdType;
    private String mUserAgent;
    private TargetingData mTargetingData;
    private List<AssetType> mDesiredAssets;

    public AdViewController(Context context) {
        mContext = context;
    }

    public void setTest(boolean test) { mTest = test; }

    public boolean getTest() { return mTest; }

    public void setAppId(String appId) { mAppId = appId; }

    public void setAdUnitId(String adUnitId) { mAdUnitId = adUnitId; }

    public void setAdType(AdType adType) { mAdType = adType; }

    public void setUserAgent(String userAgent) { mUserAgent = userAgent; }

    public void setTargetingData(TargetingData targetingData) { mTargetingData = targetingData; }

    public void setDesiredAssets(List<AssetType> assets) { mDesiredAssets = assets; }

    public void fetchAd(final Callback<AdResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        // Targeting goes in first so that the fixed keys below overwrite any targeting entry of
        // the same name; a targeting entry app_id of x is replaced by the real app id.
        if (mTargetingData != null) params.putAll(mTargetingData);
        params.put("app_id", mAppId != null ? mAppId : WSdk.getAppId());
        params.put("unit_id", mAdUnitId);
        params.put("ad_type", mAdType);
        params.put("bundle", mContext.getPackageName());
        params.put("ua", mUserAgent);
        params.put("test", mTest ? 1 : 0);
        params.put("assets", mDesiredAssets);
        HttpHandler http = new HttpHandler(Config.getAPIBaseURL() + "/ad");
        http.setParams(params);
        http.request(new Callback<String>() {
            @Override
            public void onResult(String body, WErrorCode code) {
                AdResponse ad = null;
                if (code == WErrorCode.SUCCESS) {
                    try {
                        ad = new Gson().fromJson(body, AdResponse.class);
                    } catch (JsonParseException e) {
                        // not an ad response
                    }
                    // A parse exception and a null parse result both turn SUCCESS into
                    // UNKNOWN_ERROR.
                    if (ad == null) code = WErrorCode.UNKNOWN_ERROR;
                }
                // A code that was not SUCCESS to begin with passes through unchanged, with a null
                // ad.
                callback.onResult(ad, code);
            }
        });
    }
}
