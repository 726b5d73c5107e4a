package com.miui.tsmclient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.miui.tsmclient.entity.CardConfigManager;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.pay.OrderInfo;
import com.miui.tsmclient.se.SeServiceStandIn;
import com.miui.tsmclient.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The card library's front: lists the cards the card service offers with what the secure element
 * holds for them, reads a card's content, orders and issues cards. List and order results come to
 * their listeners on the main thread; updateCard, issue and syncEse block and must run off it.
 */
public class Facade {
    public static final String KEY_ORDER_ID = "orderId";

    private static Facade sFacade;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private List<CardInfo> mCardList;

    public interface CardListListener {
        void onNetworkUnavailable();

        void onServerUnavailable();

        void onUpdateCardListCompleted();

        void onCardListUpdated(List<CardInfo> infos);

        void onCardUpdated(CardInfo cardInfo);
    }

    public interface CreateOrderListener {
        void onCreateOrderFailed(int resultCode, String message);

        void onCreateOrderSuccess(OrderInfo orderInfo);
    }

    private Facade(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Facade getFacade(Context context) {
        if (sFacade == null) {
            sFacade = new Facade(context);
        }
        return sFacade;
    }

    /**
     * Reports the card list (the cached one unless there is none yet), then, when updateContent
     * is set, each issued card again once its content is read from the element.
     */
    public void getCardList(final CardListListener listener, final boolean updateContent) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<CardInfo> cards;
                try {
                    cards = loadCardList();
                } catch (RuntimeException e) {
                    LogUtils.e("getCardList failed", e);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onServerUnavailable();
                        }
                    });
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCardListUpdated(cards);
                    }
                });
                if (updateContent) {
                    for (final CardInfo cardInfo : new ArrayList<>(cards)) {
                        if (cardInfo.mHasIssue && updateCard(cardInfo).isSuccess()) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCardUpdated(cardInfo);
                                }
                            });
                        }
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateCardListCompleted();
                    }
                });
            }
        });
    }

    private synchronized List<CardInfo> loadCardList() {
        if (mCardList == null) {
            mCardList = new ArrayList<>();
            for (CardInfo card : SeServiceStandIn.getInstance().getCards()) {
                mCardList.add(copyOf(card));
                CardConfigManager.getInstance().addCardConfig(card);
            }
        }
        return mCardList;
    }

    private static CardInfo copyOf(CardInfo card) {
        CardInfo info;
        if (card instanceof PayableCardInfo) {
            PayableCardInfo payable = new PayableCardInfo(card.mCardType);
            payable.mFeeInfoList.addAll(((PayableCardInfo) card).mFeeInfoList);
            payable.mIssueOrderId = ((PayableCardInfo) card).mIssueOrderId;
            info = payable;
        } else {
            info = new CardInfo(card.mCardType);
        }
        info.mCardName = card.mCardName;
        info.mAid = card.mAid;
        info.mCardArt = card.mCardArt;
        copyContent(card, info);
        return info;
    }

    private static void copyContent(CardInfo from, CardInfo to) {
        to.mHasIssue = from.mHasIssue;
        to.mStatus = from.mStatus;
        to.mCardNo = from.mCardNo;
        to.mCardBalance = from.mCardBalance;
    }

    /**
     * Reads the card's number, balance and status from the element into cardInfo. A card the
     * element does not hold gives a not-exist response and is marked not issued.
     */
    public BaseResponse updateCard(CardInfo cardInfo) {
        return readCard(cardInfo);
    }

    /** Deletes the card from the element; on success it is marked not issued. */
    public static BaseResponse deleteCard(CardInfo cardInfo) {
        BaseResponse response = SeServiceStandIn.getInstance().remove(cardInfo.mCardType);
        if (response.isSuccess()) {
            cardInfo.mHasIssue = false;
        }
        return response;
    }

    public static BaseResponse readCard(CardInfo cardInfo) {
        CardInfo onElement = SeServiceStandIn.getInstance().readCard(cardInfo.mCardType);
        if (onElement == null) {
            cardInfo.mHasIssue = false;
            return new BaseResponse(BaseResponse.RESULT_NOT_EXIST, "card not on the element");
        }
        copyContent(onElement, cardInfo);
        return new BaseResponse(BaseResponse.RESULT_SUCCESS, null, cardInfo);
    }

    /**
     * Issues the card onto the element under the order created for it, then reads it back.
     */
    public BaseResponse issue(CardInfo cardInfo, Bundle extras) {
        return issueCard(cardInfo, extras);
    }

    public static BaseResponse issueCard(CardInfo cardInfo, Bundle extras) {
        String orderId = extras != null ? extras.getString(KEY_ORDER_ID) : null;
        if (orderId == null && cardInfo instanceof PayableCardInfo) {
            orderId = ((PayableCardInfo) cardInfo).mIssueOrderId;
        }
        BaseResponse response = SeServiceStandIn.getInstance().issue(cardInfo.mCardType, orderId);
        LogUtils.i("issue " + cardInfo.mCardType + " result:" + response.mResultCode);
        if (response.isSuccess()) {
            readCard(cardInfo);
        }
        return response;
    }

    /**
     * Creates the order for a fee of the card; the order stays on the card as its issue order.
     */
    public void createOrder(final FeeInfo feeInfo, final CardInfo cardInfo, Bundle extras,
                            final CreateOrderListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (feeInfo == null || cardInfo == null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCreateOrderFailed(-1, "no card or fee");
                        }
                    });
                    return;
                }
                String orderId = SeServiceStandIn.getInstance().createOrder(cardInfo.mCardType, feeInfo.mPayFee);
                if (cardInfo instanceof PayableCardInfo) {
                    ((PayableCardInfo) cardInfo).mIssueOrderId = orderId;
                }
                final OrderInfo orderInfo = new OrderInfo(orderId, cardInfo.mCardType, feeInfo.mPayFee);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCreateOrderSuccess(orderInfo);
                    }
                });
            }
        });
    }

    /**
     * No payment service is joined to the library: the order stays unpaid and no result comes
     * back to the activity.
     */
    public void pay(Activity activity, PayableCardInfo cardInfo, OrderInfo orderInfo) {
        LogUtils.w("pay: no payment service for order " + orderInfo.mOrderId);
    }

    /**
     * 0 when the card's issue order (or the order named in the result) is paid, else -1.
     */
    public int parsePayResult(CardInfo cardInfo, Bundle result) {
        String orderId = result != null ? result.getString(KEY_ORDER_ID) : null;
        if (orderId == null && cardInfo instanceof PayableCardInfo) {
            orderId = ((PayableCardInfo) cardInfo).mIssueOrderId;
        }
        return orderId != null && SeServiceStandIn.getInstance().isPaid(orderId) ? 0 : -1;
    }

    /**
     * Re-reads every card from the element; the card passed names no card in particular.
     */
    public BaseResponse syncEse(CardInfo cardInfo) {
        clearData();
        List<CardInfo> cards = loadCardList();
        for (CardInfo card : cards) {
            if (card.mHasIssue) {
                updateCard(card);
            }
        }
        return new BaseResponse(BaseResponse.RESULT_SUCCESS, null, cards);
    }

    /** An rx subscriber that logs the end of a card task: its completion or its error. */
    public static class SimpleSubscriber<T> extends rx.Subscriber<T> {
        private final String completeMessage;
        private final String errorMessage;

        public SimpleSubscriber(String completeMessage, String errorMessage) {
            this.completeMessage = completeMessage;
            this.errorMessage = errorMessage;
        }

        @Override
        public void onCompleted() {
            LogUtils.d(completeMessage);
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.e(errorMessage, e);
        }

        @Override
        public void onNext(T t) {
        }
    }

    /** Drops the cached card list, e.g. when another watch (another element) is bound. */
    public synchronized void clearData() {
        mCardList = null;
    }
}
