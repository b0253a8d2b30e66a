/*
 * Drives the donate, cheer-post and mission pages of the vote tab. Each page is reached through
 * the tab's adapter after voteTab opens the tab at that index. Cases change the member record
 * behind the screen to make the server refuse, and swap backend procedures through procs to make
 * one fail. They check that dialogs stay open on failure and close on success. find locates rows
 * by field, so no case depends on list order.
 */
package com.solvira.mytrot.frg.vote;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import backend.Backend;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.view.GListView;
import java.lang.reflect.Field;
import java.util.Map;
import org.json.JSONObject;
import com.solvira.mytrot.atv.vote.AtvVote;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vote tab's other pages: donate, cheer posts, missions. */
@RunWith(RobolectricTestRunner.class)
public class FrgVotePagesTest {
    @Before
    public void setUp() throws Exception {
        AppStart.host();
    }

    /**
     * Scans every row and returns the first index whose key, read with getString, equals value, or
     * -1 when none matches. Numeric fields are therefore matched by their text, as with the post
     * number below.
     */
    static int find(GListView list, String key, String value) throws Exception {
        for (int i = 0; i < list.getCountAll(); i++) if (list.getItem(i).getString(key).equals(value)) return i;
        return -1;
    }

    /** The stand-in backend's procedures by name, so a case can make one fail for a while. */
    @SuppressWarnings("unchecked")
    static Map<String, Backend.Proc> procs() throws Exception {
        // Reads Backend's private procs map by reflection and returns that map itself. A put
        // replaces a procedure until the caller puts the old one back.
        Field f = Backend.class.getDeclaredField("procs");
        f.setAccessible(true);
        return (Map<String, Backend.Proc>) f.get(AppStart.backend);
    }

    @Test
    public void memberDonatesPointsToAnArtist() throws Exception {
        login();
        me().addProperty("point", 100);
        FrgDonate f = (FrgDonate) voteTab(1, true)._adapter.mFragments.get(1);
        int i = find(f._list, "name", "정단비");
        double sum = f._list.getItem(i).getDouble("donate_sum");
        row(f._list, i).performClick();
        AppStart.next(2);
        Dialog d = dialog();
        assertEquals("100 P", text(d, R.id.txtPoint));
        type(d, R.id.edtDonate, "200");
        d.findViewById(R.id.btnConfirm).performClick();
        // 200 is more than the 100P shown in the dialog, so the dialog refuses before any server
        // call.
        assertEquals("보유하고 있는 100P 까지 기부할 수 있습니다.", alert());
        AppStart.next(2);
        me().addProperty("point", 20); // spent since the dialog read the points: the server refuses
        type(d, R.id.edtDonate, "30");
        d.findViewById(R.id.btnConfirm).performClick();
        AppStart.next(1);
        assertEquals("보유한 포인트가 부족합니다.", alert());
        press("", BUTTON_POSITIVE);
        // A server refusal leaves the dialog open so the member can try again.
        assertTrue(d.isShowing());
        me().addProperty("point", 100);
        type(d, R.id.edtDonate, "30");
        d.findViewById(R.id.btnConfirm).performClick();
        AppStart.next(1);
        assertEquals("정단비 님에게 30P를 기부했습니다.\n감사합니다.", alert());
        press("", BUTTON_POSITIVE);
        AppStart.next(2);
        assertFalse(d.isShowing());
        // 100 - 30 = 70 points remain. The row's total grows by 30, printed with thousands
        // separators, and shows 30P as the member's own share.
        assertEquals(70, (int) num("point"));
        i = find(f._list, "name", "정단비");
        assertTrue(text(row(f._list, i), R.id.txtDonate).matches("누적 " + String.format("%,d", (int) sum + 30) + "P \\| 내 기부 30P"));
    }

    @Test
    public void memberWritesACheerPostAndOpensIt() throws Exception {
        login();
        FrgBoard f = (FrgBoard) voteTab(2, true)._adapter.mFragments.get(2);
        f._btnWrite.performClick();
        Dialog d = dialog();
        type(d, R.id.edtNick, "별빛팬");
        type(d, R.id.edtContents, "오늘도 응원합니다");
        d.findViewById(R.id.btnConfirm).performClick();
        assertEquals("가수를 선택해 주세요.", alert());
        Map<String, Backend.Proc> procs = procs();
        // The artist listing throws only while the picker makes its first request, then is
        // restored. The failure must show its message and close the picker.
        Backend.Proc listing = procs.put("artist.vote_listing", r -> { throw new Backend.Fail("점검 중입니다."); });
        d.findViewById(R.id.txtArtist).performClick();
        Dialog picker = dialog();
        AppStart.next(1);
        procs.put("artist.vote_listing", listing);
        assertEquals("점검 중입니다.", alert());
        assertFalse(picker.isShowing());
        press("", BUTTON_POSITIVE);
        d.findViewById(R.id.txtArtist).performClick();
        AppStart.next(1);
        // With the listing restored, the picker opens and the chosen artist's name fills the
        // field.
        artist(1);
        assertEquals("김바다", text(d, R.id.txtArtist));
        d.findViewById(R.id.btnConfirm).performClick();
        AppStart.next(2);
        assertFalse(d.isShowing());
        View row = row(f._list, 0);
        // The new post is first in the list, titled with the artist in brackets before the
        // nickname.
        assertEquals("[김바다] 별빛팬", text(row, R.id.txtTitle));
        assertEquals("오늘도 응원합니다", text(row, R.id.txtContent));
        row.performClick();
        Intent i = AppStart.next(1);
        assertEquals(AtvStarInfo.class.getName(), i.getComponent().getClassName());
        // The post page receives the row's JSON, matched here by its number.
        assertEquals(f._list.getItem(0).getInt("no"), new JSONObject(i.getStringExtra("EXTRAS_JSON_STRING")).getInt("no"));
    }

    @Test
    public void postDeletedOnItsPageLeavesTheList() throws Exception {
        login();
        // The post is inserted before the page loads, so it is the top row.
        int no = api().board_ins(no(), 3, "팬", "지울 글").execute().body().getAsJsonObject("data").get("no").getAsInt();
        AtvVote a = voteTab(2, true);
        FrgBoard f = (FrgBoard) a._adapter.mFragments.get(2);
        assertEquals(no, f._list.getItem(0).getInt("no"));
        int count = f._list.getCountAll();
        row(f._list, 0).performClick();
        Intent i = AppStart.next(1);
        AtvStarInfo info = (AtvStarInfo) AppStart.launch(i);
        AppStart.next(1);
        info._btnTopRight.performClick();
        pick(0);
        // Choosing the first menu entry asks for confirmation instead of starting a screen.
        assertNull(AppStart.next(1));
        press("", BUTTON_POSITIVE);
        AppStart.next(2);
        assertTrue(info.isFinishing());
        // The post page's result is handed back to the vote activity by hand. That result is what
        // removes the row: the list is one shorter and the post's number is gone.
        shadowOf(a).receiveResult(i, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals(count - 1, f._list.getCountAll());
        assertEquals(-1, find(f._list, "no", String.valueOf(no)));
    }

    @Test
    public void adMissionCompletesTheDayAndTheRewardIsPaidOnce() throws Exception {
        config();
        login();
        missions("ad");
        FrgMission f = (FrgMission) voteTab(3, true)._adapter.mFragments.get(3);
        // Five of six missions are done, so the reward button stays off.
        assertEquals("오늘의 미션 5/6 달성\n모두 달성하면 10P를 드려요.", f._txtMission.getText().toString());
        assertFalse(f._btnReward.isEnabled());
        int i = find(f._list, "code", "ad");
        assertEquals("0/1 광고 보기", text(row(f._list, i), R.id.txtState));
        row(f._list, i).performClick();
        // The ad completes the last mission and turns the reward button on.
        AppStart.next(3);
        assertEquals("완료", text(row(f._list, i), R.id.txtState));
        assertTrue(f._btnReward.isEnabled());
        f._btnReward.performClick();
        AppStart.next(2);
        assertEquals("미션 보상으로 10P가 지급되었습니다.", alert());
        assertEquals("오늘의 보상 완료", f._btnReward.getText().toString());
        assertFalse(f._btnReward.isEnabled());
        // 2 points from the ad plus the 10P reward give 12. The button stays disabled afterwards,
        // so the reward is paid once.
        assertEquals(12, (int) num("point"));
    }
}
