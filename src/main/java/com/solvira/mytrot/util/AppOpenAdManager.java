/*
 * Keeps one loaded app-open ad in _appOpenAd and shows it over the activity that last resumed. The
 * constructor registers the lifecycle callbacks that keep mCurrentActivity current and starts the
 * first load. showAdIfAvailable clears the field before showing, so an ad cannot be shown twice. A
 * new load starts after a dismissal, or when nothing could be shown.
 */
package com.solvira.mytrot.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Keeps one AdMob app-open ad loaded and shows it over the activity in front. */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
	public Builder mBuilder;
	public Activity mCurrentActivity;
	public AppOpenAd _appOpenAd = null;

	public static class Builder {
		public Application mApplication;
		public String mAdUnitId;

		public Builder(Application application, String adUnitId) {
			mApplication = application;
			mAdUnitId = adUnitId;
		}
	}

	public AppOpenAdManager(Builder builder, Activity currentActivity) {
		mBuilder = builder;
		mCurrentActivity = currentActivity;
		builder.mApplication.registerActivityLifecycleCallbacks(this);
		fetchAd();
	}

	public void fetchAd() {
		// The load runs asynchronously; a failed load leaves _appOpenAd as it was, because only
		// the loaded callback writes it.
		AppOpenAd.load(mBuilder.mApplication, mBuilder.mAdUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
			@Override
			public void onAppOpenAdLoaded(AppOpenAd ad) {
				_appOpenAd = ad;
			}
		});
	}

	/** Without a loaded ad nothing is shown and the callback hears nothing; a new ad is fetched after each. */
	public void showAdIfAvailable(final FullScreenContentCallback callback) {
		if (_appOpenAd == null || mCurrentActivity == null) {
			fetchAd();
			return;
		}
		AppOpenAd ad = _appOpenAd;
		// Cleared before show, so a second call while the ad is on screen finds no ad and starts a
		// load instead.
		_appOpenAd = null;
		ad.show(mCurrentActivity, new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				callback.onAdShowedFullScreenContent();
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				// Only the shown and dismissed events reach callback. The next ad is requested
				// before the caller's dismiss handler runs.
				fetchAd();
				callback.onAdDismissedFullScreenContent();
			}
		});
	}

	@Override public void onActivityResumed(Activity activity) { mCurrentActivity = activity; }
	/**
	 * Cleared only when the tracked activity is the one destroyed; until another activity resumes,
	 * showAdIfAvailable just fetches.
	 */
	@Override public void onActivityDestroyed(Activity activity) { if (mCurrentActivity == activity) mCurrentActivity = null; }
	@Override public void onActivityCreated(Activity activity, Bundle state) {}
	@Override public void onActivityStarted(Activity activity) {}
	@Override public void onActivityPaused(Activity activity) {}
	@Override public void onActivityStopped(Activity activity) {}
	@Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
}
