// Stand-in for the YouTube Android Player API's initialization failure reason (the stand-in player always initializes).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
