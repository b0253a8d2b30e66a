/*
 * Handles a native ad delivered by the loader built in showAdQuit: once loading is done, it shows
 * the template view and close button, hides the _baseAdOnlbam view, and binds the ad with a white
 * background style.
 */
package com.solvira.mytrot.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.solvira.mytrot.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AlertQuit$8 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
	public final AlertQuit quit;

	public AlertQuit$8(AlertQuit quit) {
		this.quit	= quit;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
	  /*
		 * Called when a UnifiedNativeAd is loaded.
		 */
		quit._adLoader.isLoading();

		// The native ad replaces the other ad view once the loader has finished loading.
		if (quit._adLoader.isLoading() == false) {
			quit._adNativeView.setVisibility(View.VISIBLE);
			// INVISIBLE, not GONE, so the hidden view still keeps its layout space.
			quit._baseAdOnlbam.setVisibility(View.INVISIBLE);
			quit._btnClose.setVisibility(View.VISIBLE);

			// A failure while styling or binding is only printed; the views have already been
			// switched.
			try {
				ColorDrawable colorDrawable = new ColorDrawable();
				colorDrawable.setColor(quit.mContext.getResources().getColor(R.color.white));

				NativeTemplateStyle styles = new NativeTemplateStyle();
				styles.mainBackgroundColor = colorDrawable;
				quit._adNativeView.setStyles(styles);
				quit._adNativeView.setNativeAd(unifiedNativeAd);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
