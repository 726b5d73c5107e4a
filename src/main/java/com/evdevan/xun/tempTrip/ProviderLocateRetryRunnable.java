/*
 * Restarts phone locating with the listener's map provider; PhoneLocationListener posts it after a
 * failed fix while retries remain.
 */
package com.evdevan.xun.tempTrip;

class ProviderLocateRetryRunnable implements Runnable {
    final PhoneLocationListener phoneListener;

    ProviderLocateRetryRunnable(PhoneLocationListener listener) {
        phoneListener = listener;
    }

    @Override
    public void run() {
        this.phoneListener.activity.startLocating(this.phoneListener.provider);
    }
}
