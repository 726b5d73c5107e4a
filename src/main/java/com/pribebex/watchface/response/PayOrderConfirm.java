/*
 * Order confirmation reply as Gson reads it: a numeric code, a message and a nested trade record.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

public class PayOrderConfirm implements NoProguardForGson {
    @SerializedName("code")
    public Integer code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public DataInfo data;

    /**
     * Static nested, so Gson can build it without an enclosing instance; every field is a
     * reference type, so absent keys stay null.
     */
    public static class DataInfo {

        @SerializedName("tradeId")
        public String tradeId;
        @SerializedName("goodsId")
        public String goodsId;
        @SerializedName("userId")
        public String userId;
        @SerializedName("appId")
        public String appId;
        @SerializedName("transactionId")
        public String transactionId;
        // 商品描述
        @SerializedName("description")
        public String description;
        // 总金额
        @SerializedName("total")
        public Float total;
        @SerializedName("status")
        public String status;
        /**
         * createTime is read as a Long while successTime is a String, so the two times arrive in
         * different forms and need separate handling.
         */
        @SerializedName("createTime")
        public Long createTime;
        @SerializedName("successTime")
        public String successTime;
        @SerializedName("prepayId")
        public String prepayId;

    }


}
