/*
 * Pairs a response code with a response message, both stored as strings and replaceable after
 * construction.
 */
package com.evdevan.xun.beans;

public class XiapPengBeans {
    String responseCode;
    String mResponseInfo;

    /**
     * Neither argument is checked, so either may be null or empty.
     */
    public XiapPengBeans(String responseCode, String mResponseInfo) {
        this.responseCode = responseCode;
        this.mResponseInfo = mResponseInfo;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getmResponseInfo() {
        return mResponseInfo;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setmResponseInfo(String mResponseInfo) {
        this.mResponseInfo = mResponseInfo;
    }
}
