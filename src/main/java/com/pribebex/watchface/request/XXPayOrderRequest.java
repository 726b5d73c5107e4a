/*
 * Order request keyed by field names as written, pyaType included; fee is a float here.
 */
package com.pribebex.watchface.request;

public class XXPayOrderRequest {
    public String appId;
    public String userId;
    public String goodsId;
    public float fee = 0;
    public int pyaType = 1;
    public String description;
}
