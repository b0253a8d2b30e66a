// Stand-in for Play Core's review manager: the review request succeeds with a ReviewInfo whose confirmation intent
// names the store app, which shows the review dialog on a phone (a host, not rebuilt here).
package com.google.android.play.core.review;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public final Handler b = new Handler(Looper.getMainLooper());
    private final h service;

    public ReviewManager(h service) {
        this.service = service;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        a info = new a();
        info.a = PendingIntent.getActivity(service.context, 0, new Intent(Intent.ACTION_VIEW).setPackage("com.android.vending"), PendingIntent.FLAG_IMMUTABLE);
        Task<ReviewInfo> task = new Task<>();
        task.complete(true, info);
        return task;
    }
}
