/*
 * Turns raw device sensor events into per-type callbacks on a SensorDataCallback, doing sensor
 * registration through a handler on its own worker thread. start2 creates that thread once and,
 * when it is ready, builds the handler and applies any mode requested earlier; setSensorMode posts
 * later mode changes to that handler or parks them until then. applyMode swaps the registered
 * sensor set: mode 1 tracks orientation and pressure, mode 2 adds gyroscope, magnetic and
 * temperature at a preference-set rate, mode 0 only unregisters. The inner listener keeps
 * orientation state that throttled heading and orientation callbacks read, and forwards motion
 * samples through three channels.
 */
package com.welderex.wear;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorProxy {
    /**
     * Built during class initialization, so Services.sensorHub() must already work when
     * getInstance is first reached, because the constructor queries it.
     */
    private static final SensorProxy INSTANCE = new SensorProxy();
    /**
     * Written by applyMode and read on every event; volatile so the listener sees the latest
     * value. At 0 no orientation or sample work runs, though temperature and pressure events are
     * still forwarded.
     */
    private volatile int currentMode = INVALID_MODE;
    /**
     * Mode waiting for the handler; 0 means nothing is waiting. Only the last request before
     * start2 finishes survives, e.g. modes 1 then 2 leave 2.
     */
    private volatile int pendingMode = INVALID_MODE;
    private hd initTask;
    private CacheCallback handler;
    private SensorDataCallback listener;
    /**
     * Clock time in milliseconds of the last heading callback; 0 means none yet, which lets the
     * first event straight through the 100 ms throttle.
     */
    private long lastHeadingTime;
    /**
     * Fixed at construction; chooses between reading the orientation sensor directly and computing
     * angles from accelerometer and magnetic data.
     */
    private final boolean hasOrientationSensor;

    private final nd eventListener = new nd() {
        // Latest pitch, roll and heading in degrees, written by handleOrientation and read by
        // dispatchSample; all zero until the first heading update.
        private final float[] orientationValues = new float[]{0f, 0f, 0f};
        private long lastEventTime = 0L;
        // Start as zero arrays; the accelerometer and calibrated magnetic cases later replace them
        // with the event's own array reference rather than copying values.
        private float[] accelValues = new float[3];
        private float[] magneticValues = new float[3];
        private final float[] orientationDegrees = new float[3];
        private final float[] radianAngles = new float[3];
        private final float[] rotationMatrix = new float[9];
        private final float[] accelBuffer = new float[6];
        private final float[] gyroBuffer = new float[6];
        private final float[] magneticBuffer = new float[6];

        private long lastCallbackTime = System.currentTimeMillis();

        // Fills orientationDegrees as heading, pitch and roll. Heading is mapped into 0..360, so
        // -90 becomes 270. If no rotation matrix can be built it returns after updating heading
        // only, leaving pitch and roll from the previous call.
        private void updateOrientation() {
            try {
                float azimuth = Services.sensorHub().getSensorManager().getAzimuth(accelValues, magneticValues);
                orientationDegrees[0] = (float) Math.toDegrees(azimuth);
                if (orientationDegrees[0] < 0) {
                    orientationDegrees[0] += 360;
                } else if (orientationDegrees[0] > 360) {
                    orientationDegrees[0] = 360;
                }
                if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)) {
                    return;
                }
                SensorManager.getOrientation(rotationMatrix, radianAngles);
                // With positive z acceleration the pitch is reflected here, e.g. 30 to 150 and -30
                // to -150, and the fold below then undoes it.
                if (radianAngles[1] > 0) {
                    if (accelValues[2] > 0) {
                        radianAngles[1] = (float) (Math.PI - radianAngles[1]);
                    }
                } else {
                    if (accelValues[2] > 0) {
                        radianAngles[1] = (float) (-Math.PI - radianAngles[1]);
                    }
                }
                // Face up this folds the pitch back to getOrientation's value; face down it folds
                // it past +-90, e.g. 30 becomes 150.
                orientationDegrees[1] = (float) Math.toDegrees(radianAngles[1] > 0 ? Math.PI - radianAngles[1] : -Math.PI - radianAngles[1]);
                if (orientationDegrees[1] < -180) {
                    orientationDegrees[1] = -180;
                } else if (orientationDegrees[1] > 180) {
                    orientationDegrees[1] = 180;
                }
                // Roll is negated, then values past 90 either way are reflected back, so 120
                // becomes 60 and -120 becomes -60; the clamp after that keeps it within -90..90.
                orientationDegrees[2] = (float) -Math.toDegrees(radianAngles[2]);
                if (orientationDegrees[2] > 90) {
                    orientationDegrees[2] = 180 - orientationDegrees[2];
                } else if (orientationDegrees[2] < -90) {
                    orientationDegrees[2] = -180 - orientationDegrees[2];
                }
                if (orientationDegrees[2] < -90) {
                    orientationDegrees[2] = -90;
                } else if (orientationDegrees[2] > 90) {
                    orientationDegrees[2] = 90;
                }
            } catch (Exception e) {
                // Any failure, including one from getAzimuth, is only logged, leaving the arrays
                // as far as they were updated.
                Logger2.logException(e);
            }
        }

        // Runs only in mode 2. Converts one motion event into a six-slot buffer for the matching
        // channel, then reports the current orientation at most once per 37 ms of clock time.
        private void dispatchSample(int type, long deltaNanos, float[] values, long timestampMs) {
            if (!hasValidData(type, values)) return;

            switch (type) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Dividing by standard gravity gives readings in g, so 9.80665 m/s² becomes
                    // 1.0.
                    accelBuffer[0] = values[0] / SensorManager.GRAVITY_EARTH;
                    accelBuffer[1] = values[1] / SensorManager.GRAVITY_EARTH;
                    accelBuffer[2] = values[2] / SensorManager.GRAVITY_EARTH;
                    accelBuffer[3] = 1000.0f;
                    accelBuffer[4] = 1000.0f;
                    accelBuffer[5] = 1000.0f;
                    accelerometerChannel.add(deltaNanos, accelBuffer);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    gyroBuffer[0] = values[0];
                    gyroBuffer[1] = values[1];
                    gyroBuffer[2] = values[2];
                    gyroBuffer[3] = 1000.0f;
                    gyroBuffer[4] = 1000.0f;
                    gyroBuffer[5] = 1000.0f;
                    gyroscopeChannel.add(deltaNanos, gyroBuffer);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticBuffer[0] = values[0];
                    magneticBuffer[1] = values[1];
                    magneticBuffer[2] = values[2];
                    magneticBuffer[3] = 1000.0f;
                    magneticBuffer[4] = 1000.0f;
                    magneticBuffer[5] = 1000.0f;
                    magneticChannel.add(deltaNanos, magneticBuffer);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                    // Uncalibrated readings carry a bias in values 3..5: slots 0..2 get the
                    // corrected value and slots 3..5 keep the raw one, e.g. raw 50 with bias 2
                    // gives 48 and 50.
                    magneticBuffer[0] = values[0] - values[3];
                    magneticBuffer[1] = values[1] - values[4];
                    magneticBuffer[2] = values[2] - values[5];
                    magneticBuffer[3] = values[0];
                    magneticBuffer[4] = values[1];
                    magneticBuffer[5] = values[2];
                    magneticChannel.add(deltaNanos, magneticBuffer);
                    break;
                case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                    gyroBuffer[0] = values[0] - values[3];
                    gyroBuffer[1] = values[1] - values[4];
                    gyroBuffer[2] = values[2] - values[5];
                    gyroBuffer[3] = values[0];
                    gyroBuffer[4] = values[1];
                    gyroBuffer[5] = values[2];
                    gyroscopeChannel.add(deltaNanos, gyroBuffer);
                    break;
            }
            // actualRate is the wall-clock gap since the previous orientation callback, or since
            // the listener was built on the first call. Events rejected by hasValidData never
            // reach this throttle.
            if (lastEventTime == 0L || timestampMs - lastEventTime >= MAX_SENSOR_INTERVAL_MS) {
                lastEventTime = timestampMs;
                int actualRate = (int) (System.currentTimeMillis() - lastCallbackTime);
                lastCallbackTime = System.currentTimeMillis();
                SensorDataCallback cb = listener;
                if (cb != null) {
                    cb.onSetOrientation(timestampMs, actualRate,
                            orientationValues[0], orientationValues[1], orientationValues[2]);
                }
            }
        }

        // Without an orientation sensor any event type, not only accelerometer or magnetic ones,
        // can trigger a fused update once 100 ms have passed since the last heading. With one,
        // only orientation events count, and their values are read as heading, pitch, roll.
        private void handleOrientation(int type, float[] values, long timestampMs) {
            if (!hasOrientationSensor) {
                switch (type) {
                    case Sensor.TYPE_ACCELEROMETER:
                        this.accelValues = values;
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                        // Writes the bias-corrected values into whatever array magneticValues
                        // currently holds, in place.
                        if (magneticValues != null && magneticValues.length >= 3 && values != null) {
                            magneticValues[0] = values[0] - values[3];
                            magneticValues[1] = values[1] - values[4];
                            magneticValues[2] = values[2] - values[5];
                        }
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        this.magneticValues = values;
                        break;
                }
                long sinceLast = timestampMs - lastHeadingTime;
                if (lastHeadingTime == 0L || sinceLast >= MIN_UPDATE_INTERVAL_MS) {
                    updateOrientation();
                    orientationValues[0] = orientationDegrees[1];
                    orientationValues[1] = orientationDegrees[2];
                    final float heading = orientationDegrees[0];
                    orientationValues[2] = heading;

                    SensorDataCallback cb = listener;
                    if (cb != null) {
                        // Passes the fixed 100 as the interval, not the measured gap since the
                        // last heading.
                        cb.onSetHeading(timestampMs, MIN_UPDATE_INTERVAL_MS, heading);
                    }
                    lastHeadingTime = timestampMs;
                }
                return;
            }

            if (type == Sensor.TYPE_ORIENTATION) {
                long sinceLast = timestampMs - lastHeadingTime;
                if (lastHeadingTime == 0L || sinceLast >= MIN_UPDATE_INTERVAL_MS) {
                    float heading = values[0];
                    SensorDataCallback cb = listener;
                    if (cb != null) {
                        cb.onSetHeading(timestampMs, MIN_UPDATE_INTERVAL_MS, heading);
                    }
                    lastHeadingTime = timestampMs;
                    orientationValues[0] = values[1]; // pitch
                    orientationValues[1] = values[2]; // roll
                    orientationValues[2] = heading;   // heading
                }
            }
        }

        // Gyroscope events pass even when all three axes read 0; other types are dropped when
        // their first three values are all exactly 0. Uncalibrated gyroscope events with fewer
        // than six values are dropped.
        private boolean hasValidData(int type, float[] values) {
            if (type == Sensor.TYPE_GYROSCOPE_UNCALIBRATED && values.length < 6) {
                return false;
            }
            return (type == Sensor.TYPE_GYROSCOPE || type == Sensor.TYPE_GYROSCOPE_UNCALIBRATED)
                    || ((values[0] != 0f) || (values[1] != 0f) || (values[2] != 0f));
        }

        // Forwards every temperature event unthrottled with -1 as the interval, whatever the
        // current mode.
        private void dispatchTemperature(int type, float[] values, long timestampMs) {
            if (type == Sensor.TYPE_AMBIENT_TEMPERATURE || type == Sensor.TYPE_TEMPERATURE) {
                SensorDataCallback cb = listener;
                if (cb != null) {
                    cb.onSetTemperature(timestampMs, -1, values[0]);
                }
            }
        }

        // Like dispatchTemperature: every pressure event goes through with -1 as the interval.
        private void dispatchPressure(int type, float[] values, long timestampMs) {
            if (type == Sensor.TYPE_PRESSURE) {
                SensorDataCallback cb = listener;
                if (cb != null) {
                    cb.onSetPressure(timestampMs, -1, values[0]);
                }
            }
        }

        // Accuracy changes are ignored.
        @Override
        public void a(int sensor, int accuracy) {}

        @Override
        public void b(int type, int accuracy, long deltaNanos, float[] values) {
            try {
                long timestampMs = Services.clock().now();
                if (currentMode != INVALID_MODE) {
                    handleOrientation(type, values, timestampMs);
                }
                if (currentMode == DEFAULT_MODE) {
                    dispatchSample(type, deltaNanos, values, timestampMs);
                }
                dispatchTemperature(type, values, timestampMs);
                dispatchPressure(type, values, timestampMs);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    };

    /**
     * setSensorMode posts this to the handler, while start2's ready callback calls it directly.
     * Re-applying the current mode does nothing; a change first unregisters every sensor so the
     * old set is dropped. Mode 0 matches neither branch and so leaves nothing registered.
     */
    private void applyMode(final int mode) {
        if (mode != currentMode) {
            Services.sensorHub().getSensorManager().unregisterListener(eventListener);
            if (mode == USER_MODE) {
                // With no orientation sensor, accelerometer and magnetic data are registered
                // instead so handleOrientation can compute the angles.
                if (!registerOrientation()) {
                    registerAccelerometer(2);
                    registerMagnetic(2);
                }
                registerPressure();
            } else if (mode == DEFAULT_MODE) {
                int samplePeriod = Prefs.getInstance().getInt("sensorfreq", -1);
                // A missing or negative sensorfreq preference falls back to 1, e.g. -1 becomes 1.
                if (samplePeriod < 0) samplePeriod = 1;
                registerAccelerometer(samplePeriod);
                registerGyroscope(samplePeriod);
                registerMagnetic(samplePeriod);
                registerOrientation();
                registerTemperature();
                registerPressure();
            }
        }
        currentMode = mode;
    }

    private void registerAccelerometer(int i) {
        Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_ACCELEROMETER, i, 0, handler);
    }

    /**
     * Returns whether the orientation sensor was registered, which lets mode 1 choose its
     * fallback.
     */
    private boolean registerOrientation() {
        if (hasOrientationSensor) {
            Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_ORIENTATION, 2, 0, handler);
            return true;
        }
        return false;
    }

    private void registerTemperature() {
        // Skips registration on devices with no TYPE_TEMPERATURE sensor.
        if (Services.sensorHub().getSensorManager().getDefaultSensor(Sensor.TYPE_TEMPERATURE) == null) return;
        Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_TEMPERATURE, 2, 0, handler);
    }

    private SensorProxy() {
        this.hasOrientationSensor = Services.sensorHub().getSensorManager().getDefaultSensor(Sensor.TYPE_ORIENTATION) != null;
    }

    private void registerGyroscope(int i) {
        // Prefers the uncalibrated gyroscope when present; dispatchSample then subtracts its bias.
        if (Services.sensorHub().getSensorManager().getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED) == null) {
            Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_GYROSCOPE, i, 0, handler);
        } else {
            Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_GYROSCOPE_UNCALIBRATED, i, 0, handler);
        }
    }

    private void registerPressure() {
        Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_PRESSURE, 3, 0, handler);
    }

    private void registerMagnetic(int i) {
        // Prefers the uncalibrated magnetic sensor when present; both the fused heading and
        // dispatchSample subtract its bias.
        if (Services.sensorHub().getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) == null) {
            Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_MAGNETIC_FIELD, i, 0, handler);
        } else {
            Services.sensorHub().getSensorManager().registerListener(eventListener, Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, i, 0, handler);
        }
    }

    public static SensorProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized with start2's ready callback, so a request cannot slip between the handler
     * check and pendingMode. Once the handler exists, pendingMode is cleared and the change goes
     * through the handler.
     */
    public synchronized void setSensorMode(final int mode) {
        Logger2.log("sensorpxy", "updateLocationSensor,mode:" + mode + " init:" + (handler != null));
        if (handler != null) {
            pendingMode = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyMode(mode);
                }
            });
        } else {
            pendingMode = mode;
        }
    }

    /**
     * Callbacks copy this field into a local before the null check, so replacing or clearing it
     * between the check and the call does not fail.
     */
    public void setListener(SensorDataCallback listener) {
        this.listener = listener;
    }

    /**
     * Creates the worker thread only on the first call; later calls do nothing. The ready callback
     * builds the handler from initTask.b() and applies any parked mode under the same lock as
     * setSensorMode.
     */
    public synchronized void start2() {
        if (initTask == null) {
            initTask = Services.threads().newThread("sensorpxy", 0, new InitCallback2() {
                @Override
                public void onReady(InitResult initResult) {
                    synchronized (SensorProxy.this) {
                        handler = Services.threads().newHandler(initTask.b(), null);
                        Logger2.log("sensorpxy", "sensor init");
                        if (pendingMode != 0) {
                            applyMode(pendingMode);
                        }
                    }
                }
            });
            initTask.start();
        }
    }


    /**
     * Each channel callback drops buffers that are not six values long, divides the timestamp by
     * 1,000,000, e.g. 2_500_000_000 becomes 2500, and reports a fixed interval of 40.
     */
    private final SensorChannel accelerometerChannel =
            new SensorChannel(new SensorChannel.SensorChannelCallback() {
                @Override
                public void onSample(long timestamp, float[] values) {
                    if (values == null || values.length != 6) return;
                    SensorDataCallback cb = listener;
                    if (cb != null) {
                        cb.onSetAccelerometer(
                                timestamp / 1_000_000L,
                                40,
                                values[0], values[1], values[2],
                                values[3], values[4], values[5]
                        );
                    }
                }
            });

    private final SensorChannel gyroscopeChannel =
            new SensorChannel(new SensorChannel.SensorChannelCallback() {
                @Override
                public void onSample(long timestamp, float[] values) {
                    if (values == null || values.length != 6) return;
                    SensorDataCallback cb = listener;
                    if (cb != null) {
                        cb.onSetGyroscope(
                                timestamp / 1_000_000L,
                                40,
                                values[0], values[1], values[2],
                                values[3], values[4], values[5]
                        );
                    }
                }
            });

    private final MagneticChannel magneticChannel =
            new MagneticChannel(new MagneticChannel.MagneticChannelCallback() {
                @Override
                public void onSample(long timestamp, float[] values) {
                    if (values == null || values.length != 6) return;

                    SensorDataCallback cb = listener;
                    if (cb != null) {
                        cb.onSetMagnetic(
                                timestamp / 1_000_000L,
                                40,
                                values[0], values[1], values[2],
                                values[3], values[4], values[5]
                        );
                    }
                }
            });
    /**
     * Modes: 0 registers nothing, 1 orientation and pressure, 2 the full set; heading updates are
     * spaced at least 100 ms apart and orientation reports at least 37 ms.
     */
    private static final int INVALID_MODE = 0;
    private static final int MIN_UPDATE_INTERVAL_MS = 100;
    private static final int MAX_SENSOR_INTERVAL_MS = 37;
    private static final int USER_MODE = 1;
    private static final int DEFAULT_MODE = 2;
}
