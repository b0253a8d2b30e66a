package com.ironsource.mediationsdk.adunit.events;

import java.util.Map;

/** Adds the ad unit's own fields to each event it reports. */
public interface EventDataProvider {
    /**
     * The type lets a provider give different fields to each event.
     */
    Map<String, Object> getEventData(EventType type);
}
