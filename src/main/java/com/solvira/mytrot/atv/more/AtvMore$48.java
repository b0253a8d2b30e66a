/*
 * Response handler for an AtvMore update request. After passing the dialog to
 * MediaSessionCompat.dismiss, a success reloads the member through
 * AtvMore.callApi_member_get_by_no, while an error code with a message is shown in an alert.
 * Network failures only dismiss the dialog.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$48 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;
    public final Dialog dialog;

    //endregion

    //region ## 초기화 ##

    public AtvMore$48(AtvMore atv, Context ctx, String tag, Dialog dialog) {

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

        // Any exception from dismissing, reloading or alerting is printed and swallowed, so this
        // callback never throws back into CustomJsonHttpResponseHandler.
        try{

            MediaSessionCompat.dismiss(this.dialog);

            // Success means code 0 or an empty message, so a non-zero code with no message still
            // triggers the reload.
            if(code == 0 || FormatUtil.isNullorEmpty(message) == true){

                atvMore.callApi_member_get_by_no();

            } else{

                Alert alert = new Alert();

                alert.showAlert(this.atvMore, message);

            }

        } catch (Exception e){

            e.printStackTrace();

        }

    }

    //endregion

}
