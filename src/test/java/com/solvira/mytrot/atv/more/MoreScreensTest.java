/*
 * Opens each screen the More tab leads to and checks it against data seeded through api() calls on
 * the backend hosted before each test. from() clicks a row and launches the activity that click
 * started. rows() idles a second and then renders the screen as text with AppStart.show, so
 * assertions match rows such as "nick Lv.1 | 50장". The tests cover vote and point histories and
 * rankings, reloading when a screen returns, paging without duplicate requests, alarm flags, the
 * video request, the vote certificate, web pages with the blog mission, and the draw.
 */
package com.solvira.mytrot.atv.more;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import backend.Store;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.etc.AtvCertification;
import com.solvira.mytrot.atv.event.AtvEventPP;
import com.solvira.mytrot.atv.web.AtvWeb;
import com.solvira.mytrot.frg.etc.FrgVoteRank;
import com.solvira.mytrot.view.GListView;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens the More tab opens: histories, rankings, alarms, requests, certificates, pages, the draw. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Before
    public void setUp() throws Exception {
        AppStart.host();
    }

    /** The activity a row of the More tab starts. */
    static Activity from(AtvMore a, int row) throws Exception {
        click(a, row);
        return AppStart.launch(shadowOf(a).getNextStartedActivity());
    }

    static String rows(Activity a) throws Exception {
        idle(1);
        return AppStart.show(a);
    }

    @Test
    public void historiesAndRankingsOfTheMember() throws Exception {
        String me = login().getString("nick");
        // Seeds 500 points, a ticket purchase with 100 points, a 50-ticket vote for artist 1 and a
        // 2-ticket ad reward; the histories and rankings below are checked against these.
        me().addProperty("point", 500);
        api().point_buy_vote_ticket(no(), 100).execute();
        api().vote_do_vote(no(), 1, 50).execute();
        api().vote_put_ticket_ad(no(), 2, "admob").execute();
        AtvMore a = open(intent(AtvMore.class));
        String votes = rows(from(a, R.id.baseVoteHistory));
        assertTrue(votes, votes.contains("포인트 교환 | 20") && votes.contains("| 200 장") && !votes.contains("| 50 장"));
        String points = rows(from(a, R.id.basePointHistory));
        assertTrue(points, points.contains("광고 시청 보상 | ") && points.contains("광고 시청 | 2.0 P") && !points.contains("투표권 교환"));
        AtvMoreRankVote rank = (AtvMoreRankVote) from(a, R.id.baseVoteRank);
        assertTrue(rows(rank).contains(me + " Lv.1 | 50장"));
        rank.findViewById(R.id.txtSeqMonth).performClick();
        String month = rows(rank);
        // The member's name must occur once in the monthly ranking, meaning its first and last
        // index are equal, so the member has no duplicate row.
        assertEquals(month, month.indexOf(me + " Lv."), month.lastIndexOf(me + " Lv."));
        // The rank header of the ranking's first fragment must end with the rank suffix.
        assertTrue(((FrgVoteRank) rank.getSupportFragmentManager().getFragments().get(0))._txtMyRank.getText().toString().endsWith("위"));
        assertTrue(rows(from(a, R.id.basePointRank)).contains(me + " Lv.1 | 100.0 P"));
    }

    @Test
    public void historiesAreListedAgainWhenTheScreenComesBack() throws Exception {
        login();
        api().vote_put_ticket_ad(no(), 2, "admob").execute();
        for (Class<? extends Activity> c : List.of(AtvMoreVote.class, AtvMorePoint.class)) {
            // Each history screen goes through pause, stop, restart, start and resume. The list
            // text afterwards must equal the first reading, so coming back replaces the rows
            // rather than appending them.
            ActivityController<? extends Activity> s = Robolectric.buildActivity(c, intent(c).putExtra("EXTRAS_TYPE", "get")).setup();
            String first = rows(s.get());
            s.pause().stop().restart().start().resume();
            assertEquals(first, rows(s.get()));
            assertTrue(first, first.contains("광고 시청 보상"));
        }
    }

    @Test
    public void aPageIsAskedOnceWhileItIsOnItsWay() throws Exception {
        login();
        // 35 one-ticket ad rewards make more rows than the first page of 30 holds.
        for (int i = 0; i < 35; i++) api().vote_put_ticket_ad(no(), 1, "admob").execute();
        for (Class<? extends Activity> c : List.of(AtvMoreVote.class, AtvMorePoint.class)) {
            GListView list = open(intent(c).putExtra("EXTRAS_TYPE", "get")).findViewById(R.id.list);
            until(() -> list.getCountAll() == 30);
            AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
            // Two scroll events both reach the end of the 30 rows (25 + 5 and 26 + 4) before any
            // reply arrives. With one request allowed while a page is loading, the list must end
            // at exactly 35.
            l.onScroll(list, 25, 5, 30);
            l.onScroll(list, 26, 4, 30);
            idle(1);
            assertEquals(35, list.getCountAll());
        }
    }

    @Test
    public void alarmFlagsAreLoadedAndSaved() throws Exception {
        login();
        AtvMoreAlramSet s = open(intent(AtvMoreAlramSet.class));
        // On open, every flag is loaded as selected, which the all button shows.
        until(() -> s._btnAll.isSelected());
        // Turning off the board flag also clears the all button.
        click(s, R.id.btnBoard);
        assertFalse(s._btnAll.isSelected());
        click(s, R.id.btnConfirm);
        press("저장 되었습니다.", BUTTON_POSITIVE);
        assertTrue(s.isFinishing());
        // The board flag is stored as community_yn and the artist flag as favorite_yn.
        assertEquals("N", Store.str(me(), "community_yn"));
        assertEquals("Y", Store.str(me(), "favorite_yn"));
        AtvMoreAlramSet again = open(intent(AtvMoreAlramSet.class));
        // The reopened screen loads the saved flags: artist on, board and all off.
        until(() -> again._btnArtist.isSelected());
        assertFalse(again._btnBoard.isSelected() || again._btnAll.isSelected());
    }

    @Test
    public void videoRequestIsSentAndOpensTheSearch() throws Exception {
        login();
        AtvMore a = open(intent(AtvMore.class));
        click(a, R.id.baseReqVod);
        // The first option of the request menu starts AtvMoreReq for a result.
        pick(0);
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        AtvMoreReq r = (AtvMoreReq) AppStart.launch(i);
        assertEquals("영상 추가 요청", r._txtTopTitle.getText().toString());
        r._edtContent.setText("한별");
        click(r, R.id.btnWrite);
        // Text shorter than five characters is refused, and the screen stays open.
        press("내용을 5자 이상", BUTTON_POSITIVE);
        assertFalse(r.isFinishing());
        r._edtContent.setText("한별 - 새 노래 영상 추가해 주세요");
        click(r, R.id.btnWrite);
        press("영상 추가 요청이 접수되었습니다.", BUTTON_POSITIVE);
        assertTrue(r.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertNotNull(AppStart.backend.store.first("inquiry", x -> Store.str(x, "cont").startsWith("한별 - 새 노래")));
        // Returning RESULT_OK to the More tab opens the search dialog with its keyword field after
        // half a second of idling.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        idle(0.5);
        assertNotNull(dialog().findViewById(R.id.edtKeyword));
    }

    @Test
    public void certificateOfTodaysVotes() throws Exception {
        login();
        // Five ad tickets cover the 3-ticket vote cast below.
        api().vote_put_ticket_ad(no(), 5, "").execute();
        AtvMore a = open(intent(AtvMore.class));
        click(a, R.id.baseCerti);
        JSONObject artist = artist(0);
        // The first period choice gives the intent the type today.
        pick(0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("today", i.getStringExtra("EXTRAS_TYPE"));
        // The vote is cast after the intent is built but before the certificate opens, so the
        // certificate must show it.
        api().vote_do_vote(no(), artist.getInt("no"), 3).execute();
        AtvCertification c = (AtvCertification) AppStart.launch(i);
        until(() -> text(c, R.id.txtContent).contains(artist.optString("name") + " 님에게\n투표권 3장을 투표하셨습니다."));
        // The same intent switched to yesterday finds no votes and says so.
        AppStart.launch(i.putExtra("EXTRAS_TYPE", "yesterday"));
        alert("투표한 내역이 없습니다.");
    }

    @Test
    public void blogPageCountsTheMissionAndTermsPageLoads() throws Exception {
        login();
        AtvMore a = open(intent(AtvMore.class));
        AtvWeb blog = (AtvWeb) from(a, R.id.baseBlog);
        until(() -> String.valueOf(shadowOf(blog._webView).getLastLoadedUrl()).endsWith("/web/blog.html"));
        // Opening the blog page must record the blog mission as 1 for this member in
        // memberMission.
        until(() -> AppStart.backend.store.first("memberMission", x -> Store.str(x, "member_no").equals(no()) && Store.num(x, "blog") == 1) != null);
        AtvWeb terms = (AtvWeb) from(a, R.id.baseAgree);
        until(() -> String.valueOf(shadowOf(terms._webView).getLastLoadedUrl()).endsWith("/web/agree.html"));
    }

    @Test
    public void drawSpendsATicketThenWaits() throws Exception {
        login();
        AtvMore a = open(intent(AtvMore.class));
        until(() -> shown(a._baseEventPP));
        AtvEventPP pp = (AtvEventPP) from(a, R.id.baseEventPP);
        until(() -> text(pp, R.id.txtRemainTimePP).contains("지금 바로 뽑을 수 있어요"));
        // Counts the unused draw tickets in the store, so one draw must leave one fewer.
        int left = AppStart.backend.store.rows("ppobkki", x -> "N".equals(Store.str(x, "use_yn"))).size();
        // The sum of tickets and points must rise after the draw, whatever the prize.
        double before = num("vote_cnt") + num("point");
        click(pp, R.id.btnDraw);
        press("축하합니다!", BUTTON_POSITIVE);
        until(() -> text(pp, R.id.txtRemainCountPP).endsWith("지금 " + (left - 1) + "장 남았어요."));
        assertTrue(num("vote_cnt") + num("point") > before);
        // After a draw a countdown starts, and a second tap during it is refused.
        until(() -> text(pp, R.id.txtRemainTimePP).startsWith("남은 시간 : 0"));
        click(pp, R.id.btnDraw);
        alert("아직 뽑을 수 없습니다.");
    }
}
