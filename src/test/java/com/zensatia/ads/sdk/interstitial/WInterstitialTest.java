/*
 * Tests WInterstitial end to end against a local AdServer that is started once for the class.
 * Before each test, the SDK is pointed at that server through the "zensatia.host" system property
 * and initialised, and a bare Activity is built for the ad to launch from. Each listener callback
 * appends its name to events, so a test can assert both which callbacks ran and in what order.
 * Because replies arrive while the main looper is paused, await and load drain the looper until
 * the first callback lands.
 */
package com.zensatia.ads.sdk.interstitial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import backend.AdServer;
import com.sun.net.httpserver.HttpServer;
import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.Config;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WInterstitialTest {
    private static AdServer server;
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls for at most 500 rounds, sleeping 10 ms each round (about 5 s plus looper work), and
     * then returns quietly. A timeout therefore shows up as a failed assertion in the caller, not
     * as an exception here.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        // Reset before every test because failedOrEmptyResponseReachesTheListenerAsItsErrorCode
        // points the property at other ports and theBuiltInAdServerIsReachedOverHttps clears it.
        System.setProperty("zensatia.host", server.host());
        WSdk.init(RuntimeEnvironment.getApplication(), "app1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns once the first callback, whether loaded or failed, has been recorded, so the caller
     * can check that outcome in events.
     */
    private WInterstitial load(String unit) throws InterruptedException {
        WInterstitial ad = new WInterstitial(activity, "app1", unit);
        ad.setInterstitialAdListener(new WInterstitial.InterstitialAdListener() {
            public void onInterstitialLoaded(WInterstitial i) { events.add("loaded"); }
            public void onInterstitialFailed(WInterstitial i, WErrorCode e) { events.add("failed " + e); }
            public void onInterstitialShown(WInterstitial i) { events.add("shown"); }
            public void onInterstitialClicked(WInterstitial i) { events.add("clicked"); }
            public void onInterstitialDismissed(WInterstitial i) { events.add("dismissed"); }
        });
        ad.load();
        await(() -> !events.isEmpty());
        return ad;
    }

    @Test
    public void loadsAnAdAndShowsItInTheActivityReportingToItsListener() throws Exception {
        WInterstitial ad = load("unit1");
        assertEquals(List.of("loaded"), events);
        assertTrue(ad.show());
        // Robolectric records an started activity without running it, so the test takes the intent
        // that show() fired and builds WInterstialActivity from it itself.
        ActivityController<WInterstialActivity> c =
                Robolectric.buildActivity(WInterstialActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        HtmlInterstitialWebView web = c.get().mHtmlInterstitialWebView;
        // AdServer's interstitial HTML carries the title text, so finding it proves the served
        // markup reached the web view.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("트로트 광고"));

        // a link the page opens counts as a click only after the user touched the ad
        String link = server.host() + "/landing/unit1";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertNull(shadowOf(activity).getNextStartedActivity());
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP at (1, 1) is the user touch that lets the following link be treated as a
        // click.
        web.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());

        // Destroying the ad's activity is what produces the "dismissed" callback.
        c.destroy();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "clicked", "dismissed"), events);
        // Tracker calls reach the server from other threads in no fixed order. The test therefore
        // waits for two hits and compares them as a set.
        await(() -> server.hits.size() == 2);
        assertEquals(Set.of("/track/unit1/imp", "/track/unit1/click"), new HashSet<>(server.hits));
    }

    @Test
    public void failedOrEmptyResponseReachesTheListenerAsItsErrorCode() throws Exception {
        load(""); // no unit: the server answers with no ad
        assertEquals(List.of("failed UNKNOWN_ERROR"), events);

        events.clear();
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // SDK's request fails at the network level.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("zensatia.host", "http://127.0.0.1:" + closed.getLocalPort());
        }
        load("unit1");
        assertEquals(List.of("failed NETWORK_TIMEOUT"), events);

        events.clear(); // the server answers an error status with a JSON body
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            byte[] body = "{\"error\":\"busy\"}".getBytes();
            // A 503 status with a JSON body must map to the same UNKNOWN_ERROR as an empty reply.
            ex.sendResponseHeaders(503, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        busy.start();
        System.setProperty("zensatia.host", "http://127.0.0.1:" + busy.getAddress().getPort());
        load("unit1");
        // Stopping is safe here because load has already waited for the failure callback.
        busy.stop(0);
        assertEquals(List.of("failed UNKNOWN_ERROR"), events);
    }

    @Test
    public void aRefreshedAdIsNotExpiredByTheOldAdsTimer() throws Exception {
        WInterstitial ad = load("unit1");
        // Advances the main looper's clock by one minute, so the first ad's expiry timer is
        // already running when the refresh starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        events.clear();
        ad.forceRefresh();
        await(() -> !events.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90)); // the old ad's two minutes are over
        // Worked times: the first ad is 60 + 90 = 150 s old, past its 120 s, while the refreshed
        // ad is only 90 s old. The ad stays ready only if the old timer no longer applies to the
        // new ad.
        assertTrue(ad.isReady());
    }

    @Test
    public void aRecreatedActivityShowsTheAdAgain() throws Exception {
        assertTrue(load("unit1").show());
        ActivityController<WInterstialActivity> c =
                Robolectric.buildActivity(WInterstialActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        c.recreate(); // the first one took and destroyed the cached web view
        shadowOf(getMainLooper()).idle();
        // The recreated activity must still load the ad HTML even though the first instance
        // consumed the cached web view.
        assertTrue(shadowOf(c.get().mHtmlInterstitialWebView).getLastLoadDataWithBaseURL().data.contains("트로트 광고"));
    }

    @Test
    public void theBuiltInAdServerIsReachedOverHttps() {
        // Without the property, Config falls back to its built-in base URL, which the test
        // requires to be HTTPS.
        System.clearProperty("zensatia.host");
        assertTrue(Config.getAPIBaseURL().startsWith("https://"));
    }
}
