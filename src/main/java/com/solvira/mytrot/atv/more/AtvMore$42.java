/*
 * Response handler whose only job is to close out a dialog once an AtvMore request ends. Both the
 * failure path and the response path pass the dialog given at construction to
 * MediaSessionCompat.dismiss, and the response body is ignored.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$42 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;
    public final Dialog dialog;

    //endregion

    //region ## 초기화 ##

    public AtvMore$42(AtvMore atv, Context ctx, String tag, Dialog dialog) {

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

        // Runs whatever code the server returned, so a rejected call still releases the dialog.
        MediaSessionCompat.dismiss(this.dialog);

    }

    //endregion

}
