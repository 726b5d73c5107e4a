// Stand-in for the Heytap push SDK's data message (kept under the name the app imports): a pushed message (none
// arrive here).
package com.welderex.wear;

public class DataPushMessage {
    private final String messageId;
    private final String content;

    public DataPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    @Override
    public String toString() {
        return "DataPushMessage{messageId=" + messageId + ", content=" + content + "}";
    }
}
