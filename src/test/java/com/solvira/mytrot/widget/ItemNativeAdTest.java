/*
 * Checks that opening a cheer post with comments shows the native ad's title in the AtvStarInfo
 * header. The test creates the post and two comments through the API as a logged-in member,
 * launches the screen with the post number, then polls until the ad view holds its title.
 */
package com.solvira.mytrot.widget;

import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;

import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.star.AtvStarInfo;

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
        String no = login().getString("member_no");
        // board_ins replies with a JSON body whose data.no is the new post's number; that number
        // is used for both comments and the launch extra.
        int post = new JSONObject(api().board_ins(no, 1, "", "응원합니다").execute().body().toString()).getJSONObject("data").getInt("no");
        api().board_cmt_ins(no, post, "하나").execute();
        api().board_cmt_ins(no, post, "둘").execute();
        AtvStarInfo a = (AtvStarInfo) AppStart.launch(intent(AtvStarInfo.class).putExtra("EXTRAS_BOARD_NO", post));
        // The ad fills in asynchronously, so the test waits for the title view before comparing
        // its text.
        until(() -> a._itemNativeAd.findViewById(R.id.txtAdTitle) != null);
        assertEquals("트로트 광고", text(a._itemNativeAd, R.id.txtAdTitle));
    }
}
