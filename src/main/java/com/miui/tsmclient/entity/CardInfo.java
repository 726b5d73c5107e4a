package com.miui.tsmclient.entity;

import android.text.TextUtils;

import com.miui.tsmclient.sesdk.SeCardStatus;

/**
 * One card: the product (type, name, art) and, once issued, what the secure element holds for it.
 * Two infos of one card type are the same card.
 */
public class CardInfo {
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
