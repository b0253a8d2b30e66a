/*
 * CountDownTimer that, on each tick, increments AtvMore._timerCount and lets AtvMore refresh its
 * timer. Every 30 ticks it asks _adFullManager to load again if that manager reports fewer than
 * one showable ad. onFinish does nothing.
 */
package com.solvira.mytrot.atv.more;

import android.os.CountDownTimer;

import com.solvira.mytrot.common.Constants;

public class AtvMore$4 extends CountDownTimer {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;

    //endregion

    //region ## 초기화 ##

    public AtvMore$4(AtvMore atv, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);

        this.atvMore = atv;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {

        atvMore._timerCount++;

        atvMore.updateTimer();

        if(atvMore._adFullManager != null){

            // Counts ticks, not milliseconds: ticks 30, 60 and 90 pass this test, while tick 31
            // does not.
            if(atvMore._timerCount % 30 == 0 ){

                if(atvMore._adFullManager.canShowAdCount() < 1){

                    atvMore._adFullManager.initAd(Constants.enum_ad.none);

                }

            }

        }

    }

    //endregion

}
