package com.solvira.mytrot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.solvira.mytrot.AdJobs;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.atv.vod.AtvVod;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The house full-screen ad that the video player shows on the opens between interstitials. */
@RunWith(RobolectricTestRunner.class)
public class AlertAdTest {
    @After
    public void tearDown() {
        AdJobs.restore();
    }

    @Test
    public void thePlayerShowsTheConfigsFullBannerWhichOpensItsLink() throws Exception {
        AppStart.host();
        AdJobs.login();
        AdJobs.config("use_ad_full_screen", "\"Y\"");
        AdJobs.storeConfig();
        SPUtil.getInstance().writeInt(AdJobs.app(), "spu.pn.sys", "SPU_K_OPEN_ATV_VOD", 1);
        String r = APIClient.getClient().create(APIInterface.class).artistvod_listing("", 1, "").execute().body().toString();
        SPUtil.getInstance().setYoutubeJsonArray(AdJobs.app(), new JSONObject(r).getJSONObject("data").getJSONArray("list_data"));
        AtvVod a = (AtvVod) AppStart.launch(new Intent(AdJobs.app(), AtvVod.class));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ImageView banner = (ImageView) shadowOf(d).getView();
        AdJobs.await(() -> banner.getDrawable() != null);
        assertTrue(banner.getDrawable() != null);
        banner.performClick();
        assertEquals("market://details?id=com.solvira.mytrot", shadowOf(a).getNextStartedActivity().getDataString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, a.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_OPEN_ATV_VOD", 0));
    }
}
