package com.evdevan.xun.activitys;

/**
 * SetPhonenumActivity's retry after a failed profile save (10052): sends the custom data again.
 */
final class SetPhonenumRetryTask implements Runnable {
    private final SetPhonenumActivity activity;

    SetPhonenumRetryTask(SetPhonenumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendCustomRequest();
    }
}
