package com.welderex.wear;

/**
 * A cloud message's answer, doCallBack(request, reply): CloudCallback under the name the steps
 * screen implements.
 */
public interface MsgCallback extends CloudCallback {
}
