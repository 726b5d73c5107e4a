/*
 * Adapts a proprietary car key card to the SeCard model. Issue, delete and content updates go
 * through the shared card operation, passing the application context and the wrapped card info.
 * The category is fixed, and the JSON detail comes from ProprietaryCarKeyCardDetail.
 */
package com.miui.tsmclient.sesdk.tsmsdkcard;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.ProprietaryCarKeyCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.ProprietaryCarKeyCardDetail;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.util.EnvironmentConfig;

public class ProprietaryCarKeyCard extends SeCard {

    public ProprietaryCarKeyCard(CardInfo cardInfo, boolean notImport) {
        super(cardInfo, notImport);
    }

    // 将车钥匙卡片信息中的卡面、产品ID和开卡状态同步到当前卡片对象.
    @Override
    public void cloneExtraCardInfo() {
        // The cast assumes mCardInfo is a ProprietaryCarKeyCardInfo; any other CardInfo type
        // throws ClassCastException here.
        ProprietaryCarKeyCardInfo proprietaryCarKeyCardInfo = (ProprietaryCarKeyCardInfo) mCardInfo;
        mCardFace = proprietaryCarKeyCardInfo.mCardArt;
        mProductId = proprietaryCarKeyCardInfo.getProductId();
        // Issued state depends only on the AID: null or "" gives false, and any other value gives
        // true.
        mIsIssued = !TextUtils.isEmpty(mCardInfo.mAid);
    }

    @Override
    public IOnlineProperties createOnlineProperties() {
        return new ProprietaryCarKeyCardDetail(this);
    }

    @Override
    public BaseResponse delete(String params) {
        Bundle bundle = buildExtras(params);
        return mCardOperation.deleteCard(EnvironmentConfig.getContext(), mCardInfo, bundle);
    }

    @Override
    public CardCategory getCategory() {
        return CardCategory.PROPRIETARY_CAR_KEY;
    }

    @Override
    public String getDetail() {
        // Each call builds a new detail object, so the JSON reflects the card's fields at that
        // moment.
        return new ProprietaryCarKeyCardDetail(this).toJson();
    }

    @Override
    public BaseResponse issue(String params) {
        Bundle bundle = buildExtras(params);
        BaseResponse baseResponse = mCardOperation.issueCard(EnvironmentConfig.getContext(), mCardInfo, bundle);
        // Only a successful response re-clones the card from its info; a failed issue leaves the
        // local fields unchanged.
        if (baseResponse.isSuccess()) {
            cloneCard(mCardInfo);
        }
        return baseResponse;
    }

    @Override
    public void setCardName(String cardName) {
        // Sets the local field and the wrapped card info together so both hold the same name.
        mCardName = cardName;
        mCardInfo.mCardName = cardName;
    }

    @Override
    public BaseResponse updateContent() {
        return mCardOperation.updateCardContent(EnvironmentConfig.getContext(), mCardInfo);
    }
}
