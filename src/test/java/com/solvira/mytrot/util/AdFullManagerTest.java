package com.solvira.mytrot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot.AdJobs;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.frg.vote.FrgVote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vote tab's reward ad (AdFullManager.show) and ticket dialog (AlertPop.showBuyTicket), for a new member with 5 free tickets. */
@RunWith(RobolectricTestRunner.class)
public class AdFullManagerTest {
    FrgVote frg;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        AdJobs.login();
    }

    @After
    public void tearDown() {
        AdJobs.restore();
    }

    void open() throws Exception {
        AdJobs.storeConfig();
        SPUtil.getInstance().writeString(AdJobs.app(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
        AtvVote a = (AtvVote) AppStart.launch(new Intent(AdJobs.app(), AtvVote.class));
        frg = (FrgVote) a._adapter.mFragments.get(0);
        AdJobs.await(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 5장"));
    }

    @Test
    public void wadInTheSeqsIsSkippedWhileUseWadIsOffSoNoAdShows() throws Exception {
        AdJobs.config("ad_full_seq", "[\"wad\"]", "ad_reward_seq", "[\"wad\"]");
        open();
        frg._baseAd.performClick();
        assertEquals(AdJobs.app().getString(R.string.alert_ad_no_fill), ShadowToast.getTextOfLatestToast());
        assertNull(frg._adFullManager._wad);
    }

    @Test
    public void watchingTheRewardAdCreditsTicketsAndPoints() throws Exception {
        open();
        AdJobs.await(() -> frg._adFullManager.canShowAdCount() > 0);
        frg._baseAd.performClick();
        AdJobs.await(() -> frg._txtTicket.getText().toString().equals("투표권 : 7장 | 포인트 : 2 P"));
        assertEquals("투표권 : 7장 | 포인트 : 2 P", frg._txtTicket.getText().toString());
        assertEquals("광고 보고 투표권 2장과 포인트 2P를 받으세요", frg._txtAdDesc02.getText().toString());
    }

    @Test
    public void theTicketDialogVotesUpToTheTicketsHeld() throws Exception {
        open();
        AppStart.next(2);
        frg._list.getAdapter().getView(0, null, frg._list).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView count = (TextView) d.findViewById(R.id.txtVoteCount);
        AdJobs.await(() -> count.getText().toString().equals("5 장"));
        EditText edt = (EditText) d.findViewById(R.id.edtInput);
        edt.setText("6");
        d.findViewById(R.id.btnConfirm).performClick();
        assertEquals("보유하고 있는 5장 까지 투표할 수 있습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppStart.next(2);
        d.findViewById(R.id.btnAll).performClick();
        assertEquals("5", edt.getText().toString());
        d.findViewById(R.id.btnConfirm).performClick();
        AdJobs.await(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 0장"));
        assertTrue(frg._txtTicket.getText().toString().startsWith("투표권 : 0장"));
    }
}
