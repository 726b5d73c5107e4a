// Stand-in for the watch's secure element and the card service (TSM) server that commands it: holds the card products on offer, the cards issued onto the element (a door card among them), the cards moved out of it and the reasons it takes for a return.
package com.miui.tsmclient.se;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.entity.ReturnCardReasonResponseInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.SeCardStatus;
import com.tsmclient.smartcard.model.TradeLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SeServiceStandIn {
    public static final int ERROR_NOT_PAID = 1002;
    public static final int ERROR_UNKNOWN_CARD = 1003;

    private static SeServiceStandIn sInstance;

    private final Map<String, PayableCardInfo> mProducts = new LinkedHashMap<>();
    private final Map<String, CardInfo> mIssued = new LinkedHashMap<>();
    /** The cards moved out of the element, which the service keeps (number, balance) until one is moved in again. */
    private final Map<String, CardInfo> mMovedOut = new LinkedHashMap<>();
    private final ReturnCardReasonResponseInfo mReturnReasons = new ReturnCardReasonResponseInfo();
    private final Map<String, String> mOrders = new LinkedHashMap<>();
    private final Set<String> mPaidOrders = new HashSet<>();
    private final Map<String, List<TradeLog>> mTradeLogs = new LinkedHashMap<>();
    /** The types of the door cards copied onto the element (they are no product of the card service). */
    private final Set<String> mDoorCards = new HashSet<>();
    private int mNextOrder = 1;

    public static synchronized SeServiceStandIn getInstance() {
        if (sInstance == null) {
            sInstance = new SeServiceStandIn();
        }
        return sInstance;
    }

    /** Back to the cards it starts with (one card issued, two on offer). */
    public static synchronized void reset() {
        sInstance = null;
    }

    private SeServiceStandIn() {
        addProduct("BJT", "Transit card BJ", "A0000006320101050113", 0);
        addProduct("SPTC", "Transit card SH", "A0000006320101050114", 2000);
        addProduct("WHT", "Transit card WH", "A0000006320101050115", 0);
        CardInfo issued = copy(mProducts.get("BJT"));
        issued.mHasIssue = true;
        issued.mStatus = SeCardStatus.ACTIVE;
        issued.mCardNo = "1000113300001234";
        issued.mCardBalance = 3150;
        mIssued.put("BJT", issued);
        CardInfo door = new CardInfo("DOOR1");
        door.mCardName = "Door card Home";
        door.mAid = "A000000151000001";
        door.mHasIssue = true;
        door.mStatus = SeCardStatus.ACTIVE;
        mDoorCards.add(door.mCardType);
        mIssued.put(door.mCardType, door);
        mReturnReasons.getReturnCardReasonInfoList().add(new ReturnCardReasonResponseInfo.ReturnCardReasonInfo("1", "Moving away"));
        mReturnReasons.getReturnCardReasonInfoList().add(new ReturnCardReasonResponseInfo.ReturnCardReasonInfo("2", "No longer needed"));
    }

    private void addProduct(String type, String name, String aid, int fee) {
        PayableCardInfo info = new PayableCardInfo(type);
        info.mCardName = name;
        info.mAid = aid;
        info.mCardArt = "http://127.0.0.1/cardart/" + type + ".png";
        info.mFeeInfoList.add(new FeeInfo(type + "_ISSUE", fee));
        mProducts.put(type, info);
    }

    private static CardInfo copy(PayableCardInfo product) {
        PayableCardInfo info = new PayableCardInfo(product.mCardType);
        info.mCardName = product.mCardName;
        info.mAid = product.mAid;
        info.mCardArt = product.mCardArt;
        info.mFeeInfoList.addAll(product.mFeeInfoList);
        info.mStatus = SeCardStatus.NONE;
        return info;
    }

    /** Every product, as the element holds it when issued there. */
    public synchronized List<CardInfo> getCards() {
        List<CardInfo> list = new ArrayList<>();
        for (PayableCardInfo product : mProducts.values()) {
            CardInfo issued = mIssued.get(product.mCardType);
            list.add(issued != null ? issued : copy(product));
        }
        return list;
    }

    /** The door cards the element holds (copied there from physical cards, they are no product of the service). */
    public synchronized List<CardInfo> getDoorCards() {
        List<CardInfo> list = new ArrayList<>();
        for (String type : mDoorCards) {
            if (mIssued.containsKey(type)) {
                list.add(mIssued.get(type));
            }
        }
        return list;
    }

    /** The cards moved out of the element (the cloud cards a device may move in). */
    public synchronized List<CardInfo> getMovedOutCards() {
        return new ArrayList<>(mMovedOut.values());
    }

    /** The reasons the service takes for returning a card. */
    public ReturnCardReasonResponseInfo getReturnReasons() {
        return mReturnReasons;
    }

    /** Moves an issued card off the element (out: to the service) or a moved-out card back onto it (in). */
    public synchronized BaseResponse move(String cardType, boolean out) {
        CardInfo card = (out ? mIssued : mMovedOut).remove(cardType);
        if (card == null) {
            return new BaseResponse(BaseResponse.RESULT_NOT_EXIST, "no such card to move");
        }
        card.mHasIssue = !out;
        (out ? mMovedOut : mIssued).put(cardType, card);
        return new BaseResponse(BaseResponse.RESULT_SUCCESS, out ? "moved out" : "moved in", card);
    }

    /** What the element holds for a card type, or null when it is not issued there. */
    public synchronized CardInfo readCard(String cardType) {
        return mIssued.get(cardType);
    }

    public synchronized String createOrder(String cardType, int payFee) {
        String orderId = "order" + (mNextOrder++);
        mOrders.put(orderId, cardType);
        if (payFee == 0) {
            mPaidOrders.add(orderId);
        }
        return orderId;
    }

    /** No payment reaches this stand-in: an order with a fee stays unpaid unless a test marks it paid. */
    public synchronized boolean isPaid(String orderId) {
        return mPaidOrders.contains(orderId);
    }

    public synchronized void markPaid(String orderId) {
        mPaidOrders.add(orderId);
    }

    /** Takes an issued card off the element; a card the element does not hold gives not-exist. */
    public synchronized BaseResponse remove(String cardType) {
        if (mIssued.remove(cardType) == null) {
            return new BaseResponse(BaseResponse.RESULT_NOT_EXIST, "card not on the element");
        }
        return new BaseResponse(BaseResponse.RESULT_SUCCESS);
    }

    /** The card's transaction log, newest first (empty for a card with none). */
    public synchronized List<TradeLog> getTradeLogs(String cardType) {
        List<TradeLog> logs = mTradeLogs.get(cardType);
        return logs == null ? new ArrayList<>() : new ArrayList<>(logs);
    }

    /** Adds the amount of a paid order to an issued card's balance and logs it as a recharge (type 2). */
    public synchronized BaseResponse recharge(String cardType, String orderId, int amount) {
        CardInfo card = mIssued.get(cardType);
        if (card == null) {
            return new BaseResponse(BaseResponse.RESULT_NOT_EXIST, "card not on the element");
        }
        if (!cardType.equals(mOrders.get(orderId)) || !isPaid(orderId)) {
            return new BaseResponse(ERROR_NOT_PAID, "order not paid");
        }
        card.mCardBalance += amount;
        Date now = new Date();
        List<TradeLog> logs = mTradeLogs.get(cardType);
        if (logs == null) {
            logs = new ArrayList<>();
            mTradeLogs.put(cardType, logs);
        }
        logs.add(0, new TradeLog(2, amount, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now),
                new SimpleDateFormat("HHmmss", Locale.US).format(now), ""));
        return new BaseResponse(BaseResponse.RESULT_SUCCESS, "recharged", card);
    }

    /** Personalises the card on the element; a card with a fee needs a paid order for it. */
    public synchronized BaseResponse issue(String cardType, String orderId) {
        PayableCardInfo product = mProducts.get(cardType);
        if (product == null) {
            return new BaseResponse(ERROR_UNKNOWN_CARD, "unknown card " + cardType);
        }
        if (mIssued.containsKey(cardType)) {
            return new BaseResponse(BaseResponse.RESULT_SUCCESS, "already issued");
        }
        boolean free = product.getActiveFeeInfoList().isEmpty() || product.getActiveFeeInfoList().get(0).mPayFee == 0;
        if (!free && (orderId == null || !cardType.equals(mOrders.get(orderId)) || !isPaid(orderId))) {
            return new BaseResponse(ERROR_NOT_PAID, "order not paid");
        }
        CardInfo issued = copy(product);
        issued.mHasIssue = true;
        issued.mStatus = SeCardStatus.ACTIVE;
        issued.mCardNo = "10001133" + String.format("%08d", mIssued.size() + 1);
        issued.mCardBalance = 0;
        mIssued.put(cardType, issued);
        return new BaseResponse(BaseResponse.RESULT_SUCCESS, "issued", issued);
    }
}
