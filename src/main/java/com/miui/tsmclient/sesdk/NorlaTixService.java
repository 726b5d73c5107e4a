package com.miui.tsmclient.sesdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.se.SeServiceStandIn;
import com.miui.tsmclient.util.EnvironmentConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's card manager: the cards of a category that the element holds or the card service
 * offers, and the service calls the app makes by name. The card service offers transit cards only
 * (the element's door cards aside; its cloud cards are the transit cards moved out), so the other
 * categories list no cards.
 */
public class NorlaTixService implements ICardList {
    public static final String API_SYNC = "SYNC";
    public static final int RESULT_API_NOT_SUPPORTED = 17;

    /**
     * Carries the SDK's APDUs to the secure element when it is not on this phone (the watch's
     * element, reached through the app).
     */
    public interface ApduExecutor {
        byte[] execute(byte[] apdu) throws IOException;
    }

    private static ApduExecutor sApduExecutor;

    private final Facade mFacade;

    public NorlaTixService(Context context) {
        mFacade = Facade.getFacade(context);
        EnvironmentConfig.setContext(context);
    }

    /** Null sends APDUs to the element directly (the element stand-in here is read directly either way). */
    public static void setApduExecutor(ApduExecutor executor) {
        sApduExecutor = executor;
    }

    private List<SeCard> cards(CardCategory category, boolean issuedOnly) {
        List<SeCard> list = new ArrayList<>();
        if (category == CardCategory.DOOR) {
            for (CardInfo door : SeServiceStandIn.getInstance().getDoorCards()) {
                list.add(new SeCard(door));
            }
            return list;
        }
        if (category == CardCategory.CLOUD_TRANSIT) {
            for (CardInfo moved : SeServiceStandIn.getInstance().getMovedOutCards()) {
                list.add(new SeCard(moved));
            }
            return list;
        }
        if (category != CardCategory.TRANSIT) {
            return list;
        }
        BaseResponse response = mFacade.syncEse(null);
        for (Object card : (List<?>) response.mDatas[0]) {
            CardInfo cardInfo = (CardInfo) card;
            if (!issuedOnly || cardInfo.mHasIssue) {
                list.add(new SeCard(cardInfo));
            }
        }
        return list;
    }

    @Override
    public List<SeCard> getIssuedCardList(CardCategory category) throws AuthApiException {
        return cards(category, true);
    }

    @Override
    public List<SeCard> getSupportedCardList(CardCategory category) throws AuthApiException {
        return cards(category, false);
    }

    @Override
    public List<SeCard> getSupportedCardListWithGroup(CardCategory category) throws AuthApiException {
        return cards(category, false);
    }

    /**
     * The paid orders of the cards whose issue (type 1) or recharge (type 2) was not carried out;
     * mDatas[0] is the UncompletedOrderList.
     */
    public BaseResponse getUncompletedOrderList(List<SeCard> cards) {
        UncompletedOrderList list = new UncompletedOrderList();
        try {
            for (SeCard card : cards) {
                for (OrderData.Order order : card.getOrderData().getPendingOrderList().getList()) {
                    int type = order.getIssueToken() != null && !order.mIssueDone ? 1 : 2;
                    list.add(new UncompletedOrderList.UncompletedOrder(type, card.getAid(), order.getToken()));
                }
            }
        } catch (AuthApiException e) {
            return new BaseResponse(e.mErrorCode, e.mErrorMsg);
        }
        return new BaseResponse(BaseResponse.RESULT_SUCCESS, null, list);
    }

    /**
     * SYNC re-reads every card from the element; any other name is not supported.
     */
    public BaseResponse invoke(String api, String data) {
        if (TextUtils.equals(api, API_SYNC)) {
            return mFacade.syncEse(null);
        }
        return new BaseResponse(RESULT_API_NOT_SUPPORTED, "api not supported: " + api);
    }
}
