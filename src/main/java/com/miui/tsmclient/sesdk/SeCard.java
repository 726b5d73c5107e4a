package com.miui.tsmclient.sesdk;

import android.os.Bundle;

import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.model.BaseResponse;

/**
 * A card as the SDK hands it to the app: the product and, once its content is read from the
 * secure element, its number, balance and status. The base class is a transit card; other kinds
 * override the category and their own details.
 */
public class SeCard {

    /**
     * The texts and flags the card service gives for a card.
     */
    public interface IOnlineProperties {
        String getDescription();

        String getDescriptions();

        String getLabel();

        String getServiceStatus();

        String getTips();

        boolean isDownloadable();

        boolean isServiceAvailable();
    }

    /**
     * What the element holds for an issued card.
     */
    public static class CardContent {
        public String cardNumber;
        public int balance;
        private final SeCardStatus status;

        CardContent(String cardNumber, int balance, SeCardStatus status) {
            this.cardNumber = cardNumber;
            this.balance = balance;
            this.status = status;
        }

        public SeCardStatus getStatus() {
            return status;
        }
    }

    public CardInfo mCardInfo;
    protected String mCardFace;
    protected String mProductId;
    protected boolean mIsIssued;
    protected boolean mRemoteVisible;
    private IOnlineProperties mOnlineProperties;

    public SeCard(CardInfo cardInfo) {
        this(cardInfo, false);
    }

    public SeCard(CardInfo cardInfo, boolean remoteVisible) {
        mCardInfo = cardInfo;
        mRemoteVisible = remoteVisible;
        cloneCard(cardInfo);
    }

    protected void cloneCard(CardInfo cardInfo) {
        mCardFace = cardInfo.mCardArt;
        mIsIssued = cardInfo.mHasIssue;
        cloneExtraCardInfo();
    }

    public void cloneExtraCardInfo() {
    }

    public CardCategory getCategory() {
        return CardCategory.TRANSIT;
    }

    public String getId() {
        return mCardInfo.getCardId();
    }

    public String getName() {
        return mCardInfo.getCardName();
    }

    public String getAid() {
        return mCardInfo.mAid;
    }

    public String getCardFace() {
        return mCardFace;
    }

    public boolean isIssued() {
        return mIsIssued;
    }

    /**
     * Null until the card is issued and its content has been read from the element.
     */
    public CardContent getContent() {
        if (!mIsIssued || mCardInfo.mCardNo == null) {
            return null;
        }
        return new CardContent(mCardInfo.mCardNo, mCardInfo.mCardBalance, mCardInfo.mStatus);
    }

    /**
     * Reads the card's content from the element again.
     */
    public BaseResponse updateContent() {
        BaseResponse response = Facade.readCard(mCardInfo);
        mIsIssued = mCardInfo.mHasIssue;
        return response;
    }

    /** Deletes the card from the element (a door card the user removes). */
    public BaseResponse delete(Bundle extras) {
        BaseResponse response = Facade.deleteCard(mCardInfo);
        mIsIssued = mCardInfo.mHasIssue;
        return response;
    }

    /** Returns the card: it comes off the element, and the card service refunds its balance. */
    public BaseResponse returnCard(Bundle extras) {
        return delete(extras);
    }

    public void updateCardInfo(CardInfo cardInfo) {
        mCardInfo = cardInfo;
        cloneCard(cardInfo);
    }

    public IOnlineProperties createOnlineProperties() {
        return null;
    }

    public IOnlineProperties getOnlineProperties() {
        if (mOnlineProperties == null) {
            mOnlineProperties = createOnlineProperties();
        }
        return mOnlineProperties;
    }
}
