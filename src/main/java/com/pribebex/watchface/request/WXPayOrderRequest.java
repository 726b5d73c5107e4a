/*
 * Plain order request; with no @SerializedName, Gson uses the field names as JSON keys.
 */
package com.pribebex.watchface.request;

public class WXPayOrderRequest {
    public String userId;
    public String goodsId; // 商品id
    public String wxAppId;
    public Integer fee = 0; // 付款金额
    public String description;

}
