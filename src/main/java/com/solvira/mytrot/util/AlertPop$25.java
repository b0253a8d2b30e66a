/*
 * Confirm handler for the change-nickname dialog. It sends the typed nickname and, on code 0,
 * stores it in the cached user info and shows a confirmation. Closing that confirmation reports 1
 * to the close listener and dismisses the input dialog. A failure only drops the busy dialog and
 * leaves the input open.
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

public class AlertPop$25 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;
	public final EditText	edtNick;

	public AlertPop$25(AlertPop alertPop, EditText edtNick, Dialog dialog) {
		this.alertPop = alertPop;
		this.edtNick = edtNick;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Only emptiness is checked here; allowed characters and the 10-character limit are
		// enforced while typing by the watcher and filter that showChangeNick attaches.
		final String nick = this.edtNick.getText().toString();
		if (FormatUtil.isNullorEmpty(nick)) {
			(new Alert()).showAlert(alertPop.mContext, "닉네임을 입력해주세요.");
			return;
		}
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_set_nick(SPUtil.getInstance().getUserNoEnc(alertPop.mContext), nick);
		final Dialog dialogApiCall = MediaSessionCompat.show(alertPop.mContext, null);
		call.enqueue(new CustomJsonHttpResponseHandler(alertPop.mContext, call.toString()) {

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) { MediaSessionCompat.dismiss(dialogApiCall); }

			@Override
			public void onResponse(int code, String message, JSONObject jOb) {
				MediaSessionCompat.dismiss(dialogApiCall);
				// A nonzero code with an empty message matches neither branch, so nothing is shown
				// and the input dialog stays open.
				if ((code != 0) && (!FormatUtil.isNullorEmpty(message))) {
					(new Alert()).showAlert(alertPop.mContext, message);
					return;
				}
				if (code == 0) {
					// The local record is updated so that later reads of "nick" see the new value
					// without another request.
					JSONObject jMem = SPUtil.getInstance().getUserInfo(alertPop.mContext);
					MediaSessionCompat.puts(jMem, "nick", nick);
					SPUtil.getInstance().setUserInfo(alertPop.mContext, jMem);

					Alert alert = new Alert();
					alert._closeListener = new OnCloseListener() {
						public void onClose(DialogInterface di, int result) {
							if (alertPop._closeListener != null) alertPop._closeListener.onClose(dialog, 1);
							if (dialog == null) return;
							dialog.dismiss();
						}
					};
					alert.showAlert(alertPop.mContext, "변경되었습니다.");
				}
			}
		});
	}
}
