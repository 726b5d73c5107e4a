package com.miui.tsmclient.model;

/**
 * Result of a card operation: a code (0 is success), a message and the operation's data.
 */
public class BaseResponse {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NOT_EXIST = 1001;

    public int mResultCode;
    public String mMsg;
    public Object[] mDatas;

    public BaseResponse() {
    }

    public BaseResponse(int resultCode) {
        this(resultCode, null);
    }

    public BaseResponse(int resultCode, String msg, Object... datas) {
        mResultCode = resultCode;
        mMsg = msg;
        mDatas = datas;
    }

    public boolean isSuccess() {
        return mResultCode == RESULT_SUCCESS;
    }

    /**
     * The card is not on the secure element (never issued there, or deleted).
     */
    public boolean isNotExist() {
        return mResultCode == RESULT_NOT_EXIST;
    }
}
