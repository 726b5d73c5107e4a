/*
 * Runs up to three location providers behind one start/stop control, where start takes a bit mask
 * choosing the providers and one shared interval of at least 1000 ms. Each provider reports
 * through its own ProviderCallback bound to this object. Locations arriving at onLocation or
 * onFallbackLocation are forwarded to the optional LocationListener2 and dispatched to dataLogger
 * with kind 1 or 2. dataLogger is built around locationListener, whose handler pushes type-1
 * locations into every provider and the LocationGuarder singleton and sends type-2 ones to its
 * match check. When the guarder runs, it reports its results through SharedInstanceHolder.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

import org.json.JSONObject;

/**
 * Mixed location request.
 */
public class OriginalLocationRequester extends TimedLocationSource {

    /**
     * Not final and possibly null: it is set only when the guarder is enabled, AppConfig mode is
     * not 12 and the factory returns a provider, so every use checks it first.
     */
    private BaseLocationProvider gpsProvider;

    private final BaseLocationProvider cellProvider;

    private final BaseLocationProvider wifiProvider;

    private final boolean enableGuarder;

    private final LocationListener2 callback;

    private final CacheCallback dataLogger;

    /**
     * Interval last applied by start; a different new value forces a full stop first. It starts at
     * 1000, the clamp minimum, so a first start at 1000 ms or less stops nothing.
     */
    private long intervalMillis = 1000;

    private MessageListener locationListener = new MessageListener() {
        @Override
        public void onMessage(int triggerType, int transitionType, int numberOfItems, Object data) {
            // Any other trigger type, or null data, is ignored. gpsProvider may be null here,
            // while the other two providers are always set by the constructor.
            if (triggerType == 0x01 && data != null) {
                AmapLocation location = (AmapLocation) data;
                if (gpsProvider != null) {
                    gpsProvider.updateLocation(location);
                }

                cellProvider.updateLocation(location);
                wifiProvider.updateLocation(location);

                LocationGuarder.getInstance().onLocation(location);
            } else if (triggerType == 0x02 && data != null) {
                AmapLocation location = (AmapLocation) data;
                LocationGuarder.getInstance().onLocationMatch(location);
            }

        }
    };


    private ResultListener2 guarderListener = new ResultListener2() {
        @Override
        public void onResult(ResultEvent fp) {
            // A null result, or no shared instance to report to, drops the event silently.
            if (fp == null || SharedInstanceHolder.getInstance() == null) {
                return;
            }

            JSONObject extra = fp.toJson();
            SharedInstanceHolder.getInstance().report("location_guarder",
                fp.type, fp.detail, extra);
        }
    };

    public OriginalLocationRequester(boolean enableGuarder, LocationListener2 callback,
        JSONObject extra, InitResult initResult) {
        super(5000, initResult);

        this.enableGuarder = enableGuarder;
        this.callback = callback;
        // Created before the providers, with locationListener as its handler.
        this.dataLogger = ServiceLocator.getDispatcherFactory().create(initResult, locationListener);
        // Mode 12 or a disabled guarder leaves gpsProvider null for the object's whole life.
        if (enableGuarder && AppConfig.getMode() != 12) {
            gpsProvider = ProviderFactory.create(initResult);
            if (gpsProvider != null) {
                gpsProvider.setCallback(new ProviderCallback(500, this));
            }
        }

        cellProvider = new GpsLocationProvider(enableGuarder, initResult);
        cellProvider.setCallback(new ProviderCallback(300, this));

        wifiProvider = new NetworkLocationProvider(enableGuarder, extra, initResult);
        wifiProvider.setCallback(new ProviderCallback(100, this));

    }


    @Override
    public void onLocation(AmapLocation location) {
        // The listener is optional, but the dispatch below runs either way.
        if (callback != null) {
            callback.onLocation(location);
        }
        dataLogger.dispatch(1, location);
    }

    @Override
    public void onFallbackLocation(AmapLocation location) {
        if (callback != null) {
            callback.onFallbackLocation(location);
        }
        dataLogger.dispatch(2, location);
    }

    @Override
    public void onTimeout() {
        Logger2.warn("oriloc", "no loc timeout");
        // Only wifiProvider is told about the timeout; the other providers are not.
        wifiProvider.onTimeout();
    }



    /**
     * Synchronized with start, which calls it when the interval changes. It also stops the guarder
     * unconditionally and cancels the timeout.
     */
    public synchronized void stop() {
        Logger2.info("oriloc", "stop");
        wifiProvider.stop();
        cellProvider.stop();
        if (gpsProvider != null) {
            gpsProvider.stop();
        }

        LocationGuarder.getInstance().stop();

        cancelTimeout();
    }

    public synchronized void start(int mode, long interval) {
        // Clamps the interval, e.g. 200 becomes 1000 and 5000 stays 5000.
        interval = Math.max(1000, interval);
        Logger2.info("oriloc", "start:" + mode + ",s:" + (gpsProvider != null && gpsProvider.isRunning()) +
            ",g:" + cellProvider.isRunning() + ",n:" + wifiProvider.isRunning() + ",i:" + interval);
        // Stopping everything first lets each selected provider restart below with the new
        // interval; if the interval is unchanged, running providers just get start again.
        if (intervalMillis != interval) {
            Logger2.info("oriloc", "stop as interval changed:" + interval + " last:" + intervalMillis);
            stop();
        }

        intervalMillis = interval;

        // mode bits: 4 = gpsProvider, 1 = cellProvider, 2 = wifiProvider
        if (gpsProvider != null) {
            if ((mode & 4) == 4) {
                gpsProvider.setInterval(intervalMillis);
                gpsProvider.start();
            } else {
                gpsProvider.stop();
            }
        }

        if ((mode & 1) == 1) {
            cellProvider.setInterval(intervalMillis);
            cellProvider.start();

            // The guarder needs both the constructor flag and the config key, which defaults to
            // true.
            if (enableGuarder && ConfigManager2.getInstance().getBoolean("enablelocguarder", true)) {
                LocationGuarder.getInstance().start(guarderListener);
            }
        } else {
            cellProvider.stop();
            // The guarder's lifetime is tied to bit 1: clearing that bit stops it even if it was
            // started elsewhere.
            LocationGuarder.getInstance().stop();
        }

        if ((mode & 2) == 2) {
            wifiProvider.setInterval(intervalMillis);
            wifiProvider.start();
        } else {
            wifiProvider.stop();
        }
    }


    public void setHandler(SatelliteListener listener) {
        // The constructor always assigns a GpsLocationProvider, so this check passes and the
        // listener reaches cellProvider.
        if (cellProvider instanceof GpsLocationProvider) {
            GpsLocationProvider provider = (GpsLocationProvider)cellProvider;
            provider.setSatelliteListener(listener);
        }
    }

    public void setLowPower(boolean power) {
        // gpsProvider is not given the low-power setting.
        cellProvider.setLowPower(power);
        wifiProvider.setLowPower(power);
    }


    public void release() {
        // Releases only gpsProvider and stops nothing; callers should call stop as well.
        if (gpsProvider != null) {
            gpsProvider.release();
        }
    }


    public void setSilent(boolean silent) {
        // Only wifiProvider receives the silent flag.
        wifiProvider.setSilent(silent);
    }
}
