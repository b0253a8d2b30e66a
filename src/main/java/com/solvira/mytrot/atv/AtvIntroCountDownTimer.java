/*
 * Countdown that ignores its ticks and decides only at the end how the intro leaves, based on the
 * ad flags on AtvIntro. Depending on those flags, it navigates itself, defers to the ad callback,
 * shows a full-screen ad, or schedules a delayed fallback.
 */
package com.solvira.mytrot.atv;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;

public class AtvIntroCountDownTimer extends CountDownTimer {
    public final AtvIntro atvIntro;

    public AtvIntroCountDownTimer(AtvIntro atvIntro, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.atvIntro = atvIntro;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        boolean isShown = atvIntro.isAdShown;
        boolean isDismissed = atvIntro.isAdDismissed;
        // Set before the checks, so a dismissal that arrives later makes AtvIntroAdCallback
        // navigate instead.
        atvIntro.isLoadCompleted = true;

        // If the ad is showing but not yet dismissed, nothing is done here, and the callback
        // navigates on dismissal.
        if(isShown == true)
        {
            if(isDismissed == true)
            {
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
        else
        {
            // 로딩 실패 시 풀스크린 광고 표시
            if(atvIntro._adFullManager != null &&
                    atvIntro._adFullManager.canShowAdCount() > 0) {
                atvIntro._adFullManager.showAdOrder();
            }
            else {
                // With nothing to show, AtvIntroAdRetryRunnable navigates half a second later on
                // the current thread's looper.
                new Handler().postDelayed(new AtvIntroAdRetryRunnable(this), 500);
            }
        }
    }
}
