package com.miui.tsmclient.pay;

/**
 * An order the card service created for a card's fee.
 */
public class OrderInfo {
    public String mOrderId;
    public String mCardType;
    public int mPayFee;

    public OrderInfo(String orderId, String cardType, int payFee) {
        mOrderId = orderId;
        mCardType = cardType;
        mPayFee = payFee;
    }
}
