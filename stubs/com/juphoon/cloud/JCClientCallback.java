// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): hears the client's login state.
package com.juphoon.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);

    void onOnlineMessageReceive(String userId, String content);

    void onOnlineMessageSendResult(int operationId, boolean result);

    void onServerMessageReceive(String key, String userId, String content);
}
