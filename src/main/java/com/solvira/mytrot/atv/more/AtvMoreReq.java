/*
 * Sends one free text to the backend, either as a video addition request (type "1") or as an
 * inquiry (type "2"). getBundle accepts only those two types, and init picks the title and tip for
 * the type. The write button posts the type and the typed text while a progress dialog shows. On
 * success the screen sets RESULT_OK and closes once the user dismisses the message; on any other
 * code the message is shown and the screen stays open.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/** 영상 추가 요청 (EXTRAS_TYPE "1") or 문의하기 ("2"): a text sent to the backend; RESULT_OK once it is taken. */
public class AtvMoreReq extends AtvBase {
	public String _type = "";
	public EditText _edtContent = null;

	@Override
	public boolean getBundle() {
		_type = getIntent().getStringExtra("EXTRAS_TYPE");
		// Only "1" and "2" are accepted. The constant-first equals keeps a missing extra from
		// throwing.
		return "1".equals(_type) || "2".equals(_type);
	}

	@Override
	public void setView() {
		setView(R.layout.atv_more_req);
	}

	@Override
	public void findView() {
		_edtContent = (EditText)findViewById(R.id.edtContent);
	}

	@Override
	public void init() {
		boolean isVod = "1".equals(_type);
		_txtTopTitle.setText(isVod ? "영상 추가 요청" : "문의하기");
		_baseTopBottom.setVisibility(View.GONE);
		((TextView)findViewById(R.id.txtTip01)).setText(isVod ? "추가를 원하시는 가수와 곡 이름, 영상 주소를 적어 주세요." : "불편하신 점이나 궁금하신 점을 적어 주세요.");
	}

	@Override
	public void configureListener() {
		findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text is not checked locally, so an empty text is sent as well. The server's
				// reply code and message decide the outcome.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).inquiry_ins(SPUtil.getInstance().getUserNoEnc(AtvMoreReq.this), _type, _edtContent.getText().toString());
				final Dialog dialog = MediaSessionCompat.show(AtvMoreReq.this, null);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMoreReq.this, call.toString()) {
					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						MediaSessionCompat.dismiss(dialog);
					}

					@Override
					public void onResponse(int code, String message, JSONObject response) {
						MediaSessionCompat.dismiss(dialog);
						Alert alert = new Alert();
						// Code 0 means the text was taken. The result is set at once, and finish
						// waits until the alert is closed.
						if (code == 0) {
							setResult(RESULT_OK);
							alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
								@Override
								public void onClose(DialogInterface dialog, int which) {
									finish();
								}
							});
						}
						// The same one-button alert shows the server message in both cases. Only
						// the success alert carries the close listener that finishes the screen.
						alert.showAlert(AtvMoreReq.this, message, false, new String[]{"확인"});
					}
				});
			}
		});
	}
}
