/*
 * Callback for the member_add request chained by SnsLoginResponseHandler. Whatever the response
 * code, it logs in through AtvBase.callApi_login with the email, an empty password, the login
 * type, the SNS id and no listener; failures are ignored.
 */
package com.solvira.mytrot.atv;

import android.content.Context;

import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

	public class MemberAddResponseHandler extends CustomJsonHttpResponseHandler {

		final AtvBase atvBase;
		final String email;
		final String snsId;
		final String loginType;

		public MemberAddResponseHandler(AtvBase aBase, Context aContext, String requestTag, String aEmail, String aSnsId, String aLoginType) {
			super(aContext, requestTag);
			atvBase = aBase;
			email = aEmail;
			snsId = aSnsId;
			loginType = aLoginType;
		}

		@Override
		public void onResponse(int code, String msg, JSONObject jObj) {
			this.atvBase.callApi_login(email, "", loginType, snsId, null);
		}

		@Override
		public void onFailure(Call<JsonObject> call, Throwable t) {
		}
	}
