/*
 * Holds one battery report, with an eid, a level and a timestamp. parse splits a
 * "eid+level+timestamp" string into these fields, and toString joins them back in the same layout.
 */
package com.evdevan.xun.beans;

public class BattaryPower {
    private String mEid;/* eid */
    private int mLevel;/* 手表电量 */
    private String mTimestamp;/* 时间戳 */

    public String getmEid() {
        return mEid;
    }

    public int getmLevel() {
        return mLevel;
    }

    public String getmTimestamp() {
        return mTimestamp;
    }

    /**
     * For "E1+85+T9", the eid is the text before the first '+' ("E1"), the level is 85, and the
     * timestamp is "T9". If the input lacks either '+', substring throws, and a non-numeric level
     * throws NumberFormatException.
     */
    public void parse(String msgContent) {
        this.mEid = msgContent.substring(0, msgContent.indexOf("+"));
        String tempMsg = msgContent.substring(msgContent.indexOf("+") + 1);
        this.mLevel = Integer.valueOf(tempMsg.substring(0,
                tempMsg.indexOf("+")));
        // Everything after the second '+' becomes the timestamp, so any further '+' stays part of
        // it.
        this.mTimestamp = tempMsg.substring(tempMsg.indexOf("+") + 1);
    }

    public void setmEid(String mEid) {
        this.mEid = mEid;
    }

    public void setmLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public void setmTimestamp(String mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    @Override
    public String toString() {
        StringBuilder contentStr = new StringBuilder(mEid + "+" + mLevel + "+"
                + mTimestamp);
        return contentStr.toString();
    }
}
