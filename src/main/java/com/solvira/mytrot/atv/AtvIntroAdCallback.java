/*
 * Listens to the app-open ad's full-screen events and records them on the intro screen. Dismissal
 * navigates only if the countdown timer has already finished. Otherwise the timer sees
 * isAdDismissed and navigates when it ends.
 */
package com.solvira.mytrot.atv;

import android.content.Intent;
import android.os.Bundle;

import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AtvIntroAdCallback extends FullScreenContentCallback {
    public final AtvIntro atvIntro;

    public AtvIntroAdCallback(AtvIntro atvIntro) {
        this.atvIntro = atvIntro;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        atvIntro.isAdDismissed = true;
        // Example: an ad dismissed after 4 s of a 6 s countdown leaves isLoadCompleted false.
        // Nothing happens here, and the timer navigates at 6 s.
        if(atvIntro.isLoadCompleted == true) {
            String userNo = SPUtil.getInstance().getUserNoEnc(atvIntro);
            Intent intent = new Intent(atvIntro, AtvVote.class);

            if (FormatUtil.isNullorEmpty(userNo)) {
                intent = new Intent(atvIntro, AtvChart.class);
            }
            intent.setAction("start_app");
            if (atvIntro.getIntent().getExtras() != null) {
                Bundle bundle = atvIntro.getIntent().getExtras().getBundle("push");
                if (bundle != null) {
                    intent.putExtra("push", bundle);
                    intent.setAction("start_from_push");
                }
            }
            atvIntro.startActivity(intent);
            atvIntro.finish();
        }
    }

    /**
     * Marks the ad as shown, which tells the timer to wait for dismissal rather than fall back to
     * another ad.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        atvIntro.isAdShown = true;
    }
}
