// Stand-in for the card SDK's order data (com.miui.tsmclient.sesdk): fees, coupons, orders and order records of one card, kept by the card service stand-in; no payment reaches it, so orders stay unpaid.
package com.miui.tsmclient.sesdk;

import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.entity.RefundInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.se.SeServiceStandIn;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderData {
    /** Recharge amounts the card service offers, in hundredths. */
    private static final int[] RECHARGE_AMOUNTS = {1000, 2000, 5000, 10000};
    /** Every order the service created, by id, across cards; they go with the service's state. */
    private static final Map<String, Order> sOrders = new LinkedHashMap<>();
    private static SeServiceStandIn sService;

    private final SeCard mCard;
    private Fee mFee;
    private Coupon mCoupon;
    private String mPhoneNum;
    private String mCaptcha;
    private String mPayChannel;

    public OrderData(SeCard card) {
        mCard = card;
    }

    /** Issue fee of the card (0 once it is issued) plus each recharge amount. */
    public FeeList getFeeList() throws AuthApiException {
        int serviceFee = 0;
        if (!mCard.isIssued() && mCard.mCardInfo instanceof PayableCardInfo) {
            List<FeeInfo> fees = ((PayableCardInfo) mCard.mCardInfo).getActiveFeeInfoList();
            serviceFee = fees.isEmpty() ? 0 : fees.get(0).mPayFee;
        }
        List<Fee> list = new ArrayList<>();
        for (int amount : RECHARGE_AMOUNTS) {
            list.add(new Fee(amount, serviceFee));
        }
        return new FeeList(list);
    }

    /** The service holds no coupons for this account. */
    public CouponList getCouponList() throws AuthApiException {
        return new CouponList(new ArrayList<>());
    }

    public List<String> getPayChannelList() {
        return new ArrayList<>(Arrays.asList("wechat_pay", "alipay"));
    }

    public void setFee(Fee fee) {
        mFee = fee;
    }

    public void setCoupon(Coupon coupon) {
        mCoupon = coupon;
        if (mFee != null) {
            mFee.mDiscount = coupon == null ? 0 : coupon.mDiscount;
        }
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setCaptcha(String captcha) {
        mCaptcha = captcha;
    }

    public void setPayChannel(String payChannel) {
        mPayChannel = payChannel;
    }

    /** Creates an order for the selected fee; a free one counts as paid at once. */
    public Order createOrder() throws AuthApiException {
        if (mFee == null) {
            mFee = getFeeList().getList().get(0);
        }
        int total = mFee.getTotalPay();
        String orderId = SeServiceStandIn.getInstance().createOrder(mCard.getId(), total);
        Order order = new Order(orderId, mCard, mFee.getRechargeFee(), total, !mCard.isIssued(), mPayChannel);
        synchronized (sOrders) {
            serviceOrders().put(orderId, order);
        }
        return order;
    }

    /** Paid orders of this card whose card issue or recharge has not been done yet. */
    public OrderList getPendingOrderList() throws AuthApiException {
        List<Order> list = new ArrayList<>();
        for (Order order : orders()) {
            order.update();
            if (order.isPaid() && !order.isDone()) {
                list.add(order);
            }
        }
        return new OrderList(list);
    }

    /** The paid orders of this card, newest first. */
    public OrderRecordList getOrderRecordList() throws AuthApiException {
        List<OrderRecord> list = new ArrayList<>();
        for (Order order : orders()) {
            order.update();
            if (order.isPaid()) {
                list.add(0, new OrderRecord(order));
            }
        }
        return new OrderRecordList(list);
    }

    private List<Order> orders() {
        List<Order> list = new ArrayList<>();
        synchronized (sOrders) {
            for (Order order : serviceOrders().values()) {
                if (order.mCard.getId().equals(mCard.getId())) {
                    list.add(order);
                }
            }
        }
        return list;
    }

    /** The orders of the service stand-in as it is now (a reset one has none). */
    private static Map<String, Order> serviceOrders() {
        if (sService != SeServiceStandIn.getInstance()) {
            sService = SeServiceStandIn.getInstance();
            sOrders.clear();
        }
        return sOrders;
    }

    /** Marks the card issue of the order behind the token as carried out. */
    static void onIssued(String token) {
        synchronized (sOrders) {
            Order order = serviceOrders().get(token);
            if (order != null) {
                order.mIssueDone = true;
            }
        }
    }

    /** Marks the recharge of the order behind the token as carried out. */
    static void onRecharged(String token) {
        synchronized (sOrders) {
            Order order = serviceOrders().get(token);
            if (order != null) {
                order.mRechargeDone = true;
            }
        }
    }

    static Order findOrder(String token) {
        synchronized (sOrders) {
            return serviceOrders().get(token);
        }
    }

    public static class Fee {
        private final int mRechargeFee;
        private final int mServiceFee;
        int mDiscount;

        Fee(int rechargeFee, int serviceFee) {
            mRechargeFee = rechargeFee;
            mServiceFee = serviceFee;
        }

        public int getRechargeFee() {
            return mRechargeFee;
        }

        public int getServiceFee() {
            return mServiceFee;
        }

        /** Recharge plus service fee, less the applied coupon, never below 0. */
        public int getTotalPay() {
            return Math.max(0, mRechargeFee + mServiceFee - mDiscount);
        }
    }

    public static class FeeList {
        private final List<Fee> mList;

        FeeList(List<Fee> list) {
            mList = list;
        }

        public List<Fee> getList() {
            return mList;
        }
    }

    public static class Coupon {
        String mTitle;
        String mExpireDesc;
        String mDiscountDesc;
        int mDiscount;
        long mExpireTime;

        public String getTitle() {
            return mTitle;
        }

        public String getExpireDesc() {
            return mExpireDesc;
        }

        public String getDiscountDesc() {
            return mDiscountDesc;
        }

        /** The discount as text in currency units, e.g. "5.00". */
        public String getDiscountAmount() {
            return String.format(Locale.US, "%.2f", mDiscount / 100.0);
        }

        public boolean isValid() {
            return mExpireTime == 0 || mExpireTime > System.currentTimeMillis();
        }
    }

    public static class CouponList {
        private final List<Coupon> mList;

        CouponList(List<Coupon> list) {
            mList = list;
        }

        public List<Coupon> getList() {
            return mList;
        }
    }

    public static class Order {
        private final String mOrderId;
        final SeCard mCard;
        private final int mRechargeFee;
        private final int mTotal;
        private final boolean mIssue;
        private final String mPayChannel;
        private final long mTime = System.currentTimeMillis();
        private boolean mPaid;
        boolean mIssueDone;
        boolean mRechargeDone;

        Order(String orderId, SeCard card, int rechargeFee, int total, boolean issue, String payChannel) {
            mOrderId = orderId;
            mCard = card;
            mRechargeFee = rechargeFee;
            mTotal = total;
            mIssue = issue;
            mPayChannel = payChannel;
        }

        public String getOrderId() {
            return mOrderId;
        }

        /** The token the card is issued with; null for a recharge of an issued card. */
        public String getIssueToken() {
            return mIssue ? mOrderId : null;
        }

        /** The token the card is recharged with; null when the order recharges nothing. */
        public String getRechargeToken() {
            return mRechargeFee > 0 ? mOrderId : null;
        }

        public String getToken() {
            return mOrderId;
        }

        int getRechargeAmount() {
            return mRechargeFee;
        }

        public boolean isPaid() {
            return mPaid;
        }

        /** Both the card issue and the recharge the order pays for are carried out. */
        boolean isDone() {
            return (getIssueToken() == null || mIssueDone) && (getRechargeToken() == null || mRechargeDone);
        }

        /** Reads the order's payment state from the service again. */
        public void update() throws AuthApiException {
            mPaid = SeServiceStandIn.getInstance().isPaid(mOrderId);
        }

        /** What the payment app is handed: the order, its amount and channel. */
        public String getPayString() {
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", mOrderId);
                json.put("totalFee", mTotal);
                json.put("payChannel", mPayChannel == null ? "" : mPayChannel);
            } catch (JSONException e) {
                // plain values only
            }
            return json.toString();
        }
    }

    public static class OrderList {
        private final List<Order> mList;

        OrderList(List<Order> list) {
            mList = list;
        }

        public List<Order> getList() {
            return mList;
        }
    }

    public static class OrderRecord {
        private final Order mOrder;

        OrderRecord(Order order) {
            mOrder = order;
        }

        public String getOrderId() {
            return mOrder.mOrderId;
        }

        public String getTitle() {
            return mOrder.mIssue ? "Issue card" : "Recharge";
        }

        public String getTime() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(mOrder.mTime));
        }

        public int getAmount() {
            return mOrder.mRechargeFee;
        }

        public OrderRecordDetail getDetail() throws AuthApiException {
            return new OrderRecordDetail(mOrder);
        }

        @Override
        public String toString() {
            return "OrderRecord{" + mOrder.mOrderId + ", " + getTitle() + ", " + mOrder.mTotal + "}";
        }
    }

    public static class OrderRecordList {
        private final List<OrderRecord> mList;

        OrderRecordList(List<OrderRecord> list) {
            mList = list;
        }

        public List<OrderRecord> getList() {
            return mList;
        }
    }

    public static class OrderRecordDetail {
        private final Order mOrder;

        OrderRecordDetail(Order order) {
            mOrder = order;
        }

        public String getOrderId() {
            return mOrder.mOrderId;
        }

        public String getSpOrderId() {
            return "sp" + mOrder.mOrderId;
        }

        public void update() throws AuthApiException {
            mOrder.update();
        }

        public String getStatusDesc() {
            if (!mOrder.isPaid()) {
                return "Not paid";
            }
            return mOrder.isDone() ? "Completed" : "Paid, not completed";
        }

        /** A paid order whose card operation has not been done can be refunded or retried. */
        public boolean isCanRefund() {
            return mOrder.isPaid() && !mOrder.isDone();
        }

        public boolean isCanRetry() {
            return isCanRefund();
        }

        /** No payment service is joined to the stand-in, so nothing can be paid back. */
        public RefundInfo refund() throws AuthApiException {
            return new RefundInfo(false, "refund not available");
        }

        /** Carries out what the order still owes: the card issue, then the recharge. */
        public BaseResponse retryOrder() {
            if (mOrder.getIssueToken() != null && !mOrder.mIssueDone) {
                BaseResponse issued = mOrder.mCard.issue(mOrder.getIssueToken());
                if (!issued.isSuccess() || mOrder.getRechargeToken() == null) {
                    return issued;
                }
            }
            return mOrder.mCard.recharge(mOrder.getRechargeToken());
        }

        public OrderFlowList getOrderFlows() {
            List<OrderFlow> list = new ArrayList<>();
            String time = new OrderRecord(mOrder).getTime();
            list.add(new OrderFlow("Order created", time, 0));
            if (mOrder.isPaid()) {
                list.add(new OrderFlow("Paid", time, mOrder.mTotal));
            }
            if (mOrder.mIssueDone) {
                list.add(new OrderFlow("Card issued", time, 0));
            }
            if (mOrder.mRechargeDone) {
                list.add(new OrderFlow("Card recharged", time, mOrder.mRechargeFee));
            }
            return new OrderFlowList(list);
        }

        public static class OrderFlow {
            private final String mTitle;
            private final String mTime;
            private final int mAmount;

            OrderFlow(String title, String time, int amount) {
                mTitle = title;
                mTime = time;
                mAmount = amount;
            }

            public String getTitle() {
                return mTitle;
            }

            public String getTime() {
                return mTime;
            }

            public int getAmount() {
                return mAmount;
            }
        }

        public static class OrderFlowList {
            private final List<OrderFlow> mList;

            OrderFlowList(List<OrderFlow> list) {
                mList = list;
            }

            public List<OrderFlow> getList() {
                return mList;
            }
        }
    }
}
