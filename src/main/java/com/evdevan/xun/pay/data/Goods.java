package com.evdevan.xun.pay.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The goods of an order: id, name, picture (themeBg, which the order screen shows as the goods
 * image), unit price, quantity and type.
 */
public class Goods implements Parcelable {
    private String goodsId;
    private String goodsName;
    private String themeBg;
    private double unitPrice;
    private int quantity;
    private int goodsType;

    public Goods() {
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setThemeBg(String themeBg) {
        this.themeBg = themeBg;
    }

    /** The goods picture: the theme background the order carries. */
    public String getImageUrl() {
        return themeBg;
    }

    /** A missing price (null) counts as 0. */
    public void setUnitPrice(Number unitPrice) {
        this.unitPrice = unitPrice == null ? 0 : unitPrice.doubleValue();
    }

    /** A missing quantity (null) counts as 0. */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity == null ? 0 : quantity;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType == null ? 0 : goodsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(themeBg);
        dest.writeDouble(unitPrice);
        dest.writeInt(quantity);
        dest.writeInt(goodsType);
    }

    protected Goods(Parcel in) {
        goodsId = in.readString();
        goodsName = in.readString();
        themeBg = in.readString();
        unitPrice = in.readDouble();
        quantity = in.readInt();
        goodsType = in.readInt();
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
