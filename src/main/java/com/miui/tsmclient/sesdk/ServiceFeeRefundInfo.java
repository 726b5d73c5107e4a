/*
 * Models a service-fee refund result that Gson builds from JSON, mapping each @SerializedName key
 * onto its private field. The class has no setters, so the fields get their values through
 * fromJson.
 */
package com.miui.tsmclient.sesdk;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ServiceFeeRefundInfo implements IJsonDeserializer<ServiceFeeRefundInfo> {
    /**
     * These are the codes getStatus is compared against. INITIALIZE (0) is also what mStatus holds
     * when the JSON has no status key, because Gson leaves the int field at its default.
     */
    public static final int APPLY_FAIL = 2;
    public static final int APPLY_SUCCESS = 1;
    public static final int INITIALIZE = 0;
    public static final int NOT_TO_REFUND_DATE = 3;
    @SerializedName("refundDesc")
    private String mRefundDesc;
    @SerializedName("refundTicket")
    private String mRefundTicket;
    @SerializedName("returnCardDesc")
    private String mReturnCardDesc;
    @SerializedName("returnCardTicket")
    private String mReturnCardTicket;
    @SerializedName("status")
    private int mStatus;

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException for malformed JSON.
     */
    public static ServiceFeeRefundInfo fromJson(String str) {
        return new Gson().fromJson(str, ServiceFeeRefundInfo.class);
    }

    public String getRefundDesc() {
        return this.mRefundDesc;
    }

    public String getRefundTicket() {
        return this.mRefundTicket;
    }

    public String getReturnCardDesc() {
        return this.mReturnCardDesc;
    }

    public String getReturnCardTicket() {
        return this.mReturnCardTicket;
    }

    public int getStatus() {
        return this.mStatus;
    }
}
