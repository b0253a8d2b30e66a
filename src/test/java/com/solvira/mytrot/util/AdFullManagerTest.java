/*
 * Exercises the vote page's reward ad and ticket dialog against server config changed with
 * setConfig. open() loads config, marks attendance, launches the vote activity and waits for the
 * ticket label, so every case starts from the same counts.
 */
package com.solvira.mytrot.util;

import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.frg.vote.FrgVote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The vote tab's reward ad (AdFullManager.show) and ticket dialog (AlertPop.showBuyTicket), for a new member with 5 free tickets. */
@RunWith(RobolectricTestRunner.class)
public class AdFullManagerTest {
    FrgVote frg;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        login();
    }

    @After
    public void tearDown() {
        // Undoes any setConfig change so it does not reach later tests.
        restoreConfig();
    }

    void open() throws Exception {
        config();
        // Attendance is marked first so entry does not stop at the attendance prompt.
        attended();
        AtvVote a = (AtvVote) AppStart.launch(intent(AtvVote.class));
        frg = (FrgVote) a._adapter.mFragments.get(0);
        until(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 5장"));
    }

    @Test
    public void wadInTheSeqsIsSkippedWhileUseWadIsOffSoNoAdShows() throws Exception {
        // Both ad sequences hold only wad. The click finds no ad, shows the no-fill toast and
        // never creates the wad object.
        setConfig("ad_full_seq", "[\"wad\"]", "ad_reward_seq", "[\"wad\"]");
        open();
        frg._baseAd.performClick();
        assertEquals(ctx().getString(R.string.alert_ad_no_fill), ShadowToast.getTextOfLatestToast());
        assertNull(frg._adFullManager._wad);
    }

    @Test
    public void watchingTheRewardAdCreditsTicketsAndPoints() throws Exception {
        open();
        until(() -> frg._adFullManager.canShowAdCount() > 0);
        frg._baseAd.performClick();
        until(() -> frg._txtTicket.getText().toString().equals("투표권 : 7장 | 포인트 : 2 P"));
        assertEquals("광고 보고 투표권 2장과 포인트 2P를 받으세요", frg._txtAdDesc02.getText().toString());
        // After half a second of the timer running, the label must still read 7 and 2.
        idle(0.5);
        assertEquals("the timer's redraw from the stored user info", "투표권 : 7장 | 포인트 : 2 P", frg._txtTicket.getText().toString());
        AppStart.next(2);
        row(frg._list, 0).performClick();
        Dialog d = dialog();
        // Voting 4 of the 7 tickets leaves 3.
        type(d, R.id.edtInput, "4");
        d.findViewById(R.id.btnConfirm).performClick();
        until(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 3장"));
        assertEquals(3, (int) num("vote_cnt"));
    }

    @Test
    public void theTicketDialogVotesUpToTheTicketsHeld() throws Exception {
        open();
        AppStart.next(2);
        row(frg._list, 0).performClick();
        Dialog d = dialog();
        // The count in the dialog appears later than the dialog itself, so the case waits for 5
        // before typing.
        until(() -> text(d, R.id.txtVoteCount).equals("5 장"));
        type(d, R.id.edtInput, "6");
        d.findViewById(R.id.btnConfirm).performClick();
        assertEquals("보유하고 있는 5장 까지 투표할 수 있습니다.", alert());
        AppStart.next(2);
        // The all button fills in every ticket held, 5, and voting them all leaves 0.
        d.findViewById(R.id.btnAll).performClick();
        assertEquals("5", text(d, R.id.edtInput));
        d.findViewById(R.id.btnConfirm).performClick();
        until(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 0장"));
    }
}
