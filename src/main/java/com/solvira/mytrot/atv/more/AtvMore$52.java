package com.solvira.mytrot.atv.more;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.common.InterfaceSet.OnCompleteListener;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handles a member lookup by SNS id, choosing between joining and logging in with the same login
 * type and id.
 */
public class AtvMore$52 extends CustomJsonHttpResponseHandler {

    public final AtvMore activity;
    public final String snsId;
    public final String loginType;

    public AtvMore$52(AtvMore atvMore, Context context, String str, String str2, String str3) {
        super(context, str);
        activity = atvMore;
        this.snsId = str2;
        this.loginType = str3;
    }

    public void onResponse(int i, String str, JSONObject jSONObject) {
        JSONObject jSONObject2 = MediaSessionCompat.getJSONObject(jSONObject, "data");
        String string = MediaSessionCompat.getString(jSONObject2, "member_no");
        String string2 = MediaSessionCompat.getString(jSONObject2, "sns_id");
        MediaSessionCompat.getString(jSONObject2, "login_type");
        // No member number means no account exists for this SNS id, so the join path is taken.
        if (FormatUtil.isNullorEmpty(string)) {
            AtvMore.access$5100(activity, loginType, snsId);
        } else if (string2.equals(snsId)) {
            activity.callApi_login("", "", loginType, snsId, new OnCompleteListener() {
            });
        }
    }

    public void onFailure(Call<JsonObject> call, Throwable th) {
    }
}
