// Stand-in for the Baidu location SDK (com.baidu.location): reports the position the system property
// stub.location gives ("latitude,longitude"), or no fix (type 62) when it gives none; with a scan span of a
// second or more it reports again each span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    static BDLocation currentLocation() {
        String setting = System.getProperty("stub.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            if (parts.length == 2) {
                try {
                    return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(parts[0].trim()),
                            Double.parseDouble(parts[1].trim()), 10f);
                } catch (NumberFormatException ignored) {
                    // an unreadable setting gives no fix
                }
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, 0f);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }
}
