/*
 * Restarts phone locating with the listener's map provider; PhoneLocationListener posts it when a
 * fix comes back at (0, 0) while retries remain.
 */
package com.evdevan.xun.tempTrip;

class ProviderLocateRetryRunnableAlt implements Runnable {
    final PhoneLocationListener phoneListener;

    ProviderLocateRetryRunnableAlt(PhoneLocationListener listener) {
        phoneListener = listener;
    }

    @Override
    public void run() {
        this.phoneListener.activity.startLocating(this.phoneListener.provider);
    }
}
