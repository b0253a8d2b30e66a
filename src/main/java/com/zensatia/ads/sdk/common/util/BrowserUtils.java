/*
 * Holds a helper that opens a URL in another app.
 */
package com.zensatia.ads.sdk.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

public class BrowserUtils {

    /** Opens url in an app that handles it, preferring one whose package name holds one of the given words. */
    public static void launch(Context context, String url, String[] preferred) {
        // NEW_TASK lets a context that is not an activity start the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The label lets a match in the inner loop leave both loops, so the first matching app in
        // the query's order wins. With no match the intent names no package and the system picks
        // the app.
        search:
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            for (String word : preferred) {
                if (info.activityInfo.packageName.contains(word)) {
                    intent.setPackage(info.activityInfo.packageName);
                    break search;
                }
            }
        }
        // When no app handles the URL, startActivity throws and the failure is only logged.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("BrowserUtils", "no app opens " + url);
        }
    }
}
