package com.zensatia.ads.sdk.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.zensatia.ads.sdk.common.CreativeOrientation;

public class DeviceUtils {

    /** The system's HTTP user agent. */
    public static String getUserAgent() {
        // May be null when the property is unset.
        return System.getProperty("http.agent");
    }

    /** DEVICE keeps the orientation the device has now. */
    public static void lockOrientation(Activity activity, CreativeOrientation orientation) {
        // SCREEN_ORIENTATION_LOCKED holds whatever orientation the screen has now.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
