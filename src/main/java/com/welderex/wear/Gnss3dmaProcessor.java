/*
 * Runs one throttled soft GNSS fix attempt from measurement data and hands any resulting location
 * to the caller's callback. request3dma returns early when the SDK is below 26, or on a repeat
 * within 900 time units once a location has been delivered. It also returns early when there are
 * no measurements or when GnssFixProcessor.detectFix returns null. Otherwise it reports the error
 * codes, may record them, tags the location and calls onGnssAlgoComplete. lastRequestTime and
 * lastLocation are the only state kept between calls, and exceptions are logged and swallowed.
 */
package com.welderex.wear;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.CloudSdkUtils;

import java.util.Arrays;
import java.util.List;

public class Gnss3dmaProcessor {
    private long lastRequestTime;
    /**
     * Set only after a callback receives a location, so throttling begins with the first delivered
     * fix.
     */
    private AmapLocation lastLocation;

    public void request3dma(GnssAlgoParams locationParams) {
        TraceRecorder.record("3dma start");
        if (DeviceEnv.getLogLevel() == 8) {
            Logger2.log("gnss3dma", "gnssAlgo3DMA");
        }

        if (DeviceEnv.getSdkInt() < 26) {
            return;
        }

        long currentTime = ServiceLocator.getInstance().getCurrentTime();
        if (lastLocation != null && currentTime - lastRequestTime < 900) {
            if (DeviceEnv.getLogLevel() == 8) {
                Logger2.log("gnss3dma", "return1");
            }
            return;
        }

        // Stamped before the measurement check, so even a call with no measurements restarts the
        // 900 window.
        lastRequestTime = currentTime;
        try {
            List<AmapGnssMeasurementsEvent> measurements = locationParams.getMeasurementEvents();
            if (measurements == null || measurements.size() <= 0) {
                if (DeviceEnv.getLogLevel() == 8) {
                    Logger2.log("gnss3dma", "return2");
                }
                return;
            }

            CloudSdkUtils.a("request_3dma_count");

            GnssFixResult fixResult = GnssFixProcessor.detectFix(lastRequestTime, measurements, locationParams.getEphemerides(), locationParams.getReferencePosition(), locationParams.getSatelliteInfo(), locationParams.getAlgoConfig());
            if (fixResult == null) {
                if (DeviceEnv.getLogLevel() == 8) {
                    Logger2.log("gnss3dma", "return3");
                }
                return;
            }

            GnssFixProcessor.reportFailure(fixResult.errorCodes);
            if (DeviceEnv.getLogLevel() == 8) {
                Logger2.log("gnss3dma", "RtkErrorCode:" + Arrays.toString(fixResult.errorCodes));
            }
            boolean errorStatus = GnssFixProcessor.isErrorStatus(fixResult.errorCodes);
            int rtkMode = ConfigConstants.rtkMode;
            // Records when the RTK mode is nonzero or errors are present. The last flag is true
            // for mode 2 or an error, so mode 1 without errors records with false, and mode 0
            // without errors records nothing.
            if (rtkMode != 0 || errorStatus) {
                GnssFixRecorder.record(currentTime, fixResult, locationParams, rtkMode == 2 || errorStatus);
            }

            if (fixResult.location == null) {
                if (DeviceEnv.getLogLevel() == 8) {
                    Logger2.log("gnss3dma", "return4");
                }
                return;
            }

            GnssAlgoCallback gnssAlogListener = locationParams.getCallback();
            if (gnssAlogListener != null) {
                CloudSdkUtils.a("3dma_soft_count");

                if (DeviceEnv.getLogLevel() == 8) {
                    // Verbose logging only: copies both timestamps from the last measurement
                    // event.
                    fixResult.location.putOptAttr("eventUnixTime", locationParams.getMeasurementEvents().get(locationParams.getMeasurementEvents().size() - 1).unixTimeMillis);
                    fixResult.location.putOptAttr("eventTickTime", locationParams.getMeasurementEvents().get(locationParams.getMeasurementEvents().size() - 1).tickTime);
                }
                fixResult.location.putOptAttr("softGnssType", 3);

                TraceRecorder.record("3dma success");
                if (DeviceEnv.getLogLevel() == 8) {
                    Logger2.log("gnss3dma", "onGnssAlogComplete:" + fixResult.location);
                }

                // The first argument is always -1 here.
                gnssAlogListener.onGnssAlgoComplete(-1, fixResult.location);
                lastLocation = fixResult.location;
            } else if (DeviceEnv.getLogLevel() == 8) {
                Logger2.log("gnss3dma", "callback == null");
            }
        } catch (Exception e) {
            Logger2.logError("gnss3dma", e);
        }
    }
}
