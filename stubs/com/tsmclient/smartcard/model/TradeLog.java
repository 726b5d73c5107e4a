// Stand-in for the smart card library's trade log entry (com.tsmclient.smartcard): one transaction read from a transit card's log file.
package com.tsmclient.smartcard.model;

public class TradeLog {
    /** 1 a purchase (ride), 2 a recharge. */
    private final int mTradeType;
    private final int mAuAmount;
    private final String mTradeDate;
    private final String mTradeTime;
    private final String mStartToEndStation;

    public TradeLog(int tradeType, int auAmount, String tradeDate, String tradeTime, String startToEndStation) {
        mTradeType = tradeType;
        mAuAmount = auAmount;
        mTradeDate = tradeDate;
        mTradeTime = tradeTime;
        mStartToEndStation = startToEndStation;
    }

    public int getTradeType() {
        return mTradeType;
    }

    /** The amount in hundredths. */
    public int getAuAmount() {
        return mAuAmount;
    }

    /** yyyyMMdd. */
    public String getTradeDate() {
        return mTradeDate;
    }

    /** HHmmss. */
    public String getTradeTime() {
        return mTradeTime;
    }

    public String getStartToEndStation() {
        return mStartToEndStation;
    }
}
