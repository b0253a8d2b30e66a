// Stand-in for the Kakao SDK's login routes.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK, KAKAO_STORY, KAKAO_ACCOUNT, KAKAO_TALK_EXCLUDE_NATIVE_LOGIN, KAKAO_LOGIN_ALL
}
