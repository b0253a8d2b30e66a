/*
 * Confirm handler for the referral-code dialog. It rejects empty text or fewer than 6 characters,
 * sends the code, and on code 0 shows the server message or a default text. Closing that message
 * reports 1 to the close listener and dismisses the input dialog.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AlertPop$27 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;
	public final EditText	edtRcmd;

	public AlertPop$27(AlertPop alertPop, EditText edtRcmd, Dialog dialog) {
		this.alertPop = alertPop;
		this.edtRcmd = edtRcmd;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String recm = this.edtRcmd.getText().toString();
		if (FormatUtil.isNullorEmpty(recm)) { (new Alert()).showAlert(this.alertPop.mContext, "추천인 코드를 입력해주세요."); return; }
		
		// Only a minimum length is checked: "abcde" is refused, while a 7-character entry is sent
		// as typed.
		if (recm.length() < 6) {
			(new Alert()).showAlert(this.alertPop.mContext, "추천인 코드는 6자리입니다.");
			return;
		}
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_put_rcmd_code(SPUtil.getInstance().getUserNoEnc(alertPop.mContext), recm);
		final Dialog dialogApiCall = MediaSessionCompat.show(alertPop.mContext, null);
		call.enqueue(new CustomJsonHttpResponseHandler(alertPop.mContext, call.toString()) {

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) { MediaSessionCompat.dismiss(dialogApiCall); }

			@Override
			public void onResponse(int code, String message, JSONObject jOb) {
				MediaSessionCompat.dismiss(dialogApiCall);
				MediaSessionCompat.getJSONObject(jOb, "data");
				// Any nonzero code shows the message as it is, even an empty one, and keeps the
				// input dialog open.
				if (code != 0) {
					(new Alert()).showAlert(alertPop.mContext, message);
					return;
				}
				String _msg = FormatUtil.isNullorEmpty(message) ? "등록 되었습니다." : message;
				Alert alert = new Alert();
				alert._closeListener = new OnCloseListener() {
					public void onClose(DialogInterface di, int result) {
						// Unlike the nickname flow, the listener here receives the confirmation
						// pop-up's DialogInterface rather than the input dialog.
						if (alertPop._closeListener != null) alertPop._closeListener.onClose(di, 1);
						if (dialog == null) return;
						dialog.dismiss();
					}
				};
				alert.showAlert(alertPop.mContext, _msg);
			}
		});
	}
}
