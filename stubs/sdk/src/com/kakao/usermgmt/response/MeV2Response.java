// Stand-in for the Kakao SDK's profile response.
package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.UserAccount;

public class MeV2Response {
    private final long id;
    private final UserAccount account;

    public MeV2Response(long id, UserAccount account) {
        this.id = id;
        this.account = account;
    }

    public long getId() {
        return id;
    }

    /**
     * Here the account holds only an email.
     */
    public UserAccount getKakaoAccount() {
        return account;
    }
}
