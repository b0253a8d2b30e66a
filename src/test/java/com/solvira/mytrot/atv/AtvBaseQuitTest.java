package com.solvira.mytrot.atv;

import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.atv.vote.AtvVote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Back on the vote tab: the ad quit dialog, the review quit dialog, then the double-back toast, in turn. */
@RunWith(RobolectricTestRunner.class)
public class AtvBaseQuitTest {
    AtvVote a;

    /**
     * If this back press shows no dialog, the result is the last dialog that was shown earlier.
     */
    Dialog back() {
        a.onBackPressed();
        return dialog();
    }

    /** The ad quit dialog shows the native ad and its close button keeps the app open. */
    void adQuit() throws Exception {
        Dialog d = back();
        until(() -> shown(d.findViewById(R.id.adNativeView)));
        // The ad quit dialog hides this view as INVISIBLE, while the review dialog hides it as
        // GONE. This is how the two dialogs are told apart.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.baseAdOnlbam).getVisibility());
        d.findViewById(R.id.btnClose).performClick();
        assertFalse(d.isShowing() || a.isFinishing());
    }

    /** The review dialog's store button: it opens the store and returns the tickets the member then holds. */
    double review() throws Exception {
        Dialog d = back();
        assertEquals(View.GONE, d.findViewById(R.id.baseAdOnlbam).getVisibility());
        AppStart.next(1);
        d.findViewById(R.id.btnStore).performClick();
        assertEquals("market://details?id=com.solvira.mytrot", shadowOf(a).getNextStartedActivity().getDataString());
        AppStart.next(1);
        return num("vote_cnt");
    }

    @Test
    public void backCyclesTheQuitDialogsAndTheReviewGrantsThreeTicketsOnce() throws Exception {
        AppStart.host();
        login();
        attended();
        config();
        // Static, so it is reset to make the cycle start at the ad quit dialog.
        AtvBase._quit_try_count = 0;
        a = (AtvVote) AppStart.launch(intent(AtvVote.class));
        // The ticket count is read only after the backend has granted the free tickets.
        until(() -> num("vote_cnt") > 0); // the free tickets
        double held = num("vote_cnt");

        adQuit();
        assertEquals(held + 3, review(), 0);

        // The third back press of the cycle shows the toast instead of a dialog.
        back();
        assertEquals("'뒤로' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // After this pause the cycle starts again at the ad quit dialog.
        AppStart.next(3);
        adQuit();
        // Still held + 3: the second review grants no more tickets.
        assertEquals(held + 3, review(), 0);
        back();
        assertFalse(a.isFinishing());
        // A second back press right after the toast finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOnAnotherTabGoesToTheVoteTab() throws Exception {
        AppStart.host();
        AtvBase b = (AtvBase) AppStart.launch(intent(AtvArtist.class));
        b.onBackPressed();
        assertEquals(AtvVote.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
