// Stand-in for Play Core's review info (obfuscated name a): the intent that opens the review dialog.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class a extends ReviewInfo {
    public PendingIntent a;
}
