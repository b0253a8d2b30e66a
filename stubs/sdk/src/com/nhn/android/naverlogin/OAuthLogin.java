// Stand-in for the Naver login SDK: login succeeds for this install's one stand-in account (kept in SharedPreferences) with fresh tokens.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.idp.common.logger.Logger;
import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginPreferenceManager;
import com.nhn.android.naverlogin.data.OAuthLoginPreferenceManager.PREF_KEY;

import java.util.UUID;

/**
 * Unlike Naver's SDK, login opens no screen and contacts no server. It keeps one local account in
 * preferences, writes new random tokens that expire an hour later, and reports success to the
 * handler.
 */
public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();

    public static OAuthLogin getInstance() {
        return instance;
    }

    public void showDevelopersLog(boolean show) {
        Logger.isRealVersion = !show;
    }

    /**
     * Client id, secret and name are ignored here, unlike the SDK.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
        new OAuthLoginPreferenceManager(context);
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        OAuthLoginPreferenceManager pm = new OAuthLoginPreferenceManager(activity);
        if (PREF_KEY.ID.get() == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            PREF_KEY.ID.set(id);
            PREF_KEY.EMAIL.set("naver" + id.substring(0, 8) + "@example.com");
            PREF_KEY.NAME.set("네이버 회원");
        }
        PREF_KEY.ACCESS_TOKEN.set(UUID.randomUUID().toString());
        PREF_KEY.REFRESH_TOKEN.set(UUID.randomUUID().toString());
        PREF_KEY.EXPIRES_AT.set(String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        PREF_KEY.TOKEN_TYPE.set("bearer");
        pm.setLastErrorCode(OAuthErrorCode.NONE);
        PREF_KEY.LAST_ERROR_DESC.set("");
        handler.sendEmptyMessage(1);
    }

    public String getAccessToken(Context context) {
        return read(context, PREF_KEY.ACCESS_TOKEN);
    }

    public String getRefreshToken(Context context) {
        return read(context, PREF_KEY.REFRESH_TOKEN);
    }

    public long getExpiresAt(Context context) {
        String at = read(context, PREF_KEY.EXPIRES_AT);
        return at == null ? 0 : Long.parseLong(at);
    }

    public String getTokenType(Context context) {
        return read(context, PREF_KEY.TOKEN_TYPE);
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        String code = read(context, PREF_KEY.LAST_ERROR_CODE);
        return code == null ? OAuthErrorCode.NONE : OAuthErrorCode.valueOf(code);
    }

    public String getLastErrorDesc(Context context) {
        return read(context, PREF_KEY.LAST_ERROR_DESC);
    }

    private static String read(Context context, PREF_KEY key) {
        new OAuthLoginPreferenceManager(context);
        return key.get();
    }
}
