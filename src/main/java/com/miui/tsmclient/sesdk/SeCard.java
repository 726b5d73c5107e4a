package com.miui.tsmclient.sesdk;

import android.os.Bundle;

import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.se.SeServiceStandIn;
import com.tsmclient.smartcard.model.TradeLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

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
        private final List<TradeLog> tradeLogs;

        CardContent(String cardNumber, int balance, SeCardStatus status, List<TradeLog> tradeLogs) {
            this.cardNumber = cardNumber;
            this.balance = balance;
            this.status = status;
            this.tradeLogs = tradeLogs;
        }

        public SeCardStatus getStatus() {
            return status;
        }

        /** The card's transaction log as read from the element. */
        public List<TradeLog> getTradeLogs() {
            return tradeLogs;
        }
    }

    public CardInfo mCardInfo;
    protected String mCardFace;
    protected String mProductId;
    protected boolean mIsIssued;
    protected boolean mRemoteVisible;
    private IOnlineProperties mOnlineProperties;
    private OrderData mOrderData;
    private final Bundle mExtras = new Bundle();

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
        return new CardContent(mCardInfo.mCardNo, mCardInfo.mCardBalance, mCardInfo.mStatus,
                SeServiceStandIn.getInstance().getTradeLogs(mCardInfo.mCardType));
    }

    /** Fees, coupons, orders and order records of this card at the card service. */
    public synchronized OrderData getOrderData() {
        if (mOrderData == null) {
            mOrderData = new OrderData(this);
        }
        return mOrderData;
    }

    /** The card's user agreement; the card service that holds it is not available. */
    public ServiceProtocolData getServiceProtocolData() throws IOException {
        throw new IOException("card service not available");
    }

    /** The card service's detail of the card, as JSON (label, group, what the card supports). */
    public String getDetail() {
        JSONObject detail = new JSONObject();
        try {
            detail.put("label", mCardInfo.mCardSubName == null ? "" : mCardInfo.mCardSubName);
            detail.put("cardGroup", 0);
            detail.put("supportReturnCard", isSupportReturnCard());
            detail.put("supportTransferOut", isSupportTransferOut());
            detail.put("supportServiceFeeRefund", false);
        } catch (JSONException e) {
            // plain values only
        }
        return detail.toString();
    }

    /** An issued card can be returned (taken off the element, its balance refunded). */
    public boolean isSupportReturnCard() {
        return mIsIssued;
    }

    /** 1 when the card may be returned with a refund account, else 0. */
    public int getExtraFlag() {
        return isSupportReturnCard() ? 1 : 0;
    }

    /** An issued card can be moved out to the card service, which keeps it for a device to move in. */
    public boolean isSupportTransferOut() {
        return mIsIssued;
    }

    public BaseResponse transferOut() {
        BaseResponse response = SeServiceStandIn.getInstance().move(mCardInfo.mCardType, true);
        updateContent();
        return response;
    }

    public BaseResponse transferIn(String token) {
        BaseResponse response = SeServiceStandIn.getInstance().move(mCardInfo.mCardType, false);
        updateContent();
        return response;
    }

    public void setCardName(String name) {
        mCardInfo.mCardName = name;
    }

    /** Extra values for the next operation (return account, door card data). */
    public void addExtras(Bundle extras) {
        mExtras.putAll(extras);
    }

    /** Issues the card onto the element under the order the token names (null for a free card). */
    public BaseResponse issue(String token) {
        Bundle extras = new Bundle(mExtras);
        if (token != null) {
            extras.putString(Facade.KEY_ORDER_ID, token);
        }
        BaseResponse response = Facade.issueCard(mCardInfo, extras);
        mIsIssued = mCardInfo.mHasIssue;
        if (response.isSuccess() && token != null) {
            OrderData.onIssued(token);
        }
        return response;
    }

    /** Loads the amount of the paid order the token names onto the card, once. */
    public BaseResponse recharge(String token) {
        OrderData.Order order = token == null ? null : OrderData.findOrder(token);
        if (order == null || order.mRechargeDone) {
            return new BaseResponse(SeServiceStandIn.ERROR_NOT_PAID, "no such order, or already used");
        }
        BaseResponse response = SeServiceStandIn.getInstance().recharge(mCardInfo.mCardType, token, order.getRechargeAmount());
        if (response.isSuccess()) {
            OrderData.onRecharged(token);
            Facade.readCard(mCardInfo);
        }
        return response;
    }

    /**
     * Reads the card's content from the element again.
     */
    public BaseResponse updateContent() {
        BaseResponse response = Facade.readCard(mCardInfo);
        mIsIssued = mCardInfo.mHasIssue;
        return response;
    }

    /** Makes this card the element's default card: only an issued card that is active can be. */
    public boolean activate() {
        updateContent();
        return mIsIssued && mCardInfo.isCardActive();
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

    /** What the card service tells of the card: its sub-name as description and label, its service state. */
    public IOnlineProperties createOnlineProperties() {
        return new IOnlineProperties() {
            public String getDescription() {
                return mCardInfo.mCardSubName == null ? "" : mCardInfo.mCardSubName;
            }

            public String getDescriptions() {
                return getDescription();
            }

            public String getLabel() {
                return getDescription();
            }

            public String getServiceStatus() {
                return mCardInfo.mServiceStatusDesc;
            }

            public String getTips() {
                return "";
            }

            public boolean isDownloadable() {
                return !mIsIssued;
            }

            public boolean isServiceAvailable() {
                return mCardInfo.mServiceAvailable;
            }
        };
    }

    public IOnlineProperties getOnlineProperties() {
        if (mOnlineProperties == null) {
            mOnlineProperties = createOnlineProperties();
        }
        return mOnlineProperties;
    }
}
