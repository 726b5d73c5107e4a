// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): calls with no peer: a call is refused at once, so
// there is never an active call item.
package com.juphoon.cloud;

public class JCCall {
    private static JCCall instance;

    public boolean termWhenNetDisconnected;

    private JCCall() {
    }

    public static synchronized JCCall create(JCClient client, JCMediaDevice device, JCCallCallback callback) {
        if (instance == null) {
            instance = new JCCall();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /** No peer can be reached, so the call is not placed. */
    public boolean call(String userId, boolean video, CallParam param) {
        return false;
    }

    public JCCallItem getActiveCallItem() {
        return null;
    }

    public boolean mute(JCCallItem item) {
        return item != null;
    }

    public boolean term(JCCallItem item, int reason, String description) {
        return item != null;
    }

    public boolean audioRecord(JCCallItem item, boolean enable, String filePath) {
        return false;
    }

    public boolean videoRecord(JCCallItem item, boolean enable, boolean remote, int width, int height,
                               String filePath, boolean bothAudio, int keyInterval) {
        return false;
    }

    public void updateMediaConfig(MediaConfig config) {
    }

    public static class CallParam {
        public final String extraParam;
        public final String ticket;

        public CallParam(String extraParam, String ticket) {
            this.extraParam = extraParam;
            this.ticket = ticket;
        }
    }
}
