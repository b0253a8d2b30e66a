/*
 * Reports each load attempt and its outcome (success, no fill or failure) with its duration, plus
 * an error code for the two failures. Every type here has an id in both modes except no fill,
 * which is logged only in PROVIDER mode.
 */
package com.ironsource.mediationsdk.adunit.events;

import java.util.HashMap;

public final class LoadEvents extends BaseEventReporter {

    public LoadEvents(EventContext context) {
        super(context);
    }

    public final void reportLoadAd() {
        sendEvent(EventType.LOAD_AD, null);
    }

    public final void reportLoadAdSuccess(long duration) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);

        sendEvent(EventType.LOAD_AD_SUCCESS, data);
    }

    public final void reportLoadAdNoFill(long duration, int errCode) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);
        data.put("errorCode", errCode);

        sendEvent(EventType.LOAD_AD_NO_FILL, data);
    }

    public final void reportLoadAdFailed(long duration, int errCode, String details) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);
        data.put("errorCode", errCode);
        // Unlike auction failures, the reason key is always put, even when details is null or
        // empty.
        data.put("reason", details);

        sendEvent(EventType.LOAD_AD_FAILED, data);
    }

}
