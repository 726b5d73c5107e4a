/*
 * Reply holding a status code and a nested order record whose fields Gson maps from the JSON keys.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

public class PayOrderResponse implements NoProguardForGson {
    @SerializedName("code")
    public Integer code;
    @SerializedName("data")
    public PayOrder data;

    public static class PayOrder {

        @SerializedName("tradeId")
        public String tradeId; // tradeId
        @SerializedName("appId")
        public String appid; // appId
        @SerializedName("partnerId")
        public String partnerid; // partnerId
        @SerializedName("prepayId")
        public String prepayid; // prepayId
        @SerializedName("noncestr")
        public String noncestr; // noncestr
        @SerializedName("timestamp")
        public String timestamp; // timestamp
        @SerializedName("sign")
        public String sign; // sign
        @SerializedName("package")
        public String packageX; // package
        @SerializedName("extdata")
        public String extdata; // extdata
    }
}
