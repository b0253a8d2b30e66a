// Stand-in for the Naver login SDK's error codes.
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    /**
     * Only NONE, unlike the Naver SDK.
     */
    NONE;

    public String getCode() {
        return name().toLowerCase();
    }
}
