/*
 * Wraps a cloud door-key card on the generic SE card base and reads its identity and card face
 * from a MifareCardInfo. The card's detail and its online properties both come from a
 * CloudKeyCardDetail built on this card. Deleting sends a DeleteCardRequest to the server and
 * turns any failure into a BaseResponse. Transferring in passes the work to the shared card
 * operation, with extras built from the argument.
 */
package com.miui.tsmclient.sesdk.tsmsdkcard;

import android.content.Context;
import android.os.Bundle;

import com.welderex.wear.DeleteCardRequest;
import com.miui.tsmclient.common.net.ErrorInfo;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.CloudKeyCardDetail;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

import java.io.IOException;

public class CloudKeyCard extends SeCard {

    public CloudKeyCard(CardInfo cardInfo) {
        super(cardInfo);
    }

    @Override
    public SeCard.IOnlineProperties createOnlineProperties() {
        return new CloudKeyCardDetail(this);
    }

    @Override
    public void cloneExtraCardInfo() {
        // The stored card info must be a MifareCardInfo; any other subtype throws
        // ClassCastException here and in getId.
        MifareCardInfo mifareCardInfo = (MifareCardInfo)mCardInfo;
        mCardFace = mifareCardInfo.mCardArt;
        mProductId = mifareCardInfo.getProductId();
        mIsIssued = mifareCardInfo.mHasIssue;
    }


    @Override
    public CardCategory getCategory() {
        return CardCategory.CLOUD_DOOR;
    }

    @Override
    public String getId() {
        MifareCardInfo mifareCardInfo = (MifareCardInfo)mCardInfo;
        return mifareCardInfo.getCloudCid();
    }

    @Override
    public String getDetail() {
        return new CloudKeyCardDetail(this).toJson();
    }

    /**
     * Returns code 0 with an empty message on success. A rejected request returns the server's
     * error code and description, and an I/O failure returns code 12 with the exception message.
     * The argument is never read.
     */
    public BaseResponse delete(String arg) {
        LogUtils.d("CloudKeyCard delete called");
        BaseResponse baseResponse;

        String cardId = this.getId();
        DeleteCardRequest deleteCardRequest = null;
        int errorCode = 0;
        String errorMsg = "";
        try {
            // The second constructor argument is null, so the cloud card id alone identifies the
            // card to delete.
            deleteCardRequest = new DeleteCardRequest(cardId, null);
            HttpClient.getInstance(EnvironmentConfig.getContext()).execute(deleteCardRequest);
            if(!deleteCardRequest.isSuccess()) {
                ErrorInfo errorInfo = deleteCardRequest.getResponse().getErrorInfo();
                errorCode = errorInfo.mErrorCode;
                errorMsg = errorInfo.mErrorDesc;
            }
        } catch (IOException e) {
            LogUtils.e("CloudKeyCard delete failed", e);
            errorMsg = e.getMessage();
            errorCode = 12;
        }
        baseResponse = new BaseResponse(errorCode, errorMsg);
        return baseResponse;
    }

    @Override
    public BaseResponse transferIn(String arg) {
        LogUtils.d("CloudKeyCard transferIn called");
        Bundle options = this.buildExtras(arg);
        Context context = EnvironmentConfig.getContext();
        return mCardOperation.transferIn(context, mCardInfo, options);
    }
}
