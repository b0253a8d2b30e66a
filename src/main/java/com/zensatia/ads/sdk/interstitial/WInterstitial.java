package com.zensatia.ads.sdk.interstitial;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.AdViewController;
import com.zensatia.ads.sdk.common.Callback;
import com.zensatia.ads.sdk.common.Preconditions;
import com.zensatia.ads.sdk.common.TargetingData;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdType;
import com.zensatia.ads.sdk.common.util.DeviceUtils;
import com.zensatia.ads.sdk.common.util.ObjectUtil;
import com.zensatia.ads.sdk.common.util.TrackerUtils;

/**
 * Runs one interstitial through IDLE, LOADING, READY, SHOWING and DESTROYED. It also listens to
 * events from its own HtmlInterstitial. Every public callback is ignored once the interstitial is
 * destroyed.
 */
public class WInterstitial implements CustomEventInterstitial.CustomEventInterstitialListener {

    public static final String TAG = "WInterstitial";

    /**
     * Used to notify the application of interstitial ad events.
     */
    public interface InterstitialAdListener {
        /**
         * The interstitial ad loaded successfully and is ready to be shown.
         *
         * @param interstitial The WInterstitial that loaded the ad.
         */
        void onInterstitialLoaded(WInterstitial interstitial);

        /**
         * The interstitial ad failed to load.
         *
         * @param interstitial           The WInterstitial that attempted to load the ad.
         * @param errorCode The reason for the error
         */
        void onInterstitialFailed(WInterstitial interstitial, WErrorCode errorCode);

        /**
         * The interstitial ad is displayed and the user is about to be shown the ad.
         *
         * @param interstitial The WInterstitial corresponding to the ad showing.
         */
        void onInterstitialShown(WInterstitial interstitial);

        /**
         * The interstitial ad was clicked.
         *
         * @param interstitial The WInterstitial corresponding to the ad that the user
         *                     clicked on.
         */
        void onInterstitialClicked(WInterstitial interstitial);

        /**
         * The interstitial ad was dismissed.
         *
         * @param interstitial The WInterstitial corresponding to the interstitial being
         *                     dismissed.
         */
        void onInterstitialDismissed(WInterstitial interstitial);
    }

    /**
     * The state of the WInterstitial indicates the interstitial's fullscreen/transition
     * state. It cycles between and sets the following values:
     * <p>
     * 1. IDLE (initial value and when the interstitial is not visible)
     * 2. LOADING
     * 3. READY
     * 4. SHOWING
     * 5. DESTROYED
     * <p>
     * The interstitial begins in the IDLE state and transitions to the LOADING and
     * READY if the call to {@link WInterstitial#load} is successful. It
     * next transitions to SHOWING when ad content begins to reveal itself on the page, and loops
     * back to IDLE when the user returns to the application.
     */
    public enum InterstitialState {
        IDLE, LOADING, READY, SHOWING, DESTROYED
    }

    @NonNull
    public HtmlInterstitial mInterstitial;

    @NonNull
    public String mUA;

    @NonNull
    public volatile InterstitialState mCurrentInterstitialState;

    @NonNull
    public Activity mActivity;

    //DATA
    @Nullable public String mAppId;
    @Nullable public String mAdUnitId;
    @Nullable public AdResponse mAd;

    @Nullable public InterstitialAdListener mInterstitialAdListener;

    //OPTIONAL DATA
    @Nullable public String mKeywords;
    @Nullable public TargetingData mTargetingData;

    @NonNull
    public Handler mHandler;

    public AdViewController mAdViewController;


    // Time after which a ready interstitial expires.
    private static final int ONE_MINUTE_MILLISECONDS = 1000 * 60;
    /**
     * 60,000 ms × 2 = 120,000 ms. A READY ad that is not shown within two minutes is dropped back
     * to IDLE.
     */
    private static final long INTERSTITIAL_TIMEOUT_DELAY = ONE_MINUTE_MILLISECONDS * 2;
    @NonNull
    public final Runnable mAdExpiration;



    /**
     * The user agent is read once here and reused for every fetch.
     */
    public WInterstitial(@NonNull Activity activity, @NonNull String appId, @NonNull String adUnitId) {
        this.mActivity = activity;
        this.mAppId = appId;
        this.mAdUnitId = adUnitId;

        this.mUA = DeviceUtils.getUserAgent();
        this.mCurrentInterstitialState = InterstitialState.IDLE;
        // The no-argument Handler binds to the looper of the calling thread, so construct this
        // object on a thread that has one.
        this.mHandler = new Handler();

        // Moves an expired interstitial back to IDLE.
        mAdExpiration = new Runnable() {
            @Override
            public void run() {
                attemptStateTransition(InterstitialState.IDLE, true);
                if (!InterstitialState.SHOWING.equals(mCurrentInterstitialState)
                        && !InterstitialState.DESTROYED.equals(mCurrentInterstitialState)) {
                }
            }
        };

        this.mAdViewController = new AdViewController(activity);
        this.mInterstitial = new HtmlInterstitial();

    }



    /*
     * Initiate a call to the ad server for a new interstitial. The
     * interstitial starts in the IDLE state and transitions to the
     * LOADING and READY states if the adapter successfully finishes loading. It
     * transitions to the SHOWING state when it begins to show, and loops back
     * to IDLE when it is dismissed.
     */
    public void load() {
        // The transition result is ignored. A load while LOADING or SHOWING does nothing, and a
        // load while READY reports onInterstitialLoaded again.
        Preconditions.checkState(WSdk.isActive());
        Log.v(TAG, "LOAD_ATTEMPTED");
        attemptStateTransition(InterstitialState.LOADING);
    }

    /**
     * If an interstitial adapter is ready to be shown, then show it. Otherwise,
     * exit.
     */
    public boolean show() {
        Preconditions.checkState(WSdk.isActive());
        Log.v(TAG, "SHOW_ATTEMPTED");
        // Returns true only when the current state is READY.
        return attemptStateTransition(InterstitialState.SHOWING);
    }

    private void invalidateInterstitialAdapter() {
    }

    /**
     * Destroys this interstitial.
     */
    public void destroy() {
        // Allowed from every state except DESTROYED, which is terminal.
        attemptStateTransition(InterstitialState.DESTROYED);
    }

    /**
     * Returns whether or not the interstitial has been destroyed. A destroyed interstitial cannot
     * load or show ads.
     */
    public boolean isDestroyed() {
        return mCurrentInterstitialState == InterstitialState.DESTROYED;
    }



    public void setTargetingData(@NonNull TargetingData targetingData) {
        this.mTargetingData = targetingData;
    }

    /**
     * The end user has returned from the full screen interstitial ad.
     */
    public void onCustomEventInterstitialDismissed() {
        if (isDestroyed()) {
            return;
        }
        Log.v(TAG, "WILL_DISAPPEAR");
        // A plain (not forced) IDLE request is what lets SHOWING return to IDLE. A forced one is
        // refused while showing.
        attemptStateTransition(InterstitialState.IDLE);

        try {
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialDismissed(WInterstitial.this);
            }
        } catch (Exception e) {
        }
    }

    public void pause() {
        WSdk.pause(mActivity);
    }

    public void resume() {
        WSdk.resume(mActivity);
    }

    /**
     * Returns whether or not the current interstitial is ready to be shown.
     */
    public boolean isReady() {
        return mCurrentInterstitialState == InterstitialState.READY;
    }

    /**
     * Force refreshes the interstitial.
     */
    public void forceRefresh() {
        // From READY, the forced IDLE drops the ad before a new fetch. From IDLE, the first call
        // returns false and the second fetches. From LOADING, it goes to IDLE and then starts a
        // new fetch. From SHOWING, both calls are refused.
        attemptStateTransition(InterstitialState.IDLE, true);
        attemptStateTransition(InterstitialState.LOADING, true);
    }

    /*
     * GETTERS AND SETTERS
     */

    public void setTesting(boolean testing) {
        mAdViewController.setTest(testing);
    }

    public boolean getTesting() {
        return mAdViewController.getTest();
    }


    /*
    **below handles the state to the appropriate method,
     */

    /*
     * CustomEventInterstitialListener
     */
    @Override
    public void onInterstitialLoaded() {
        if (isDestroyed()) {
            return;
        }
    }

    @Override
    public void onInterstitialFailed(WErrorCode errorCode) {
        if (isDestroyed()) {
            return;
        }
        onCustomEventInterstitialFailed(errorCode);
    }

    @Override
    public void onInterstitialShown() {
        if (isDestroyed()) {
            return;
        }
        onCustomEventInterstitialShown();
        // Impression trackers fire only once an ad response has been stored. Click trackers follow
        // the same rule below.
        if (ObjectUtil.isNotEmpty(mAd)) {
            TrackerUtils.fireTrackers(mAd.itrackers);
        }
    }

    @Override
    public void onInterstitialImpression() {
        if (isDestroyed()) {
            return;
        }
        onCustomEventInterstitialImpression();
    }

    @Override
    public void onInterstitialClicked() {
        if (isDestroyed()) {
            return;
        }
        onCustomEventInterstitialClicked();
        if (ObjectUtil.isNotEmpty(mAd)) {
            TrackerUtils.fireTrackers(mAd.ctrackers);
        }
    }

    @Override
    public void onInterstitialDismissed() {
        if (isDestroyed()) {
            return;
        }
        onCustomEventInterstitialDismissed();
    }

    @Override
    public void onLeaveApplication() {
        if (isDestroyed()) {
            return;
        }
    }

    /*
     * CustomEventInterstitialListener Callbacks
     */


    /**
     * 인터스 티셜 광고가 성공적으로로드되었습니다.
     */
    public void onCustomEventInterstitialLoaded() {
        if (isDestroyed()) {
            return;
        }
        attemptStateTransition(InterstitialState.READY);
    }


    /**
     * 인터스테이션이 실패했습니다.
     */
    public void onCustomEventInterstitialFailed(final WErrorCode e) {
        if (isDestroyed()) {
            return;
        }

        // The state at the moment of failure tells apart a load failure and a show failure.
        if (mCurrentInterstitialState == InterstitialState.LOADING) {
            Log.e(TAG, "LOAD FAILED e="+ e);
        } else if (mCurrentInterstitialState == InterstitialState.SHOWING) {
            Log.e(TAG, "SHOW_FAILED e="+ e);
        }

        // Exceptions from the app listener are discarded so the state change below still runs.
        try {
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialFailed(this, e);
            }
        } catch (Exception exception) {
        }
        // LOADING and SHOWING go back to IDLE. READY stays READY, because a plain IDLE request is
        // refused there.
        attemptStateTransition(InterstitialState.IDLE);
    }

    /**
     * The interstitial has been shown.
     */
    public void onCustomEventInterstitialShown() {
        if (isDestroyed()) {
            return;
        }
        Log.v(TAG, "SHOW_SUCCESS");

        try {
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialShown(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     *  The interstitial impression has been recorded.
     */
    public void onCustomEventInterstitialImpression() {
        if (isDestroyed()) {
            return;
        }
    }

    /**
     * The interstitial has been clicked on.
     */
    public void onCustomEventInterstitialClicked() {
        if (isDestroyed()) {
            return;
        }
        try {
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialClicked(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * @return The current Activity held by the interstitial
     */
    @NonNull
    public Activity getActivity() {
        return mActivity;
    }

    @Nullable
    public InterstitialAdListener getInterstitialAdListener() {
        return mInterstitialAdListener;
    }

    public void setInterstitialAdListener(@Nullable final InterstitialAdListener interstitialAdListener) {
        this.mInterstitialAdListener = interstitialAdListener;
    }

    /*
     *** MANAGE INTERSTITIAL AND ACTIVITY STATE
     * State change handler & getter. transitions between the five interstitial states.
     */


    /**
     * State change handler. Returns whether a state transition is taking place.
     *
     * @param newState   the desired state transition
     * @param clearAdAsset indicates whether the transition is forced.
     * @return Indicates whether a valid state transition is occurring.
     */
    // This function has a lot of state and flow control. For readability, suppress
    // the "too many conditionals" error.

    @SuppressWarnings("PMD.NPathComplexity")
    public synchronized boolean attemptStateTransition(@NonNull final InterstitialState newState, final boolean clearAdAsset) {

        Preconditions.checkNotNull(newState);
        switch (mCurrentInterstitialState) {

            case IDLE:
                switch (newState) {
                    case IDLE:
                    default:
                        return false;
                    case DESTROYED:
                        setInterstitialStateDestroyed();
                        return true;
                    case LOADING:
                        invalidateInterstitialAdapter();
                        mCurrentInterstitialState = InterstitialState.LOADING;
                        updatedInsets();
                        // Both branches fetch, so a forced and a plain load behave the same here.
                        if (clearAdAsset) {
                            fetchAd();
                        } else {
                            fetchAd();
                        }
                        return true;
                }

            case LOADING:
                // We're waiting for the adapter to fetch an AdResponse.
                switch (newState) {
                    case LOADING:
                        if (!clearAdAsset) {
                            Log.v(TAG, "Already loading an interstitial.");
                        }
                        return false;
                    case SHOWING:
                        Log.v(TAG, "Interstitial is not ready to be shown yet.");
                        return false;
                    case DESTROYED:
                        setInterstitialStateDestroyed();
                        return true;
                    case IDLE:
                        invalidateInterstitialAdapter();
                        mCurrentInterstitialState = InterstitialState.IDLE;
                        return true;

                    case READY:
                        Log.v(TAG, "LOAD_SUCCESS");
                        // The state becomes READY before the listener runs, so calling show() from
                        // onInterstitialLoaded succeeds.
                        mCurrentInterstitialState = InterstitialState.READY;

                        // Expiry fires 120,000 ms later unless SHOWING, a forced IDLE or DESTROYED
                        // cancels it first.
                        mHandler.postDelayed(mAdExpiration, INTERSTITIAL_TIMEOUT_DELAY);
                        if (mInterstitial != null) {
                            // mAd was stored by the fetch callback before this transition was
                            // requested.
                            mInterstitial.loadInterstitial(mActivity, mAd, this);
                        }
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialLoaded(this);
                        }
                        return true;
                    default:
                        return false;
                }

            case READY:
                // We have a fetched AdResponse ready to be shown.
                switch (newState) {

                    // Returns false without fetching, but still reports the existing ad as loaded.
                    case LOADING:
                        Log.v(TAG, "Interstitial already loaded. Not loading another.");
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialLoaded(this);
                        }
                        return false;


                    case SHOWING:
                        showCustomEventInterstitial();
                        mCurrentInterstitialState = InterstitialState.SHOWING;
                        // Cancelled so an ad already on screen is not reset to IDLE by the expiry
                        // timer.
                        mHandler.removeCallbacks(mAdExpiration);
                        return true;
                    case IDLE:
                        if (clearAdAsset) {
                            invalidateInterstitialAdapter();
                            mCurrentInterstitialState = InterstitialState.IDLE;
                            mHandler.removeCallbacks(mAdExpiration);
                            return true;
                        }
                        return false;


                    case DESTROYED:
                        setInterstitialStateDestroyed();
                        return true;
                    case READY:
                    default:
                        return false;
                }

            case SHOWING:
                // Our ad is being shown on the screen right now.
                switch (newState) {
                    case IDLE:
                        if (clearAdAsset) {
                            Log.v(TAG, "Cannot force refresh while showing an interstitial.");
                            return false;
                        }
                        // Called when an interstitial was dismissed.
                        invalidateInterstitialAdapter();
                        mCurrentInterstitialState = InterstitialState.IDLE;
                        return true;
                    case SHOWING:
                        Log.v(TAG, "Already showing an interstitial. Cannot show it again.");
                        return false;
                    case DESTROYED:
                        setInterstitialStateDestroyed();
                        return true;
                    case LOADING:
                        if (!clearAdAsset) {
                            Log.v(TAG, "Interstitial already showing. Not loading another.");
                        }
                        return false;
                    case READY:
                    default:
                        return false;
                }

            case DESTROYED:
                // DESTROYED is terminal: no request leaves it.
                Log.v(TAG, "WInterstitial destroyed. Ignoring all requests.");
                return false;
            default:
                return false;
        }
    }

    private void fetchAd() {
        mAdViewController.setAppId(mAppId);
        mAdViewController.setAdUnitId(mAdUnitId);
        mAdViewController.setAdType(AdType.INTERSTITIAL);
        mAdViewController.setUserAgent(mUA);
        mAdViewController.setTargetingData(mTargetingData);
        mAdViewController.fetchAd(new Callback<AdResponse>() {
            @Override
            public void onResult(AdResponse response, WErrorCode errorCode) {
                if (errorCode == WErrorCode.SUCCESS) {
                    // The response must be stored before the READY transition, which passes mAd to
                    // loadInterstitial.
                    mAd = response;
                    onCustomEventInterstitialLoaded();
                } else {
                    onHandleError(errorCode);
                }
            }
        });
    }

    private void onHandleError(WErrorCode errorCode) {
        onCustomEventInterstitialFailed(errorCode);
    }

    private void showCustomEventInterstitial() {
        if (mInterstitial != null) {
            mInterstitial.showInterstitial();
        }
    }

    /**
     * Non-forced form of the transition.
     */
    private boolean attemptStateTransition(@NonNull final InterstitialState newState) {
        return attemptStateTransition(newState, false);
    }

    // setDestroyed
    private void setInterstitialStateDestroyed() {
        invalidateInterstitialAdapter();
        // Clearing the listener ensures the app gets no callbacks after destruction.
        mInterstitialAdListener = null;
        mHandler.removeCallbacks(mAdExpiration);
        mCurrentInterstitialState = InterstitialState.DESTROYED;
    }


    private void updatedInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = mActivity.getWindow();
            if (window == null) {
                return;
            }
            if (window.getDecorView().getRootWindowInsets() == null) {
            }
        }
    }




}
