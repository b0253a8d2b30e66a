/*
 * Fixed Kakao login session settings: the login types offered, individual approval, and every
 * boolean option turned off. The values never change, so each call gives the same answers.
 */
package com.solvira.mytrot;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionConfig;

public class KakaoSDKAdapterSessionConfig implements ISessionConfig {
    /**
     * The adapter argument is accepted but neither kept nor used.
     */
    public KakaoSDKAdapterSessionConfig(MyTrotApp.KakaoSDKAdapter adapter) {
    }

    @Override
    public AuthType[] getAuthTypes() {

        // A new array on each call, listing the four login types in this order.
        return new AuthType[] {
                AuthType.KAKAO_TALK
                , AuthType.KAKAO_STORY
                , AuthType.KAKAO_ACCOUNT
                , AuthType.KAKAO_TALK_EXCLUDE_NATIVE_LOGIN
        };
    }

    @Override
    public boolean isUsingWebviewTimer() {
        return false;
    }

    @Override
    public boolean isSecureMode() {
        return false;
    }

    @Override
    public ApprovalType getApprovalType() {
        return ApprovalType.INDIVIDUAL;
    }

    @Override
    public boolean isSaveFormData() {
        return false;
    }
}
