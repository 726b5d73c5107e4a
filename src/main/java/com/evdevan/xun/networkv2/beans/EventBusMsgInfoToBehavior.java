/*
 * Carries an integer message type and an optional text payload; the constructor sets only the
 * type, so msgInfo stays null until setMsgInfo is called.
 */
package com.evdevan.xun.networkv2.beans;

public class EventBusMsgInfoToBehavior {
    int msgType;
    String msgInfo;

    public EventBusMsgInfoToBehavior(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
