// Stand-in for the Naver login SDK's preference store: tokens, last error and the stand-in account, in SharedPreferences.
package com.nhn.android.naverlogin.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keys share one store that the constructor binds; before any construction, get and set throw.
 */
public class OAuthLoginPreferenceManager {
    private static SharedPreferences prefs;

    public enum PREF_KEY {
        ACCESS_TOKEN, REFRESH_TOKEN, EXPIRES_AT, TOKEN_TYPE, LAST_ERROR_CODE, LAST_ERROR_DESC, ID, EMAIL, NAME;

        public void set(String value) {
            prefs.edit().putString(name(), value).apply();
        }

        public String get() {
            return prefs.getString(name(), null);
        }
    }

    public OAuthLoginPreferenceManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("naver_login", Context.MODE_PRIVATE);
    }

    public void setLastErrorCode(OAuthErrorCode code) {
        PREF_KEY.LAST_ERROR_CODE.set(code.name());
    }
}
