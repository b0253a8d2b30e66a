// Stand-in for the Kakao SDK's entry point: keeps the app's adapter for the stand-in session.
package com.kakao.auth;

public class KakaoSDK {
    static KakaoAdapter adapter;

    public static void init(KakaoAdapter adapter) {
        KakaoSDK.adapter = adapter;
    }
}
