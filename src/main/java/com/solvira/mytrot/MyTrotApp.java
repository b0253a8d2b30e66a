/*
 * Application subclass that starts the Kakao, AdMob, WSdk, Unity Ads, Audience Network and MoPub
 * SDKs once when the process starts. It also builds the app-open ad manager, which screens later
 * read from appOpenAdManager. The static instance points at the running application from onCreate
 * until onTerminate.
 */
package com.solvira.mytrot;

import android.app.Application;

import com.solvira.mytrot.util.AppOpenAdManager;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.unity3d.ads.UnityAds;
import com.zensatia.ads.sdk.WSdk;

import java.util.Map;

public class MyTrotApp extends Application {
    /**
     * Volatile so that the value written on the main thread in onCreate is seen by other threads.
     * It is null before onCreate and after onTerminate.
     */
    public static volatile MyTrotApp instance = null;
    /**
     * Built once in onCreate; the intro screen reads it through getApplication() to show the
     * app-open ad.
     */
    public AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any SDK starts, so code that reads instance during the steps below already
        // finds this application.
        instance = this;

        // 카카오 SDK 초기화
        KakaoSDK.init(new KakaoSDKAdapter());

        // 애드몹 SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Returns early on a null status, before its adapter map is read.
                if (initializationStatus == null) {
                    return;
                }

                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Walks every mediation adapter and formats its name, description and latency into
                // one line each.
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus adapterStatus = statusMap.get(adapterClass);
                    String str = String.format("adapter name : %s, desc : %s, latancy : %d", adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency());
                }
            }
        });

        // Create the AppOpenAdManager instance.
        AppOpenAdManager.Builder aob = new AppOpenAdManager.Builder(this, "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID");
        // The second argument is passed as null; the manager is built from the builder holding
        // this context and the ad unit id.
        appOpenAdManager = new AppOpenAdManager(aob, null);

        WSdk.init(this, "YOUR_WSDK_APP_ID");

        // Unity initialisation is wrapped so that an exception there is printed and the SDKs below
        // still start.
        try {
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 페이스북
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            String message = result.toString();


                        }
                    })
                    .initialize();
        }

        // 모푸브
        String testAdUnitId =  "YOUR_MOPUB_AD_UNIT_ID";
        // MoPub configuration keyed by the ad unit id, with legitimate-interest consent turned
        // off.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(testAdUnitId).withLegitimateInterestAllowed(false).build();
        MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Clears the static reference so it no longer points at the ended application.
        instance = null;
    }

    // 카카오 SDK
    public static class KakaoSDKAdapter extends KakaoAdapter {
        @Override
        public ISessionConfig getSessionConfig() {
            // Each request builds a fresh session config; that config ignores this adapter.
            return new KakaoSDKAdapterSessionConfig(this);
        }
    }


}
