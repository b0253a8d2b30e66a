package com.solvira.mytrot.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solvira.mytrot.AdJobs;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Back on the vote tab: the ad quit dialog, the review quit dialog, then the double-back toast, in turn. */
@RunWith(RobolectricTestRunner.class)
public class AtvBaseQuitTest {
    AtvVote a;

    Dialog back() {
        a.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    /** The ad quit dialog shows the native ad and its close button keeps the app open. */
    void adQuit() throws Exception {
        Dialog d = back();
        AdJobs.await(() -> d.findViewById(R.id.adNativeView).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, d.findViewById(R.id.baseAdOnlbam).getVisibility());
        d.findViewById(R.id.btnClose).performClick();
        assertFalse(d.isShowing() || a.isFinishing());
    }

    /** The review dialog's store button: it opens the store and returns the tickets the member then holds. */
    double review(String no) throws Exception {
        Dialog d = back();
        assertEquals(View.GONE, d.findViewById(R.id.baseAdOnlbam).getVisibility());
        AppStart.next(1);
        d.findViewById(R.id.btnStore).performClick();
        assertEquals("market://details?id=com.solvira.mytrot", shadowOf(a).getNextStartedActivity().getDataString());
        AppStart.next(1);
        return Store.num(AppStart.backend.store.member(no), "vote_cnt");
    }

    @Test
    public void backCyclesTheQuitDialogsAndTheReviewGrantsThreeTicketsOnce() throws Exception {
        AppStart.host();
        String no = AdJobs.login();
        SPUtil.getInstance().writeString(AdJobs.app(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
        AdJobs.storeConfig();
        AtvBase._quit_try_count = 0;
        a = (AtvVote) AppStart.launch(new Intent(AdJobs.app(), AtvVote.class));
        AdJobs.await(() -> Store.num(AppStart.backend.store.member(no), "vote_cnt") > 0); // the free tickets
        double held = Store.num(AppStart.backend.store.member(no), "vote_cnt");

        adQuit();
        assertEquals(held + 3, review(no), 0);

        back();
        assertEquals("'뒤로' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        AppStart.next(3);
        adQuit();
        assertEquals(held + 3, review(no), 0);
        back();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOnAnotherTabGoesToTheVoteTab() throws Exception {
        AppStart.host();
        AtvBase b = (AtvBase) AppStart.launch(new Intent(AdJobs.app(), AtvArtist.class));
        b.onBackPressed();
        assertEquals(AtvVote.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
