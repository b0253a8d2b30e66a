/*
 * Tests NativeAd against a local AdServer that is started once for the class and reached through
 * the "zensatia.host" property, which is reset before each test. The load helper binds the ad to a
 * framework layout, records each listener callback by name in events, and drains the main looper
 * until the first callback arrives. The tests then check the rendered assets, the callback order
 * on click and the launched landing link, or the error code when no ad is served.
 */
package com.zensatia.ads.sdk.nativeAd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import backend.AdServer;
import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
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

    @Before
    public void setUp() {
        System.setProperty("zensatia.host", server.host());
        WSdk.init(RuntimeEnvironment.getApplication(), "app1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private NativeAd load(String unit) throws InterruptedException {
        // android.R.layout.activity_list_item has a text1 TextView and an icon ImageView, so the
        // framework layout can hold the title and the opt-out image without an app layout.
        NativeAdViewBinder binder = new NativeAdViewBinder.Builder(android.R.layout.activity_list_item)
                .titleResId(android.R.id.text1).optoutResId(android.R.id.icon).build();
        NativeAd ad = new NativeAd(activity, "app1", unit, binder);
        ad.setAdListener(new NativeAd.AdListener() {
            public void onNativeAdClicked(NativeAd a) { events.add("clicked"); }
            public void onNativeAdFailed(NativeAd a, WErrorCode e) { events.add("failed " + e); }
            public void onNativeAdLoaded(NativeAd a) { events.add("loaded"); }
            public void onNativeAdShown(NativeAd a) { events.add("shown"); }
        });
        ad.loadAd();
        // Sleeps 10 ms and drains the main looper per round, for at most 500 rounds, until the
        // loaded or failed callback is recorded.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return ad;
    }

    @Test
    public void loadsAndItsViewShowsTheAssetsAndOpensTheLinkOnClick() throws Exception {
        NativeAd ad = load("unit2");
        assertEquals(List.of("loaded"), events);
        activity.setContentView(ad.getAdView());
        TextView title = ad.getAdView().findViewById(android.R.id.text1);
        ImageView optout = ad.getAdView().findViewById(android.R.id.icon);
        // The opt-out image is fetched separately from AdServer's /img/optout.png after the view
        // is set, so the test polls until the drawable appears.
        for (int i = 0; i < 500 && optout.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("트로트 광고", title.getText().toString());
        assertNotNull(optout.getDrawable());

        // Clicking the ad view's first child must yield shown before clicked in the recorded
        // order.
        ad.getAdView().getChildAt(0).performClick();
        assertEquals(List.of("loaded", "shown", "clicked"), events);
        // The started activity's data is the native ad's "link", which AdServer builds as host +
        // "/landing/" + unit.
        assertEquals(server.host() + "/landing/unit2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyResponseReachesTheListenerAsItsErrorCode() throws Exception {
        // An empty unit makes AdServer answer with an empty body, which the SDK reports as
        // UNKNOWN_ERROR.
        load("");
        assertEquals(List.of("failed UNKNOWN_ERROR"), events);
    }
}
