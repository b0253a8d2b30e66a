/*
 * Runs the splash screen against the test backend and checks where it leads. A first launch
 * registers a guest and opens the chart, and a launch with a stored login opens the vote screen
 * with the "start_app" action. The same two routes hold with the backend unreachable, and a forced
 * update stops at a prompt. Tests that change the backend's base URL or version row put them back
 * in a finally block.
 */
package com.solvira.mytrot.atv;

import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the splash checks the version with the backend, then opens the chart or the vote screen. */
@RunWith(RobolectricTestRunner.class)
public class AtvIntroTest {
    @Before
    public void host() throws Exception {
        AppStart.host();
    }

    static Intent launcher() {
        // ACTION_MAIN makes the intent look like a launch from the home screen.
        return intent(AtvIntro.class).setAction(Intent.ACTION_MAIN);
    }

    @Test
    public void newGuestIsRegisteredAndLandsOnTheChartWithTheBackendsRanking() throws Exception {
        AppStart.launch(launcher());
        Intent next = AppStart.next(10);
        assertEquals(AtvChart.class.getName(), next.getComponent().getClassName());
        Activity chart = AppStart.launch(next);
        AppStart.next(3);

        assertTrue(SPUtil.getInstance().getIsLogin(chart));
        // The rendered screen is a header line followed by rows that each start after a newline
        // and two spaces, so splitting on that separator gives the header at index 0 and one entry
        // per chart row.
        String[] rows = AppStart.show(chart).split("\n  ");
        assertEquals("== AtvChart: 트롯차트", rows[0]);
        List<String> names = new ArrayList<>();
        // Each artist on the backend must appear once; removing each name as it is found makes a
        // duplicate row fail the remove.
        AppStart.backend.store.table("artist").forEach(a -> names.add(a.getAsJsonObject().get("name").getAsString()));
        assertEquals(names.size(), rows.length - 1);
        long last = Long.MAX_VALUE;
        for (int i = 1; i < rows.length; i++) { // rank, name, score, ...: ranked by score
            String[] cells = rows[i].split(" \\| ");
            // Ranks start at 1 and follow the row order.
            assertEquals(String.valueOf(i), cells[0]);
            assertTrue(names.remove(cells[1]));
            // Scores carry thousands separators, e.g. "1,234" parses to 1234.
            long score = Long.parseLong(cells[2].replace(",", ""));
            // Scores never rise down the list; equal scores pass.
            assertTrue(score <= last);
            last = score;
        }
    }

    @Test
    public void returningMemberLandsOnTheVoteScreen() throws Exception {
        AppStart.launch(launcher());
        // This first launch registers the guest, so the second launch below finds a stored member.
        Activity chart = AppStart.launch(AppStart.next(10));
        AppStart.next(3);
        String memberNo = SPUtil.getInstance().getUserNoEnc(chart);
        assertTrue(!memberNo.isEmpty());

        AppStart.launch(launcher());
        Intent next = AppStart.next(10);
        assertEquals(AtvVote.class.getName(), next.getComponent().getClassName());
        assertEquals("start_app", next.getAction());
        AppStart.launch(next);
    }

    /** The screen the splash opens while the backend is out of reach (a closed port). */
    static String offlineStart() throws Exception {
        // Nothing listens on port 1 of the loopback address, so every request fails.
        APIClient._base_url = "http://127.0.0.1:1/";
        try {
            AppStart.launch(launcher());
            Intent next = AppStart.next(10);
            return next == null ? null : next.getComponent().getClassName();
        } finally {
            // Restoring in finally keeps later tests on the test backend even when the launch
            // throws.
            APIClient._base_url = AppStart.backend.url();
        }
    }

    @Test
    public void offlineGuestLandsOnTheChart() throws Exception {
        assertEquals(AtvChart.class.getName(), offlineStart());
    }

    @Test
    public void offlineMemberLandsOnTheVoteScreen() throws Exception {
        login();
        assertEquals(AtvVote.class.getName(), offlineStart());
    }

    @Test
    public void forcedUpdateStopsTheWayAtTheUpdatePrompt() throws Exception {
        JsonObject version = AppStart.backend.store.obj("version");
        String latest = version.get("latest").getAsString(), must = version.get("must").getAsString();
        // Raising both latest and must above the app's version forces the update path.
        version.addProperty("latest", "9.0");
        version.addProperty("must", "9.0");
        try {
            Activity intro = AppStart.launch(launcher());
            // A null here means the splash opened no further screen.
            assertNull(AppStart.next(10));
            assertEquals("플레이스토어에서 앱을 업데이트 받아주세요.", text(alert(""), android.R.id.message));

            press("", DialogInterface.BUTTON_POSITIVE);
            Intent store = AppStart.next(1);
            assertEquals("market://details?id=com.solvira.mytrot", store.getDataString());
            assertTrue(intro.isFinishing());
        } finally {
            version.addProperty("latest", latest);
            version.addProperty("must", must);
        }
    }
}
