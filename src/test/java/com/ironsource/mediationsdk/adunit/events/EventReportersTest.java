/*
 * Tests that EventContext's reporters hand events, with their ids and data, to the singleton
 * events managers, and that events with no id for the mode or ad unit are dropped.
 */
package com.ironsource.mediationsdk.adunit.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.environment.EventData;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventReportersTest {
    /**
     * The interstitial manager's shared event list, which outlives each test.
     */
    private final List<EventData> logged = InterstitialEventsManager.getInstance().events;

    /**
     * Both singleton lists are cleared so that each test starts from an empty log.
     */
    @Before
    public void clear() {
        logged.clear();
        RewardedVideoEventsManager.getInstance().events.clear();
    }

    private static EventContext context(EventContext.Mode mode) {
        // The data function gives every event provider p1 and reason r.
        return new EventContext(IronSource.AD_UNIT.INTERSTITIAL, mode, type -> Map.of("provider", "p1", "reason", "r"));
    }

    /**
     * Collects event ids in the order they were logged.
     */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (EventData e : logged) ids.add(e.eventId);
        return ids;
    }

    @Test
    public void eachReporterHandsItsEventsWithTheirDataToTheEventsManager() throws Exception {
        EventContext c = context(EventContext.Mode.MEDIATION);
        c.initEvents.reportInitEnded(5);
        c.loadEvents.reportLoadAdFailed(7, 3, "timeout");
        c.auctionEvents.reportAuctionRequestWaterfall("w1");
        c.placementEvents.reportShowAd("main");
        c.troubleshootEvents.reportInternalError("oops");
        // One event is expected for each report, in call order.
        assertEquals(List.of(82313, 2110, 2310, 2100, 82072), ids());
        // A report's own values and the provider's fields end up in one data object.
        assertEquals(5, logged.get(0).data.getLong("duration"));
        assertEquals("p1", logged.get(0).data.getString("provider"));
        assertEquals(3, logged.get(1).data.getInt("errorCode"));
        assertEquals("r", logged.get(1).data.getString("reason")); // the provider's fields come last
        assertEquals("w1", logged.get(2).data.getString("ext1"));
        assertEquals("main", logged.get(3).data.getString("placement"));
    }

    @Test
    public void eventsWithoutAnIdForTheirModeOrAdUnitAreDropped() {
        // In provider mode only one of these three calls produces an event.
        EventContext p = context(EventContext.Mode.PROVIDER);
        p.initEvents.reportInitStarted();
        p.loadEvents.reportLoadAd();
        p.troubleshootEvents.reportNotificationError(1, "m");
        assertEquals(List.of(2002), ids());

        // A null data function is passed. Rewarded video in mediation mode logs nothing for a
        // load, and the interstitial log still holds its single event.
        new EventContext(IronSource.AD_UNIT.REWARDED_VIDEO, EventContext.Mode.MEDIATION, null).loadEvents.reportLoadAd();
        assertTrue(RewardedVideoEventsManager.getInstance().events.isEmpty());
        assertEquals(1, logged.size());
    }
}
