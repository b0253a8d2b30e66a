// Stand-in for ironSource's InterstitialEventsManager: the one events manager of that ad unit.
package com.ironsource.mediationsdk.events;

public class InterstitialEventsManager extends BaseEventsManager {
    private static final InterstitialEventsManager sInstance = new InterstitialEventsManager();

    public static InterstitialEventsManager getInstance() {
        return sInstance;
    }
}
