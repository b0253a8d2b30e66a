/*
 * Completion callback for the MobileAds.initialize call in showAdQuit; it ignores the reported
 * status and keeps no state.
 */
package com.solvira.mytrot.util;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AlertQuit$7 implements OnInitializationCompleteListener {
	public AlertQuit$7(AlertQuit quit) {
		
	}
	
	@Override
	public void onInitializationComplete(InitializationStatus initializationStatus) {

	}
}
