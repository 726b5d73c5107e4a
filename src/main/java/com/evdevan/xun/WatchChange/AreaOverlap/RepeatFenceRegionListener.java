/*
 * Converts the dialog choice to a report type (DELETE_DANGER 1, DELETE_SAFE 2, RESET_OVERLAP 3)
 * and starts the report for the stored watch.
 */
package com.evdevan.xun.WatchChange.AreaOverlap;

class RepeatFenceRegionListener implements CheckProtocol.RegionActionCallback {
    final RepeatFenceCallback repeatFenceCallback;

    RepeatFenceRegionListener(RepeatFenceCallback repeatFenceCallback) {
        this.repeatFenceCallback = repeatFenceCallback;
    }

    @Override
    public void onRegionAction(CheckProtocol.RegionAction action) {
        int type = 0;
        if (action == CheckProtocol.RegionAction.DELETE_DANGER) {
            type = 1;
        } else if (action == CheckProtocol.RegionAction.DELETE_SAFE) {
            type = 2;
        } else {
            type = 3;
        }
        CheckProtocol.reportOverlap(repeatFenceCallback.app,repeatFenceCallback.activity, repeatFenceCallback.eid, type);
        // The loading dialog still appears before any hide, because the report's observer
        // callbacks are queued on the main thread and run only after this click handler returns.
        CheckProtocol.showLoadingDialog(repeatFenceCallback.activity);
    }
}
