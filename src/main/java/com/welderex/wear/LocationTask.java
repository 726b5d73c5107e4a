package com.welderex.wear;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evdevan.mapadapter.bean.XunMarker;

/**
 * Turns the phone's marker on the map to where the phone points: between start and stop it
 * follows the orientation sensor and redraws the bound marker when the heading changes by more
 * than 3 degrees.
 */
public class LocationTask implements SensorEventListener {
    private static final float MIN_CHANGE = 3f;
    private final Context context;
    private final SensorManager sensorManager;
    private MapManager map;
    private XunMarker marker;
    private float lastAngle = Float.NaN;

    public LocationTask(Context context) {
        this.context = context.getApplicationContext();
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        @SuppressWarnings("deprecation")
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** The map and marker to turn; null for both lets them go. */
    public void bindMarker(MapManager map, XunMarker marker) {
        this.map = map;
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float angle = event.values[0];
        if (map == null || marker == null || marker.xunLatLng == null) {
            return;
        }
        if (!Float.isNaN(lastAngle) && Math.abs(angle - lastAngle) < MIN_CHANGE) {
            return;
        }
        lastAngle = angle;
        marker.setRotateAngle(-angle);
        map.updateMarkerPosition(context, marker, marker.xunLatLng);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
