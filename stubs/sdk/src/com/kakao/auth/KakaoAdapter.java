// Stand-in for the Kakao SDK's adapter: the app hands the SDK its session settings through it.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract ISessionConfig getSessionConfig();
}
