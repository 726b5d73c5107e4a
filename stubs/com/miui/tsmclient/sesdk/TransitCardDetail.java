// Stand-in for the card SDK's transit card detail (com.miui.tsmclient.sesdk): the card service's description of a card (label, group, fee text, what it supports), read from the card's detail JSON.
package com.miui.tsmclient.sesdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitCardDetail {
    private String mLabel;
    private int mCardGroup;
    private String mServiceFeeDesc;
    private boolean mSupportServiceFeeRefund;

    public TransitCardDetail(SeCard card) {
        this(card.getDetail());
    }

    private TransitCardDetail(String json) {
        JSONObject detail;
        try {
            detail = new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            detail = new JSONObject();
        }
        mLabel = detail.optString("label", "");
        mCardGroup = detail.optInt("cardGroup", 0);
        mServiceFeeDesc = detail.optString("serviceFeeDesc", "");
        mSupportServiceFeeRefund = detail.optBoolean("supportServiceFeeRefund", false);
    }

    public static TransitCardDetail fromJson(String json) {
        return new TransitCardDetail(json);
    }

    public String getLabel() {
        return mLabel;
    }

    public int getCardGroup() {
        return mCardGroup;
    }

    public String getServiceFeeDesc() {
        return mServiceFeeDesc;
    }

    public boolean isSupportServiceFeeRefund() {
        return mSupportServiceFeeRefund;
    }
}
