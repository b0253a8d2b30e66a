/*
 * Response handler that refreshes AtvMore's stored user profile. On code 0 it saves the reply's
 * "data" object through SPUtil.setUserInfo and then has AtvMore rebuild its bound views. Any other
 * code, or a network failure, only passes the dialog to MediaSessionCompat.dismiss.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$45 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;
    public final Dialog dialog;

    //endregion

    //region ## 초기화 ##

    public AtvMore$45(AtvMore atv, Context ctx, String tag, Dialog dialog) {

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

        if(code == 0) {

            // The save comes first and the rebind second, and both happen only for code 0.
            SPUtil.getInstance().setUserInfo(atvMore, obj);

            atvMore.setDataBinding();

        }

    }

    //endregion

}
