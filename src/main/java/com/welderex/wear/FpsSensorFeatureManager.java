/*
 * Keeps the latest light and pressure readings from a sensor listener and copies them, with two
 * CN0 counts, into a given fps object. One shared instance exists. init() starts a scanner thread
 * whose init callback creates the handler and sets initialized, and only after that can
 * startListening() register the listener on that handler. fillFeatures() zeroes the target fields
 * and fills in only readings updated within the last 1500 ms. release() stops listening and drops
 * the handler, so a later init() builds a new one.
 */
package com.welderex.wear;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.sensor.AmapSensor;

public class FpsSensorFeatureManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private volatile static FpsSensorFeatureManager instance;

    /**
     * These values are written by the sensor listener and read by fillFeatures. A timestamp of 0
     * means no reading has arrived yet.
     */
    private float pressureValue;
    private float lightValue;

    private long pressureTimestamp;
    private long lightTimestamp;

    private Scanner sensorTask;
    private volatile boolean initialized;
    private boolean listening;
    private CacheCallback handler;

    private FpsSensorFeatureManager() {

    }

    public static FpsSensorFeatureManager getInstance() {
        if (instance == null) {
            synchronized (FpsSensorFeatureManager.class) {
                if (instance == null) {
                    instance = new FpsSensorFeatureManager();
                }
            }
        }
        return instance;
    }

    private void updateLightValue(float value) {
        lightValue = value;
        lightTimestamp = ServiceLocator.serverTime().now();
    }

    private boolean hasSensor(int type) {
        return ServiceLocator.sensors().sensorManager().getSensor(type) != null;
    }

    /**
     * Example: now 10000 and timestamp 8600 differ by 1400, which is within a 1500 window. The abs
     * lets a timestamp ahead of the clock also pass.
     */
    private boolean isRecent(long timestamp, int maxAgeMs) {
        if (timestamp <= 0) return false;
        return Math.abs(ServiceLocator.serverTime().now() - timestamp) <= maxAgeMs;
    }

    private SensorEventListener2 sensorListener = new SensorEventListener2() {
        @Override
        public void onSensorChanged(int type, int accuracy, long timestamp, float[] values) {
            switch (type) {
                case 6: // 气压传感器
                    updatePressureValue(values[0]);
                    break;
                case 5: // 光线传感器
                    updateLightValue(values[0]);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(int type, int accuracy) {

        }
    };

    private void updatePressureValue(float value) {
        //保护，气压不超过10000
        pressureValue = value > 10000 ? 10000 : value;
        pressureTimestamp = ServiceLocator.serverTime().now();
    }

    public void fillFeatures(AmapFps fps) {
        // Zeroing first means stale or missing readings report 0 rather than values from an
        // earlier call.
        fps.pressureSensorValue = 0;
        fps.lightSensorValue = 0;
        fps.cn0Count[0] = 0;
        fps.cn0Count[1] = 0;

        if (isRecent(pressureTimestamp, 1500)) {
            fps.pressureSensorValue = pressureValue;
        }
        if (isRecent(lightTimestamp, 1500)) {
            fps.lightSensorValue = lightValue;
        }

        try {
            // The two counts call countCn0 with 0 and 20, each with 1500. An exception is logged
            // and leaves any count not yet set at 0.
            fps.cn0Count[0] = ServiceLocator.sensors().signals().countCn0(0, 1500);
            fps.cn0Count[1] = ServiceLocator.sensors().signals().countCn0(20, 1500);
        } catch (Exception ex) {
            Logger2.error("FpsSensorFeatureManager", ex);
        }
    }

    public void init() {
        if (initialized) {
            return;
        }

        AmapSensor lightSensor = ServiceLocator.sensors().sensorManager().getSensor(5);
        AmapSensor pressureSensor = ServiceLocator.sensors().sensorManager().getSensor(6);
        // With neither sensor present, initialized stays false, so startListening and
        // stopListening do nothing.
        if (lightSensor == null && pressureSensor == null) {
            return;
        }

        // The scanner is created here, and initialized becomes true only inside onInit. Listening
        // calls made before that callback runs are ignored.
        if(sensorTask == null || handler == null) {
            sensorTask = ServiceLocator.handlerFactory().createScanner("fpsSensor", 10, new InitCallback2() {
                @Override
                public void onInit(InitResult handlerThread) {
                    handler = ServiceLocator.handlerFactory().createCache(handlerThread, null);
                    initialized = true;
                    Logger2.info("FpsSensorFeatureManager", "fps sensor init");
                }
            });
            sensorTask.start();
        }
    }

    public boolean isListening() {
        return listening;
    }

    public void startListening() {
        if (!initialized || listening) {
            return;
        }
        // listening is set before registration, so it stays true even when SensorFlags.enabled is
        // false or registration throws.
        listening = true;
        try {
            if (SensorFlags.enabled) {
                if (hasSensor(5)) {
                    ServiceLocator.sensors().sensorManager().registerListener(sensorListener, 5,
                            3, 0, handler);
                }

                if (hasSensor(6)) {
                    ServiceLocator.sensors().sensorManager().registerListener(sensorListener, 6,
                            3, 0, handler);
                }
            }
        } catch (Exception ex) {
            Logger2.error("FpsSensorFeatureManager", ex);
        }
    }

    public void stopListening() {
        if (!initialized || !listening) {
            return;
        }
        listening = false;
        try {
            if (SensorFlags.enabled) {
                if (hasSensor(5)) {
                    ServiceLocator.sensors().sensorManager().unregisterListener(sensorListener, 5);
                }

                if (hasSensor(6)) {
                    ServiceLocator.sensors().sensorManager().unregisterListener(sensorListener, 6);
                }
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ex) {
            Logger2.error("FpsSensorFeatureManager", ex);
        }
    }

    public void release() {
        // Stops listening first, while initialized is still true, because stopListening returns
        // early otherwise. Clearing handler and initialized means the next init() creates a new
        // scanner and handler.
        stopListening();
        try {
            if (sensorTask != null) {
                sensorTask.isRunning();
            }
            if (handler != null) {
                handler = null;
            }
        } catch (Exception ex) {
            Logger2.error("FpsSensorFeatureManager", ex);
        }
        initialized = false;
        Logger2.info("FpsSensorFeatureManager", "fps sensor stop");
    }

}
