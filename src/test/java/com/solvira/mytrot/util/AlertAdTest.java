/*
 * Checks the video player with full-screen ads turned on in the server config. The player shows
 * the config's banner in an alert, and clicking the banner opens the store link. After the alert
 * is closed, the player-open counter reads 2 instead of the preset 1.
 */
package com.solvira.mytrot.util;

import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.atv.vod.AtvVod;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The house full-screen ad that the video player shows on the opens between interstitials. */
@RunWith(RobolectricTestRunner.class)
public class AlertAdTest {
    @After
    public void tearDown() {
        restoreConfig();
    }

    @Test
    public void thePlayerShowsTheConfigsFullBannerWhichOpensItsLink() throws Exception {
        AppStart.host();
        login();
        setConfig("use_ad_full_screen", "\"Y\"");
        config();
        // The player-open counter is preset to 1 before the player starts.
        SPUtil.getInstance().writeInt(ctx(), "spu.pn.sys", "SPU_K_OPEN_ATV_VOD", 1);
        String r = api().artistvod_listing("", 1, "").execute().body().toString();
        // Stores a video list from the api in preferences for the player to use.
        SPUtil.getInstance().setYoutubeJsonArray(ctx(), new JSONObject(r).getJSONObject("data").getJSONArray("list_data"));
        AtvVod a = (AtvVod) AppStart.launch(intent(AtvVod.class));
        AlertDialog d = alert("");
        ImageView banner = (ImageView) shadowOf(d).getView();
        // The banner is clicked only once its image has been drawn.
        until(() -> banner.getDrawable() != null);
        banner.performClick();
        assertEquals("market://details?id=com.solvira.mytrot", shadowOf(a).getNextStartedActivity().getDataString());
        press("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, a.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_OPEN_ATV_VOD", 0));
    }
}
