/*
 * Builds a JSON-ready snapshot of a cloud key card's online properties from a SeCard's CardInfo,
 * or rebuilds one from JSON through Gson. The constructor copies the sub-name, service status
 * text, availability and issue flag, and the SeCard.IOnlineProperties getters then read those
 * copies. Description list, tips and label are null when the object is built from a card and can
 * only get values from JSON.
 */
package com.miui.tsmclient.sesdk;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.entity.CardInfo;

public class CloudKeyCardDetail implements IJsonSerializer,
        IJsonDeserializer<CloudKeyCardDetail>, SeCard.IOnlineProperties {

    @SerializedName("description")
    private String mDescription;
    @SerializedName("isServiceAvailable")
    private boolean mIsServiceAvailable;
    @SerializedName("label")
    private String mLabel;
    @SerializedName("serviceStatus")
    private String mServiceStatus;
    @SerializedName("tips")
    private String mTips;
    @SerializedName("descriptions")
    private String mDescriptions;

    private boolean isDownloadable;
    /**
     * Transient keeps the source card out of toJson output, and an object made by fromJson leaves
     * it null.
     */
    private transient CardInfo mCardInfo;

    public CloudKeyCardDetail(SeCard seCard) {
        mCardInfo = seCard.mCardInfo;
        mDescription = mCardInfo.mCardSubName;
        mDescriptions = null;
        mServiceStatus = mCardInfo.getServiceStatusDesc();
        mIsServiceAvailable = mCardInfo.isServiceAvailable();
        // A card that already has an issue is reported as not downloadable.
        isDownloadable = !mCardInfo.mHasIssue;
        mTips = null;
        mLabel = null;
    }

    /**
     * Gson fills the fields without calling the SeCard constructor, so mCardInfo stays null in the
     * result.
     */
    public static CloudKeyCardDetail fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, CloudKeyCardDetail.class);
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getDescriptions() {
        return mDescriptions;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String getServiceStatus() {
        return mServiceStatus;
    }

    @Override
    public String getTips() {
        return mTips;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    @Override
    public boolean isServiceAvailable() {
        return mIsServiceAvailable;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
