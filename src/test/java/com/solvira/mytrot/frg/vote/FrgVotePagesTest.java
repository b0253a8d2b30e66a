package com.solvira.mytrot.frg.vote;

import static backend.Store.num;
import static com.solvira.mytrot.atv.vote.AtvVoteTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.view.GListView;
import org.json.JSONObject;
import com.solvira.mytrot.atv.vote.AtvVote;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The vote tab's other pages: donate, cheer posts, missions. */
@RunWith(RobolectricTestRunner.class)
public class FrgVotePagesTest {
    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() throws Exception {
        tap();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int find(GListView list, String key, String value) throws Exception {
        for (int i = 0; i < list.getCountAll(); i++) if (list.getItem(i).getString(key).equals(value)) return i;
        return -1;
    }

    @Test
    public void memberDonatesPointsToAnArtist() throws Exception {
        JSONObject m = member(true);
        row(m).addProperty("point", 100);
        FrgDonate f = (FrgDonate) open(1, true)._adapter.mFragments.get(1);
        int i = find(f._list, "name", "정단비");
        double sum = f._list.getItem(i).getDouble("donate_sum");
        item(f._list, i).performClick();
        AppStart.next(2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("100 P", text(d.getWindow().getDecorView(), R.id.txtPoint));
        ((EditText) d.findViewById(R.id.edtDonate)).setText("200");
        d.findViewById(R.id.btnConfirm).performClick();
        assertEquals("보유하고 있는 100P 까지 기부할 수 있습니다.", alert());
        AppStart.next(2);
        ((EditText) d.findViewById(R.id.edtDonate)).setText("30");
        d.findViewById(R.id.btnConfirm).performClick();
        AppStart.next(1);
        assertEquals("정단비 님에게 30P를 기부했습니다.\n감사합니다.", alert());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        assertEquals(70, (int) num(row(m), "point"));
        i = find(f._list, "name", "정단비");
        assertTrue(text(item(f._list, i), R.id.txtDonate).matches("누적 " + String.format("%,d", (int) sum + 30) + "P \\| 내 기부 30P"));
    }

    @Test
    public void memberWritesACheerPostAndOpensIt() throws Exception {
        member(true);
        FrgBoard f = (FrgBoard) open(2, true)._adapter.mFragments.get(2);
        f._btnWrite.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtNick)).setText("별빛팬");
        ((EditText) d.findViewById(R.id.edtContents)).setText("오늘도 응원합니다");
        d.findViewById(R.id.btnConfirm).performClick();
        assertEquals("가수를 선택해 주세요.", alert());
        d.findViewById(R.id.txtArtist).performClick();
        AppStart.next(1);
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.multiList);
        picker.getAdapter().getView(picker.getHeaderViewsCount(), null, picker).findViewById(R.id.txtName02).performClick();
        assertEquals("김바다", text(d.getWindow().getDecorView(), R.id.txtArtist));
        d.findViewById(R.id.btnConfirm).performClick();
        AppStart.next(2);
        assertFalse(d.isShowing());
        View row = item(f._list, 0);
        assertEquals("[김바다] 별빛팬", text(row, R.id.txtTitle));
        assertEquals("오늘도 응원합니다", text(row, R.id.txtContent));
        row.performClick();
        Intent i = AppStart.next(1);
        assertEquals(AtvStarInfo.class.getName(), i.getComponent().getClassName());
        assertEquals(f._list.getItem(0).getInt("no"), new JSONObject(i.getStringExtra("EXTRAS_JSON_STRING")).getInt("no"));
    }

    @Test
    public void postDeletedOnItsPageLeavesTheList() throws Exception {
        String me = member(true).getString("member_no");
        int no = api.board_ins(me, 3, "팬", "지울 글").execute().body().getAsJsonObject("data").get("no").getAsInt();
        AtvVote a = open(2, true);
        FrgBoard f = (FrgBoard) a._adapter.mFragments.get(2);
        assertEquals(no, f._list.getItem(0).getInt("no"));
        int count = f._list.getCountAll();
        item(f._list, 0).performClick();
        Intent i = AppStart.next(1);
        AtvStarInfo info = (AtvStarInfo) AppStart.launch(i);
        AppStart.next(1);
        info._btnTopRight.performClick();
        ListView menu = shown().getListView();
        menu.performItemClick(null, 0, 0);
        assertEquals(AppStart.next(1), null);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(info.isFinishing());
        shadowOf(a).receiveResult(i, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals(count - 1, f._list.getCountAll());
        assertEquals(-1, find(f._list, "no", String.valueOf(no)));
    }

    @Test
    public void adMissionCompletesTheDayAndTheRewardIsPaidOnce() throws Exception {
        config();
        JSONObject m = member(true);
        missions(m, "ad");
        FrgMission f = (FrgMission) open(3, true)._adapter.mFragments.get(3);
        assertEquals("오늘의 미션 5/6 달성\n모두 달성하면 10P를 드려요.", f._txtMission.getText().toString());
        assertFalse(f._btnReward.isEnabled());
        int i = find(f._list, "code", "ad");
        assertEquals("0/1 광고 보기", text(item(f._list, i), R.id.txtState));
        item(f._list, i).performClick();
        AppStart.next(3);
        assertEquals("완료", text(item(f._list, i), R.id.txtState));
        assertTrue(f._btnReward.isEnabled());
        f._btnReward.performClick();
        AppStart.next(2);
        assertEquals("미션 보상으로 10P가 지급되었습니다.", alert());
        assertEquals("오늘의 보상 완료", f._btnReward.getText().toString());
        assertFalse(f._btnReward.isEnabled());
        assertEquals(12, (int) num(row(m), "point"));
    }
}
