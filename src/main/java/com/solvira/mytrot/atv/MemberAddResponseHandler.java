package com.solvira.mytrot.atv;

import android.content.Context;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

	public class MemberAddResponseHandler extends CustomJsonHttpResponseHandler {

		final AtvBase atvBase;
		final String email;

		public MemberAddResponseHandler(AtvBase aBase, Context aContext, String requestTag, String aEmail) {
			super(aContext, requestTag);
			atvBase = aBase;
			email = aEmail;
		}

		@Override
		public void onResponse(int code, String msg, JSONObject jObj) {
			this.atvBase.callApi_login(email, "", "A", email, null);
		}

		@Override
		public void onFailure(Call<JsonObject> call, Throwable t) {
		}
	}
