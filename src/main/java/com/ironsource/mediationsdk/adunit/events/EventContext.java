/*
 * Holds the state that all reporters of one ad unit share: ad unit, mode, data provider, the
 * events manager that receives logged events, and a table mapping each event type to a mediation
 * id and a provider id. The constructor wires the five reporter groups to this instance and fills
 * the table. Callers then report through fields such as loadEvents or auctionEvents. Those fields
 * all funnel into BaseEventReporter.sendEvent, which reads adUnit, mode and codes from here at
 * send time.
 */
package com.ironsource.mediationsdk.adunit.events;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.BaseEventsManager;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;

import java.util.HashMap;
import java.util.Map;

public final class EventContext {

    public enum Mode {
        MEDIATION,
        PROVIDER
    }

    public IronSource.AD_UNIT adUnit;
    /**
     * MEDIATION makes sendEvent use EventCodes.mediationCode and PROVIDER makes it use
     * providerCode; because the field is public and read on every send, reassigning it changes the
     * ids of later events.
     */
    public Mode mode;

    /**
     * Asked on every logged event for extra entries to merge into the payload; when null, only the
     * reporter's own entries are sent.
     */
    public EventDataProvider listener;
    public BaseEventsManager eventManager;

    public Map<EventType, EventCodes> codes;

    // Event groups
    public InitEvents initEvents;
    public LoadEvents loadEvents;
    public AuctionEvents auctionEvents;
    public PlacementEvents placementEvents;
    public TroubleshootEvents troubleshootEvents;

    public EventContext(IronSource.AD_UNIT adUnit, EventContext.Mode mode, EventDataProvider listener) {
        this.adUnit = adUnit;
        this.mode = mode;
        this.listener = listener;
        // Rewarded video and offerwall log through the rewarded-video manager, and every other ad
        // unit through the interstitial one; adUnit must be non-null or the equals call throws.
        this.eventManager =
                adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || adUnit.equals(IronSource.AD_UNIT.OFFERWALL)
                        ? RewardedVideoEventsManager.getInstance() : InterstitialEventsManager.getInstance();

        // The reporters keep only a reference to this context and look up codes when they send, so
        // creating them before the table is filled works as long as none sends during
        // construction.
        initEvents = new InitEvents(this);
        loadEvents = new LoadEvents(this);
        auctionEvents = new AuctionEvents(this);
        placementEvents = new PlacementEvents(this);
        troubleshootEvents = new TroubleshootEvents(this);

        // Mediation and provider event ids per event type (-1: not reported)
        codes = new HashMap<>();
        codes.put(EventType.INIT_STARTED, new EventCodes(82312, -1));
        codes.put(EventType.INIT_ENDED, new EventCodes(82313,-1));
        // SESSION_CAPPED is logged only in PROVIDER mode and PLACEMENT_CAPPED only in MEDIATION
        // mode, because the other side holds -1.
        codes.put(EventType.SESSION_CAPPED, new EventCodes(-1,2401));
        codes.put(EventType.PLACEMENT_CAPPED, new EventCodes(2400,-1));
        codes.put(EventType.AUCTION_REQUEST, new EventCodes(2000,-1));
        codes.put(EventType.AUCTION_SUCCESS, new EventCodes(2301,-1));
        codes.put(EventType.AUCTION_FAILED, new EventCodes(2300,-1));
        codes.put(EventType.AUCTION_REQUEST_WATERFALL, new EventCodes(2310,-1));
        codes.put(EventType.AUCTION_RESULT_WATERFALL, new EventCodes(2311,-1));
        codes.put(EventType.INIT_SUCCESS, new EventCodes(-1,2205));
        codes.put(EventType.INIT_FAILED, new EventCodes(-1,2206));
        codes.put(EventType.SHOW_AD_SUCCESS, new EventCodes(-1,2202));
        codes.put(EventType.AD_OPENED, new EventCodes(-1,2005));
        codes.put(EventType.AD_CLOSED, new EventCodes(-1,2204));
        codes.put(EventType.AD_CLICKED, new EventCodes(-1,2006));
        // Load and show types carry a distinct id per mode, so the same report yields different
        // ids depending on mode.
        codes.put(EventType.LOAD_AD, new EventCodes(2001,2002));
        codes.put(EventType.LOAD_AD_SUCCESS, new EventCodes(2004,2003));
        codes.put(EventType.LOAD_AD_FAILED, new EventCodes(2110,2200));
        codes.put(EventType.LOAD_AD_NO_FILL, new EventCodes(-1,2213));
        codes.put(EventType.SHOW_AD, new EventCodes(2100,2201));
        codes.put(EventType.SHOW_AD_FAILED, new EventCodes(2111,2203));
        // Troubleshoot types use the same id in both modes, so for them mode has no effect.
        codes.put(EventType.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new EventCodes(82010,82010));
        codes.put(EventType.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new EventCodes(82011,82011));
        codes.put(EventType.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCodes(82040,82040));
        codes.put(EventType.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCodes(82041,82041));
        codes.put(EventType.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCodes(82050,82050));
        codes.put(EventType.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCodes(82051,82051));
        codes.put(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCodes(82060,82060));
        codes.put(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCodes(82061,82061));
        codes.put(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCodes(82070,82070));
        codes.put(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCodes(82071,82071));
        codes.put(EventType.TROUBLESHOOT_INTERNAL_ERROR, new EventCodes(82072,82072));
        codes.put(EventType.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new EventCodes(88000,88000));
        codes.put(EventType.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCodes(88001,88001));

    }

    /**
     * A non-static inner class, so instances can be created only through an EventContext, as the
     * constructor does, and each keeps a reference to it.
     */
    public final class EventCodes {

        public int mediationCode;
        public int providerCode;

        public EventCodes(int mCode, int pCode) {
            mediationCode = mCode;
            providerCode = pCode;
        }
    }

}
