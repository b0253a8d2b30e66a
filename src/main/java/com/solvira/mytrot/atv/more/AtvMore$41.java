/*
 * Response handler for an AtvMore request that carries an amount. It ignores network failures and
 * successful replies. Only when the server returns a non-zero code with a non-empty message does
 * it show that message in an alert on AtvMore.
 */
package com.solvira.mytrot.atv.more;

import android.content.Context;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$41 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;
    public final int amount;

    //endregion

    //region ## 초기화 ##

    public AtvMore$41(AtvMore atv, Context ctx, String tag, int amount) {

        super(ctx, tag);

        this.atvMore = atv;
        this.amount = amount;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }

    @Override
    public void onResponse(int code, String message, JSONObject data) {

        // Code 0 counts as success even with a message. For example, code 3 with message "x" shows
        // "x", while code 3 with an empty message shows nothing.
        if(code == 0 || FormatUtil.isNullorEmpty(message) == true){

            FormatUtil.isNullorEmpty(message);

        } else{

            Alert alert = new Alert();

            alert.showAlert(this.atvMore, message);

        }

    }

    //endregion

}
