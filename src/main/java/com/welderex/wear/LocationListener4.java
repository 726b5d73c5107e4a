/*
 * Receives location samples and location status changes as separate callbacks.
 */
package com.welderex.wear;

public interface LocationListener4 {
    void onLocationSample(LocationSample sample);

    void onLocationStatus(LocationStatus status);
}
