package com.welderex.wear;

/**
 * The reply callback of a cloud message under the name some screens use: a CloudCallback.
 */
public interface MsgCallBack extends CloudCallback {
}
