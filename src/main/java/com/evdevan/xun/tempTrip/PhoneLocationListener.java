/*
 * Handles each phone location callback for the map activity. A usable fix becomes the selected
 * position: it gets the marker and circle, locating stops, a nearby search starts and the camera
 * centers at zoom 18. A missing or (0, 0) fix is retried up to twice through the activity's main
 * handler, 100 ms later each time, and then locating stops. The retry counter lives on the
 * activity and is shared with setPhoneLocation, which resets it.
 */
package com.evdevan.xun.tempTrip;

import com.welderex.wear.LocationProvider;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;

class PhoneLocationListener implements LocationProvider.OnLocationChangeListener {
    final TempTripSettingMapActivity activity;
    final MapConstant.MapProvider provider;

    PhoneLocationListener(TempTripSettingMapActivity activity, MapConstant.MapProvider mapProvider) {
        this.activity = activity;
        this.provider = mapProvider;
    }

    @Override
    public void onLocationChanged(boolean success, XunLatLng xunLatLng) {
        // Callbacks that arrive after the activity has begun finishing are ignored, so nothing
        // touches its views or map.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            if (success && xunLatLng != null) {
                // a position at (0, 0) counts as a failed fix
                if ((xunLatLng.latitudeBD09 == 0.0d && xunLatLng.longitudeBD09 == 0.0d)
                        || (Math.abs(xunLatLng.latitudeBD09) < 1.0E-10d && Math.abs(xunLatLng.longitudeBD09) < 1.0E-10d)) {
                    // With the counter at 0 or 1 another attempt is scheduled; three empty fixes
                    // in a row give two restarts and then a stop.
                    if (TempTripSettingMapActivity.getRetryCount(this.activity) < 2) {
                        TempTripSettingMapActivity.setRetryCount(this.activity, TempTripSettingMapActivity.getRetryCount(this.activity) + 1);
                        TempTripSettingMapActivity.getMainHandler(this.activity).postDelayed(new ProviderLocateRetryRunnableAlt(this), 100);
                    } else {
                        this.activity.stopPhoneLocation();
                    }
                    return;
                }
                // A good fix clears the counter, so a later failure gets its full two retries
                // again.
                TempTripSettingMapActivity.setRetryCount(this.activity, 0);
                this.activity.selectedLatLng = xunLatLng;
                TempTripSettingMapActivity.forwardDrawMarker(this.activity, xunLatLng);
                TempTripSettingMapActivity.forwardDrawCircle(this.activity, xunLatLng);
                this.activity.stopPhoneLocation();
                // Index 1 makes the nearby list tag its first row as the current position.
                TempTripSettingMapActivity.forwardSearchNearby(this.activity, xunLatLng, 1);
                this.activity.map.moveCamera(xunLatLng, 18.0f, 250);
                return;
            }
            if (TempTripSettingMapActivity.getRetryCount(this.activity) < 2) {
                TempTripSettingMapActivity.setRetryCount(this.activity, TempTripSettingMapActivity.getRetryCount(this.activity) + 1);
                TempTripSettingMapActivity.getMainHandler(this.activity).postDelayed(new ProviderLocateRetryRunnable(this), 100);
            } else {
                this.activity.stopPhoneLocation();
            }
        }
    }
}
