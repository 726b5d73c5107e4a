package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;

/**
 * What the watch card does for the location entries: open the location page, correct a wrong
 * position (straight into the map correction, or by a picture-based request).
 */
public interface LocationActionHandler {
    void rectifyLocation(BaseVPInfo info);

    void openLocationPage(BaseVPInfo info);

    void showLocationRectify(BaseVPInfo info);
}
