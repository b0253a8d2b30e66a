/*
 * Treats only View.VISIBLE as being on screen.
 */
package com.zensatia.ads.sdk.common.util;

import android.view.View;

public class Visibility {

    public static boolean isScreenVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    /**
     * A change from INVISIBLE to GONE counts as no change, since neither of them is VISIBLE.
     */
    public static boolean hasScreenVisibilityChanged(int oldVisibility, int newVisibility) {
        return isScreenVisible(oldVisibility) != isScreenVisible(newVisibility);
    }
}
