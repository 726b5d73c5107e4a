/*
 * Implements each LocationListener2 callback shown, plus onLocationExtra, with an empty body, so
 * status, error, code and location events passed to it are discarded.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

public class EmptyLocationListener extends LocationListener2 {

    @Override
    public void onStatus(String status) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onCode(String source, int locType) {
    }

    @Override
    public void onLocation(AmapLocation location) {
    }

    public void onLocationExtra(AmapLocation location, long time, String oldCode, String newCode) {
    }
}
