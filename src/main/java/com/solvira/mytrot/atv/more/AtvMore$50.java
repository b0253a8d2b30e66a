/*
 * Response handler for the recommend-code request chained from AtvMore$46. It copies "point" and
 * "point_target" into AtvMore's two recommendation fields. When a code is present, it also stores
 * that code through SPUtil and shows it in _txtHintShare02 as HTML, together with the member
 * count. The response code is not checked, and a network failure only passes the dialog to
 * MediaSessionCompat.dismiss.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$50 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;
    public final Dialog dialog;

    //endregion

    //region ## 초기화 ##

    public AtvMore$50(AtvMore atv, Context ctx, String tag, Dialog dialog) {

        super(ctx, tag);

        this.atvMore = atv;
        this.dialog = dialog;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

        MediaSessionCompat.dismiss(this.dialog);

    }

    @Override
    public void onResponse(int code, String message, JSONObject data) {

        MediaSessionCompat.dismiss(this.dialog);

        JSONObject obj = MediaSessionCompat.getJSONObject(data, "data");

        String rcmdCode = MediaSessionCompat.getString(obj, "rcmd_code");
        int rcmdCount = MediaSessionCompat.getInteger(obj, "rcmd_cnt", 0);

        // Both values default to 0 when the key is absent, which keeps AtvMore$46 from asking
        // again, because it only asks when a value is below 0.
        atvMore._heart_recommend  = MediaSessionCompat.getInteger(obj, "point", 0);
        atvMore._heart_recommend_rcv  = MediaSessionCompat.getInteger(obj, "point_target", 0);

        if(FormatUtil.isNullorEmpty(rcmdCode) == false){

            SPUtil.getInstance().writeString(this.atvMore, "spu.pn.sys", "SPU_K_RCMD_CODE", rcmdCode);

            String mlg = "초대하기 (추천인 코드 : <font color='#d4364f'>" + rcmdCode + "</font>)";

            // rcmd_cnt defaults to 0, so the count line is always added unless the server sends a
            // negative count. For example, code ABC with count 3 shows ABC in the highlight colour
            // plus a second line ending in 3명.
            if(rcmdCount >= 0){

                mlg += "<br>내 추천인 코드를 입력한 회원 수 : " + rcmdCount + "명";

            }

            this.atvMore._txtHintShare02.setText(Html.fromHtml(mlg));
        }

    }

    //endregion

}
