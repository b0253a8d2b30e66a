/*
 * The constructor registers a pre-draw listener. Each draw schedules a check after
 * minVisibleMillis unless one is already waiting, and a check that finds too little of the view
 * visible lets the next draw schedule another. The first check that passes detaches the tracker
 * and then calls the listener. Each check looks at the view once, when its delay ends, and destroy
 * stops all of it early.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener once, when the view has shown at least minVisiblePercent of its area for
 * minVisibleMillis. It checks after the view draws.
 */
public class NativeAdVisibilityTracker {

    public interface NativeAdVisibilityTrackerListener {
        void onVisibilityChanged();
    }

    private final View mView;
    private final int mMinVisiblePercent;
    private final int mMinVisibleMillis;
    /**
     * The handler is on the main looper, so checks run on the UI thread along with the view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeAdVisibilityTrackerListener mListener;
    private boolean mScheduled;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            mScheduled = false;
            if (!isVisible()) return;
            // Detaching first means no later draw schedules a second report.
            destroy();
            if (mListener != null) mListener.onVisibilityChanged();
        }
    };

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mScheduled) {
                mScheduled = true;
                mHandler.postDelayed(mCheck, mMinVisibleMillis);
            }
            // Returning true lets the draw go ahead.
            return true;
        }
    };

    public NativeAdVisibilityTracker(Context context, View view, int minVisiblePercent, int minVisibleMillis) {
        mView = view;
        mMinVisiblePercent = minVisiblePercent;
        mMinVisibleMillis = minVisibleMillis;
        view.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    public void setNativeAdVisibilityTrackerListener(NativeAdVisibilityTrackerListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mHandler.removeCallbacks(mCheck);
        ViewTreeObserver observer = mView.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws, so removal is
        // skipped in that case.
        if (observer.isAlive()) observer.removeOnPreDrawListener(mPreDrawListener);
    }

    private boolean isVisible() {
        Rect r = new Rect();
        // Long arithmetic compares the areas without int overflow. For example, a 200x100 view at
        // 50 percent with a 200x50 visible rect gives 1,000,000 >= 1,000,000, which passes.
        return mView.isShown() && mView.getGlobalVisibleRect(r)
                && 100L * r.width() * r.height() >= (long) mMinVisiblePercent * mView.getWidth() * mView.getHeight();
    }
}
