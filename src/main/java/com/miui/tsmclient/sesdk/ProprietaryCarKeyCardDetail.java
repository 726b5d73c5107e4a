/*
 * Collects the online properties of a proprietary car key card from an SeCard and converts them to
 * and from JSON with Gson, using the @SerializedName keys. The constructor copies the VC status,
 * cid and customizable flag, plus the logo and description when UI info exists. As
 * SeCard.IOnlineProperties it always reports the service as available, and every text getter
 * except getDescription returns null.
 */
package com.miui.tsmclient.sesdk;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.entity.ProprietaryCarKeyCardInfo;

public class ProprietaryCarKeyCardDetail implements IJsonSerializer, IJsonDeserializer<CloudKeyCardDetail>, SeCard.IOnlineProperties {
    @SerializedName("vcStatus")
    private final int mVcStatus;
    @SerializedName("logo")
    private String mLogo;
    @SerializedName("productDescription")
    private String mProductDescription;
    @SerializedName("cid")
    private String mCId;
    @SerializedName("customizable")
    private boolean isCustomizable;

    public ProprietaryCarKeyCardDetail(SeCard card) {
        // The card info must be a ProprietaryCarKeyCardInfo, or this cast throws
        // ClassCastException.
        mVcStatus = ((ProprietaryCarKeyCardInfo) card.mCardInfo).mVCStatus;
        // Without UI info, mLogo and mProductDescription stay null, so getLogo and getDescription
        // return null.
        if (card.mCardInfo.mCardUIInfo != null) {
            mLogo = card.mCardInfo.mCardUIInfo.mCardLogoUrl;
            mProductDescription = card.mCardInfo.mCardUIInfo.mCardDesc;
        }
        mCId = ((ProprietaryCarKeyCardInfo) card.mCardInfo).getCid();
        isCustomizable = ((ProprietaryCarKeyCardInfo) card.mCardInfo).isCustomizable();
    }

    @Override
    public boolean isServiceAvailable() {
        // Returns true whatever mVcStatus holds.
        return true;
    }

    @Override
    public String getServiceStatus() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getDescription() {
        return mProductDescription;
    }

    @Override
    public String getDescriptions() {
        return null;
    }

    @Override
    public String getTips() {
        return null;
    }

    public int getVcStatus() {
        return mVcStatus;
    }


    public String getLogo() {
        return mLogo;
    }

    public String getCId() {
        return mCId;
    }

    public boolean isCustomizable() {
        return isCustomizable;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Reads the same keys that toJson writes, so a detail survives the round trip.
     */
    public static ProprietaryCarKeyCardDetail fromJson(String response) {
        return new Gson().fromJson(response, ProprietaryCarKeyCardDetail.class);
    }
}
