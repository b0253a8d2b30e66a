/*
 * Splash screen that decides where the app opens. init starts ironSource, picks up the shared
 * app-open ad manager, and fetches a push token if none is stored. Each onResume then asks the
 * server for the app version, and AtvIntroVersionCheckHandler chooses between an update prompt, an
 * app-open ad, or direct navigation. The public ad flags are state shared with the ad callback and
 * the countdown timer. Every path ends by opening the vote screen for a signed-in user or the
 * chart screen otherwise, carrying any push bundle along.
 */
package com.solvira.mytrot.atv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvira.mytrot.MyTrotApp;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.common.Constants;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.AppOpenAdManager;
import com.solvira.mytrot.util.CommonUtil;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;

import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvIntro extends AtvBase {
    /**
     * Set once the ad path has begun, so that a resume after the ad skips a second version check.
     */
    public boolean _isShowAd = false;
    public AppOpenAdManager appOpenAdManager;
    /**
     * isAdShown and isAdDismissed are set by AtvIntroAdCallback, and isLoadCompleted is set when
     * the countdown timer ends. Together they let whichever of the two events comes last do the
     * navigation.
     */
    public boolean isAdShown = false;
    public boolean isAdDismissed = false;
    public boolean isLoadCompleted = false;

    /**
     * With false, the login call only refreshes the server session; with true, a response (or a
     * failure) also opens the next screen.
     */
    public final void callApi_member_login_after(boolean isGoMoveActivity) {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // Sends the stored encoded user number, the fixed values "1" and "MYTROT", the installed
        // app version, and the stored push token (empty if none was saved).
        Call<JsonObject> call = api.member_login_after(SPUtil.getInstance().getUserNoEnc(this), "1", "MYTROT"
                , CommonUtil.getCurrentVersion(this), SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_REGISTKEY", "")
        );
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed refresh still opens the next screen when asked to.
                onResponse(-1, "", null);
            }

            @Override
            public void onResponse(int statusCode, String strData, JSONObject j) {
                // The ad path calls this with false; there the ad callback or the timer navigates
                // instead.
                if (isGoMoveActivity == false)
                    return;

                String userNo = SPUtil.getInstance().getUserNoEnc(AtvIntro.this);
                Intent intent = new Intent(AtvIntro.this, AtvVote.class);

                // An empty encoded user number means no signed-in member, so the chart screen
                // replaces the vote screen.
                if (FormatUtil.isNullorEmpty(userNo)) {
                    intent = new Intent(AtvIntro.this, AtvChart.class);
                }
                intent.setAction("start_app");
                // A "push" bundle in the launching intent is forwarded and marks the start as
                // coming from a notification.
                if (getIntent().getExtras() != null) {
                    Bundle bundle = getIntent().getExtras().getBundle("push");
                    if (bundle != null) {
                        intent.putExtra("push", bundle);
                        intent.setAction("start_from_push");
                    }
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack.
                finish();
            }
        });
    }

    @Override
    public void configureListener() {
        // Navigation for when the full-screen ad shown by the countdown timer closes. It uses the
        // same destination rules as the login response.
        _adFullManager._onAdCompleteListener = new InterfaceSet.OnAdCompleteListener() {
            @Override
            public void onAdClose() {
                String userNo = SPUtil.getInstance().getUserNoEnc(AtvIntro.this);
                Intent intent = new Intent(AtvIntro.this, AtvVote.class);

                if (FormatUtil.isNullorEmpty(userNo)) {
                    intent = new Intent(AtvIntro.this, AtvChart.class);
                }
                intent.setAction("start_app");
                if (getIntent().getExtras() != null) {
                    Bundle bundle = getIntent().getExtras().getBundle("push");
                    if (bundle != null) {
                        intent.putExtra("push", bundle);
                        intent.setAction("start_from_push");
                    }
                }
                startActivity(intent);
                finish();
                // Cleared after use so that a later ad close cannot navigate again from this
                // screen.
                _adFullManager._onAdCompleteListener = null;
            }
        };
    }

    @Override
    public void init() {
        // The splash hides the base layout's top title and bottom bars.
        _baseTopTitle.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        String uuid = UUID.randomUUID().toString();

        // ironSource 초기화
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

        // Reuses the manager built in MyTrotApp.onCreate instead of making a new one.
        appOpenAdManager = ((MyTrotApp)getApplication()).appOpenAdManager;

        // Prepares the full-screen ad manager with no preset ad; the timer later checks
        // canShowAdCount before showing from it.
        _adFullManager.initAd(Constants.enum_ad.none);

        // Fetches a push token only when none is stored, and saves it under the same key that the
        // login call sends.
        if (FormatUtil.isNullorEmpty(SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_REGISTKEY", ""))) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            SPUtil.getInstance().writeString(AtvIntro.this, "spu.pn.sys", "SPU_K_REGISTKEY", newToken);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped once the ad path has begun, because otherwise the version handler would start
        // navigation again.
        if (_isShowAd == false) {
            // 버전 체크
            APIInterface api = APIClient.getClient().create(APIInterface.class);
            Call<JsonObject> call = api.common_check_app_version(SPUtil.getInstance().getUserNoEnc(this), "1", CommonUtil.getCurrentVersion(this), "MYTROT");
            call.enqueue(new AtvIntroVersionCheckHandler(this, this, call.toString()));
        }
    }


    @Override
    public void setView() {
        setView(R.layout.atv_intro);
    }

    @Override
    public void findView() {

    }
}
