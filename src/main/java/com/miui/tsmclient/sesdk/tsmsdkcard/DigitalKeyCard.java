/*
 * Models a car digital key card on the SE card base. The card face and activation paths expect the
 * card info to be a CarKeyCardInfo. Delete, content refresh and activation all go through the
 * inherited card operation, using the context from EnvironmentConfig. A successful refresh
 * replaces the held card info with the first card returned and marks the card issued, and
 * activation relies on this to pick up the new state.
 */
package com.miui.tsmclient.sesdk.tsmsdkcard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welderex.wear.CarKeyCardOperation;
import com.miui.tsmclient.entity.CarKeyCardInfo;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.Product;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.ErrorCode;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.DigitalKeyCardDetail;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ObjectUtils;

import java.util.List;

class DigitalKeyCard extends SeCard {

    public DigitalKeyCard(CardInfo cardInfo, boolean remoteVisible) {
        super(cardInfo, remoteVisible);
    }

    /**
     * Left empty because id, name and face are read from the card info on each call instead of
     * being copied into fields.
     */
    @Override
    public void cloneExtraCardInfo() {

    }

    @Override
    public CardCategory getCategory() {
        return CardCategory.DIGITAL_KEY;
    }

    @Override
    public String getId() {
        return mCardInfo.getCardId();
    }

    @Override
    public String getName() {
        return mCardInfo.getCardName();
    }

    @Override
    public String getCardFace() {
        // Falls back to the base card face when the car key has no product attached.
        CarKeyCardInfo carKeyCardInfo = (CarKeyCardInfo)mCardInfo;
        Product product = carKeyCardInfo.getProduct();
        if (product != null) {
            return product.getCardArt();
        }
        return super.getCardFace();
    }

    @Override
    public String getDetail() {
        return new DigitalKeyCardDetail(this).toJson();
    }

    @Override
    public BaseResponse delete(String arg) {
        Bundle options = new Bundle();
        Context context = EnvironmentConfig.getContext();
        return mCardOperation.delete(context, mCardInfo, options);
    }

    @Override
    public IOnlineProperties createOnlineProperties() {
        return new DigitalKeyCardDetail(this);
    }

    /**
     * Returns 0 only when the refresh succeeds and its first data slot holds a non-empty card
     * list. A success with no cards becomes -1 with the original message, and a failure keeps its
     * own code and message.
     */
    public BaseResponse updateContent() {
        Context context = EnvironmentConfig.getContext();
        BaseResponse baseResponse = mCardOperation.updateContent(context, mCardInfo, new Bundle());
        if (baseResponse.isSuccess()) {
            Object[] objs = baseResponse.mDatas;
            if (objs != null && objs.length > 0) {
                List<CardInfo> cardList = (List<CardInfo>)objs[0];
                if (!ObjectUtils.isCollectionEmpty(cardList)) {
                    // The held info and the copied fields are both replaced, and the issued flag
                    // is set on the wrapper and on the info so the two agree.
                    mCardInfo = cardList.get(0);
                    cloneCard(mCardInfo);
                    mIsIssued = true;
                    mCardInfo.mHasIssue = true;
                    return new BaseResponse(0);
                }
            }
            return new BaseResponse(-1, baseResponse.mMsg);
        } else {
            return new BaseResponse(baseResponse.mResultCode, baseResponse.mMsg);
        }
    }

    /**
     * A card that is already active returns success at once. Otherwise the card must be in status
     * 14 and the argument must be "03", "04" or "05", or the result is code 17 with its localized
     * text. For example, status 14 with "04" calls activate and, on success, refreshes content.
     * The refresh result is discarded, so the caller sees the activation response.
     */
    public BaseResponse activate(String arg) {
        BaseResponse baseResponse;
        LogUtils.d("digital key, activateCode " + arg);
        if (mCardInfo.isCardActive()) {
            baseResponse = new BaseResponse(0);
        } else {
           // activation is only possible from status 14
           if (((CarKeyCardInfo)mCardInfo).getStatus() != 14) {
               return new BaseResponse(17,
                       ErrorCode.getErrorText(EnvironmentConfig.getContext(), 17, ""));
           }
           if (TextUtils.equals(arg, "03") || TextUtils.equals(arg, "04") || TextUtils.equals(arg, "05")) {
               Context context = EnvironmentConfig.getContext();
               CarKeyCardOperation carKeyCardOperation = (CarKeyCardOperation)mCardOperation;
               CarKeyCardInfo carKeyCardInfo = (CarKeyCardInfo)mCardInfo;
               baseResponse = carKeyCardOperation.activate(context, carKeyCardInfo);
               if (baseResponse.isSuccess()) {
                   updateContent();
               }
           } else {
               baseResponse = new BaseResponse(17, ErrorCode.getErrorText(EnvironmentConfig.getContext(), 17, ""));
           }
        }

        return baseResponse;
    }

}
