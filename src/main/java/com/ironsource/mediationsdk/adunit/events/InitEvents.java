/*
 * Reports the start of initialization and its end with duration; both types have only mediation
 * ids, so they are logged only for an interstitial context in MEDIATION mode.
 */
package com.ironsource.mediationsdk.adunit.events;

import java.util.HashMap;

public final class InitEvents extends BaseEventReporter {

    public InitEvents(EventContext context) {
        super(context);
    }

    public final void reportInitStarted() {
        sendEvent(EventType.INIT_STARTED, null);
    }

    public final void reportInitEnded(long duration) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);

        sendEvent(EventType.INIT_ENDED, data);
    }

}
