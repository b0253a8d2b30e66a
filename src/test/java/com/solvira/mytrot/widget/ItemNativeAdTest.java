package com.solvira.mytrot.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.solvira.mytrot.AdJobs;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cheer post with comments shows the in-house native ad in its header. */
@RunWith(RobolectricTestRunner.class)
public class ItemNativeAdTest {
    @Test
    public void aPostWithCommentsShowsTheNativeAdsTitle() throws Exception {
        AppStart.host();
        String no = AdJobs.login();
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        int post = new JSONObject(api.board_ins(no, 1, "", "응원합니다").execute().body().toString()).getJSONObject("data").getInt("no");
        api.board_cmt_ins(no, post, "하나").execute();
        api.board_cmt_ins(no, post, "둘").execute();
        AtvStarInfo a = (AtvStarInfo) AppStart.launch(new Intent(AdJobs.app(), AtvStarInfo.class).putExtra("EXTRAS_BOARD_NO", post));
        AdJobs.await(() -> a._itemNativeAd.findViewById(R.id.txtAdTitle) != null);
        assertEquals("트로트 광고", ((TextView) a._itemNativeAd.findViewById(R.id.txtAdTitle)).getText().toString());
    }
}
