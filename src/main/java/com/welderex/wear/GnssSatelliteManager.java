/*
 * Process-wide singleton that receives satellite updates, remembers the latest satellite count and
 * passes each update on to the registered IGnssSatelliteListenerDelegate listeners. The instance
 * is created lazily with double-checked locking on a volatile field. Listeners are kept in an
 * unsynchronized list that holds no duplicates by equals.
 */
package com.welderex.wear;

import com.amap.api.location.IGnssSatelliteListenerDelegate;
import com.amap.location.type.gnss.Satellite;

import java.util.ArrayList;
import java.util.List;

public class GnssSatelliteManager implements SatelliteChangeListener {
    private int satelliteCount = 0;
    private static volatile GnssSatelliteManager instance;
    private List<IGnssSatelliteListenerDelegate> listeners = new ArrayList<>();

    private GnssSatelliteManager() {

    }

    public static GnssSatelliteManager getInstance() {
        if (instance == null) {
            synchronized (GnssSatelliteManager.class) {
                if (instance == null) {
                    instance = new GnssSatelliteManager();
                }
            }
        }
        return instance;
    }

    public void addListener(IGnssSatelliteListenerDelegate listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void removeListener(IGnssSatelliteListenerDelegate listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSatelliteChanged(int count, float averageSignalToNoiseRatio, List<Satellite> satellites) {
        // The count is stored before the listener check, so getSatelliteCount stays current even
        // when no one is listening.
        satelliteCount = count;

        // 只有在有监听器时才创建转换列表
        if (listeners.isEmpty()) return;

        for (IGnssSatelliteListenerDelegate listener : listeners) {
            if (listener != null) {
                // 在通知每个监听器时进行类型转换
                ArrayList<com.amap.api.location.a_2> delegates = new ArrayList<>();
                // Each listener gets its own newly built list of com.amap.api.location.a_2
                // wrappers. satellites must therefore be non-null whenever a listener is
                // registered; null listeners are skipped.
                for (Satellite satellite : satellites) {
                    delegates.add(new com.amap.api.location.a_2(satellite));
                }
                listener.onSatelliteChanged(count, averageSignalToNoiseRatio, delegates);
            }
        }
    }
}
