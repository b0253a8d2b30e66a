// Stand-in for Google Mobile Ads' banner view: a plain view; every request fills with a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No-op; the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
