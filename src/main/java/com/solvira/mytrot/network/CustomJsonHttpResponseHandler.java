/*
 * Turns each Retrofit reply into a call of the three-argument onResponse, parsing the Gson body
 * again as org.json. HTTP errors, empty bodies and parse errors all go to onFailure, which only
 * logs unless a subclass overrides it.
 */
package com.solvira.mytrot.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands a backend reply {"code","msg","data"} on as its code, its message ("" when absent) and the whole object. */
public abstract class CustomJsonHttpResponseHandler implements Callback<JsonObject> {
	private final String _tag;

	public CustomJsonHttpResponseHandler(Context context, String requestTag) {
		_tag = requestTag;
	}

	public abstract void onResponse(int code, String msg, JSONObject response);

	@Override
	public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
		JSONObject json;
		try {
			// A non-2xx status or a null body becomes an exception, so it takes the same onFailure
			// path as a parse error.
			if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
			json = new JSONObject(response.body().toString());
		} catch (Exception e) {
			onFailure(call, e);
			return;
		}
		// A missing code reads as -1, which callers that test code != 0 treat as an error.
		onResponse(json.optInt("code", -1), json.optString("msg", ""), json);
	}

	@Override
	public void onFailure(Call<JsonObject> call, Throwable t) {
		Log.w("API", _tag, t);
	}
}
