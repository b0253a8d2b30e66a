/*
 * Confirm handler for the donate dialog. It checks that an artist is chosen and that the typed
 * amount is at least 10 and no more than the stored balance, then sends the donation under a busy
 * dialog. On code 0 a result pop-up appears, and closing that pop-up ends the flow for the
 * AlertPop's close listener.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot.R;
import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AlertPop$20 implements View.OnClickListener {
	public final AlertPop alertPop;

	public final Dialog	dialog;
	public final EditText	edtDonate;

	public AlertPop$20(AlertPop alertPop, EditText edtDonate, Dialog dialog) {
		this.alertPop = alertPop;
		this.edtDonate = edtDonate;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// When CommonUtil.checkDoubleTab returns true, the click is ignored before any check runs.
		if (CommonUtil.checkDoubleTab())return ;
			// _artist_no starts at -1 and stays there until showDonate or an artist pick sets it,
			// so any value below 1 means no artist.
			if (alertPop._artist_no < 1) { (new Alert()).showAlert(alertPop.mContext, "가수를 선택해 주세요."); return; }

			String eDonate = this.edtDonate.getText().toString();
			if (FormatUtil.isNullorEmpty(eDonate)) {
				(new Alert()).showAlert(alertPop.mContext, "기부 포인트를 입력해 주세요.");
				return;
			}

			// The text is parsed as a long and compared below with the double balance; for
			// example, 500 typed against a stored 499.5 is refused.
			long iDonate = Long.parseLong(eDonate);
			double iPoint = MediaSessionCompat.getDouble(SPUtil.getInstance().getUserInfo(this.alertPop.mContext), "point");
			// Both limits read the cached user info, which showDonate refreshes through
			// callApi_member_get_by_no when the dialog opens.
			if (iDonate < 10) {
				(new Alert()).showAlert(this.alertPop.mContext, "10P 부터 기부할 수 있습니다.");
				return;
			}
			if (iPoint < iDonate) {
				(new Alert()).showAlert(this.alertPop.mContext, "보유하고 있는 " + FormatUtil.toPriceFormat(iPoint) + "P 까지 기부할 수 있습니다.");
				return;
			}

			int artistNo = this.alertPop._artist_no;
			Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).donate_donate(SPUtil.getInstance().getUserNoEnc(alertPop.mContext), artistNo, iDonate);
			final Dialog dialogApiCall = MediaSessionCompat.show(alertPop.mContext, null, false);
			call.enqueue(new CustomJsonHttpResponseHandler(alertPop.mContext, call.toString()) {
				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					MediaSessionCompat.dismiss(dialogApiCall);
				}

				@Override
				public void onResponse(int code, String message, JSONObject jOb) {
					// A rejected donation shows the server message and keeps the donate dialog open;
					// the result pop-up appears only for code 0.
					MediaSessionCompat.dismiss(dialogApiCall);
					if (code != 0) {
						if (!FormatUtil.isNullorEmpty(message)) (new Alert()).showAlert(alertPop.mContext, message);
						return;
					}

					AlertAction alert = new AlertAction();
					// The donate dialog closes only from this pop-up's close, which dismisses it
					// and reports 1, so the caller hears of the donation after the user has seen
					// the result.
					alert._closeListener = new OnCloseListener() {
						@Override
						public void onClose(DialogInterface di, int nIntent) {
							if (dialog != null) dialog.dismiss();
							if (alertPop._closeListener != null) alertPop._closeListener.onClose(dialog, 1);
						}
					};

					// The parity of the current minute picks the image: minute 14 shows
					// img_pop_donate_1 and minute 15 shows img_pop_donate_2.
					int mm = FormatUtil.getCurrentMinute();
					int img = mm % 2 == 0 ? R.drawable.img_pop_donate_1 : R.drawable.img_pop_donate_2;
					alert.showAlertAction(alertPop.mContext, "기부 펀딩 완료", message, img);
				}
			});
	}
}
