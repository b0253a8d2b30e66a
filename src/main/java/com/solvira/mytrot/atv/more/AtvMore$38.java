/*
 * Kakao user-profile callback used by AtvMore. On success it reads the Kakao user id and the
 * account email, and only when both are non-empty does it pass the id to
 * AtvMore.callApi_member_get_by_sns with the "K" marker. An empty email shows an alert asking the
 * user to pick another SNS sign-in instead. The failure and session-closed callbacks change no
 * screen state.
 */
package com.solvira.mytrot.atv.more;

import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;

public class AtvMore$38 extends MeV2ResponseCallback {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;

    //endregion

    //region ## 초기화 ##

    public AtvMore$38(AtvMore atv){

        this.atvMore = atv;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onFailure(ErrorResult errorResult) {
        String message = "failed to get user info. msg=" + errorResult;
    }

    @Override
    public void onFailureForUiThread(ErrorResult errorResult) {
        super.onFailureForUiThread(errorResult);
        String message = "failed to get user info. msg=" + errorResult;
    }

    @Override
    public void onSessionClosed(ErrorResult errorResult) {

    }

    @Override
    public void onSuccess(MeV2Response result) {

        result.toString();

        String user_id = String.valueOf(result.getId());

        UserAccount kakaoAccount = result.getKakaoAccount();

        // Starts empty so that a missing account object falls through to the empty-email alert
        // below.
        String kemail = "";

        if(kakaoAccount != null){

            kemail = kakaoAccount.getEmail();

        }

        result.toString();

        if(FormatUtil.isNullorEmpty(kemail) == true){

            Alert alert = new Alert();

            alert.showAlert(this.atvMore, "카카오톡에서 이메일을 수집하지 못했습니다.\n\n다른 SNS 로그인을 이용바랍니다.");

            return;

        }

        // kemail is already known to be non-empty here, so this test mainly checks the id string.
        if(FormatUtil.isNullorEmpty(user_id) == false && FormatUtil.isNullorEmpty(kemail) == false){

            atvMore.callApi_member_get_by_sns("K", user_id);

        }

    }

    //endregion

}
