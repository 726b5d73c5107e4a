/*
 * Status fields shared by server replies; Gson runs the initializers, so a reply without "code"
 * leaves it an empty string, not null.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse implements NoProguardForGson {
    @SerializedName("code")
    public String code = "";
    @SerializedName("resultCode")
    public int resultCode;
    @SerializedName("resultInfo")
    public String resultInfo;
    @SerializedName("msg")
    public String msg;
    @SerializedName("serverTime")
    public long serverTime;
}
