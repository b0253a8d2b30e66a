// Stand-in for the Kakao SDK's approval types.
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL
}
