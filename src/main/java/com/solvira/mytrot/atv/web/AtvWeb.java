/*
 * Shows a web page whose address the backend returns for the type. getBundle accepts only "blog"
 * or "agree", and init sets the title and asks the server for the page. On code 0 the WebView
 * loads the returned data.url; otherwise an alert shows the server message.
 */
package com.solvira.mytrot.atv.web;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/** The web page of the EXTRAS_TYPE: "blog" (블로그) or "agree" (이용약관), whose address the backend gives. */
public class AtvWeb extends AtvBase {
	public String _type = "";
	public WebView _webView = null;

	@Override
	public boolean getBundle() {
		_type = getIntent().getStringExtra("EXTRAS_TYPE");
		// Any other or missing type returns false. The constant-first equals keeps a null extra
		// from throwing.
		return "blog".equals(_type) || "agree".equals(_type);
	}

	@Override
	public void setView() {
		setView(R.layout.atv_web);
	}

	@Override
	public void findView() {
		_webView = (WebView)findViewById(R.id.webView);
	}

	@Override
	public void configureListener() {}

	@Override
	public void init() {
		_txtTopTitle.setText("blog".equals(_type) ? "마이트롯 블로그" : "이용약관");
		_baseTopBottom.setVisibility(View.GONE);
		// A plain WebViewClient keeps pages and their links loading inside this WebView instead of
		// handing them to an outside browser.
		_webView.setWebViewClient(new WebViewClient());
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).common_web_page(_type);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onResponse(int code, String message, JSONObject response) {
				// The address is loaded as the server gives it, with no check of its own.
				if (code == 0) _webView.loadUrl(MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(response, "data"), "url"));
				else new Alert().showAlert(AtvWeb.this, message);
			}
		});
	}
}
