/*
 * Fetches certificate_get for the member, the artist number and EXTRAS_TYPE, then fills one text
 * with the nick, date, artist name and vote count from the reply's data. The artist name and
 * picture come from the intent before the request. getBundle refuses the screen when
 * EXTRAS_ARTIST_NO is missing or not above 0.
 */
package com.solvira.mytrot.atv.etc;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit2.Call;

/** 투표 인증서: the member's votes for an artist (EXTRAS_ARTIST_NO) on one day (EXTRAS_TYPE "today" or "yesterday"). */
public class AtvCertification extends AtvBase {
	public int _artist_no = -1;
	public String _type = "";
	public TextView _txtCert = null;

	@Override
	public boolean getBundle() {
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		// _type is passed to the request as it arrives and may be null when the extra is absent.
		_type = getIntent().getStringExtra("EXTRAS_TYPE");
		return _artist_no > 0;
	}

	@Override
	public void setView() {
		setView(R.layout.atv_certification);
	}

	@Override
	public void findView() {
		_txtCert = (TextView)findViewById(R.id.txtContent);
	}

	@Override
	public void configureListener() {}

	@Override
	public void init() {
		_txtTopTitle.setText("투표 인증서");
		_baseTopBottom.setVisibility(View.GONE);
		((TextView)findViewById(R.id.txtArtist)).setText(getIntent().getStringExtra("EXTRAS_ARTIST_NAME"));
		String url = getIntent().getStringExtra("EXTRAS_URL");
		// With no URL, the image from the layout stays.
		if (!FormatUtil.isNullorEmpty(url)) Picasso.with(this).load(url).placeholder(R.drawable.img_noimg).into((ImageView)findViewById(R.id.imgProfile));

		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).certificate_get(SPUtil.getInstance().getUserNoEnc(this), _artist_no, _type);
		final Dialog dialog = MediaSessionCompat.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				// On an error code only the message is shown, and the certificate text keeps its
				// layout text.
				if (code != 0) {
					new Alert().showAlert(AtvCertification.this, message);
					return;
				}
				JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
				// Each missing field prints as "". vote_cnt passes through toPriceFormat, so a
				// missing count is formatted from "".
				_txtCert.setText(String.format("%s 님은\n%s\n%s 님에게\n투표권 %s장을 투표하셨습니다.", MediaSessionCompat.getString(data, "nick"),
						MediaSessionCompat.getString(data, "date"), MediaSessionCompat.getString(data, "artist_name"), FormatUtil.toPriceFormat(MediaSessionCompat.getString(data, "vote_cnt"))));
			}
		});
	}
}
