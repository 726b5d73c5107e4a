// Stand-in for the AMap location SDK (com.amap.api.location): reports the position the system property
// stub.location gives ("latitude,longitude"), or a failed fix (error 12) when it gives none; unless asked for a
// single fix it reports again each interval while started.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation();
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            if (option.onceLocation) {
                started = false;
            } else if (option.interval >= 1000) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty("stub.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            if (parts.length == 2) {
                try {
                    location.setLatitude(Double.parseDouble(parts[0].trim()));
                    location.setLongitude(Double.parseDouble(parts[1].trim()));
                    location.setAccuracy(10f);
                    location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
                    return location;
                } catch (NumberFormatException ignored) {
                    // an unreadable setting gives no fix
                }
            }
        }
        location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        location.setErrorInfo("no location available");
        return location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
