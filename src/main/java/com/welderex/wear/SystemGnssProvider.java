/*
 * Adapts the platform location manager's GNSS feeds into the library's bean types and forwards
 * them to callbacks registered through the GnssSource interface. Those feeds are gps and passive
 * fixes, satellite status, NMEA sentences, raw measurements and navigation messages. The
 * platform-facing listeners are built once in the constructor. Each request or register method
 * stores the caller's callback in a field and then registers the matching platform listener, which
 * reads that field on every event, so an event arriving while its field is null is dropped. The
 * conversion helpers copy optional platform values only when their presence check passes, marking
 * each copied field with a bit flag. restartRequests tears down and re-issues the gps and
 * measurement requests using the stored callbacks.
 */
package com.welderex.wear;

import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SystemGnssProvider implements GnssSource {

    /**
     * Caller-side sinks for fixes from the gps and passive providers. They are set by
     * requestGpsUpdates and requestPassiveUpdates and never cleared by the remove methods, which
     * lets restartRequests re-request with the same gps listener.
     */
    private LocationListener2 gpsListener;
    private LocationListener2 passiveListener;

    /**
     * Built once in the constructor; the same instances go to requestLocationUpdates and
     * removeUpdates, so a removal always matches the earlier registration.
     */
    private LocationListener gpsLocationListener;
    private LocationListener passiveLocationListener;

    /**
     * Bound to the looper resolved from the service locator's looper source. It runs the vendor
     * state refreshes and delivers NMEA, navigation and non-full-tracking measurement events.
     */
    private Handler handler;

    /**
     * Platform callbacks created once and never replaced; each one only translates its event and
     * hands it to the matching caller callback below.
     */
    private GnssStatus.Callback statusCallback;
    private OnNmeaMessageListener nmeaListener;
    private GnssMeasurementsEvent.Callback measurementsListener;
    private GnssNavigationMessage.Callback navigationListener;

    /**
     * Caller callbacks overwritten by each successful-permission register call and left in place
     * by the unregister calls.
     */
    private GnssStatusListener satelliteCallback;
    private NmeaCallback nmeaCallback;
    private MeasurementsCallback measurementsCallback;
    private GnssNavigationListener navigationCallback;


    /**
     * Read from config key "timeAlign", defaulting to the field's initial 0; convertLocation
     * treats 0 as off, -1 as always replace, and positive values as a drift threshold in seconds.
     */
    private long timeAlignSeconds;
    /**
     * From config key "sysrecscene". When blank, gps fixes get a throttled info log; when it is
     * "#" or contains "#<sessionTag>#", each fix is written as a detailed record.
     */
    private String recordScene;
    /**
     * True unless config key "locExtras" holds a value other than 1; controls whether the extras
     * key list is attached to converted fixes.
     */
    private boolean extrasEnabled = true;
    /**
     * Read by restartRequests to decide whether to re-register measurements.
     * unregisterMeasurementsCallback clears it, and the standard registration branch sets it
     * before calling the platform, so it stays true even if that call throws.
     */
    private boolean measurementsRegistered;

    /**
     * Set only after a gps request succeeds and cleared only after a removal that completes
     * without an exception.
     */
    private boolean gpsRequested =false;


    /**
     * Builds every platform listener, posts at most one vendor state refresh (the first matching
     * branch), and reads config last. No listener is registered until a request method runs, so
     * the config fields are in place before any event.
     */
    public SystemGnssProvider() {

        gpsLocationListener = new LocationListener() {

            // Per-listener state touched only from the looper that delivers fixes. lastLogTime
            // throttles the blank-scene log, and logBuffer is cleared and reused for each record.
            private long lastLogTime = 0;
            private StringBuilder logBuffer = new StringBuilder();

            @Override
            public void onLocationChanged(Location location) {
                // Fixes from any provider other than "gps" are ignored entirely, including all
                // logging below.
                if (location != null && "gps".equals(location.getProvider())) {

                    // Two sampling checks pick the log level; when sampledLow is true, the second
                    // call overrides the level set by the first.
                    LogRouter.setLevel(LocationUtils2.sampledHigh() ? 102211 : 102206);
                    if (LocationUtils2.sampledLow()) {
                        LogRouter.setLevel(LocationUtils2.sampledHigh() ? 102311 : 102306);
                    }

                    // Stays null when no gps listener is set, so the detailed record then omits
                    // the type, subtype and satellite count fields, and no stats are reported.
                    AmapLocation amapLocation = null;
                    if (gpsListener != null) {
                        amapLocation = convertLocation(location);
                        gpsListener.onLocation(amapLocation);
                        StatReporter.report(1L, amapLocation);
                    }

                    String scene = SystemGnssProvider.this.recordScene;
                    // Blank scene: at most one info line per 10000 ms of elapsed realtime. For
                    // example, fixes at 20000, 24000 and 30000 ms log at 20000 and 30000 only.
                    if (StringUtils2.isBlank(scene)) {
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastLogTime >= 10000) {
                            Logger2.info("sysgnssprd",
                                    "rec gps:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getTime());
                            lastLogTime = SystemClock.elapsedRealtime();
                        }
                    } else if (scene.equals("#") || scene.contains("#" + LocationUtils2.sessionTag() + "#")) {
                        logBuffer.setLength(0);
                        logBuffer.append(SystemClock.elapsedRealtime()).append("#");
                        logBuffer.append(System.currentTimeMillis()).append("#");
                        logBuffer.append(location.getTime()).append("#");
                        logBuffer.append((int) (location.getLongitude() * 1E6)).append("#");
                        logBuffer.append((int) (location.getLatitude() * 1E6)).append("#");
                        logBuffer.append(location.getAccuracy()).append("#");
                        logBuffer.append(location.getSpeed()).append("#");
                        logBuffer.append(location.getBearing()).append("#");
                        if (amapLocation != null) {
                            logBuffer.append(amapLocation.getType()).append("#");
                            logBuffer.append(amapLocation.getSubType()).append("#");
                            logBuffer.append(amapLocation.getOptAttr("satelliteCount")).append("#");
                        }
                        String data = logBuffer.toString();
                        LogRouter.writeCompressed(110169, data.getBytes());
                    }

                    // Written for every gps fix, whatever the scene and whether or not a listener
                    // is set.
                    LogRouter.writeWithLength(110122, null, 20000);
                }
            }

            // Status and enabled/disabled events pass straight through to the gps listener when
            // one is set; the extras bundle is dropped.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if (gpsListener != null) {
                    gpsListener.onStatus(provider, status);
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                if (gpsListener != null) {
                    gpsListener.onEnabled(provider);
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                if (gpsListener != null) {
                    gpsListener.onDisabled(provider);
                }
            }
        };

        // The passive provider can deliver fixes from any source, but only "gps" fixes are
        // converted and forwarded, so the passive listener sees the same kind of fixes as the gps
        // path, without its logging or stats.
        passiveLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null && "gps".equals(location.getProvider())) {
                    if (passiveListener != null) {
                        AmapLocation amapLocation = convertLocation(location);
                        if (amapLocation != null) {
                            passiveListener.onLocation(amapLocation);
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if (passiveListener != null) {
                    passiveListener.onStatus(provider, status);
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                if (passiveListener != null) {
                    passiveListener.onEnabled(provider);
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                if (passiveListener != null) {
                    passiveListener.onDisabled(provider);
                }
            }
        };

        // The looper is resolved once, here; later re-registrations reuse this handler, except for
        // the status callback, which gets a fresh handler on the same looper.
        handler = new Handler(ThreadHelper.toLooper(ThreadHelper.resolveSource(ServiceLocator.looperSource())));

        // Only the first matching vendor branch runs. The refresh is posted, so it executes on the
        // handler's looper rather than on the constructing thread; warmUp repeats the same check
        // chain.
        if (ManufacturerUtil.isXiaomi() && XiaomiLocator.isSupported()) {
            handler.post(new Runnable() {
                public void run() {
                    XiaomiLocator.refreshFuzzyState();
                }
            });
        } else if (ManufacturerUtil.isVivo() && VivoDimLocator.isSupported()) {
            handler.post(new Runnable() {
                public void run() {
                    VivoDimLocator.refreshFuzzyState();
                }
            });
        } else if (ManufacturerUtil.isHuawei() && HuaweiLocator.isSupported()) {
            handler.post(new Runnable() {
                public void run() {
                    HuaweiLocator.refreshState();
                }
            });
        } else if (HonorLocator.isSupported() && HonorLocator.isAvailable()) {
            handler.post(new Runnable() {
                public void run() {
                    HonorLocator.refreshState();
                }
            });
        }

        // Satellite status events are routed through the notify helpers, which drop them when no
        // satellite callback is set.
        statusCallback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                notifyStarted();
            }

            @Override
            public void onStopped() {
                notifyStopped();
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                notifyFirstFix(ttffMillis);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                dispatchSatelliteStatus(status);
            }
        };

        // The platform hands over (sentence, timestamp), and the order is swapped to (timestamp,
        // sentence) for the caller's callback.
        nmeaListener = new OnNmeaMessageListener() {
            @Override
            public void onNmeaMessage(String nmeaString, long timestamp) {
                notifyNmea(timestamp, nmeaString);
            }
        };

        // The converted measurement list and clock from one event are delivered together, and
        // stats are reported after the callback returns.
        measurementsListener = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                if (event != null) {
                    if (measurementsCallback != null) {
                        List<AmapGnssMeasurement> measurements =
                                SystemGnssProvider.this.convertMeasurements(event.getMeasurements());
                        AmapGnssClock clock = SystemGnssProvider.this.convertClock(event.getClock());
                        measurementsCallback.onMeasurements(measurements, clock);
                        StatReporter.report(8L, clock, measurements);
                    }
                }
            }

            @Override
            public void onStatusChanged(int status) {
                if (measurementsCallback != null) {
                    measurementsCallback.onStatus(status);
                }
            }
        };

        // Navigation messages are converted one at a time; a null message or a missing callback
        // drops the event.
        navigationListener = new GnssNavigationMessage.Callback() {
            @Override
            public void onGnssNavigationMessageReceived(GnssNavigationMessage message) {
                if (message != null) {
                    if (navigationCallback != null) {
                        navigationCallback.onNavigation(SystemGnssProvider.this.convertNavigation(message));
                    }
                }
            }

            @Override
            public void onStatusChanged(int status) {
                if (navigationCallback != null) {
                    navigationCallback.onStatus(status);
                }
            }
        };

        // The listeners above read these fields when an event fires rather than capturing them
        // now, so the values set here apply to every later event.
        this.timeAlignSeconds = ConfigManager2.instance().getLong("timeAlign", timeAlignSeconds);
        this.recordScene = ConfigManager2.instance().getString("sysrecscene", "");
        this.extrasEnabled = ConfigManager2.instance().getInt("locExtras", 1) == 1;
    }

    /**
     * Returns a bean with no flags set when the clock is null. If a getter throws, the fields
     * copied so far are kept, the rest stay unset, and the error is logged. Each optional field
     * gets its own bit: leap 1, time uncertainty 2, full bias 4, bias 8, bias uncertainty 16,
     * drift 32, drift uncertainty 64, elapsed realtime 128, elapsed realtime uncertainty 256.
     */
    private AmapGnssClock convertClock(GnssClock clock) {
        AmapGnssClock amapClock = new AmapGnssClock();
        try {
            int version = Build.VERSION.SDK_INT;
            if (clock != null) {
                amapClock.describeContents = clock.describeContents();
                if (clock.hasBiasNanos() && !Double.isNaN(clock.getBiasNanos())) {
                    amapClock.setFlag(8);
                    amapClock.biasNanos = clock.getBiasNanos();
                }

                if (clock.hasBiasUncertaintyNanos() && !Double.isNaN(clock.getBiasUncertaintyNanos())) {
                    amapClock.setFlag(16);
                    amapClock.biasUncertaintyNanos = clock.getBiasUncertaintyNanos();
                }

                if (clock.hasDriftNanosPerSecond() && !Double.isNaN(clock.getDriftNanosPerSecond())) {
                    amapClock.setFlag(32);
                    amapClock.driftNanosPerSecond = clock.getDriftNanosPerSecond();
                }

                if (clock.hasDriftUncertaintyNanosPerSecond() && !Double.isNaN(clock.getDriftUncertaintyNanosPerSecond())) {
                    amapClock.setFlag(64);
                    amapClock.driftUncertaintyNanosPerSecond = clock.getDriftUncertaintyNanosPerSecond();
                }

                // The elapsed realtime getters exist only from API 29, so older devices leave both
                // fields and flags 128 and 256 unset.
                if (version >= 29 && clock.hasElapsedRealtimeUncertaintyNanos()
                        && !Double.isNaN(clock.getElapsedRealtimeUncertaintyNanos())) {
                    amapClock.setFlag(256);
                    amapClock.elapsedRealtimeUncertaintyNanos = clock.getElapsedRealtimeUncertaintyNanos();
                }

                if (version >= 29 && clock.hasElapsedRealtimeNanos()) {
                    amapClock.setFlag(128);
                    amapClock.elapsedRealtimeNanos = clock.getElapsedRealtimeNanos();
                }

                // Long.MIN_VALUE and Integer.MIN_VALUE are treated as absent even when the
                // has-check passes.
                if (clock.hasFullBiasNanos() && clock.getFullBiasNanos() != Long.MIN_VALUE) {
                    amapClock.setFlag(4);
                    amapClock.fullBiasNanos = clock.getFullBiasNanos();
                }

                // The discontinuity count and timeNanos have no presence check and are always
                // copied.
                amapClock.hardwareClockDiscontinuityCount = clock.getHardwareClockDiscontinuityCount();
                if (clock.hasLeapSecond() && clock.getLeapSecond() != Integer.MIN_VALUE) {
                    amapClock.setFlag(1);
                    amapClock.leapSecond = clock.getLeapSecond();
                }

                amapClock.timeNanos = clock.getTimeNanos();
                if (clock.hasTimeUncertaintyNanos() && !Double.isNaN(clock.getTimeUncertaintyNanos())) {
                    amapClock.setFlag(2);
                    amapClock.timeUncertaintyNanos = clock.getTimeUncertaintyNanos();
                }
            }
        } catch (Throwable t) {
            Logger2.error("sysgnssprd", "", t);
        }
        return amapClock;
    }

    /**
     * Returns an empty bean for a null message. A throwing getter leaves the later fields at their
     * defaults, and the partly filled bean is still returned.
     */
    private AmapGnssNavigation convertNavigation(GnssNavigationMessage message) {
        AmapGnssNavigation nav = new AmapGnssNavigation();

        if (message != null) {
            try {
                nav.data = message.getData();
                nav.messageId = message.getMessageId();
                nav.status = message.getStatus();
                nav.submessageId = message.getSubmessageId();
                nav.svid = message.getSvid();
                nav.type = message.getType();
            } catch (Throwable t) {
                Logger2.error("sysgnssprd", "", t);
            }
        }

        return nav;
    }

    /**
     * Every field copy sits inside one try, so a failure returns a bean holding whatever was set
     * before it. A null location, for example, yields only the constructor values. The result is
     * never null.
     */
    private AmapLocation convertLocation(Location location) {
        AmapLocation amapLocation = new AmapLocation("gps", 0, -999);

        try {
            amapLocation.setLatitude(location.getLatitude());
            amapLocation.setLongitude(location.getLongitude());
            amapLocation.setLocationUtcTime(location.getTime());
            int version = Build.VERSION.SDK_INT;
            // Tick time starts as the fix's elapsed realtime in nanoseconds and may be replaced by
            // the local clock just below.
            amapLocation.setLocationTickTime(location.getElapsedRealtimeNanos());

            long now = ServiceLocator.clock().nowMillis();
            // Worked example with a threshold of 5: now 100000 ms and a fix at 94000000000 ns
            // (94000 ms) gives 6000 ms, or 6 s, which meets 5, so the tick becomes 100000000000
            // ns. Integer division makes a 5999 ms gap count as 5 s. With -1 every fix is
            // replaced; with 0 or any other negative, none is.
            long timeAlign = this.timeAlignSeconds;
            // Use the local clock as tick time when the fix time drifts beyond the configured alignment
            if ((timeAlign > 0L || timeAlign == -1L)
                    && Math.abs(now - location.getElapsedRealtimeNanos() / 1000000L) / 1000L >= this.timeAlignSeconds) {
                amapLocation.setLocationTickTime(now * 1000000L);
            }

            // Receive time is recorded in milliseconds whether or not the tick time was replaced.
            amapLocation.putOptAttr("gnss_first_rec_time", now);
            amapLocation.setAltitude(location.getAltitude());
            amapLocation.setAccuracy(location.getAccuracy());

            // On vendors that allow fuzzy location, the vendor-supplied accuracy replaces the
            // platform accuracy set just above.
            if (ManufacturerUtil.isXiaomi() && XiaomiLocator.isFuzzyAllowed()) {
                float fuzzyAccuracy = XiaomiLocator.fuzzyAccuracy();
                amapLocation.setAccuracy(fuzzyAccuracy);
            }

            if (ManufacturerUtil.isVivo() && VivoDimLocator.isFuzzyAllowed()) {
                float fuzzyAccuracy = VivoDimLocator.parseAccuracy(location.getExtras());
                amapLocation.setAccuracy(fuzzyAccuracy);
            }

            amapLocation.setBearing(location.getBearing());
            amapLocation.setSpeed(location.getSpeed());
            // Bearing, speed and vertical accuracy getters exist only from API 26; on older
            // devices these setters are not called.
            if (version >= 26) {
                amapLocation.setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
                amapLocation.setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
                amapLocation.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            }

            Bundle bundle = location.getExtras();
            if (bundle != null) {
                // A separate try lets a failure while reading extras skip only the extras step, so
                // the mock check below still runs.
                try {
                    // The count is stored as a byte, so values above 127 wrap: 200 becomes -56. A
                    // missing key stores 0.
                    int satellites = bundle.getInt("satellites", 0);
                    amapLocation.putOptAttr("satelliteCount", (byte) satellites);

                    // A SourceType of exactly 128 gives subtype 768. Otherwise bit 2 set with bit
                    // 1 clear gives 770: 2 and 130 both map to 770, while 3 and the default -1
                    // leave the subtype unchanged.
                    if (ManufacturerUtil.isHuawei() || ManufacturerUtil.isHonor()) {
                        int sourceType = bundle.getInt("SourceType", -1);
                        if (sourceType == 128) {
                            amapLocation.setSubType(768);
                        } else if ((sourceType & 2) == 2 && (sourceType & 1) != 1) {
                            amapLocation.setSubType(770);
                        }
                    }

                    // Keys are joined as "oe_<key>#", e.g. "oe_satellites#oe_SourceType#", and cut
                    // to 1000 chars. An empty bundle yields an empty string, so no attribute is
                    // stored.
                    if (this.extrasEnabled) {
                        StringBuilder extrasKeys = new StringBuilder();
                        for (String key : bundle.keySet()) {
                            extrasKeys.append("oe_").append(key).append("#");
                        }
                        String keysStr = extrasKeys.toString();
                        if (!StringUtils2.isBlank(keysStr)) {
                            String result = keysStr.length() > 1000 ? keysStr.substring(0, 1000) : keysStr;
                            amapLocation.putOptAttr("extrasKeys", result);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("sysgnssprd", "", e);
                }
            }

            // Diagnosis type 1 marks a mock fix and 0 a real one.
            boolean isMock = MockLocationChecker.isMockLocation(location);
            amapLocation.setDiagnosisType(isMock ? 1 : 0);
        } catch (Throwable t) {
            Logger2.error("sysgnssprd", "", t);
        }

        return amapLocation;
    }

    /**
     * Produces one bean per measurement, in iteration order. A null collection gives an empty
     * list. An exception mid-loop ends the loop, but beans added before it are kept and returned.
     * Optional fields set flags: SNR 1, carrier frequency 512, carrier cycles 1024, carrier phase
     * 2048, phase uncertainty 4096, AGC level 8192, code type 16384.
     */
    private List<AmapGnssMeasurement> convertMeasurements(Collection<GnssMeasurement> measurements) {
        ArrayList<AmapGnssMeasurement> result = new ArrayList<AmapGnssMeasurement>();

        if (measurements != null) {
            try {
                for (GnssMeasurement m : measurements) {
                    AmapGnssMeasurement item = new AmapGnssMeasurement();
                    item.describeContents = m.describeContents();

                    if (m.getAccumulatedDeltaRangeMeters() != Double.MIN_VALUE) {
                        item.accumulatedDeltaRangeMeters = m.getAccumulatedDeltaRangeMeters();
                    }

                    item.accumulatedDeltaRangeState = m.getAccumulatedDeltaRangeState();
                    if (m.getAccumulatedDeltaRangeUncertaintyMeters() != Double.MIN_VALUE) {
                        item.accumulatedDeltaRangeUncertaintyMeters = m.getAccumulatedDeltaRangeUncertaintyMeters();
                    }

                    // AGC needs API 26 and code type needs API 29; below those levels the fields
                    // and flags stay unset.
                    int version = Build.VERSION.SDK_INT;
                    if (version >= 26 && m.hasAutomaticGainControlLevelDb()
                            && !Double.isNaN(m.getAutomaticGainControlLevelDb())) {
                        item.setFlag(8192);
                        item.automaticGainControlLevelDb = m.getAutomaticGainControlLevelDb();
                    }

                    if (m.hasCarrierFrequencyHz() && !Float.isNaN(m.getCarrierFrequencyHz())) {
                        item.setFlag(512);
                        item.carrierFrequencyHz = m.getCarrierFrequencyHz();
                    }

                    if (m.hasCarrierCycles() && m.getCarrierCycles() != Long.MIN_VALUE) {
                        item.setFlag(1024);
                        item.carrierCycles = m.getCarrierCycles();
                    }

                    if (m.hasCarrierPhase() && !Double.isNaN(m.getCarrierPhase())) {
                        item.setFlag(2048);
                        item.carrierPhase = m.getCarrierPhase();
                    }

                    if (m.hasCarrierPhaseUncertainty() && !Double.isNaN(m.getCarrierPhaseUncertainty())) {
                        item.setFlag(4096);
                        item.carrierPhaseUncertainty = m.getCarrierPhaseUncertainty();
                    }

                    if (m.getCn0DbHz() != Double.MIN_VALUE) {
                        item.cn0DbHz = m.getCn0DbHz();
                    }

                    if (version >= 29 && m.hasCodeType()) {
                        item.setFlag(16384);
                        // A code type of "UNKNOWN" is stored as "0"; any other string is kept as
                        // given.
                        item.codeType = "UNKNOWN".equals(m.getCodeType()) ? "0" : m.getCodeType();
                    }

                    // Constellation, multipath, SV time, state, svid and time offset have no
                    // presence check and are copied for every measurement.
                    item.constellationType = m.getConstellationType();
                    item.multipathIndicator = m.getMultipathIndicator();

                    if (m.getPseudorangeRateMetersPerSecond() != Double.MIN_VALUE) {
                        item.pseudorangeRateMetersPerSecond = m.getPseudorangeRateMetersPerSecond();
                    }

                    if (m.getPseudorangeRateUncertaintyMetersPerSecond() != Double.MIN_VALUE) {
                        item.pseudorangeRateUncertaintyMetersPerSecond = m.getPseudorangeRateUncertaintyMetersPerSecond();
                    }

                    item.receivedSvTimeNanos = m.getReceivedSvTimeNanos();
                    item.receivedSvTimeUncertaintyNanos = m.getReceivedSvTimeUncertaintyNanos();

                    if (m.hasSnrInDb() && !Double.isNaN(m.getSnrInDb())) {
                        item.setFlag(1);
                        item.snrInDb = m.getSnrInDb();
                    }

                    item.state = m.getState();
                    item.svid = m.getSvid();
                    item.timeOffsetNanos = m.getTimeOffsetNanos();
                    result.add(item);
                }
            } catch (Throwable t) {
                Logger2.error("sysgnssprd", "", t);
            }
        }

        return result;
    }

    /**
     * The notify helpers forward only when a satellite callback is set; otherwise the event is
     * dropped.
     */
    private void notifyStarted() {
        if (satelliteCallback != null) {
            satelliteCallback.onStarted();
        }
    }

    private void notifyFirstFix(int ttff) {
        if (satelliteCallback != null) {
            satelliteCallback.onFirstFix(ttff);
        }
    }

    /**
     * Stats are reported only when a callback exists to receive the satellites.
     */
    private void notifySatellites(int usedInFix, float cn0Avg, List<AmapSatellite> satellites) {
        if (satelliteCallback != null) {
            satelliteCallback.onSatelliteChanged(usedInFix, cn0Avg, satellites);
            StatReporter.report(16L, usedInFix, cn0Avg, satellites);
        }
    }

    private void notifyNmea(long timestamp, String nmeaString) {
        if (nmeaCallback != null) {
            nmeaCallback.onNmeaReceived(timestamp, nmeaString);
        }
    }

    /**
     * A status with zero satellites returns early, so the callback never sees an empty list. The
     * average C/N0 counts only satellites above 0: values 30, 40 and 0 give 70 / 2 = 35. If none
     * is positive, 0 is passed. Any exception is logged and nothing is delivered.
     */
    private void dispatchSatelliteStatus(GnssStatus status) {
        if (status != null) {
            try {
                int count = status.getSatelliteCount();
                if (count == 0) {
                    return;
                }

                ArrayList<AmapSatellite> satellites = new ArrayList<AmapSatellite>();
                int usedInFix = 0;
                int validCn0 = 0;
                float cn0Sum = 0.0F;

                for (int i = 0; i < count; ++i) {
                    boolean hasFreq = false;
                    float freqHz = 0.0F;
                    // Carrier frequency is read only from API 26; below that each satellite
                    // reports no frequency and 0 Hz.
                    if (Build.VERSION.SDK_INT >= 26) {
                        hasFreq = status.hasCarrierFrequencyHz(i);
                        freqHz = status.getCarrierFrequencyHz(i);
                    }

                    AmapSatellite satellite = new AmapSatellite(
                            status.getConstellationType(i),
                            status.getSvid(i),
                            status.getCn0DbHz(i),
                            status.usedInFix(i),
                            status.getElevationDegrees(i),
                            status.getAzimuthDegrees(i),
                            status.hasEphemerisData(i),
                            status.hasAlmanacData(i),
                            hasFreq,
                            freqHz
                    );

                    satellites.add(satellite);
                    if (status.usedInFix(i)) {
                        ++usedInFix;
                    }

                    if (status.getCn0DbHz(i) > 0.0F) {
                        ++validCn0;
                        cn0Sum += status.getCn0DbHz(i);
                    }
                }

                if (validCn0 != 0) {
                    cn0Sum /= validCn0;
                }

                notifySatellites(usedInFix, cn0Sum, satellites);
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }
    }

    private void notifyStopped() {
        if (satelliteCallback != null) {
            satelliteCallback.onStopped();
        }
    }

    /**
     * No event data is cached here; satellites reach callers only through the status callback.
     */
    @Override
    public Object[] getExtraData() {
        return null;
    }

    @Override
    public List<AmapSatellite> getSatellites() {
        return null;
    }

    /**
     * Needs fine location. The callback is stored before platform registration, so it stays set
     * even when registration fails or throws. The return value is the platform's result, or false
     * on an exception.
     */
    @Override
    public boolean registerSatelliteStatusCallback(GnssStatusListener callback, InitResult initResult) {
        boolean adds = false;
        if (PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            satelliteCallback = callback;

            try {
                if (statusCallback != null) {
                    adds = SystemServices.locationManager().registerGnssStatusCallback(statusCallback, new Handler(ThreadHelper.toLooper(ThreadHelper.resolveSource(ServiceLocator.looperSource()))));
                    return adds;
                }
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }

            return adds;
        } else {
            Logger2.warn("sysgnssprd", "registerSatelliteStatusCallback: no loc permission");
            return false;
        }
    }

    /**
     * Always returns true, even when the platform call throws. The stored satellite callback is
     * left set, and the argument is not compared with it.
     */
    @Override
    public boolean unregisterSatelliteCallback(GnssStatusListener callback) {
        try {
            if (statusCallback != null) {
                SystemServices.locationManager().unregisterGnssStatusCallback(statusCallback);
            }
        } catch (Exception e) {
            Logger2.error("sysgnssprd", "", e);
        }

        return true;
    }

    /**
     * Needs fine location; delivery runs on the shared handler. The return value is the platform's
     * result, or false when the add throws.
     */
    @Override
    public boolean addNmeaListener2(NmeaCallback callback, InitResult initResult) {
        if (PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            nmeaCallback = callback;
            boolean result = false;
            if (nmeaListener != null) {
                try {
                    result = SystemServices.locationManager().addNmeaListener(nmeaListener, handler);
                } catch (Exception e) {
                    Logger2.error("sysgnssprd", "", e);
                }
            }
            return result;
        } else {
            Logger2.warn("sysgnssprd", "addNmeaListener: no loc permission");
            return false;
        }
    }

    /**
     * Always returns true and keeps the stored NMEA callback; the argument is not used to pick the
     * listener.
     */
    @Override
    public boolean removeNmeaListener2(NmeaCallback callback) {
        if (nmeaListener != null) {
            try {
                SystemServices.locationManager().removeNmeaListener(nmeaListener);
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Needs fine location and API 25 or higher; otherwise it returns false after storing the
     * callback. On API 31+ with config "gnss_full_tracking" true, a full-tracking request is built
     * and events arrive on the main executor. Otherwise they arrive on the shared handler.
     */
    @Override
    public boolean registerMeasurementsCallback(MeasurementsCallback callback, InitResult initResult) {
        boolean adds = false;
        if (PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            measurementsCallback = callback;
            if (Build.VERSION.SDK_INT > 24 && measurementsListener != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 31
                            && ConfigManager2.instance().getBoolean("gnss_full_tracking", false)) {
                        GnssTrackingSetup.prepare();
                        GnssMeasurementRequest.Builder builder = GnssRequestFactory.builder().setFullTracking(true);
                        adds = SystemServices.locationManager().registerGnssMeasurementsCallback(
                                builder.build(), ThreadHelper.mainExecutor(), measurementsListener);
                        measurementsRegistered = true;
                        Logger2.info("sysgnssprd", "request rgm full");
                    } else {
                        measurementsRegistered = true;
                        adds = SystemServices.locationManager().registerGnssMeasurementsCallback(measurementsListener, handler);
                        Logger2.info("sysgnssprd", "request rgm");
                    }
                } catch (Exception e) {
                    Logger2.error("sysgnssprd", "", e);
                }
            }
            return adds;
        } else {
            Logger2.warn("sysgnssprd", "registerGnssMeasurementsCallback: no loc permission");
            return false;
        }
    }

    /**
     * The registered flag is cleared before the platform call, so restartRequests sees it as
     * unregistered even if removal throws; the method always returns true.
     */
    @Override
    public boolean unregisterMeasurementsCallback(MeasurementsCallback callback) {
        measurementsRegistered = false;
        if (Build.VERSION.SDK_INT > 24 && measurementsListener != null) {
            try {
                SystemServices.locationManager().unregisterGnssMeasurementsCallback(measurementsListener);
                Logger2.info("sysgnssprd", "remove rgm");
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Needs fine location and API 25 or higher; with a lower API it stores the callback and
     * returns false.
     */
    @Override
    public boolean registerNavigationCallback(GnssNavigationListener callback, InitResult initResult) {
        if (PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            navigationCallback = callback;
            boolean adds = false;

            if (Build.VERSION.SDK_INT > 24 && navigationListener != null) {
                try {
                    adds = SystemServices.locationManager().registerGnssNavigationMessageCallback(navigationListener, handler);
                } catch (Exception e) {
                    Logger2.error("sysgnssprd", "", e);
                }
            }

            return adds;
        } else {
            Logger2.warn("sysgnssprd", "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        }
    }

    /**
     * Always returns true; the stored navigation callback is kept.
     */
    @Override
    public boolean unregisterNavigationCallback(GnssNavigationListener callback) {
        if (Build.VERSION.SDK_INT > 24 && navigationListener != null) {
            try {
                SystemServices.locationManager().unregisterGnssNavigationMessageCallback(navigationListener);
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Re-posts the same single vendor state refresh that the constructor performs, using the same
     * first-match check order.
     */
    @Override
    public void warmUp() {

        if (ManufacturerUtil.isXiaomi() && XiaomiLocator.isSupported()) {
            handler.post(new Runnable() {
                public void run() {
                    XiaomiLocator.refreshFuzzyState();
                }
            });
        } else if (ManufacturerUtil.isVivo() && VivoDimLocator.isSupported()) {
            handler.post(new Runnable() {
                public void run() {
                    VivoDimLocator.refreshFuzzyState();
                }
            });
        } else if (ManufacturerUtil.isHuawei() && HuaweiLocator.isSupported()) {
            handler.post(new Runnable() {
                public void run() {
                    HuaweiLocator.refreshState();
                }
            });
        } else if (HonorLocator.isSupported() && HonorLocator.isAvailable()) {
            handler.post(new Runnable() {
                public void run() {
                    HonorLocator.refreshState();
                }
            });
        }
    }

    /**
     * Reports no features for any pair of capability arguments.
     */
    @Override
    public int getFeatureFlags(int cap1, int cap2) {
        return 0;
    }

    /**
     * Any exception from the location manager is logged and reported as disabled.
     */
    @Override
    public boolean isGpsEnabled() {
        try {
            return SystemServices.locationManager().isProviderEnabled("gps");
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return false;
        }
    }

    /**
     * Either fine or coarse location is enough. The listener's minimum time and distance shape the
     * request, and fixes arrive on the looper resolved from initResult. A null listener throws
     * inside the try, so the method returns false, and gpsRequested stays false.
     */
    @Override
    public boolean requestGpsUpdates(LocationListener2 listener, InitResult initResult) {
        if (PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION")
                || PermissionUtil.isGranted("android.permission.ACCESS_COARSE_LOCATION")) {
            gpsListener = listener;


            try {
                SystemServices.locationManager().requestLocationUpdates("gps", listener.getMinTimeMs(),
                        (float) listener.getMinDistance(), gpsLocationListener,
                        ThreadHelper.toLooper(ThreadHelper.resolveSource(initResult)));
                String state = "system gps request:" + listener.getMinTimeMs() + "," + listener.getMinDistance();
                LogRouter.writeCompressed(110143, state.getBytes());
                gpsRequested = true;
                return true;
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "system gps request error", e);
                return false;
            }
        } else {
            Logger2.warn("sysgnssprd", "requestGnssUpdates: no loc permission");
            return false;
        }
    }

    @Override
    public boolean isGpsRequested() {
        return gpsRequested;
    }

    /**
     * Platform removal runs first. With a null listener, building the log line then throws, so the
     * method returns false and gpsRequested keeps its old value. The stored gps listener is not
     * cleared.
     */
    @Override
    public boolean removeGpsUpdates(LocationListener2 listener) {
        try {
            SystemServices.locationManager().removeUpdates(gpsLocationListener);
            String state = "system gps remove:" + listener.getMinTimeMs() + "," + listener.getMinDistance();
            LogRouter.writeCompressed(110143, state.getBytes());
            gpsRequested = false;
            return true;
        } catch (Exception e) {
            Logger2.error("sysgnssprd", "system gps remove error", e);
            return false;
        }
    }

    /**
     * Either fine or coarse location is enough. Success is logged as "1" and removal as "2" under
     * the same log type.
     */
    @Override
    public boolean requestPassiveUpdates(LocationListener2 listener, InitResult initResult) {
        if (!PermissionUtil.isGranted("android.permission.ACCESS_FINE_LOCATION")
                && !PermissionUtil.isGranted("android.permission.ACCESS_COARSE_LOCATION")) {
            Logger2.warn("sysgnssprd", "requestPassiveUpdates: no loc permission");
            return false;
        } else {
            passiveListener = listener;
            try {
                SystemServices.locationManager().requestLocationUpdates("passive", listener.getMinTimeMs(),
                        (float) listener.getMinDistance(), passiveLocationListener,
                        ThreadHelper.toLooper(ThreadHelper.resolveSource(initResult)));
                LogRouter.writeCompressed(110144, "1".getBytes());
                return true;
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
                return false;
            }
        }
    }

    /**
     * Returns false only when removeUpdates or the log write throws; the stored passive listener
     * is kept.
     */
    @Override
    public boolean removePassiveUpdates(LocationListener2 listener) {
        try {
            SystemServices.locationManager().removeUpdates(passiveLocationListener);
            LogRouter.writeCompressed(110144, "2".getBytes());
            return true;
        } catch (Exception e) {
            Logger2.error("sysgnssprd", "", e);
            return false;
        }
    }

    /**
     * The registered flag must be captured before unregistering, because
     * unregisterMeasurementsCallback clears it. Gps updates are re-requested only if a gps
     * listener was ever stored, and measurements only if they were registered before. Both use the
     * looper source as the InitResult. Satellite status, NMEA, navigation and passive
     * registrations are left as they are.
     */
    @Override
    public void restartRequests() {
        removeGpsUpdates(gpsListener);
        boolean registered = measurementsRegistered;
        unregisterMeasurementsCallback(measurementsCallback);

        if (gpsListener != null) {
            requestGpsUpdates(gpsListener, ServiceLocator.looperSource());
        }

        if (registered && measurementsCallback != null) {
            registerMeasurementsCallback(measurementsCallback, ServiceLocator.looperSource());
        }
    }
}
