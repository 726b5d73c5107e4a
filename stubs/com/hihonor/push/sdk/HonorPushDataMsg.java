// Stand-in for the Honor push SDK (com.hihonor.push): a pushed message (none arrive here).
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final long msgId;

    public HonorPushDataMsg(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }
}
