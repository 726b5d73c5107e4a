/*
 * Keeps one link state for the whole process and checks its age against a 6000 ms window. When
 * that window is nearly or fully spent, it asks for a new link by sending a JSON message through
 * SharedInstanceHolder.
 */
package com.welderex.wear;

import com.amap.location.support.security.gnssrtk.LinkInfo;

import org.json.JSONObject;

public class LinkSessionManager {
    private LinkInfo linkInfo;
    private long lastActiveTime;
    private int timeoutMillis = 6000;
    private long requestId;
    private long linkType;
    private String linkId;

    private static volatile LinkSessionManager sInstance;
    private static Object LOCK = new Object();

    private LinkSessionManager() {
    }

    /**
     * Double-checked locking: the volatile sInstance lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static LinkSessionManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new LinkSessionManager();
                }
            }
        }
        return sInstance;
    }

    // Past the timeout the link info is dropped; within its last second a new link request is sent.
    public boolean isLinkAlive(long time) {
        // With lastActiveTime 0, time 7000 is past 6000, so a request is sent, linkInfo is cleared
        // and false is returned. Time 5500 is past 5000, so a request is sent and true is
        // returned. Time 3000 returns true with no request.
        boolean expire = true;
        if (time - lastActiveTime > timeoutMillis) {
            sendLinkRequest(-1, ConfigConstants.linkExt);
            linkInfo = null;
            expire = false;
        } else if ((time - lastActiveTime > timeoutMillis - 1000)) {
            sendLinkRequest(-1, ConfigConstants.linkExt);
            expire = true;
        } else {
            return true;
        }
        return expire;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public String getLinkId() {
        return StringUtils2.isEmpty(linkId) ? "" : linkId;
    }

    public long getExpireTime() {
        // With lastActiveTime 10000 and the 6000 ms timeout this gives 16000.
        return lastActiveTime + timeoutMillis;
    }

    private void sendLinkRequest(int type, int switchNum) {
        // With no shared holder there is nothing to send through, so no message is built and
        // requestId and linkType keep their last values.
        if (SharedInstanceHolder.getInstance() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("requestType", 0);
            // Each request takes a fresh id from RequestIdGenerator and records it in requestId,
            // together with the link type in linkType.
            jsonObject.put("requestID", String.valueOf(requestId = RequestIdGenerator.getInstance().nextId()));
            linkType = type;
            jsonObject.put("linkType", type);
            jsonObject.put("ext", String.valueOf(switchNum));
            JSONObject object = new JSONObject();
            object.put("sdkRequestInfo", jsonObject);
            JSONObject json = new JSONObject();
            // The inner object is stored as a JSON string under "Links" rather than as a nested
            // object, so the receiver has to parse it a second time.
            json.put("Links", object.toString());
            SharedInstanceHolder.getInstance().sendData("CT3", -1, -1, json);
        } catch (Exception e) {
        }
    }
}
