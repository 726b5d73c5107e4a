package com.evdevan.xun.activitys;

/**
 * The certification page's progress on a MIUI phone: as on any other phone.
 */
class SimCertiMiuiChromeClient extends SimCertiChromeClient {
    SimCertiMiuiChromeClient(SimCertiWebActivity activity) {
        super(activity);
    }
}
