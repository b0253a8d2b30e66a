/*
 * Base of the event groups: each subclass builds a key-value payload and calls sendEvent, which
 * turns the event type into a numeric id from the shared context's codes table and logs it through
 * that context's events manager.
 */
package com.ironsource.mediationsdk.adunit.events;

import com.ironsource.environment.EventData;
import com.ironsource.mediationsdk.IronSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseEventReporter {

    /**
     * Read afresh on every send, so changes to its adUnit, mode, codes or listener affect later
     * events.
     */
    public final EventContext context;

    public BaseEventReporter(EventContext context) {
        this.context = context;
    }

    public final void sendEvent(EventType type, Map<String, Object> data) {
        if (this.context == null) {
            throw new NullPointerException();
        }
        // Only interstitial events have ids; -1 means the event is not reported
        int id;
        // A type with no entry in codes makes the field read throw, and the catch turns that into
        // -1, so the event is dropped instead of reaching the caller as an exception. Example:
        // LOAD_AD for an interstitial resolves to 2001 in MEDIATION mode and to 2002 in PROVIDER
        // mode.
        try {
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(context.adUnit)) {
                EventContext.EventCodes eventCodes = context.codes.get(type);
                if (EventContext.Mode.MEDIATION.equals(context.mode)) {
                    id = eventCodes.mediationCode;
                } else {
                    id = eventCodes.providerCode;
                }
            } else {
                id = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }
        if (-1 != id) {
            if (data == null) {
                data = new HashMap<>();
            }
            if (context.listener != null) {
                // Provider data is merged after the caller's entries, so on a shared key the
                // provider value wins; the caller's own map is modified.
                data.putAll(context.listener.getEventData(type));
            }
            EventData event = new EventData(id, new JSONObject(data));
            context.eventManager.log(event);
        }
    }

}
