/*
 * Exercises browsing and watching against the test backend. It covers searching from the chart,
 * opening an artist's videos from the chart or the artists tab, and the player's play tracking,
 * point award, repeat, shuffle, pause and back behaviour. Every test logs in a new member. setUp
 * resets the player's static repeat and shuffle modes to none, since they would otherwise carry
 * over between tests. play() reads the member's play row straight from the backend store so tests
 * can check what the player reported.
 */
package com.solvira.mytrot.atv;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.*;
import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.atv.vod.AtvVod;
import com.solvira.mytrot.util.SPUtil;

import java.time.Duration;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** The chart, the artists tab, the videos they open and the player. */
@RunWith(RobolectricTestRunner.class)
public class ChartVodTest {
    JSONObject me;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        me = login();
        AtvVod._enum_play_type = AtvVod.enum_play_type.none;
        AtvVod._enum_random_type = AtvVod.enum_random_type.none;
    }

    JsonObject play() {
        // Returns the member's play row, or null before the player has reported a play, which is
        // what the waits below poll for.
        return AppStart.backend.store.first("play", p -> p.get("member_no").getAsString().equals(me.optString("member_no")));
    }

    /** The player's timers run for seconds of app time at once (the backend does not answer meanwhile). */
    static void elapse(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @Test
    public void chartSearchListsTheVideosOfAKeywordTypedOrSuggested() throws Exception {
        config();
        AtvChart chart = open(intent(AtvChart.class));
        chart._btnTopRight.performClick();
        Dialog search = dialog();
        // The first suggestion row's second keyword is clicked, which opens the artist video
        // screen without anything typed.
        row(search.findViewById(R.id.list), 0).findViewById(R.id.txtKeyword02).performClick();
        assertEquals("김바다", started(AtvArtistVod.class).getStringExtra("EXTRAS_KEYWORD"));

        chart._btnTopRight.performClick();
        Dialog typed = dialog();
        // With an empty field, searching only raises an alert and leaves the dialog open.
        typed.findViewById(R.id.btnSearch).performClick();
        assertEquals("검색 키워드를 입력해주세요.", alert());
        type(typed, R.id.edtKeyword, "바다");
        typed.findViewById(R.id.btnSearch).performClick();
        // A typed keyword closes the dialog before the results screen starts.
        assertFalse(typed.isShowing());
        AtvArtistVod vod = open(started(AtvArtistVod.class));
        until(() -> vod._list.getCountAll() > 0); // the name of a video or of its singer holds the keyword
        assertEquals("== AtvArtistVod: 바다\n  바다에게 | 김바다 | ♥\n  항구의 밤 | 김바다 | ♥\n  파도 위의 노래 | 김바다 | ♥", AppStart.show(vod));
    }

    @Test
    public void chartRowOpensThatArtistsVideos() throws Exception {
        AtvChart chart = open(intent(AtvChart.class));
        until(() -> chart._list.getCountAll() > 0);
        JSONObject top = chart._list.getItem(0);
        // row() builds the view with its listeners bound, so performClick runs the same handler a
        // tap would.
        row(chart._list, 0).performClick();
        Intent i = started(AtvArtistVod.class);
        assertEquals(top.getInt("no"), i.getIntExtra("EXTRAS_ARTIST_NO", 0));
        AtvArtistVod vod = open(i);
        until(() -> vod._list.getCountAll() > 0);
        String[] rows = AppStart.show(vod).split("\n  ");
        assertEquals("== AtvArtistVod: " + top.getString("name"), rows[0]);
        // Every row's singer cell must be the chart's top artist, so no other artist's video may
        // appear.
        for (int r = 1; r < rows.length; r++) assertTrue(rows[r], rows[r].endsWith(" | " + top.getString("name") + " | ♥"));
    }

    @Test
    public void artistVideoPlaysAfterThePolicyNoticeAndEarnsWatchPoints() throws Exception {
        config();
        AtvArtist artist = open(intent(AtvArtist.class));
        until(() -> artist._list.getCountAll() > 0);
        row(artist._list, 0).performClick();
        AtvArtistVod vods = open(started(AtvArtistVod.class));
        // The first artist has two videos on the backend; the second one is played so that
        // pressing next later shows the list wrapping around.
        until(() -> vods._list.getCountAll() == 2);
        row(vods._list, 1).performClick();
        // The policy notice must be confirmed before the player starts.
        dialog().findViewById(R.id.btnConfirm).performClick();
        Intent i = started(AtvVod.class);
        int no = vods._list.getItem(1).getInt("no"), other = vods._list.getItem(0).getInt("no");
        assertEquals(no, i.getIntExtra("EXTRAS_VOD_NO", 0));
        JsonObject vod = AppStart.backend.store.first("artistvod", v -> v.get("no").getAsInt() == no);
        int plays = vod.get("play_cnt").getAsInt();

        AtvVod player = open(i);
        assertEquals(2, player._list.getCountAll());
        until(() -> play() != null);
        // vod is the backend's own row object, so the raised count shows without fetching it
        // again.
        assertEquals(plays + 1, vod.get("play_cnt").getAsInt());
        assertEquals("Y", player._jsonVodList.getJSONObject(1).getString("is_play"));
        // Thirty seconds of playback earn one point, announced by a toast.
        elapse(30);
        until(() -> "1P가 적립되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, (int) num("point"));

        player._btnPlayNext.performClick(); // the end of this play is sent, the list wraps to its first video
        until(() -> play().get("end_yn").getAsString().equals("Y"));
        // With two videos, next from index 1 wraps to index 0.
        assertEquals(0, player._current_position);
        assertEquals(other, player._jsonVodList.getJSONObject(0).getInt("no"));
        row(player._list, 1).performClick(); // a row of the list plays that video
        assertEquals(1, player._current_position);
        assertEquals("Y", player._jsonVodList.getJSONObject(1).getString("is_play"));
        player.onBackPressed();
        assertEquals(player.getString(R.string.alert_youtube), alert());
        press("", BUTTON_POSITIVE);
        assertTrue(player.isFinishing());
    }

    /** The player on the videos of artist 2, from its first video. */
    static AtvVod player() throws Exception {
        // Fetches artist 2's list directly and stores it where the player reads its playlist, so
        // the player opens without going through the artist screens.
        JsonObject r = api().artistvod_listing(no(), 2, "").execute().body();
        JSONArray list = new JSONObject(r.toString()).getJSONObject("data").getJSONArray("list_data");
        SPUtil.getInstance().setYoutubeJsonArray(ctx(), list);
        AtvVod v = open(intent(AtvVod.class).putExtra("EXTRAS_VOD_NO", list.getJSONObject(0).getInt("no")));
        assertTrue(v._youTubePlayer.isPlaying());
        return v;
    }

    @Test
    public void repeatButtonDecidesWhatPlaysWhenAVideoEnds() throws Exception {
        AtvVod v = player();
        String[] toasts = {"전체 음악을 반복합니다.", "현재 음악을 반복합니다.", "반복을 사용하지 않습니다."};
        for (int mode = 0; mode < 3; mode++) { // all: the next video; one: the same again; none: it stops
            v._btnPlayAll.performClick();
            assertEquals(toasts[mode], ShadowToast.getTextOfLatestToast());
            // Each pass lets the playing video end. The first pass (all) moves from video 0 to 1.
            // The later passes stay on 1, because one replays it and none stops there.
            elapse(41);
            assertEquals(1, v._current_position);
            assertEquals(mode < 2, v._youTubePlayer.isPlaying());
        }
    }

    @Test
    public void shuffleButtonMakesNextPickAnyVideo() throws Exception {
        AtvVod v = player();
        v._btnPlayRandom.performClick();
        assertEquals("셔플을 사용합니다.", ShadowToast.getTextOfLatestToast());
        boolean jumped = false;
        for (int i = 0; i < 30; i++) {
            int from = v._current_position;
            v._btnPlayNext.performClick();
            // Without shuffle, next from position p goes to (p + 1) % 3 over artist 2's three
            // videos, e.g. from 2 it wraps to 0; jumped turns true the first time next lands
            // anywhere else.
            jumped |= v._current_position != (from + 1) % 3;
        }
        assertTrue(jumped);
        v._btnPlayRandom.performClick();
        assertEquals("셔플을 사용하지 않습니다.", ShadowToast.getTextOfLatestToast());
        int from = v._current_position;
        v._btnPlayNext.performClick();
        assertEquals((from + 1) % 3, v._current_position);
    }

    @Test
    public void pausedVideoEarnsNoPointsAndBackClosesItWithoutAsking() throws Exception {
        config();
        AtvVod v = player();
        // The pause button shows while a video plays.
        assertEquals(View.VISIBLE, v._btnPause.getVisibility());
        v._btnPause.performClick();
        elapse(30);
        AppStart.next(1);
        assertNotEquals("1P가 적립되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) num("point"));
        v.onBackPressed();
        // Back while paused finishes the player without the confirmation alert seen in the
        // playback test, and the end of the play still reaches the backend.
        assertTrue(v.isFinishing());
        until(() -> play().get("end_yn").getAsString().equals("Y"));
    }
}
