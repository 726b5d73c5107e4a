// Stand-in for the Unisoc watch tool (com.unisoc.watchtool): hears how a dial install ended.
package com.unisoc.watchtool;

public interface OnInstallWatchFinishListener {
    void onInstallFinish();

    void onFailed(String message);
}
