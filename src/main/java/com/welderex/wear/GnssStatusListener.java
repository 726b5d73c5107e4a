/*
 * Receives GNSS session events: start, first fix with its time, satellite updates, and stop.
 */
package com.welderex.wear;

import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

public interface GnssStatusListener {
    void onStarted();

    void onFirstFix(int ttff);

    void onSatelliteChanged(int celestialBodyNum, float tcc, List<AmapSatellite> gnssCell);

    void onStopped();
}
