/*
 * Drives the vote list page: the ticket label, the vote dialog, week and all-time ordering, and
 * the favourite filter. vote() opens the tab at index 0 and keeps the fragment in f, which rows()
 * reads, so vote must run first. Cases steer the server by editing the member record through me().
 */
package com.solvira.mytrot.frg.vote;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import backend.Store;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.util.SPUtil;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrgVoteTest {
    /**
     * Set by vote(), and null until then.
     */
    FrgVote f;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
    }

    FrgVote vote() throws Exception {
        return f = (FrgVote) voteTab(0, true)._adapter.mFragments.get(0);
    }

    /** Each row as "rank. name | shown votes | my votes". */
    List<String> rows() {
        // Reads each row's views rather than its JSON, so the strings are what the member sees.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < f._list.getCountAll(); i++) {
            View v = row(f._list, i);
            out.add(text(v, R.id.txtArtist) + " | " + text(v, R.id.txtVoteCount) + " | " + text(v, R.id.txtMyCount));
        }
        return out;
    }

    @Test
    public void memberVotesWithSeveralTickets() throws Exception {
        login();
        vote();
        assertEquals("투표권 : 5장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        int i = FrgVotePagesTest.find(f._list, "name", "최고운");
        int before = f._list.getItem(i).getInt("vote_cnt");
        row(f._list, i).performClick();
        AppStart.next(1);
        Dialog d = dialog();
        // The dialog shows the 5 tickets held, and 6 is refused before any server call.
        assertEquals("5 장", text(d, R.id.txtVoteCount));
        type(d, R.id.edtInput, "6");
        d.findViewById(R.id.btnConfirm).performClick();
        assertEquals("보유하고 있는 5장 까지 투표할 수 있습니다.", alert());
        AppStart.next(2);
        type(d, R.id.edtInput, "3");
        d.findViewById(R.id.btnConfirm).performClick();
        AppStart.next(1);
        assertEquals("최고운 님에게\n 투표권 3장이 투표 되었습니다.", alert());
        assertEquals("투표권 : 2장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        assertEquals(2, (int) num("vote_cnt"));
        // After 3 votes, 5 - 3 = 2 tickets remain. The row shows the previous total plus 3, with
        // separators, and 3 as the member's own votes.
        assertEquals((i + 1) + ". 최고운 | " + String.format("%,d", before + 3) + " | 3", rows().get(i));
        f._txtSeqWeek.performClick();
        AppStart.next(1);
        // Week ordering can move the artist, so the index is searched again.
        for (i = 0; !f._list.getItem(i).getString("name").equals("최고운"); ) i++;
        JSONObject it = f._list.getItem(i);
        // The weekly count includes the 3 just cast and stays below the all-time total.
        assertTrue(it.getInt("vote_cnt_week") >= 3 && it.getInt("vote_cnt_week") < it.getInt("vote_cnt"));
        assertEquals((i + 1) + ". 최고운 | " + it.getInt("vote_cnt_week") + " | 3", rows().get(i));
    }

    @Test
    public void refusedVoteKeepsTheCounts() throws Exception {
        login();
        // A refill time far in the future stops the free tickets from refilling, so the label
        // holds exactly 1.
        me().addProperty("vote_cnt", 1);
        me().addProperty("vote_dttm", "2999-01-01 00:00:00");
        vote();
        assertEquals("투표권 : 1장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        // The server count drops to 0 behind the screen. The refusal must leave the rows and the
        // label unchanged.
        me().addProperty("vote_cnt", 0);
        List<String> before = rows();
        row(f._list, 0).performClick();
        assertEquals(f._list.getItem(0).getString("name") + " 님에게 투표하시겠습니까?", alert());
        press("", BUTTON_POSITIVE);
        AppStart.next(2);
        assertEquals("보유한 투표권이 부족합니다.", alert());
        assertEquals(before, rows());
        assertEquals("투표권 : 1장 | 포인트 : 0 P", f._txtTicket.getText().toString());
    }

    @Test
    public void freeTicketsComeBackOnlyWhenTheCountdownEnds() throws Exception {
        login();
        // A refill time one hour ahead means no free tickets yet.
        me().addProperty("vote_dttm", LocalDateTime.now().plusHours(1).format(Store.DTTM));
        vote();
        assertEquals("투표권 : 0장 | 포인트 : 0 P", f._txtTicket.getText().toString());
        assertEquals(0, (int) num("vote_cnt"));
        // Moving the refill time one second into the past and reloading through the all-time sort
        // brings the 5 tickets back.
        me().addProperty("vote_dttm", LocalDateTime.now().minusSeconds(1).format(Store.DTTM));
        f._txtSeqAll.performClick();
        AppStart.next(2);
        assertEquals("투표권 : 5장 | 포인트 : 0 P", f._txtTicket.getText().toString());
    }

    @Test
    public void watchingAnAdAddsTicketsAndPoints() throws Exception {
        config();
        login();
        vote();
        // After the ad, 5 + 2 = 7 tickets and 0 + 2 = 2 points.
        assertEquals("광고 보고 투표권 2장과 포인트 2P를 받으세요", f._txtAdDesc02.getText().toString());
        f._baseAd.performClick();
        AppStart.next(2);
        assertEquals("투표권 : 7장 | 포인트 : 2 P", f._txtTicket.getText().toString());
    }

    @Test
    public void favouriteArtistComesFirst() throws Exception {
        login();
        vote();
        f._btnCheckFavorite.performClick();
        // With no favourite set, the button only asks the member to choose one.
        assertEquals("더보기 화면에서 최애 가수를 설정해주세요.", alert());
        api().member_update_favorite_artist(no(), 3).execute();
        // Saves the favourite on the server, then reloads the stored user info from the server's
        // member record.
        SPUtil.getInstance().setUserInfo(ctx(), new JSONObject(api().member_get_by_no(no()).execute().body().get("data").toString()));
        f._btnCheckFavorite.performClick();
        AppStart.next(1);
        // The first press after saving does not put that artist first; the second press does.
        assertFalse(rows().get(0).contains("이노을"));
        f._btnCheckFavorite.performClick();
        AppStart.next(1);
        assertTrue(rows().get(0).contains(". 이노을 |"));
    }
}
