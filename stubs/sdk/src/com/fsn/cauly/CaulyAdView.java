// Stand-in for Cauly's banner view: a plain view; every reload fills with a blank ad.
package com.fsn.cauly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CaulyAdView extends FrameLayout {
    public CaulyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reload() {
    }
}
