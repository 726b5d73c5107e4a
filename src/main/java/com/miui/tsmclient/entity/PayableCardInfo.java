package com.miui.tsmclient.entity;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A card that is bought before it is issued: its fees and the issue order paid for it, if any.
 */
public class PayableCardInfo extends CardInfo {
    public List<FeeInfo> mFeeInfoList = new ArrayList<>();
    public String mIssueOrderId;

    public PayableCardInfo(String cardType) {
        super(cardType);
    }

    /** The card and its issue order; the fees are not kept (they are read from the card service again). */
    protected PayableCardInfo(Parcel in) {
        super(in);
        mIssueOrderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mIssueOrderId);
    }

    public static final Creator<PayableCardInfo> CREATOR = new Creator<PayableCardInfo>() {
        @Override
        public PayableCardInfo createFromParcel(Parcel in) {
            return new PayableCardInfo(in);
        }

        @Override
        public PayableCardInfo[] newArray(int size) {
            return new PayableCardInfo[size];
        }
    };

    public boolean hasIssueOrder() {
        return mIssueOrderId != null;
    }

    public List<FeeInfo> getActiveFeeInfoList() {
        List<FeeInfo> list = new ArrayList<>();
        for (FeeInfo feeInfo : mFeeInfoList) {
            if (feeInfo.mActive) {
                list.add(feeInfo);
            }
        }
        return list;
    }
}
