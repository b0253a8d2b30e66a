/*
 * Response handler for an AtvMore request that ends the session locally. After passing the dialog
 * to MediaSessionCompat.dismiss, it shows the server's message in a one-button alert wired to
 * AtvMore$43$1, which clears the stored user data and closes the activities. On a network failure
 * only the dialog is dismissed and nothing is cleared.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$43 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;
    public final Dialog dialog;

    //endregion

    //region ## 초기화 ##

    public AtvMore$43(AtvMore atv, Context ctx, String tag, Dialog dialog) {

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

        // The code is not checked, so any server reply leads to the alert and the wipe.
        MediaSessionCompat.dismiss(this.dialog);

        Alert alert = new Alert();

        alert._closeListener = new AtvMore$43$1(this);

        alert.showAlert(this.atvMore, message, false, new String[]{"확인"});

    }

    //endregion

}
