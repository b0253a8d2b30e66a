/*
 * Builds the payload for each auction step (request, success, failure, and the request and result
 * waterfalls) and hands it with its type to the inherited sendEvent, which decides whether the
 * event is logged and under which id. Every auction type has a provider code of -1 in
 * EventContext's table, so these events are logged only for an interstitial context in MEDIATION
 * mode.
 */
package com.ironsource.mediationsdk.adunit.events;

import android.text.TextUtils;

import java.util.HashMap;

public final class AuctionEvents extends BaseEventReporter {

    public AuctionEvents(EventContext context) {
        super(context);
    }

    public final void reportAuctionRequest() {
        sendEvent(EventType.AUCTION_REQUEST, null);
    }

    public final void reportAuctionSuccess(long duration) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);

        sendEvent(EventType.AUCTION_SUCCESS, data);
    }

    public final void reportAuctionFailed(long duration, int errCode, String details) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);
        data.put("errorCode", errCode);
        // The reason is added only when details is non-null and non-empty; otherwise the payload
        // carries just duration and errorCode.
        if (!TextUtils.isEmpty(details)) {
            data.put("reason", details);
        }

        sendEvent(EventType.AUCTION_FAILED, data);
    }

    public final void reportAuctionRequestWaterfall(String waterfall) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ext1", waterfall);

        sendEvent(EventType.AUCTION_REQUEST_WATERFALL, data);
    }

    public final void reportAuctionResultWaterfall(String waterfall) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ext1", waterfall);

        sendEvent(EventType.AUCTION_RESULT_WATERFALL, data);
    }

}
