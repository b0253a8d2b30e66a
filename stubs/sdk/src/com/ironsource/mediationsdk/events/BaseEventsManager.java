// Stand-in for ironSource's events manager: keeps the events logged to it instead of sending them.
package com.ironsource.mediationsdk.events;

import com.ironsource.environment.EventData;

import java.util.ArrayList;
import java.util.List;

public class BaseEventsManager {
    public final List<EventData> events = new ArrayList<>();

    public synchronized void log(EventData event) {
        events.add(event);
    }
}
