/*
 * Confirm handler for the write-board dialog. It requires a chosen artist, a nickname and content,
 * then posts them with the encoded user number. Any server message is shown. On code 0 the
 * nickname is saved for the next showWriteBoard, the close listener gets 1 and the dialog is
 * dismissed.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AlertPop$4 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;
	public final EditText	edtContents;
	public final EditText	edtNick;

	public AlertPop$4(AlertPop alertPop, EditText edtNick, EditText edtContents, Dialog dialog) {
		this.alertPop = alertPop;
		this.edtNick = edtNick;
		this.edtContents = edtContents;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The artist check runs before the text checks, so an empty form first reports the missing
		// artist.
		if (alertPop._artist_no < 1) { (new Alert()).showAlert(alertPop.mContext, "가수를 선택해 주세요."); return; }
		
		final String nick = this.edtNick.getText().toString();
		String contents = this.edtContents.getText().toString();
		if (FormatUtil.isNullorEmpty(nick)) {
			(new Alert()).showAlert(alertPop.mContext, "닉네임을 입력해 주세요.");
			return;
		}
		
		if (FormatUtil.isNullorEmpty(contents)) {
			(new Alert()).showAlert(alertPop.mContext, "응원글 내용을 입력해 주세요.");
			return;
		}
		
		int artistNo = alertPop._artist_no;
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_ins(SPUtil.getInstance().getUserNoEnc(alertPop.mContext), artistNo, nick, contents);
		// Both callbacks dismiss this busy dialog; on failure the write dialog stays open for
		// another try.
		final Dialog dialogApiCall = MediaSessionCompat.show(alertPop.mContext, null, false);
		call.enqueue(new CustomJsonHttpResponseHandler(alertPop.mContext, call.toString()) {

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) { MediaSessionCompat.dismiss(dialogApiCall); }

			@Override
			public void onResponse(int code, String message, JSONObject jOb) {
				MediaSessionCompat.dismiss(dialogApiCall);
				// The message is shown for success and error codes alike, before the code is
				// checked.
				if (!FormatUtil.isNullorEmpty(message)) {
					(new Alert()).showAlert(alertPop.mContext, message);
				}
				if (code == 0) {
					// This is the same key that showWriteBoard reads to prefill the nickname
					// field.
					SPUtil.getInstance().writeString(alertPop.mContext, "spu.pn.sys", "SPU_K_BOARD_NICK", nick);
					if (alertPop._closeListener != null) alertPop._closeListener.onClose(dialog, 1);
					if (dialog != null) dialog.dismiss();
				}
			}
		});
	}
}
