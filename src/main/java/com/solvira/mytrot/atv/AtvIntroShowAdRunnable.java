package com.solvira.mytrot.atv;

public class AtvIntroShowAdRunnable implements Runnable
{
    public final AtvIntro atvIntro;

    public AtvIntroShowAdRunnable(AtvIntro atvIntro) {
        this.atvIntro = atvIntro;
    }

    @Override
    public void run() {
        // Callback first, then the timer, so either one can finish the flow.
        atvIntro.appOpenAdManager.showAdIfAvailable(new AtvIntroAdCallback(atvIntro));

        // 최대 6초 동안은 광고 표시, 이후에는 광고 표시 후에 인트로 화면 이동
        new AtvIntroCountDownTimer(atvIntro,6000, 1000).start();
    }
}
