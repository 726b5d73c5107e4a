package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;

/**
 * A view and its presenter (VpInfoPresenter) hand each other BaseVPInfo: forwardInfo sends a
 * request (info1 the JSON, info2 the key, info3 the session token), forwardReply carries the
 * server's answer (info1), onRectifyLocationRequest asks for a location correction ("1" opens the
 * correction page, anything else sends the focused watch's current location as wrong).
 */
public interface VpInfoHandler {
    void forwardInfo(BaseVPInfo info);

    void forwardReply(BaseVPInfo info);

    void onRectifyLocationRequest(BaseVPInfo info);
}
