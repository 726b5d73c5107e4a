/*
 * Runs on the UI thread after a failed report request: it marks the observer's report type as
 * loaded and hides both date labels.
 */
package com.evdevan.xun.sportsV3.activitys;

class EmptyStateRunnable implements Runnable {
    final ReportFetchObserver obs;

    EmptyStateRunnable(ReportFetchObserver obs) {
        this.obs = obs;
    }

    @Override
    public void run() {
        obs.activity.markTypeLoaded(obs.type);
        obs.activity.setMonthTextVisibility(true);
        obs.activity.setWeekTextVisibility(true);
    }
}
