// Stand-in for the card SDK's network response (com.miui.tsmclient.common.net): the parsed result, or the server's error.
package com.miui.tsmclient.common.net;

public class Response {
    public static class ErrorInfo {
        public int mErrorCode;
        public String mErrorDesc;

        public ErrorInfo(int errorCode, String errorDesc) {
            mErrorCode = errorCode;
            mErrorDesc = errorDesc;
        }
    }

    private final Object mResult;
    private final ErrorInfo mErrorInfo;

    public Response(Object result, ErrorInfo errorInfo) {
        mResult = result;
        mErrorInfo = errorInfo;
    }

    public Object getResult() {
        return mResult;
    }

    public boolean isSuccess() {
        return mErrorInfo == null || mErrorInfo.mErrorCode == 0;
    }

    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }
}
