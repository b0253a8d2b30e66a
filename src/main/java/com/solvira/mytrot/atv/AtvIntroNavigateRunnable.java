/*
 * Opens the next screen after the version check: a refreshing login for a known member, or the
 * chart screen directly.
 */
package com.solvira.mytrot.atv;

import android.content.Intent;

import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.util.SPUtil;

public class AtvIntroNavigateRunnable implements Runnable {
    public final AtvIntro atvIntro;

    public AtvIntroNavigateRunnable(AtvIntro atvIntro) {
        this.atvIntro = atvIntro;
    }

    @Override
    public void run() {
        // A stored user number above zero counts as a member; the login response then picks the
        // vote or chart screen.
        if (SPUtil.getInstance().getUserNo(atvIntro) > 0) {
            // 간략화된 멤버로그인 호출
            atvIntro.callApi_member_login_after(true);
        } else {
            Intent intent = new Intent();
            intent.setClass(atvIntro, AtvChart.class);
            atvIntro.startActivity(intent);
            atvIntro.finish();
        }
    }
}
