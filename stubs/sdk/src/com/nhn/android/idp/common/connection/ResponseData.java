// Stand-in for the Naver login SDK's HTTP response.
package com.nhn.android.idp.common.connection;

public class ResponseData {
    public final int mStatusCode;
    public final String mContent;

    ResponseData(int statusCode, String content) {
        mStatusCode = statusCode;
        mContent = content;
    }
}
