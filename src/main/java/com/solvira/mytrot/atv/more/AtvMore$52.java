/*
 * Handles a member lookup by SNS id, without checking the response code. When the reply has no
 * member_no, it registers the SNS account through callApi_member_set_sns. When the returned sns_id
 * equals the requested one, it logs in through callApi_login with empty first two arguments. In
 * any other case it does nothing.
 */
package com.solvira.mytrot.atv.more;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.common.InterfaceSet.OnCompleteListener;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$52 extends CustomJsonHttpResponseHandler {

    public final AtvMore activity;
    /**
     * snsId and loginType are captured from the caller so the reply can be compared against the id
     * and both can be passed on.
     */
    public final String snsId;
    public final String loginType;

    public AtvMore$52(AtvMore atvMore, Context context, String tag, String snsId, String loginType) {
        super(context, tag);
        activity = atvMore;
        this.snsId = snsId;
        this.loginType = loginType;
    }

    public void onResponse(int code, String message, JSONObject response) {
        JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
        String memberNo = MediaSessionCompat.getString(data, "member_no");
        String memberSnsId = MediaSessionCompat.getString(data, "sns_id");
        // login_type is read but its value is discarded.
        MediaSessionCompat.getString(data, "login_type");
        if (FormatUtil.isNullorEmpty(memberNo)) {
            activity.callApi_member_set_sns(loginType, snsId);
        } else if (memberSnsId.equals(snsId)) {
            activity.callApi_login("", "", loginType, snsId, new OnCompleteListener() {
            });
        }
    }

    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
