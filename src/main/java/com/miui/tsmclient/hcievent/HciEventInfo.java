package com.miui.tsmclient.hcievent;

/**
 * What an HCI event from the secure element tells of a card transaction: the card (aid), when,
 * the amount and the balance after it (in fen), and the terminal.
 */
public class HciEventInfo {
    public String mAid;
    public long mTradeTime;
    public int mTradeAmount;
    public int mBalance;
    public boolean mTradeState;
    public String mData;
    public String mHeadAid;
    public String mTerminalNo;

    public HciEventInfo(String aid, long tradeTime, boolean tradeState) {
        mAid = aid;
        mTradeTime = tradeTime;
        mTradeState = tradeState;
    }

    public HciEventInfo(String aid, long tradeTime, int tradeAmount, int balance, boolean tradeState) {
        this(aid, tradeTime, tradeState);
        mTradeAmount = tradeAmount;
        mBalance = balance;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setHeadAid(String headAid) {
        mHeadAid = headAid;
    }

    public void setTerminalNo(String terminalNo) {
        mTerminalNo = terminalNo;
    }
}
