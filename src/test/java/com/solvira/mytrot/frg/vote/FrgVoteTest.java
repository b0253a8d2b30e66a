package com.solvira.mytrot.frg.vote;

import static com.solvira.mytrot.atv.vote.AtvVoteTest.*;
import static backend.Store.num;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import backend.Store;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.util.SPUtil;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FrgVoteTest {
    FrgVote f;

    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() throws Exception {
        tap();
    }

    FrgVote vote() throws Exception {
        return f = (FrgVote) open(0, true)._adapter.mFragments.get(0);
    }

    /** Each row as "rank. name | shown votes | my votes". */
    List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < f._list.getCountAll(); i++) {
            View v = item(f._list, i);
            out.add(((TextView) v.findViewById(R.id.txtArtist)).getText() + " | " + ((TextView) v.findViewById(R.id.txtVoteCount)).getText()
                    + " | " + ((TextView) v.findViewById(R.id.txtMyCount)).getText());
        }
        return out;
    }

    @Test
    public void memberVotesWithSeveralTickets() throws Exception {
        JSONObject m = member(true);
        vote();
        assertEquals("투표권 : 5장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        int i = 0;
        while (!f._list.getItem(i).getString("name").equals("최고운")) i++;
        int before = f._list.getItem(i).getInt("vote_cnt");
        item(f._list, i).performClick();
        AppStart.next(1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("5 장", ((TextView) d.findViewById(R.id.txtVoteCount)).getText().toString());
        ((EditText) d.findViewById(R.id.edtInput)).setText("6");
        d.findViewById(R.id.btnConfirm).performClick();
        assertEquals("보유하고 있는 5장 까지 투표할 수 있습니다.", alert());
        AppStart.next(2);
        ((EditText) d.findViewById(R.id.edtInput)).setText("3");
        d.findViewById(R.id.btnConfirm).performClick();
        AppStart.next(1);
        assertEquals("최고운 님에게\n 투표권 3장이 투표 되었습니다.", alert());
        assertEquals("투표권 : 2장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        assertEquals(2, (int) num(row(m), "vote_cnt"));
        assertEquals((i + 1) + ". 최고운 | " + String.format("%,d", before + 3) + " | 3", rows().get(i));
        f._txtSeqWeek.performClick();
        AppStart.next(1);
        for (i = 0; !f._list.getItem(i).getString("name").equals("최고운"); ) i++;
        JSONObject it = f._list.getItem(i);
        assertTrue(it.getInt("vote_cnt_week") >= 3 && it.getInt("vote_cnt_week") < it.getInt("vote_cnt"));
        assertEquals((i + 1) + ". 최고운 | " + it.getInt("vote_cnt_week") + " | 3", rows().get(i));
    }

    @Test
    public void refusedVoteKeepsTheCounts() throws Exception {
        JSONObject m = member(true);
        row(m).addProperty("vote_cnt", 1);
        row(m).addProperty("vote_dttm", "2999-01-01 00:00:00");
        vote();
        assertEquals("투표권 : 1장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        row(m).addProperty("vote_cnt", 0);
        List<String> before = rows();
        item(f._list, 0).performClick();
        assertEquals(f._list.getItem(0).getString("name") + " 님에게 투표하시겠습니까?", alert());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("보유한 투표권이 부족합니다.", alert());
        assertEquals(before, rows());
        assertEquals("투표권 : 1장 | 포인트 : 0 P", f._txtTicket.getText().toString());
    }

    @Test
    public void freeTicketsComeBackOnlyWhenTheCountdownEnds() throws Exception {
        JSONObject m = member(true);
        row(m).addProperty("vote_dttm", LocalDateTime.now().plusHours(1).format(Store.DTTM));
        vote();
        assertEquals("투표권 : 0장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        assertEquals(0, (int) num(row(m), "vote_cnt"));
        row(m).addProperty("vote_dttm", LocalDateTime.now().minusSeconds(1).format(Store.DTTM));
        f._txtSeqAll.performClick();
        AppStart.next(2);
        assertEquals("투표권 : 5장 | 포인트 : 0 P", f._txtTicket.getText().toString());
    }

    @Test
    public void watchingAnAdAddsTicketsAndPoints() throws Exception {
        config();
        member(true);
        vote();
        assertEquals("광고 보고 투표권 2장과 포인트 2P를 받으세요", f._txtAdDesc02.getText().toString());
        f._baseAd.performClick();
        AppStart.next(2);
        assertEquals("투표권 : 7장 | 포인트 : 2 P", f._txtTicket.getText().toString());
    }

    @Test
    public void favouriteArtistComesFirst() throws Exception {
        JSONObject m = member(true);
        vote();
        f._btnCheckFavorite.performClick();
        assertEquals("더보기 화면에서 최애 가수를 설정해주세요.", alert());
        api.member_update_favorite_artist(m.getString("member_no"), 3).execute();
        SPUtil.getInstance().setUserInfo(ctx, new JSONObject(api.member_get_by_no(m.getString("member_no")).execute().body().get("data").toString()));
        f._btnCheckFavorite.performClick();
        AppStart.next(1);
        assertFalse(rows().get(0).contains("이노을"));
        f._btnCheckFavorite.performClick();
        AppStart.next(1);
        assertTrue(rows().get(0).contains(". 이노을 |"));
    }
}
