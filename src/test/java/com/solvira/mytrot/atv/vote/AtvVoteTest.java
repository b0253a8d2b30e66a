package com.solvira.mytrot.atv.vote;

import static backend.Store.num;
import static backend.Store.str;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.attend.AtvAttend;
import com.solvira.mytrot.atv.etc.AtvAlrim;
import com.solvira.mytrot.atv.more.AtvMoreNotice;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.CommonUtil;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtvVoteTest {
    public static APIInterface api;
    public static Context ctx;

    /** A new member, added the way the app's guest login does; stored as the logged-in one when login. */
    public static JSONObject member(boolean login) throws Exception {
        String id = UUID.randomUUID().toString();
        JSONObject m = new JSONObject(api.member_add(id, "", "A", id, "1", "MYTROT", "1.0", "").execute().body().get("data").toString());
        if (login) SPUtil.getInstance().setUserInfo(ctx, m);
        return m;
    }

    /** The stand-in's row of a member. */
    public static JsonObject row(JSONObject m) throws Exception {
        return AppStart.backend.store.member(m.getString("member_no"));
    }

    /** The config the app stores from its version check (ad order, notice number...). */
    public static void config() throws Exception {
        JsonObject d = api.common_check_app_version("", "1", "1.0", "MYTROT").execute().body().getAsJsonObject("data");
        SPUtil.getInstance().setAppConfig(ctx, new JSONObject(d.get("config_info").toString()));
    }

    /** The vote tab on a page; with quiet, attended today and at an entry without a prompt. */
    public static AtvVote open(int page, boolean quiet) throws Exception {
        if (quiet) {
            SPUtil.getInstance().writeString(ctx, "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
            SPUtil.getInstance().writeInt(ctx, "spu.pn.sys", "SPU_K_ENTER_HOME_COUNT", 2);
        }
        AppStart.next(2);
        AtvVote a = (AtvVote) AppStart.launch(new Intent(ctx, AtvVote.class).putExtra("EXTRAS_FRG_INDEX", page));
        AppStart.next(2);
        return a;
    }

    /** The message alert on top (progress dialogs aside), or null. */
    public static AlertDialog shown() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--)
            if (ds.get(i) instanceof AlertDialog && !(ds.get(i) instanceof ProgressDialog) && ds.get(i).isShowing()) return (AlertDialog) ds.get(i);
        return null;
    }

    public static String alert() {
        return shown() == null ? null : String.valueOf(shadowOf(shown()).getMessage());
    }

    /** Presses a button of the alert shown (AlertDialog.BUTTON_...) and waits for what follows. */
    public static Intent press(int button) throws Exception {
        shown().getButton(button).performClick();
        return AppStart.next(2);
    }

    /** A list row as the screen binds it. */
    public static View item(GListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() throws Exception {
        tap();
    }

    /** The last tap's time outlives a test while the clock starts over: a test's first tap would count as a second one. */
    public static void tap() throws Exception {
        Field tap = CommonUtil.class.getDeclaredField("_lastTab");
        tap.setAccessible(true);
        tap.setLong(null, 0);
    }

    public static void start() throws Exception {
        tap();
        AppStart.host();
        ctx = RuntimeEnvironment.getApplication();
        api = APIClient.getClient().create(APIInterface.class);
    }

    /** Today's missions of a member counted as done, but the one of code except. */
    public static void missions(JSONObject m, String except) throws Exception {
        JsonObject t = new JsonObject();
        t.addProperty("member_no", m.getString("member_no"));
        t.addProperty("date", FormatUtil.getCurrentDate());
        t.addProperty("reward_yn", "N");
        for (JsonObject x : AppStart.backend.store.rows("mission", x -> !str(x, "code").equals(except))) t.addProperty(str(x, "code"), num(x, "goal"));
        AppStart.backend.store.insert("memberMission", t);
    }

    @Test
    public void entryRemindsOfTheMissionRewardAndReadingClearsUnreadNotifications() throws Exception {
        JSONObject other = member(false), m = member(true);
        String me = m.getString("member_no");
        int board = api.board_ins(me, 1, "팬", "응원해요").execute().body().getAsJsonObject("data").get("no").getAsInt();
        api.board_cmt_ins(other.getString("member_no"), board, "저도요").execute();
        missions(m, "");
        AtvVote a = open(0, true);
        assertEquals("미션 100% 달성하였습니다.\n\n미션 보상을 받으세요.", alert());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, a._pager.getCurrentItem());
        assertEquals(View.VISIBLE, a._txtAlrimNew.getVisibility());
        a._btnTopBack.performClick();
        Intent i = AppStart.next(1);
        assertEquals(View.GONE, a._txtAlrimNew.getVisibility());
        AtvAlrim alrim = (AtvAlrim) AppStart.launch(i);
        AppStart.next(2);
        assertEquals("== AtvAlrim: 알림\n  내 글에 새 댓글이 달렸어요. | 저도요 | 방금 전", AppStart.show(alrim));
        assertEquals(0, api.memberMission_get(me).execute().body().getAsJsonObject("data").get("push_unread_cnt").getAsInt());
        item(alrim._list, 0).performClick();
        assertEquals(board, AppStart.next(1).getIntExtra("EXTRAS_BOARD_NO", 0));
    }

    @Test
    public void commentPushOpensThePost() throws Exception {
        member(true);
        Bundle push = new Bundle();
        for (String[] kv : new String[][] {{"subject", "내 글에 새 댓글이 달렸어요."}, {"content", "저도요"}, {"type", "40"}, {"board_no", "7"}, {"other_member_no", "x"}})
            push.putString(kv[0], kv[1]);
        AppStart.launch(new Intent(ctx, AtvVote.class).setAction("start_from_push").putExtra("push", push));
        Intent i = AppStart.next(1);
        assertEquals(AtvStarInfo.class.getName(), i.getComponent().getClassName());
        assertEquals(7, i.getIntExtra("EXTRAS_BOARD_NO", 0));
    }

    @Test
    public void attendingAfterTheAdMarksTodayOnTheCalendar() throws Exception {
        config();
        member(true);
        AtvVote a = open(0, false);
        assertEquals("출석 체크를 바로 할까요?", alert());
        Intent i = press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("출석체크가 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(FormatUtil.getCurrentDate(), SPUtil.getInstance().readString(ctx, "spu.pn.sys", "SPU_K_ATTEND_DATE", ""));
        AtvAttend at = (AtvAttend) AppStart.launch(i);
        AppStart.next(1);
        String[] ymd = FormatUtil.getCurrentDate().split("-");
        assertEquals(ymd[0] + "년 " + ymd[1] + "월 출석 1일", at._txtMonth.getText().toString());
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
        a._txtTopRight.performClick();
        assertEquals(AtvAttend.class.getName(), press(AlertDialog.BUTTON_NEGATIVE).getComponent().getClassName());
    }

    @Test
    public void attendanceWithoutAnAdIsNotRecorded() throws Exception {
        member(true);
        open(0, false);
        assertEquals("출석 체크를 바로 할까요?", alert());
        assertNull(press(AlertDialog.BUTTON_POSITIVE));
        assertEquals(ctx.getString(R.string.alert_ad_no_fill), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getInstance().readString(ctx, "spu.pn.sys", "SPU_K_ATTEND_DATE", ""));
    }

    @Test
    public void newNoticePromptOpensTheNoticesAndMarksThemViewed() throws Exception {
        config();
        member(true);
        SPUtil.getInstance().writeString(ctx, "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
        SPUtil.getInstance().writeInt(ctx, "spu.pn.sys", "SPU_K_ENTER_HOME_COUNT", 5);
        open(0, false);
        assertEquals("새로 등록된 공지사항이 있습니다. \n\n확인해 보시겠습니까?", alert());
        Intent i = press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("notice", i.getStringExtra("EXTRAS_TYPE"));
        AtvMoreNotice n = (AtvMoreNotice) AppStart.launch(i);
        AppStart.next(1);
        assertEquals("== AtvMoreNotice: 공지사항\n  트롯차트 점수 집계 방식 안내 | 2020-06-01\n  투표권 무료 충전 안내 | 2020-05-10\n  마이트롯 서비스 오픈 안내 | 2020-05-01", AppStart.show(n));
        assertEquals(3, ctx.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", 0));
        View row = item(n._list, 0);
        row.performClick();
        assertEquals("총점 = 재생X4 + 투표X3 + 응원글X2 + 좋아요", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtContent).getVisibility());
    }
}
