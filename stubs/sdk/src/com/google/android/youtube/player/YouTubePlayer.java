// Stand-in for the YouTube Android Player API's player: draws nothing; a loaded video reports loading, loaded and started, plays for LENGTH_MS while not paused, then reports its end.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class YouTubePlayer {
    /**
     * Every video here runs for this fixed 40 s; in the YouTube player each video plays for its
     * own length.
     */
    public static final long LENGTH_MS = 40000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private PlayerStateChangeListener listener;
    private String video;
    private long left, since;
    private int loads;
    private boolean playing;

    public interface Provider {
    }

    public enum ErrorReason {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No network request is made and onError is never called here, unlike the real player, which
     * reports unplayable videos.
     */
    public void loadVideo(String videoId) {
        pause();
        video = null;
        int load = ++loads;
        main.post(() -> {
            if (load != loads) return;
            video = videoId;
            left = LENGTH_MS;
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(videoId);
            }
            play();
            if (listener != null) listener.onVideoStarted();
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing || video == null) return;
        if (left <= 0) left = LENGTH_MS;
        playing = true;
        since = SystemClock.uptimeMillis();
        main.postDelayed(end, left);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        main.removeCallbacks(end);
        left -= SystemClock.uptimeMillis() - since;
    }

    private void end() {
        playing = false;
        left = 0;
        if (listener != null) listener.onVideoEnded();
    }
}
