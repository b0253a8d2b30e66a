package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The native ad's main image, for use in the binder's layout. */
public class MainAdView extends ImageView {

    /**
     * This is the constructor layout inflation calls; the class adds nothing to ImageView.
     */
    public MainAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
