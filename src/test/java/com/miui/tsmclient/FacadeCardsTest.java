package com.miui.tsmclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.pay.OrderInfo;
import com.miui.tsmclient.se.SeServiceStandIn;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.NorlaTixService;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.SeCardStatus;
import com.miui.tsmclient.sesdk.UncompletedOrderList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FacadeCardsTest {
    private Facade facade;

    @Before
    public void setUp() {
        SeServiceStandIn.reset();
        facade = Facade.getFacade(RuntimeEnvironment.getApplication());
        facade.clearData();
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    private List<CardInfo> cardList(final List<CardInfo> updated) throws InterruptedException {
        final List<CardInfo> listed = new ArrayList<>();
        final boolean[] done = {false};
        facade.getCardList(new Facade.CardListListener() {
            public void onNetworkUnavailable() { }
            public void onServerUnavailable() { }
            public void onUpdateCardListCompleted() { done[0] = true; }
            public void onCardListUpdated(List<CardInfo> infos) { listed.addAll(infos); }
            public void onCardUpdated(CardInfo cardInfo) { updated.add(cardInfo); }
        }, true);
        waitFor(done);
        return listed;
    }

    private OrderInfo order(PayableCardInfo card) throws InterruptedException {
        final OrderInfo[] order = {null};
        final boolean[] done = {false};
        facade.createOrder(card.getActiveFeeInfoList().get(0), card, null, new Facade.CreateOrderListener() {
            public void onCreateOrderFailed(int resultCode, String message) { done[0] = true; }
            public void onCreateOrderSuccess(OrderInfo orderInfo) { order[0] = orderInfo; done[0] = true; }
        });
        waitFor(done);
        return order[0];
    }

    @Test
    public void cardListReportsTheElementsCardsWithTheIssuedOnesContent() throws Exception {
        List<CardInfo> updated = new ArrayList<>();
        List<CardInfo> cards = cardList(updated);

        assertEquals(3, cards.size());
        assertEquals(1, updated.size());
        CardInfo issued = updated.get(0);
        assertEquals("BJT", issued.mCardType);
        assertTrue(issued.isCardActive());
        assertEquals(3150, issued.mCardBalance);
        assertEquals("1000113300001234", issued.mCardNo);
        assertFalse(cards.get(1).mHasIssue);
    }

    @Test
    public void freeCardIsIssuedUnderItsOrderAndThenReadsFromTheElement() throws Exception {
        PayableCardInfo wht = (PayableCardInfo) cardList(new ArrayList<CardInfo>()).get(2);
        assertEquals(BaseResponse.RESULT_NOT_EXIST, facade.updateCard(wht).mResultCode);

        OrderInfo order = order(wht);
        assertEquals(0, order.mPayFee);
        assertTrue(wht.hasIssueOrder());
        BaseResponse response = facade.issue(wht, null);

        assertTrue(response.isSuccess());
        assertTrue(wht.mHasIssue);
        assertEquals(SeCardStatus.ACTIVE, wht.mStatus);
        assertTrue(facade.updateCard(wht).isSuccess());
    }

    @Test
    public void cardWithAFeeIsRefusedUntilItsOrderIsPaid() throws Exception {
        PayableCardInfo sptc = (PayableCardInfo) cardList(new ArrayList<CardInfo>()).get(1);
        OrderInfo order = order(sptc);
        assertEquals(2000, order.mPayFee);

        facade.pay(null, sptc, order);
        assertEquals(-1, facade.parsePayResult(sptc, null));
        assertEquals(SeServiceStandIn.ERROR_NOT_PAID, facade.issue(sptc, null).mResultCode);
        assertFalse(sptc.mHasIssue);

        SeServiceStandIn.getInstance().markPaid(order.mOrderId);
        assertEquals(0, facade.parsePayResult(sptc, null));
        assertTrue(facade.issue(sptc, null).isSuccess());
        assertTrue(sptc.isCardActive());
    }

    @Test
    public void cardManagerListsTheIssuedTransitCardsWithTheirContent() throws Exception {
        NorlaTixService service = new NorlaTixService(RuntimeEnvironment.getApplication());
        assertEquals(3, service.getSupportedCardList(CardCategory.TRANSIT).size());
        assertEquals("DOOR1", service.getIssuedCardList(CardCategory.DOOR).get(0).getId());

        List<SeCard> issued = service.getIssuedCardList(CardCategory.TRANSIT);
        assertEquals(1, issued.size());
        SeCard card = issued.get(0);
        assertEquals("BJT", card.getId());
        assertEquals(3150, card.getContent().balance);
        assertEquals(SeCardStatus.ACTIVE, card.getContent().getStatus());

        SeCard wht = service.getSupportedCardList(CardCategory.TRANSIT).get(2);
        assertNull(wht.getContent());
        assertTrue(wht.updateContent().isNotExist());
        facade.issue(wht.mCardInfo, null);
        assertTrue(wht.updateContent().isSuccess());
        assertEquals(SeCardStatus.ACTIVE, wht.getContent().getStatus());
        assertEquals(2, service.getIssuedCardList(CardCategory.TRANSIT).size());
        assertTrue(service.invoke(NorlaTixService.API_SYNC, null).isSuccess());
        assertFalse(service.invoke("RECHARGE", null).isSuccess());
    }

    @Test
    public void paidRechargeOrderLoadsTheCardOnceAndLeavesTheUncompletedList() throws Exception {
        NorlaTixService service = new NorlaTixService(RuntimeEnvironment.getApplication());
        SeCard card = service.getIssuedCardList(CardCategory.TRANSIT).get(0);
        OrderData orderData = card.getOrderData();
        OrderData.Fee fee = orderData.getFeeList().getList().get(0);
        assertEquals(0, fee.getServiceFee());
        orderData.setFee(fee);
        OrderData.Order order = orderData.createOrder();

        order.update();
        assertFalse(order.isPaid());
        assertEquals(SeServiceStandIn.ERROR_NOT_PAID, card.recharge(order.getRechargeToken()).mResultCode);

        SeServiceStandIn.getInstance().markPaid(order.getOrderId());
        List<SeCard> cards = new ArrayList<>();
        cards.add(card);
        UncompletedOrderList pending = (UncompletedOrderList) service.getUncompletedOrderList(cards).mDatas[0];
        assertEquals(1, pending.getList().size());
        assertEquals(2, pending.getList().get(0).getType());

        assertTrue(card.recharge(order.getRechargeToken()).isSuccess());
        assertEquals(3150 + fee.getRechargeFee(), card.getContent().balance);
        assertEquals(2, card.getContent().getTradeLogs().get(0).getTradeType());
        assertTrue(((UncompletedOrderList) service.getUncompletedOrderList(cards).mDatas[0]).getList().isEmpty());
        assertFalse(card.recharge(order.getRechargeToken()).isSuccess());
        assertEquals(3150 + fee.getRechargeFee(), card.getContent().balance);
    }
}
