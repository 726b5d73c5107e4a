package com.miui.tsmclient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.miui.tsmclient.sesdk.SeCardStatus;

/**
 * One card: the product (type, name, art) and, once issued, what the secure element holds for it.
 * Two infos of one card type are the same card.
 */
public class CardInfo implements Parcelable {
    public String mCardType;
    public String mCardName;
    public String mCardSubName;
    public String mAid;
    public String mCardArt;
    public String mCardNo;
    public int mCardBalance;
    public SeCardStatus mStatus;
    public boolean mHasIssue;
    public boolean mServiceAvailable = true;
    public String mServiceStatusDesc;

    public CardInfo(String cardType) {
        mCardType = cardType;
    }

    /** Read back in the order writeToParcel writes (the stored card lists keep cards so). */
    protected CardInfo(Parcel in) {
        mCardType = in.readString();
        mCardName = in.readString();
        mCardSubName = in.readString();
        mAid = in.readString();
        mCardArt = in.readString();
        mCardNo = in.readString();
        mCardBalance = in.readInt();
        String status = in.readString();
        mStatus = status == null ? null : SeCardStatus.valueOf(status);
        mHasIssue = in.readInt() != 0;
        mServiceAvailable = in.readInt() != 0;
        mServiceStatusDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardType);
        dest.writeString(mCardName);
        dest.writeString(mCardSubName);
        dest.writeString(mAid);
        dest.writeString(mCardArt);
        dest.writeString(mCardNo);
        dest.writeInt(mCardBalance);
        dest.writeString(mStatus == null ? null : mStatus.name());
        dest.writeInt(mHasIssue ? 1 : 0);
        dest.writeInt(mServiceAvailable ? 1 : 0);
        dest.writeString(mServiceStatusDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    /** The channel that carries APDUs to this card on the secure element. */
    public com.tsmclient.smartcard.terminal.IScTerminal getTerminal() {
        return new com.miui.tsmclient.se.SeTerminalStandIn(mAid);
    }

    public String getCardId() {
        return mCardType;
    }

    public String getCardName() {
        return mCardName;
    }

    public String getName() {
        return mCardName;
    }

    public boolean isServiceAvailable() {
        return mServiceAvailable;
    }

    public String getServiceStatusDesc() {
        return mServiceStatusDesc;
    }

    public boolean isCardActive() {
        return mHasIssue && mStatus == SeCardStatus.ACTIVE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CardInfo && TextUtils.equals(mCardType, ((CardInfo) o).mCardType);
    }

    @Override
    public int hashCode() {
        return mCardType == null ? 0 : mCardType.hashCode();
    }
}
