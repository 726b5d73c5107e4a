/*
 * Extends the digital key detail for ICCOA keys with its own numeric status mapping and two extra
 * serialised fields, the key access profile and the sharing channel. Both fields are filled while
 * the super constructor runs, through the overridden parseKeyOtherData.
 */
package com.miui.tsmclient.sesdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.entity.ICCOACarKeyCardInfo;
import com.miui.tsmclient.entity.ICommonKeyPrivilege;

public class ICCOADigitalKeyCardDetail extends DigitalKeyCardDetail {
    @SerializedName("keyAccessProfile")
    private ICCOACarKeyCardInfo.KeyAccessProfile mKeyAccessProfile;
    @SerializedName("sharingChannel")
    private int mSharingChannel;
    /**
     * The super constructor calls the overridden getStatus and parseKeyOtherData. The two fields
     * must therefore have no initialisers, or those initialisers would overwrite the values set
     * during super().
     */
    public ICCOADigitalKeyCardDetail(SeCard seCard) {
        super(seCard);
    }

    public static ICCOADigitalKeyCardDetail fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, ICCOADigitalKeyCardDetail.class);
    }

    @Override
    public ICommonKeyPrivilege getPrivilege() {
        return mKeyAccessProfile;
    }

    public int getSharingChannel() {
        return mSharingChannel;
    }

    @Override
    public SeCardStatus getStatus(int status) {
        if (TextUtils.equals(mCardInfo.getPendingAction(), "TERMINATE")) {
            return SeCardStatus.DELETING;
        }
        // Uses its own numbering: for example 3 runs the validity-period check and 5 gives DELETE,
        // while unlisted numbers give ACTIVE.
        switch (status) {
            case 1:
                return SeCardStatus.PERSONALIZING;
            case 2:
                return SeCardStatus.WAIT_TO_ACTIVE;
            case 3:
                return checkPeriodOfKeyValidity();
            case 4:
                return SeCardStatus.NEGATIVE;
            case 5:
                return SeCardStatus.DELETE;
            default:
                return SeCardStatus.ACTIVE;
        }
    }

    @Override
    public void parseKeyOtherData() {
        // Casts the card info to ICCOACarKeyCardInfo, so the SeCard must hold that type.
        mKeyAccessProfile = ((ICCOACarKeyCardInfo) mCardInfo).getKeyAccessProfile();
        mSharingChannel = ((ICCOACarKeyCardInfo) mCardInfo).getSharingChannel();
    }
}
