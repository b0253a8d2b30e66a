/*
 * Response handler for a fire-and-forget AtvMore request. Both the failure and the response
 * callbacks are empty, so the code, the data and any server message are dropped, and no dialog or
 * view is touched.
 */
package com.solvira.mytrot.atv.more;

import android.content.Context;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$47 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;

    //endregion

    //region ## 초기화 ##

    public AtvMore$47(AtvMore atv, Context ctx, String tag) {

        super(ctx, tag);

        this.atvMore = atv;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }

    @Override
    public void onResponse(int code, String message, JSONObject data) {

    }

    //endregion

}
