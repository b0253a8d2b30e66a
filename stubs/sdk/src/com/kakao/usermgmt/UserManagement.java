// Stand-in for the Kakao SDK's user API: answers the profile request for the session's stand-in account without a network call.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    public void me(MeV2ResponseCallback callback) {
        long id = Session.getCurrentSession().getAccountId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == 0) callback.onSessionClosed(new ErrorResult("session is closed"));
            else callback.onSuccess(new MeV2Response(id, new UserAccount("user" + id + "@example.com")));
        });
    }
}
