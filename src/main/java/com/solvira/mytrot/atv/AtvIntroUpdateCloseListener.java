/*
 * Handles the close of the update prompt. Result 1 sends the user to the store listing and
 * finishes the whole task. Any other result continues startup as when no update is due. If
 * anything throws on the way, such as no app handling the market link, the same continuation runs.
 */
package com.solvira.mytrot.atv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.util.SPUtil;

public class AtvIntroUpdateCloseListener implements InterfaceSet.OnCloseListener {
    public final AtvIntroVersionCheckHandler handler;

    public AtvIntroUpdateCloseListener(AtvIntroVersionCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClose(DialogInterface dialog, int result) {
        Intent intent_;
        try {
            if (result == 1) {
                intent_ = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.solvira.mytrot"));
                handler.atvIntro.startActivity(intent_);
                // finishAffinity ends this activity and those below it in the task.
                handler.atvIntro.finishAffinity();
            } else {
                // A member (user number above zero) gets a login refresh, which then opens the
                // vote or chart screen; otherwise the app goes straight to the chart screen.
                if (SPUtil.getInstance().getUserNo(handler.atvIntro) > 0) {
                    // 간략화된 멤버로그인 호출
                    handler.atvIntro.callApi_member_login_after(true);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(handler.atvIntro, AtvChart.class);
                    handler.atvIntro.startActivity(intent);
                    handler.atvIntro.finish();
                }
            }
        } catch (Exception e) {
            // Falls back to the same continuation as the non-update branch.
            e.printStackTrace();
            if (SPUtil.getInstance().getUserNo(handler.atvIntro) > 0) {
                // 간략화된 멤버로그인 호출
                handler.atvIntro.callApi_member_login_after(true);
            } else {
                Intent intent = new Intent();
                intent.setClass(handler.atvIntro, AtvChart.class);
                handler.atvIntro.startActivity(intent);
                handler.atvIntro.finish();
            }
        }
    }
}
