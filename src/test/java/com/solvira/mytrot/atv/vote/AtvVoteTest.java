/*
 * Drives the vote activity: what it shows a member on entry (mission reward, attendance, new
 * notices) and how its top buttons and notification badge behave. It also covers how push extras
 * route to a post and how the activity survives recreation. Cases seed state through the api and
 * the stored preferences, then open the tab through voteTab. They answer prompts by their text and
 * follow each started intent with AppStart.next and AppStart.launch.
 */
package com.solvira.mytrot.atv.vote;

import static android.content.DialogInterface.*;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.attend.AtvAttend;
import com.solvira.mytrot.atv.etc.AtvAlrim;
import com.solvira.mytrot.atv.more.AtvMoreNotice;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.frg.vote.FrgVote;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtvVoteTest {
    @Before
    public void setUp() throws Exception {
        AppStart.host();
    }

    @Test
    public void entryRemindsOfTheMissionRewardAndReadingClearsUnreadNotifications() throws Exception {
        // Another member comments on the logged-in member's post, so one notification is unread.
        // With missions("") the entry prompt reports all missions done.
        JSONObject other = member(), m = login();
        String me = m.getString("member_no");
        int board = api().board_ins(me, 1, "팬", "응원해요").execute().body().getAsJsonObject("data").get("no").getAsInt();
        api().board_cmt_ins(other.getString("member_no"), board, "저도요").execute();
        missions("");
        AtvVote a = voteTab(0, true);
        assertEquals("미션 100% 달성하였습니다.\n\n미션 보상을 받으세요.", alert());
        press("", BUTTON_POSITIVE);
        // Confirming the prompt moves the pager to page 3.
        AppStart.next(2);
        assertEquals(3, a._pager.getCurrentItem());
        assertEquals(View.VISIBLE, a._txtAlrimNew.getVisibility());
        // The top back button hides the badge at once, before the notification screen is even
        // launched.
        a._btnTopBack.performClick();
        Intent i = AppStart.next(1);
        assertEquals(View.GONE, a._txtAlrimNew.getVisibility());
        AtvAlrim alrim = (AtvAlrim) AppStart.launch(i);
        AppStart.next(2);
        assertEquals("== AtvAlrim: 알림\n  내 글에 새 댓글이 달렸어요. | 저도요 | 방금 전", AppStart.show(alrim));
        // Showing the notification list is enough to bring the server's unread count to 0.
        assertEquals(0, api().memberMission_get(me).execute().body().getAsJsonObject("data").get("push_unread_cnt").getAsInt());
        row(alrim._list, 0).performClick();
        // Tapping the notification passes on the commented post's number.
        assertEquals(board, AppStart.next(1).getIntExtra("EXTRAS_BOARD_NO", 0));
    }

    @Test
    public void aRecreatedVoteTabHandsItsAdManagerToTheRestoredVotePage() throws Exception {
        login();
        config();
        attended();
        // Recreating the activity restores FrgVote rather than building a new one. The restored
        // fragment must still hold a working ad manager: its reward ad becomes ready, and the
        // reward of 5 + 2 tickets and 0 + 2 points reaches the label.
        AtvVote a = Robolectric.buildActivity(AtvVote.class, intent(AtvVote.class)).setup().recreate().get();
        FrgVote frg = (FrgVote) a.getSupportFragmentManager().getFragments().get(0);
        until(() -> frg._adFullManager.canShowAdCount() > 0);
        frg._baseAd.performClick();
        until(() -> frg._txtTicket.getText().toString().equals("투표권 : 7장 | 포인트 : 2 P"));
    }

    @Test
    public void commentPushOpensThePost() throws Exception {
        login();
        Bundle push = new Bundle();
        // A type 40 push with a board number must go straight to the post page for board 7.
        for (String[] kv : new String[][] {{"subject", "내 글에 새 댓글이 달렸어요."}, {"content", "저도요"}, {"type", "40"}, {"board_no", "7"}, {"other_member_no", "x"}})
            push.putString(kv[0], kv[1]);
        AppStart.launch(intent(AtvVote.class).setAction("start_from_push").putExtra("push", push));
        Intent i = AppStart.next(1);
        assertEquals(AtvStarInfo.class.getName(), i.getComponent().getClassName());
        assertEquals(7, i.getIntExtra("EXTRAS_BOARD_NO", 0));
    }

    @Test
    public void aPushWithoutABoardLeavesTheTabsButtonsWorking() throws Exception {
        login();
        Bundle push = new Bundle();
        // A type 10 push carries no board_no, so nothing routes to a post, and the tab's buttons
        // must still work.
        push.putString("type", "10");
        AtvVote a = (AtvVote) AppStart.launch(intent(AtvVote.class).setAction("start_from_push").putExtra("push", push));
        a._btnTopBack.performClick();
        started(AtvAlrim.class);
    }

    @Test
    public void attendingAfterTheAdMarksTodayOnTheCalendar() throws Exception {
        // config() is loaded so the attendance ad can fill. The next case leaves it out and gets
        // no fill.
        config();
        login();
        AtvVote a = voteTab(0, false);
        assertEquals("출석 체크를 바로 할까요?", alert());
        press("", BUTTON_POSITIVE);
        Intent i = AppStart.next(2);
        assertEquals("출석체크가 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        // The attendance date is saved only after the ad, as today's date.
        assertEquals(FormatUtil.getCurrentDate(), SPUtil.getInstance().readString(ctx(), "spu.pn.sys", "SPU_K_ATTEND_DATE", ""));
        AtvAttend at = (AtvAttend) AppStart.launch(i);
        AppStart.next(1);
        String[] ymd = FormatUtil.getCurrentDate().split("-");
        assertEquals(ymd[0] + "년 " + ymd[1] + "월 출석 1일", at._txtMonth.getText().toString());
        // Row 0 of the day grid is skipped. Across the other rows exactly one cell may be
        // selected, and it must be today's.
        int today = Integer.parseInt(ymd[2]), selected = 0;
        for (int r = 1; r < at._baseDays.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) at._baseDays.getChildAt(r);
            for (int c = 0; c < 7; c++) {
                TextView t = (TextView) row.getChildAt(c);
                if (t.isSelected()) selected++;
                if (t.getText().toString().equals(String.valueOf(today))) assertTrue(t.isSelected());
            }
        }
        assertEquals(1, selected);
        // Answering the top-right button's dialog with its negative button still leads to the
        // attendance screen.
        a._txtTopRight.performClick();
        press("", BUTTON_NEGATIVE);
        assertEquals(AtvAttend.class.getName(), AppStart.next(2).getComponent().getClassName());
    }

    @Test
    public void attendanceWithoutAnAdIsNotRecorded() throws Exception {
        login();
        voteTab(0, false);
        assertEquals("출석 체크를 바로 할까요?", alert());
        press("", BUTTON_POSITIVE);
        // No ad fills, so no screen starts, a no-fill toast shows and the attendance date stays
        // empty.
        assertNull(AppStart.next(2));
        assertEquals(ctx().getString(R.string.alert_ad_no_fill), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getInstance().readString(ctx(), "spu.pn.sys", "SPU_K_ATTEND_DATE", ""));
    }

    @Test
    public void newNoticePromptOpensTheNoticesAndMarksThemViewed() throws Exception {
        config();
        login();
        attended();
        // The home-entry counter is preset to 5, and config and attendance are done, so the entry
        // prompt is the new-notice one.
        SPUtil.getInstance().writeInt(ctx(), "spu.pn.sys", "SPU_K_ENTER_HOME_COUNT", 5);
        voteTab(0, false);
        assertEquals("새로 등록된 공지사항이 있습니다. \n\n확인해 보시겠습니까?", alert());
        press("", BUTTON_POSITIVE);
        Intent i = AppStart.next(2);
        assertEquals("notice", i.getStringExtra("EXTRAS_TYPE"));
        AtvMoreNotice n = (AtvMoreNotice) AppStart.launch(i);
        AppStart.next(1);
        assertEquals("== AtvMoreNotice: 공지사항\n  트롯차트 점수 집계 방식 안내 | 2020-06-01\n  투표권 무료 충전 안내 | 2020-05-10\n  마이트롯 서비스 오픈 안내 | 2020-05-01", AppStart.show(n));
        // Launching the notice list records 3 as the last notice viewed, without any row being
        // opened.
        assertEquals(3, ctx().getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", 0));
        View row = row(n._list, 0);
        // After the tap, the row's content is visible.
        row.performClick();
        assertEquals("총점 = 재생X4 + 투표X3 + 응원글X2 + 좋아요", text(row, R.id.txtContent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtContent).getVisibility());
    }
}
