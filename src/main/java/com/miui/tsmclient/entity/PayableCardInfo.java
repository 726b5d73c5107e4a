package com.miui.tsmclient.entity;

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
