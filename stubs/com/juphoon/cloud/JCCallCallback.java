// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): hears what happens to calls.
package com.juphoon.cloud;

public interface JCCallCallback {
    void onCallItemAdd(JCCallItem item);

    void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam);

    void onCallItemRemove(JCCallItem item, int reason, String description);

    void onDtmfReceived(JCCallItem item, int code);

    void onMessageReceive(String type, String content, JCCallItem item);

    void onEarlyMediaReceived(JCCallItem item);

    void onSipRingInfoReceived(JCCallItem item, String callId);

    void onMissedCallItem(JCCallItem item);
}
