/*
 * Delayed fallback that opens the next screen when the countdown ended with no app-open ad shown
 * and no full-screen ad available.
 */
package com.solvira.mytrot.atv;

import android.content.Intent;
import android.os.Bundle;

import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;

public class AtvIntroAdRetryRunnable implements Runnable
{
    public final AtvIntroCountDownTimer countDownTimer;

    public AtvIntroAdRetryRunnable(AtvIntroCountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    @Override
    public void run() {
        // Vote screen when an encoded user number is stored; chart screen when it is null or
        // empty.
        String userNo = SPUtil.getInstance().getUserNoEnc(countDownTimer.atvIntro);
        Intent intent = new Intent(countDownTimer.atvIntro, AtvVote.class);

        if (FormatUtil.isNullorEmpty(userNo)) {
            intent = new Intent(countDownTimer.atvIntro, AtvChart.class);
        }
        intent.setAction("start_app");
        // A push bundle from the launching intent is passed on and changes the action to
        // start_from_push.
        if (countDownTimer.atvIntro.getIntent().getExtras() != null) {
            Bundle bundle = countDownTimer.atvIntro.getIntent().getExtras().getBundle("push");
            if (bundle != null) {
                intent.putExtra("push", bundle);
                intent.setAction("start_from_push");
            }
        }
        countDownTimer.atvIntro.startActivity(intent);
        countDownTimer.atvIntro.finish();
    }
}
