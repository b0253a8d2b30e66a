/*
 * Collects a reason from a radio group and a free text, then sends them to memberAccuse_ins
 * together with the reported member, board number, artist board id and accuse type. getBundle
 * requires a board number above 0. On success an alert shows the server's message or a default
 * one, and closing it finishes the screen. On an error code the message is shown and the form
 * stays open for another try.
 */
package com.solvira.mytrot.atv.etc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Report of a post and its author (EXTRAS_ACCUSE_TYPE "B" = board): a reason and a text.
 */
public class AtvReport extends AtvBase {
	public RadioGroup _rgReason = null;
	public EditText _edtContent = null;

	public String _member_no = "";
	public int _board_no = -1;
	public String _accuse_type = "";
	public String _artist_board_id = "";

	@Override
	public void setView() {
		setView(R.layout.atv_report);
	}

	@Override
	public boolean getBundle() {
		_member_no = getIntent().getStringExtra("EXTRAS_MEMBER_NO");
		_board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", -1);
		_accuse_type = getIntent().getStringExtra("EXTRAS_ACCUSE_TYPE");
		_artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
		// Only the artist board id is defaulted to ""; the other string extras are sent as they
		// arrive.
		if(_artist_board_id == null) _artist_board_id = "";
		return _board_no > 0;
	}

	@Override
	public void findView() {
		_rgReason = (RadioGroup)findViewById(R.id.rgReason);
		_edtContent = (EditText)findViewById(R.id.edtContent);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("신고하기");
		_baseTopBottom.setVisibility(View.GONE);
	}

	@Override
	public void configureListener() {
		findViewById(R.id.btnReport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getCheckedRadioButtonId is -1 when nothing is chosen, and looking up that id
				// gives null.
				RadioButton checked = (RadioButton)findViewById(_rgReason.getCheckedRadioButtonId());
				if(checked == null) {
					new Alert().showAlert(AtvReport.this, "신고 사유를 선택해 주세요.");
					return;
				}
				// The reason goes as the chosen button's label text, and the content is trimmed of
				// surrounding spaces.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberAccuse_ins(SPUtil.getInstance().getUserNoEnc(AtvReport.this),
						_member_no, _board_no, _artist_board_id, _accuse_type, checked.getText().toString(), _edtContent.getText().toString().trim());
				// The spinner is not cancelable, so only the reply or a failure closes it.
				final Dialog dialog = MediaSessionCompat.show(AtvReport.this, null, false);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvReport.this, call.toString()) {
					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						MediaSessionCompat.dismiss(dialog);
					}

					@Override
					public void onResponse(int code, String msg, JSONObject json) {
						MediaSessionCompat.dismiss(dialog);
						Alert alert = new Alert();
						// Only a zero code attaches the listener that finishes the screen.
						if(code == 0) {
							// An empty success message is replaced with a default confirmation.
							if(FormatUtil.isNullorEmpty(msg)) msg = "신고가 접수되었습니다.";
							alert._closeListener = new InterfaceSet.OnCloseListener() {
								@Override
								public void onClose(DialogInterface d, int which) {
									finish();
								}
							};
						}
						alert.showAlert(AtvReport.this, msg);
					}
				});
			}
		});
	}
}
