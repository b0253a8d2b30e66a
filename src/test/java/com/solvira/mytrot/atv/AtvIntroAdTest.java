/*
 * Drives the intro screen for a logged-in member who has attended today, with full-screen ads
 * switched on in the backend config. Each test launches the intro, waits for the next started
 * activity and checks which ad path ran before the vote screen opens.
 */
package com.solvira.mytrot.atv;

import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.MyTrotApp;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.zensatia.ads.sdk.interstitial.WInterstialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro's ad for a member who has attended today, when the config turns full-screen ads on. */
@RunWith(RobolectricTestRunner.class)
public class AtvIntroAdTest {
    @Before
    public void setUp() throws Exception {
        AppStart.host();
        login();
        attended();
        // The value is a JSON text, so the inner quotes make it a JSON string.
        setConfig("use_ad_full_screen", "\"Y\"");
    }

    @After
    public void tearDown() {
        // Without this, the changed config stays on the backend for the next test.
        restoreConfig();
    }

    static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void appOpenAdIsShownThenTheVoteScreenOpens() throws Exception {
        AtvIntro a = (AtvIntro) AppStart.launch(intent(AtvIntro.class));
        Intent next = AppStart.next(10);
        assertTrue(a.isAdShown && a.isAdDismissed);
        assertEquals(AtvVote.class.getName(), name(next));
    }

    @Test
    public void withoutAppOpenAdTheFirstFullScreenAdOfTheSeqShowsAndItsCloseMovesOn() throws Exception {
        setConfig("use_wad_yn", "\"Y\"", "ad_full_seq", "[\"wad\",\"admob\"]");
        config();
        AtvIntro a = (AtvIntro) AppStart.launch(intent(AtvIntro.class));
        ((MyTrotApp) a.getApplication()).appOpenAdManager._appOpenAd = null;
        Intent ad = AppStart.next(10);
        assertFalse(a.isAdShown);
        assertEquals(WInterstialActivity.class.getName(), name(ad));
        // The second entry of the sequence is loaded too, although the first one is the one shown.
        assertTrue(a._adFullManager._admob.isLoaded());
        // Running the ad activity through its whole lifecycle to destroy stands for closing the
        // ad, which lets the intro move on.
        Robolectric.buildActivity(WInterstialActivity.class, ad).setup().destroy();
        assertEquals(AtvVote.class.getName(), name(AppStart.next(2)));
    }
}
