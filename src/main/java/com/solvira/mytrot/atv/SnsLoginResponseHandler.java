/*
 * Handles the response of an SNS account lookup by reading member_no and sns_id from its data
 * object. If a member number is present and its sns_id matches the one looked up, it logs in
 * through AtvBase.callApi_login. If the member number is null or empty, it registers with
 * member_add and chains MemberAddResponseHandler, which then logs in. A member number with a
 * different sns_id leads to neither call, and network failures are ignored.
 */
package com.solvira.mytrot.atv;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.CommonUtil;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

	public class SnsLoginResponseHandler extends CustomJsonHttpResponseHandler {

		final AtvBase atvBase;
		final String snsId;
		final String email;
		final String loginType;

		public SnsLoginResponseHandler(AtvBase aBase, Context aContext, String requestTag, String aSnsId, String aEmail, String aLoginType) {
			super(aContext, requestTag);
			atvBase = aBase;
			snsId = aSnsId;
			email = aEmail;
			loginType = aLoginType;
		}

		@Override
		public void onResponse(int code, String msg, JSONObject jObj) {
			JSONObject jObjData = MediaSessionCompat.getJSONObject(jObj, "data");
			String memberNo = MediaSessionCompat.getString(jObjData, "member_no");
			String searchedSnsId = MediaSessionCompat.getString(jObjData, "sns_id");

			// The response code is not checked; member_no alone decides between login and
			// registration.
			if(!FormatUtil.isNullorEmpty(memberNo)) {
				if(searchedSnsId.equals(snsId)) {
					this.atvBase.callApi_login(email, "", loginType, snsId, null);
				}
			} else {
				// Registration sends the email, an empty password, the login type, the SNS id, a
				// fixed flag and app name, the current app version and the stored registration
				// key.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_add(
								email,
								"",
								loginType,
								snsId,
								"1",
								"MYTROT",
								CommonUtil.getCurrentVersion(atvBase),
								SPUtil.getInstance().readString(atvBase, "spu.pn.sys", "SPU_K_REGISTKEY", ""));
				String requestTag = call.toString();
				// The same AtvBase serves as both the login owner and the handler's Context.
				call.enqueue(new MemberAddResponseHandler(this.atvBase, atvBase, requestTag, email, snsId, loginType));
			}
		}

		@Override
		public void onFailure(Call<JsonObject> call, Throwable t) {
		}
	}
