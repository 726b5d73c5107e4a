/*
 * Contract for a location source: init it with a Context, then start and stop it. Each fix or
 * error goes to the listener set through setOnLocationChangeListener.
 */
package com.welderex.wear;

import android.content.Context;

import com.evdevan.mapadapter.bean.XunLatLng;

public interface  LocationProvider {

    void init(Context context);

    void start();

    void stop();

    interface OnLocationChangeListener {
        void onLocationChanged(boolean isError, XunLatLng latLng);
    }

    void setOnLocationChangeListener(OnLocationChangeListener listener);

}
