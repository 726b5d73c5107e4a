package com.evdevan.xun.activitys;

/**
 * The certification page asks to close on a MIUI phone: as on any other phone.
 */
class SimCertiMiuiLoginCallback extends SimCertiLoginCallback {
    SimCertiMiuiLoginCallback(SimCertiWebActivity activity) {
        super(activity);
    }
}
