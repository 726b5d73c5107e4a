/*
 * Extends the digital key card for the ICCOA category and adds issuing. issue parses the JSON
 * argument into ICCOADigitalKeyParamInfo, builds a key id from its vehicle id, and passes the
 * serialized parameters to the card operation. After a successful issue it records the key id and
 * refreshes the card status. Status refresh uses the card operation's updateCardStatus instead of
 * the base class's content update.
 */
package com.miui.tsmclient.sesdk.tsmsdkcard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.ICCOACarKeyCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.ICCOADigitalKeyCardDetail;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ObjectUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ICCOADigitalKeyCard extends DigitalKeyCard {
    public ICCOADigitalKeyCard(CardInfo cardInfo, boolean remoteVisible) {
        super(cardInfo, remoteVisible);
    }

    @Override
    public IOnlineProperties createOnlineProperties() {
        return new ICCOADigitalKeyCardDetail(this);
    }

    @Override
    public CardCategory getCategory() {
        return CardCategory.ICCOA_DIGITAL_KEY;
    }

    @Override
    public String getDetail() {
        return new ICCOADigitalKeyCardDetail(this).toJson();
    }

    public BaseResponse issue(String arg) {
        Bundle options = new Bundle();
        ICCOADigitalKeyParamInfo carKeyCardParamInfo;
        String keyId;
        try {
            // An empty built instance serves only as the parser; parse returns a new object built
            // from the JSON.
            carKeyCardParamInfo = new ICCOADigitalKeyParamInfo.Builder().build()
                      .parse(new JSONObject(arg));
            keyId = DigitalKeyIdUtils.createDigitalKeyId(carKeyCardParamInfo.getVehicleId());
            carKeyCardParamInfo.setKeyId(keyId);
            options.putInt("sourceType", carKeyCardParamInfo.getSourceType());
            options.putString("extraData", carKeyCardParamInfo.toString());
            options.putBoolean("share", true);
        } catch (JSONException e) {
            LogUtils.e("parse params", e);
            // Malformed JSON returns code 1 before any card operation is called.
            return new BaseResponse(1);
        }
        Context context = EnvironmentConfig.getContext();

        BaseResponse baseResponse = mCardOperation.issue(context, mCardInfo, options);
        if (baseResponse.isSuccess()) {
            ((ICCOACarKeyCardInfo)mCardInfo).setKeyId(keyId);
            // This call passes null options, while the public refresh names the operation. The
            // refresh result does not change what issue returns.
            updateContent(null);
        }
        return baseResponse;
    }

    /**
     * Returns the operation's response unchanged. When a success carries no card list, the held
     * card info is left as it was.
     */
    private BaseResponse updateContent(Bundle options) {
        Context context = EnvironmentConfig.getContext();
        BaseResponse baseResponse = mCardOperation.updateCardStatus(context, mCardInfo, options);
        if (baseResponse.isSuccess()) {
            Object[] objs = baseResponse.mDatas;
            if (objs != null && objs.length > 0) {
                List<CardInfo> cardList = (List<CardInfo>) objs[0];
                if (!ObjectUtils.isCollectionEmpty(cardList)) {
                    mCardInfo = cardList.get(0);
                    cloneCard(mCardInfo);
                    mIsIssued = true;
                    mCardInfo.mHasIssue = true;
                }
            }
        }
        return baseResponse;
    }

    @Override
    public BaseResponse updateContent() {
        // Returns code 1 when there is no card id to query, and code 0 without any call when the
        // card is already active.
        if (mCardInfo == null || TextUtils.isEmpty(mCardInfo.getCardId())) {
            return new BaseResponse(1);
        }
        if (mCardInfo.isCardActive()) {
            return new BaseResponse(0);
        }
        Bundle options = new Bundle();
        options.putString("operation", "updateCardStatus");
        return updateContent(options);
    }
}
