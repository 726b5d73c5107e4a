package com.miui.tsmclient.entity;

/**
 * A fee the card service asks for a card (issue fee, first top-up), in fen.
 */
public class FeeInfo {
    public String mFeeId;
    public int mPayFee;
    public boolean mActive = true;

    public FeeInfo(String feeId, int payFee) {
        mFeeId = feeId;
        mPayFee = payFee;
    }
}
