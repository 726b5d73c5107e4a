package com.miui.tsmclient.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * The card service's reply head: an error code (0 on success) and its description; replies with
 * data extend it.
 */
public class CommonResponseInfo {
    @SerializedName("errCode")
    protected int mErrorCode;
    @SerializedName("errDesc")
    protected String mErrorDesc;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    public boolean isSuccess() {
        return mErrorCode == 0;
    }
}
