/*
 * Holds one pay order from the pay service and carries it between screens as a Parcelable. Setters
 * fill it and getters feed the order screen. writeToParcel and the Parcel constructor copy all
 * eleven fields in one fixed order. prepayId, signature and serviceFee have no getters and travel
 * only through the parcel.
 */
package com.evdevan.xun.pay.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class OrderInfo implements Parcelable {

    private String appId;
    private Goods goods;
    private double amount;
    private String title;
    /**
     * Seconds until the order closes; the order screen counts down from this value.
     */
    private long expireSeconds;
    /**
     * The order screen starts its payment countdown for 0 and shows the order as closed for any
     * other value.
     */
    private int status;
    private String orderId;
    private String checkCode;
    private String prepayId;
    private String signature;
    private double serviceFee;

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public OrderInfo() {
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public Goods getGoods() {
        return goods;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Uses at least one integer digit, exactly two decimals and no grouping, with DecimalFormat's
     * default half-even rounding: 5 gives "5.00", 0.5 gives "0.50" and 1234.5 gives "1234.50".
     */
    public String getFormattedAmount() {
        return new DecimalFormat("######0.00").format(amount);
    }

    public String getAppId() {
        return appId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    /**
     * Accepts any Number, so integer and decimal values both fit; a null argument throws
     * NullPointerException.
     */
    public void setAmount(Number amount) {
        this.amount = amount.doubleValue();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; adding or moving a field
        // on one side alone shifts every later read.
        dest.writeString(this.appId);
        dest.writeParcelable(this.goods, flags);
        dest.writeDouble(this.amount);
        dest.writeString(this.title);
        dest.writeLong(this.expireSeconds);
        dest.writeInt(this.status);
        dest.writeString(this.orderId);
        dest.writeString(this.checkCode);
        dest.writeString(this.prepayId);
        dest.writeString(this.signature);
        dest.writeDouble(this.serviceFee);
    }

    protected OrderInfo(Parcel in) {
        this.appId = in.readString();
        // Goods is read as a nested Parcelable, with its own class loader used to resolve its
        // class.
        this.goods = in.readParcelable(Goods.class.getClassLoader());
        this.amount = in.readDouble();
        this.title = in.readString();
        this.expireSeconds = in.readLong();
        this.status = in.readInt();
        this.orderId = in.readString();
        this.checkCode = in.readString();
        this.prepayId = in.readString();
        this.signature = in.readString();
        this.serviceFee = in.readDouble();
    }
}
