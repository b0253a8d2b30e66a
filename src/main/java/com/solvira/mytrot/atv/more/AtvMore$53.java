/*
 * Shows the server message after a request, ignoring the response code, and reloads the member
 * through callApi_member_get_by_no once the alert is closed. A null or empty message shows no
 * alert, so no reload happens either.
 */
package com.solvira.mytrot.atv.more;

import android.content.Context;
import android.content.DialogInterface;

import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$53 extends CustomJsonHttpResponseHandler {

    public final AtvMore activity;

    public AtvMore$53(AtvMore atvMore, Context context, String tag) {
        super(context, tag);
        activity = atvMore;
    }

    public void onResponse(int code, String message, JSONObject response) {
        if (!FormatUtil.isNullorEmpty(message)) {
            Alert alert = new Alert();
            // The close listener is attached before showAlert so the reload is wired by the time
            // the user dismisses the dialog.
            alert._closeListener = new OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int btnIndex) {
                    activity.callApi_member_get_by_no();
                }
            };
            if (activity != null) {
                alert.showAlert(activity, message);
            } else {
                throw null;
            }
        }
    }

    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
