// Stand-in for the MediaTek wearable SDK's Controller (one feature's channel over the watch link): the link never comes up, so nothing is sent or received.
package com.mediatek.wearable;

import java.util.HashSet;

public class Controller {
    private final String name;
    private final int cmdType;
    private HashSet receiverTags = new HashSet();

    public Controller(String name, int cmdType) {
        this.name = name;
        this.cmdType = cmdType;
    }

    public String getControllerName() {
        return name;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setReceiverTags(HashSet tags) {
        receiverTags = tags == null ? new HashSet() : tags;
    }

    public HashSet getReceiverTags() {
        return receiverTags;
    }

    public void init() {
    }

    public void tearDown() {
    }

    /** No watch link: the data is dropped. */
    public void send(String tag, byte[] data, boolean needAck, boolean needEncrypt, int priority) {
    }

    protected void onConnectionStateChange(int state) {
    }

    protected void onProgress(float progress) {
    }

    protected void onReceive(byte[] data) {
    }
}
