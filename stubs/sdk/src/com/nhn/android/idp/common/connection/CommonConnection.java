// Stand-in for the Naver login SDK's HTTP client: answers the profile request (/v1/nid/me) for the stand-in account signed in on this install, without a network call.
package com.nhn.android.idp.common.connection;

import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthLoginPreferenceManager;
import com.nhn.android.naverlogin.data.OAuthLoginPreferenceManager.PREF_KEY;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class CommonConnection {
    /**
     * Unlike the Naver SDK, sends nothing; cookies, agent, post and timeout ignored.
     */
    public static ResponseData request(Context context, String url, ArrayList cookies, ArrayList userAgent, String authHeader, boolean post, int timeoutMs) {
        new OAuthLoginPreferenceManager(context);
        String token = PREF_KEY.ACCESS_TOKEN.get();
        if (!url.endsWith("/v1/nid/me")) return new ResponseData(404, "{\"resultcode\":\"404\",\"message\":\"Not Found\"}");
        if (token == null || !("bearer " + token).equals(authHeader)) return new ResponseData(401, "{\"resultcode\":\"024\",\"message\":\"Authentication failed\"}");
        Map<String, String> me = Map.of("id", PREF_KEY.ID.get(), "email", PREF_KEY.EMAIL.get(), "name", PREF_KEY.NAME.get());
        return new ResponseData(200, new JSONObject(Map.of("resultcode", "00", "message", "success", "response", me)).toString());
    }
}
