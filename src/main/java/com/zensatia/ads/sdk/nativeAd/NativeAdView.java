/*
 * Renders one native ad. The constructor inflates the binder's layout, looks up each asset view by
 * id, registers a screen on/off receiver and, inside an AppCompatActivity, observes that
 * activity's lifecycle. onAdLoaded starts a NativeAdVisibilityTracker and copies each requested
 * asset from the response into its view, storing the response in mAd last. mAd gates the click and
 * impression handlers, which fire the response's trackers, notify the owning NativeAd and open
 * links through BrowserUtils. destroy, or the activity's ON_DESTROY, unregisters the receiver.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdResponseNativeAd;
import com.zensatia.ads.sdk.common.type.AssetType;
import com.zensatia.ads.sdk.common.util.BrowserUtils;
import com.zensatia.ads.sdk.common.util.ObjectUtil;
import com.zensatia.ads.sdk.common.util.TrackerUtils;
import com.zensatia.ads.sdk.common.util.Visibility;

import java.util.List;

public class NativeAdView extends FrameLayout implements LifecycleObserver {

    public static final String TAG = NativeAdView.class.getSimpleName();
    /**
     * Set only at the end of loadAdData; while it is null, clicks, opt-out taps and impression
     * callbacks are ignored.
     */
    public AdResponse mAd;
    public Context mContext;
    public TextView mTitleView;
    public TextView mSponsoredTextView;
    public TextView mDescView;
    public ImageView mIconView;
    public MainAdView mImageView;
    public ImageView mOptoutImageView;
    public Button mCallToActionView;
    public NativeAdVisibilityTracker mVisibilityTracker;
    public NativeAdViewBinder mViewBinder;
    public NativeAd mNativeAd;
    /**
     * Last window visibility accepted by onWindowVisibilityChanged; the screen receiver ignores
     * broadcasts unless Visibility.isScreenVisible accepts this value.
     */
    public int mScreenVisibility;
    public BroadcastReceiver mScreenStateReceiver;
    /**
     * Becomes true after the first handled click, so click trackers fire once per view, while the
     * listener and the link still run on every click.
     */
    public boolean mClicked = false;

    /**
     * Order matters here: the binder must be taken from nativeAd before loadLayout reads its ids.
     */
    public NativeAdView(Context context, NativeAd nativeAd) {
        super(context, null);
        mViewBinder = nativeAd.getViewBinder();
        mNativeAd = nativeAd;

        mContext = context;
        mScreenVisibility = getVisibility();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        registerScreenStateBroadcastReceiver();

        loadLayout();
    }

    // Private APIs
    private void handleUrl(String url) {
        Log.v(TAG, "url=" + url);

        // Fixed preference list handed to BrowserUtils.launch together with the url.
        String[] targetAppByDefault = new String[]{"sec", "chrome", "google"};

        BrowserUtils.launch(mContext, url, targetAppByDefault);
    }

    /**
     * Walks the asset types listed in the response, not the binder's list. Each asset sits in its
     * own try block, so a null view field left by loadLayout, a null value or an unparsable URI
     * skips only that asset.
     */
    private void loadAdData(AdResponse ad) {
        final AdResponseNativeAd nativeAd = ad.nativeAd;
        List<AssetType> assetTypes = nativeAd.assetTypes;

        for (AssetType assetType : assetTypes) {
            try {
                switch (assetType) {
                    case TITLE:
                        mTitleView.setText(nativeAd.title);
                        break;

                    case DESC:
                        mDescView.setText(nativeAd.desc);
                        break;

                    case MAIN_IMAGE:
                        // Glide loads asynchronously; this call only starts the request into the
                        // view.
                        Glide.with(mContext).load(Uri.parse(nativeAd.img_main)).into(mImageView);
                        break;

                    case ICON_IMAGE:
                        Glide.with(mContext).load(Uri.parse(nativeAd.img_icon)).into(mIconView);
                        break;

                    case CTA:
                        mCallToActionView.setText(nativeAd.cta);

                        // The CTA button gets its own listener, so a tap on it runs
                        // onCallToActionClicked instead of the root view's onAdClicked.
                        mCallToActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCallToActionClicked();
                            }
                        });
                        break;

                    case SPONSORED:
                        mSponsoredTextView.setText(nativeAd.sponsored);
                        break;
                }
            } catch (Exception ex ){
                // not to fail
            }
        }

        // The opt-out image is not an asset type. It is handled whenever ObjectUtil.isNotEmpty
        // returns true for its URL, and it sits outside the per-asset try blocks.
        if (!ObjectUtil.isNotEmpty(nativeAd.optoutimg) == false) {
            Glide.with(mContext).load(Uri.parse(nativeAd.optoutimg)).into(mOptoutImageView);
            mOptoutImageView.setClickable(true);

            mOptoutImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final local nativeAd is captured, so a tap opens the opt-out url of the
                    // response that was loaded at that time.
                    onOptoutImageClicked(nativeAd.optouturl);
                }
            });
        }

        // Stored last, so the handlers act only after every asset has been applied.
        mAd = ad;
    }

    private void loadAttrs(AttributeSet attrs) {
    }

    /**
     * The inflated root becomes the only child. It is made clickable so that any tap not consumed
     * by a child view reaches onAdClicked.
     */
    private void loadLayout() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // getLayoutResId unboxes the binder's Integer, so a binder without a layout id throws
        // here; binders made by Builder always carry one.
        View v = inflater.inflate(mViewBinder.getLayoutResId(), null);

        v.setClickable(true);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });

        removeAllViews();
        addView(v);

        // Each lookup is wrapped because an id never set in the binder unboxes null and throws,
        // and a view of the wrong class throws ClassCastException. In either case the field stays
        // null and loadAdData skips that asset.
        try {
            mTitleView = (TextView) v.findViewById(mViewBinder.getTitleResId());
        } catch (Exception e) {
            // not to fail
        }

        try {
            mDescView = (TextView) v.findViewById(mViewBinder.getDescResId());
        } catch (Exception e) {
            // not to fail
        }

        try {
            mImageView = (MainAdView) v.findViewById(mViewBinder.getMainImageResId());
        } catch (Exception e) {
            // not to fail
        }

        try {
            mIconView = (ImageView) v.findViewById(mViewBinder.getIconImageResId());
        } catch (Exception e) {
            // not to fail
        }

        try {
            mOptoutImageView = (ImageView) v.findViewById(mViewBinder.getOptoutResId());
        } catch (Exception e) {
            // not to fail
        }

        try {
            mSponsoredTextView = (TextView) v.findViewById(mViewBinder.getSponsoredResId());
        } catch (Exception e) {
            // not to fail
        }

        try {
            mCallToActionView = (Button) v.findViewById(mViewBinder.getCtaResId());
        } catch (Exception e) {
            // not to fail
        }
    }

    /**
     * Notifies the listener before opening the link; click trackers fire only on the first click.
     */
    private void onAdClicked() {
        if (mAd == null) {
            return;
        }

        if (mNativeAd == null) {
            return;
        }

        mNativeAd.notifyAdClicked();

        if (!mClicked) {
            TrackerUtils.fireTrackers(mAd.ctrackers);
        }

        handleUrl(mAd.nativeAd.link);

        mClicked = true;
    }

    /**
     * Same steps as onAdClicked, reached from the CTA button.
     */
    private void onCallToActionClicked() {
        if (mAd == null) {
            return;
        }

        if (mNativeAd == null) {
            return;
        }

        mNativeAd.notifyAdClicked();

        if (!mClicked) {
            TrackerUtils.fireTrackers(mAd.ctrackers);
        }

        handleUrl(mAd.nativeAd.link);

        mClicked = true;
    }

    /**
     * Needs a loaded ad but not the NativeAd owner, and fires no trackers or listener callback.
     */
    private void onOptoutImageClicked(String optoutUrl) {
        if (mAd == null) {
            return;
        }

        handleUrl(optoutUrl);
    }

    /**
     * The receiver is registered on the context given to the constructor. When that context is an
     * AppCompatActivity, this view also observes its lifecycle, so onDestroy can unregister the
     * receiver even if destroy is never called.
     */
    private void registerScreenStateBroadcastReceiver() {
        mScreenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!com.zensatia.ads.sdk.common.util.Visibility.isScreenVisible(mScreenVisibility)) {
                    return;
                }

                if (intent == null) {
                    return;
                }

                // With mScreenVisibility accepted as visible, ACTION_USER_PRESENT maps to
                // setAdVisibility(View.VISIBLE) and ACTION_SCREEN_OFF maps to View.GONE; any other
                // action is ignored.
                String action = intent.getAction();
                // Only feed up event if the ad view is visible.
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    setAdVisibility(View.VISIBLE);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    setAdVisibility(View.GONE);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenStateReceiver, filter);

        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            activity.getLifecycle().addObserver(this);
        }
    }

    private void setAdVisibility(int visibility) {
        if (!com.zensatia.ads.sdk.common.util.Visibility.isScreenVisible(visibility)) {
            return;
        }
    }

    /**
     * Both destroy and onDestroy call this, so a second call finds the receiver already removed;
     * Android then throws IllegalArgumentException, which the catch absorbs.
     */
    private void unregisterScreenStateBroadcastReceiver() {
        try {
            mContext.unregisterReceiver(mScreenStateReceiver);
        } catch (Exception e) {
            // IGNORED - Catch the exception in case the receiver was never registered in the first
            // place.
            Log.e(TAG,"Failed to unregister screen state broadcast receiver (never registered).");
        }
    }

    // Public APIs
    public void destroy() {
        // Unregisters the receiver and drops the inflated layout; the lifecycle observer stays
        // registered until ON_DESTROY.
        Log.d(TAG, "Destroy() called");

        unregisterScreenStateBroadcastReceiver();
        removeAllViews();
    }

    public Activity getActivity() {
        // The cast throws ClassCastException unless the constructor received an Activity context.
        return (Activity) mContext;
    }

    public void onAdLoaded(AdResponse ad) {
        // Replaces any earlier tracker so that only the newest response counts impressions. The
        // tracker is created before loadAdData sets mAd, so a visibility callback that arrives
        // first is dropped by the mAd check.
        if (mVisibilityTracker != null) {
            mVisibilityTracker.destroy();
        }

        mVisibilityTracker = new NativeAdVisibilityTracker(mContext, this, 10, 10);
        mVisibilityTracker.setNativeAdVisibilityTrackerListener(new NativeAdVisibilityTracker.NativeAdVisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged() {
                Log.v(TAG, "Native Ad is visibile now!");

                if (mAd == null) {
                    return;
                }

                // Each callback fires the impression trackers and notifyAdShown; this listener
                // keeps no count of its own.
                TrackerUtils.fireTrackers(mAd.itrackers);
                mNativeAd.notifyAdShown();
            }
        });

        loadAdData(ad);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // setWindowInsets is called only on API 28 (P) and newer; older versions get just the
        // default handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWindowInsets(insets);
        }

        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Insets are not delivered until requested, so fetch them manually once attached.
            setWindowInsets(getRootWindowInsets());
        }
    }

    /**
     * Runs when the observed AppCompatActivity is destroyed; removing the observer stops the
     * activity's lifecycle from keeping a reference to this view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        unregisterScreenStateBroadcastReceiver();

        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            activity.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (!com.zensatia.ads.sdk.common.util.Visibility.hasScreenVisibilityChanged(mScreenVisibility, visibility)) {
            // Ignore visibility change because it did not change the visibility of the screen
            return;
        }

        // The stored value is what the screen receiver checks before reacting to screen on/off
        // broadcasts.
        mScreenVisibility = visibility;
        setAdVisibility(visibility);
    }

    // Hook for applying window insets; does nothing by default.
    public void setWindowInsets(WindowInsets windowInsets) {
    }
}
