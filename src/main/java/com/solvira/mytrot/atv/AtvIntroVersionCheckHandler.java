/*
 * Handles the version-check response on the intro screen. It stores the config block, then shows
 * an update prompt, starts the ad path, or schedules plain navigation after 1.8 s. A failed
 * request takes the plain navigation path.
 */
package com.solvira.mytrot.atv;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvIntroVersionCheckHandler extends CustomJsonHttpResponseHandler {
    public final AtvIntro atvIntro;

    public AtvIntroVersionCheckHandler(AtvIntro atvIntro, Context context, String callApiMethod) {
        super(context, callApiMethod);
        this.atvIntro = atvIntro;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Without an answer the app goes on as when no update is due.
        new Handler().postDelayed(new AtvIntroNavigateRunnable(atvIntro), 1800);
    }

    @Override
    public void onResponse(int statusCode, String strData, JSONObject j) {
        // Reads data, its version fields and config_info through helper methods on
        // MediaSessionCompat.
        JSONObject joData = MediaSessionCompat.getJSONObject(j, "data");
        String newAppVersion = MediaSessionCompat.getString(joData, "new_app_version");
        String mustUpdate = MediaSessionCompat.getString(joData, "new_must_update");
        JSONObject joConfigInfo = MediaSessionCompat.getJSONObject(joData, "config_info");
        // Config is saved before branching, so every successful response updates it.
        SPUtil.getInstance().setAppConfig(atvIntro, joConfigInfo);

        // An update prompt appears only when both the new version and the must-update flag are
        // non-empty.
        if (!FormatUtil.isNullorEmpty(newAppVersion) && !FormatUtil.isNullorEmpty(mustUpdate)) {
            // 업데이트
            String content = "플레이스토어에서 앱을 업데이트 받아주세요.\n\n업데이트 받으시겠습니까?";

            Alert alert = new Alert();
            alert._closeListener = new AtvIntroUpdateCloseListener(this);
            // With "N" the text keeps the question; any other value drops it.
            if (mustUpdate.equals("N")) {
                content = "플레이스토어에서 앱을 업데이트 받아주세요.\n\n업데이트 받으시겠습니까?";
            } else {
                content = "플레이스토어에서 앱을 업데이트 받아주세요.";
            }
            // "Y" shows the alert with only the content. Other values add two buttons, confirm and
            // cancel.
            if (mustUpdate.equals("Y")) {
                alert.showAlert(atvIntro, content);
            } else {
                alert.showAlert(atvIntro, content, false, new String[]{"확인", "취소"});
            }
        } else {
            // 광고 표시 후 지정된 시간 이후에 페이지 이동
            String registDate = SPUtil.getInstance().readString(atvIntro, "spu.pn.sys", "SPU_K_ATTEND_DATE", "");
            // The ad path needs three checks to pass: the stored attendance date equals today, no
            // ad-removal item is owned, and the full-screen setting is "Y".
            if(FormatUtil.getCurrentDate().equals(registDate)) {
                if(SPUtil.getInstance().getIsHaveAdRemoveItem(atvIntro) == false) {
                    if(SPUtil.getInstance().getAdFullScreen(atvIntro).equals("Y")) {
                        // Marks the ad path so that later resumes skip the version check.
                        atvIntro._isShowAd = true;
                        if (SPUtil.getInstance().getUserNo(atvIntro) > 0) {
                            // 간략화된 멤버로그인 호출
                            atvIntro.callApi_member_login_after(false);
                        }
                        Handler h = new Handler();
                        // The app-open ad and its countdown start one second later.
                        h.postDelayed(new AtvIntroShowAdRunnable(atvIntro), 1000);
                        return;
                    }
                }
            }
            // Reached when there is no update prompt and any ad condition fails; navigation
            // follows after 1.8 s.
            new Handler().postDelayed(new AtvIntroNavigateRunnable(atvIntro), 1800);
        }
    }
}
