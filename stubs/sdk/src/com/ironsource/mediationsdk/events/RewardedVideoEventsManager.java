// Stand-in for ironSource's RewardedVideoEventsManager: the one events manager of that ad unit.
package com.ironsource.mediationsdk.events;

public class RewardedVideoEventsManager extends BaseEventsManager {
    private static final RewardedVideoEventsManager sInstance = new RewardedVideoEventsManager();

    public static RewardedVideoEventsManager getInstance() {
        return sInstance;
    }
}
