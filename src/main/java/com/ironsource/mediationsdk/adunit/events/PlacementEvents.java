/*
 * Reports capping and the show lifecycle of an ad (show request, success, failure, open, close and
 * click), each payload keyed by the placement name. Only SHOW_AD and SHOW_AD_FAILED have ids in
 * both modes. Placement capping is logged only in MEDIATION mode. Session capping, show success,
 * open, close and click are logged only in PROVIDER mode.
 */
package com.ironsource.mediationsdk.adunit.events;

import java.util.HashMap;

public final class PlacementEvents extends BaseEventReporter {

    public PlacementEvents(EventContext context) {
        super(context);
    }

    /**
     * Passes no payload, so only the provider's entries, if any, are sent.
     */
    public final void reportSessionCapped() {
        sendEvent(EventType.SESSION_CAPPED, null);
    }

    public final void reportPlacementCapped(String placement) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("placement", placement);

        sendEvent(EventType.PLACEMENT_CAPPED, data);
    }

    public final void reportShowAd(String placement) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("placement", placement);

        sendEvent(EventType.SHOW_AD, data);
    }

    public final void reportShowAdSuccess(String placement) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("placement", placement);

        sendEvent(EventType.SHOW_AD_SUCCESS, data);
    }

    /**
     * The reason key is always put, even when details is null or empty.
     */
    public final void reportShowAdFailed(String placement, int errCode, String details) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("placement", placement);
        data.put("errorCode", errCode);
        data.put("reason", details);

        sendEvent(EventType.SHOW_AD_FAILED, data);
    }

    public final void reportAdOpened(String placement) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("placement", placement);

        sendEvent(EventType.AD_OPENED, data);
    }

    public final void reportAdClosed(String placement) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("placement", placement);

        sendEvent(EventType.AD_CLOSED, data);
    }

    public final void reportAdClicked(String placement) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("placement", placement);

        sendEvent(EventType.AD_CLICKED, data);
    }

}
