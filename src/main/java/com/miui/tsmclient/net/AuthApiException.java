package com.miui.tsmclient.net;

/**
 * A card service request that failed: the server's error code and message (mErrorInfo holds any
 * further detail the server gave).
 */
public class AuthApiException extends Exception {
    public int mErrorCode;
    public String mErrorMsg;
    public String mErrorInfo;

    public AuthApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public AuthApiException(int errorCode, String errorMsg, String errorInfo) {
        this(errorCode, errorMsg);
        this.mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
