package com.miui.tsmclient.net;

/**
 * A card service request that failed: the server's error code and message (mErrorInfo holds any
 * further detail the server gave, e.g. the JSON object of a 504 with its button text).
 */
public class AuthApiException extends Exception {
    public int mErrorCode;
    public String mErrorMsg;
    public Object mErrorInfo;

    public AuthApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public AuthApiException(int errorCode, String errorMsg, Object errorInfo) {
        this(errorCode, errorMsg);
        this.mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
