// Stand-in for Play Core's review manager (obfuscated name c): there is no Play Store here, so the review request reports no success.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.m;

public class c {
    public final Handler b = new Handler(Looper.getMainLooper());

    public c(h service) {
    }

    public m<ReviewInfo> a() {
        m<ReviewInfo> task = new m<>();
        task.complete(false, null);
        return task;
    }
}
