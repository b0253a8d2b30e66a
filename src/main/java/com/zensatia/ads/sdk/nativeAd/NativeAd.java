/*
 * Wraps one native ad request. loadAd copies the stored app id, unit id, targeting data and the
 * binder's desired asset list into an AdViewController and fetches asynchronously. On success the
 * binder creates a NativeAdView, which fills itself from the response, and then the listener hears
 * onNativeAdLoaded; on failure the listener hears onNativeAdFailed. The view later reports clicks
 * and impressions back through notifyAdClicked and notifyAdShown. Ids and targeting are read only
 * when loadAd runs, so they must be set before it.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.util.Log;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.AdViewController;
import com.zensatia.ads.sdk.common.Callback;
import com.zensatia.ads.sdk.common.Preconditions;
import com.zensatia.ads.sdk.common.TargetingData;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdType;
import com.zensatia.ads.sdk.common.util.DeviceUtils;

public class NativeAd {

    public static final String TAG = NativeAd.class.getSimpleName();
    public Context m_context;
    public AdViewController m_adViewController;
    public NativeAdViewBinder m_viewBinder;
    public NativeAdView m_adView;
    public NativeAd.AdListener m_adListener;
    public String m_appId;
    public String m_unitId;
    public TargetingData m_targetingData;

    /**
     * Leaves app id, unit id and targeting null until the setters fill them, since loadAd copies
     * whatever is current into the controller.
     */
    public NativeAd(Context context, NativeAdViewBinder viewBinder) {
        m_context = context;
        m_viewBinder = viewBinder;
        m_adViewController = new AdViewController(m_context);
    }

    public NativeAd(Context context, String appId, String unitId, NativeAdViewBinder viewBinder) {
        m_context = context;
        m_appId = appId;
        m_unitId = unitId;
        m_viewBinder = viewBinder;
        m_adViewController = new AdViewController(m_context);
    }

    // Public APIs
    public void destroy() {
        if (m_adView == null) {
            return;
        }

        m_adView.destroy();
        m_adView = null;
    }

    public NativeAdView getAdView() {
        return m_adView;
    }

    public NativeAdViewBinder getViewBinder() {
        return m_viewBinder;
    }

    /**
     * Requires WSdk.isActive(), otherwise Preconditions.checkState rejects the call before
     * anything changes. Each load first discards any previous view, so at most one NativeAdView
     * belongs to this ad at a time.
     */
    public void loadAd() {
        Preconditions.checkState(WSdk.isActive());

        // Failures while tearing down the old view are swallowed so that a new fetch still starts.
        try {
            if (m_adView != null) {
                m_adView.destroy();
                m_adView = null;
            }
        } catch (Exception e) {
            // don't care
        }

        m_adViewController.setAdUnitId(m_unitId);
        m_adViewController.setAppId(m_appId);
        m_adViewController.setAdType(AdType.NATIVE);
        m_adViewController.setUserAgent(DeviceUtils.getUserAgent());
        m_adViewController.setTargetingData(m_targetingData);
        // Only asset types whose view ids were given to the binder's builder are requested.
        m_adViewController.setDesiredAssets(m_viewBinder.getDesiredAssets());

        m_adViewController.fetchAd(new Callback<AdResponse>() {
            @Override
            public void onResult(AdResponse response, WErrorCode e) {
                if (e != WErrorCode.SUCCESS) {
                    Log.e(TAG, "fetchAd error! e=" + e);
                    onAdLoadFailed(e);
                    return;
                }

                // A successful fetch without a native payload is reported as UNKNOWN_ERROR, so the
                // view is never built from an empty response.
                if (response.nativeAd == null) {
                    Log.e(TAG, "no native ad response ! e=" + e);
                    onAdLoadFailed(WErrorCode.UNKNOWN_ERROR);
                    return;
                }

                onAdLoaded(response);
            }
        });
    }

    public void notifyAdClicked() {
        // Copying to a local keeps a single listener for the whole call even if setAdListener runs
        // meanwhile. With no listener set, the call on null throws NullPointerException, which the
        // catch swallows, so notifying becomes a no-op. Exceptions thrown by the listener itself
        // are swallowed too.
        NativeAd.AdListener listener = m_adListener;

        try {
            listener.onNativeAdClicked(this);
        } catch (Exception e) {
        }
    }

    public void notifyAdLoadFailed(WErrorCode e) {
        // Same pattern as notifyAdClicked: a missing listener or a listener exception is silently
        // ignored.
        NativeAd.AdListener listener = m_adListener;

        try {
            listener.onNativeAdFailed(this, e);
        } catch (Exception e1) {
        }
    }

    public void notifyAdLoaded() {
        NativeAd.AdListener listener = m_adListener;

        try {
            listener.onNativeAdLoaded(this);
        } catch (Exception e) {
        }
    }

    public void notifyAdShown() {
        NativeAd.AdListener listener = m_adListener;

        try {
            listener.onNativeAdShown(this);
        } catch (Exception e) {
        }
    }

    public void onAdLoadFailed(WErrorCode e) {
        notifyAdLoadFailed(e);
    }

    /**
     * The view is created and filled before the listener is told, so getAdView already returns the
     * new view inside onNativeAdLoaded.
     */
    public void onAdLoaded(AdResponse ad) {
        m_adView = m_viewBinder.createView(m_context, this);

        m_adView.onAdLoaded(ad);

        notifyAdLoaded();
    }

    public void setAdListener(NativeAd.AdListener listener) {
        m_adListener = listener;
    }

    public void setAppId(String appId) {
        m_appId = appId;
    }

    public void setTargetingData(TargetingData data) {
        m_targetingData = data;
    }

    public void setUnitId(String unitId) {
        m_unitId = unitId;
    }

    /**
     * Callbacks for load success, load failure, every click (not just the first) and impressions.
     */
    public interface AdListener {

        void onNativeAdClicked(NativeAd nativeAd);

        void onNativeAdFailed(NativeAd nativeAd, WErrorCode errorCode);

        void onNativeAdLoaded(NativeAd nativeAd);

        void onNativeAdShown(NativeAd nativeAd);
    }
}
