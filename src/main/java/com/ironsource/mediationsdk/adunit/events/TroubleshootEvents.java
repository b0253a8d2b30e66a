/*
 * Reports internal problems as one event per call: unavailable network or ad adapters, missing
 * provider settings or bidding data, init, auction and load results that arrive unexpectedly, and
 * internal errors. Most methods put only the given reason in the payload. Each troubleshoot type
 * in EventContext's table has the same id in both modes, so for an interstitial context it is
 * logged whatever the mode. For other ad units, sendEvent drops it like any other event.
 */
package com.ironsource.mediationsdk.adunit.events;

import java.util.HashMap;

public final class TroubleshootEvents extends BaseEventReporter {

    public TroubleshootEvents(EventContext context) {
        super(context);
    }

    /**
     * The only method here that sends an error code; the message goes under ext1 rather than
     * reason.
     */
    public final void reportNotificationError(int errCode, String msg) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("errorCode", errCode);
        data.put("ext1", msg);
        sendEvent(EventType.TROUBLESHOOT_NOTIFICATION_ERROR, data);
    }

    public final void reportNetworkAdapterNotAvailable(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, data);
    }

    public final void reportAdAdapterNotAvailable(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, data);
    }

    public final void reportProviderSettingsMissing(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, data);
    }

    public final void reportBiddingDataMissing(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_BIDDING_DATA_MISSING, data);
    }

    /**
     * The six unexpected-result methods differ only in event type, which the table maps to
     * 82050/82051 for init, 82060/82061 for auction and 82070/82071 for load, success first.
     */
    public final void reportUnexpectedInitSuccess(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, data);
    }

    public final void reportUnexpectedInitFailed(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, data);
    }

    public final void reportUnexpectedAuctionSuccess(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, data);
    }

    public final void reportUnexpectedAuctionFailed(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, data);
    }

    public final void reportUnexpectedLoadSuccess(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, data);
    }

    public final void reportUnexpectedLoadFailed(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, data);
    }

    /**
     * Internal errors resolve to 82072, and adapter bridge internal errors to 88000.
     */
    public final void reportInternalError(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_INTERNAL_ERROR, data);
    }

    public final void reportAdapterBridgeInternalError(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        sendEvent(EventType.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, data);
    }

}
