/*
 * The first time the slot becomes visible, it builds a view binder from the item_native_ad
 * layout's view ids, creates one NativeAd, registers itself as its listener and starts the load.
 * When the ad has loaded, the callback replaces the slot's children with the ad's view.
 */
package com.solvira.mytrot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvira.mytrot.R;
import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.nativeAd.NativeAd;
import com.zensatia.ads.sdk.nativeAd.NativeAdViewBinder;

/** Native ad slot: the first time it is shown it loads an in-house native ad and shows its view. */
public class ItemNativeAd extends FrameLayout implements NativeAd.AdListener {
	public NativeAd mNativeAd = null;

	public ItemNativeAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// mNativeAd is set before the load starts, so later visibility changes, even after a
		// failed load, do not start a second ad.
		if (visibility != VISIBLE || mNativeAd != null) return;
		NativeAdViewBinder binder = new NativeAdViewBinder.Builder(R.layout.item_native_ad).titleResId(R.id.txtAdTitle).descResId(R.id.txtAdDesc)
				.iconImageResId(R.id.imgAdIcon).mainImageResId(R.id.imgAdMain).ctaResId(R.id.btnAdCta).optoutResId(R.id.imgAdOptout).build();
		mNativeAd = new NativeAd(getContext(), "YOUR_WSDK_APP_ID", "YOUR_WSDK_NATIVE_UNIT_ID", binder);
		mNativeAd.setAdListener(this);
		mNativeAd.loadAd();
	}

	@Override
	public void onNativeAdLoaded(NativeAd nativeAd) {
		// Clearing first leaves the ad view as the frame's only child.
		removeAllViews();
		addView(nativeAd.getAdView());
	}

	/**
	 * Failure, click and shown events are ignored, so a slot whose load failed keeps whatever it
	 * already showed.
	 */
	@Override public void onNativeAdFailed(NativeAd nativeAd, WErrorCode errorCode) {}
	@Override public void onNativeAdClicked(NativeAd nativeAd) {}
	@Override public void onNativeAdShown(NativeAd nativeAd) {}
}
