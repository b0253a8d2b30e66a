// Stand-in for ironSource's EventData: one event, its id and its data.
package com.ironsource.environment;

import org.json.JSONObject;

public class EventData {
    public final int eventId;
    public final JSONObject data;

    public EventData(int eventId, JSONObject data) {
        this.eventId = eventId;
        this.data = data;
    }
}
