/*
 * A subclass supplies the ad view, and onCreate makes it the activity's whole content.
 */
package com.zensatia.ads.sdk.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** Full-screen activity showing one ad view; its broadcast identifier comes with the starting intent. */
public abstract class BaseInterstitialActivity extends Activity {

    public abstract View getAdView();

    public long getBroadcastIdentifier() {
        return getIntent().getLongExtra("broadcastIdentifier", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getAdView());
    }

    @Override
    protected void onDestroy() {
        // Removing the cached web view on destroy frees its slot in the shared cache; an intent
        // without the identifier reads as 0.
        ResponseBodyInterstitial.getWebViewCache().remove(getBroadcastIdentifier());
        super.onDestroy();
    }

    public void onVisibilityChanged() {
    }
}
