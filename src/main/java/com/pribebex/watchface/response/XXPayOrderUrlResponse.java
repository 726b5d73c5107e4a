/*
 * Reply with a status code, a message and a nested record holding a trade id and a jump URL.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

public class XXPayOrderUrlResponse implements NoProguardForGson {
    @SerializedName("code")
    public Integer code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public PayOrderUrl data;

    /**
     * Static nested, so Gson builds it directly; fields stay null when keys are missing.
     */
    public static class PayOrderUrl {
        @SerializedName("tradeId")
        public String tradeId;
        @SerializedName("appId")
        public String appId;
        @SerializedName("jumpUrl")
        public String jumpUrl;
    }
}
