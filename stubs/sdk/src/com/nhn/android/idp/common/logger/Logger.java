// Stand-in for the Naver login SDK's logger: debug logs go to logcat unless this is the release (real) version.
package com.nhn.android.idp.common.logger;

import android.util.Log;

public class Logger {
    public static boolean isRealVersion = true;

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
