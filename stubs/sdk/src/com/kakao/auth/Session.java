// Stand-in for the Kakao SDK's login session: opening it signs in this install's one stand-in account (kept in SharedPreferences), by a route the app's session settings allow.
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Session {
    private static final Session current = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private long accountId;

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * No login screen appears here; the Kakao SDK's Session opens KakaoTalk or a web login before
     * calling back.
     */
    public void open(AuthType type, Activity activity) {
        KakaoAdapter adapter = KakaoSDK.adapter;
        boolean allowed = adapter != null && (type == AuthType.KAKAO_LOGIN_ALL || Arrays.asList(adapter.getSessionConfig().getAuthTypes()).contains(type));
        if (allowed) {
            SharedPreferences sp = activity.getSharedPreferences("kakao_login", Context.MODE_PRIVATE);
            if (!sp.contains("id")) sp.edit().putLong("id", 1000000000L + new Random().nextInt(Integer.MAX_VALUE)).apply();
            accountId = sp.getLong("id", 0);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ISessionCallback c : new ArrayList<>(callbacks)) {
                if (allowed) c.onSessionOpened();
                else c.onSessionOpenFailed(new KakaoException(adapter == null ? "KakaoSDK is not initialized" : "login route not allowed: " + type));
            }
        });
    }

    /**
     * Always false here; the Kakao SDK's Session consumes its login activity's result and returns
     * true then.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The signed-in stand-in account's id, or 0 while the session is closed. */
    public long getAccountId() {
        return accountId;
    }
}
