/*
 * Turns batches of raw GNSS measurements into soft-algorithm location fixes and reports them.
 * processBatch throttles calls and picks a fix strategy, using updateConsecutiveCount and
 * countUsableMeasurements to track a run of well-measured batches. It then runs GnssFixProcessor,
 * sends a report through GnssReportSender, publishes merged RTK data with reportMergeSoftRgm, and
 * hands any location to the batch's reporter. lastLocation and lastRequestTime carry the throttle
 * state from one call to the next.
 */
package com.welderex.wear;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.CloudSdkUtils;

import java.util.List;

public class AgnssSoftReporter {
    private AmapLocation lastLocation;
    private long lastRequestTime;
    private boolean softModeEnabled = false;
    private int consecutiveCount = 0;

    /**
     * Returns -1 when the platform level is below 26 or when the list, the clock or either clock
     * bias is missing. Otherwise it counts measurements with state bit 8 or 128 set, C/N0 above 20
     * dB-Hz, and a time uncertainty under 50 m once multiplied by the speed of light. Example: 100
     * ns gives about 29.98 m and counts; 200 ns gives about 59.96 m and does not.
     */
    private int countUsableMeasurements(List<AmapGnssMeasurement> candidates, AmapGnssClock filter) {
        if (AppConfig.getSdkVersion() < 26) {
            return -1;
        } else if (candidates != null && filter != null && filter.hasFullBiasNanos() && filter.hasBiasNanos()) {
            int count = 0;
            for (AmapGnssMeasurement measurement : candidates) {
                if ((measurement.state & 8) > 0 || (measurement.state & 128) > 0) {
                    // 信噪比足够且时间不确定度换算成距离小于 50 米
                    if (measurement.cn0DbHz > 20.0d && measurement.receivedSvTimeUncertaintyNanos * 299792458.0d * 1.0E-9d < 50.0d) {
                        ++count;
                    }
                }
            }
            return count;
        } else {
            return -1;
        }
    }

    /**
     * Serializes the current GnssFixProcessor.rtkSolution and stores it under merge_soft_rgm in
     * the shared instance. Invalid or satellite-free solutions are skipped, and payloads of 508
     * KiB (520192 bytes) or more are only logged. Any exception is logged rather than thrown.
     */
    private void reportMergeSoftRgm() {
        if (null == SharedInstanceHolder.getInstance()) {
            return;
        }

        try {
            AmapMergeSoftRgm mergeRgm = new AmapMergeSoftRgm(GnssFixProcessor.rtkSolution);
            if (!mergeRgm.valid || mergeRgm.satNum <= 0) {
                return;
            }
            byte[] mergeRgmBytes = StreamUtils.serialize(mergeRgm);
            if (mergeRgmBytes != null) {
                if (mergeRgmBytes.length < 508 * 1024) {
                    SharedInstanceHolder.getInstance().put("merge_soft_rgm", -1L, -1L, mergeRgmBytes);
                } else {
                    Logger2.log("gnssalgo", "onDataReport" + " transfer too much data, size:" + mergeRgmBytes.length);
                }
            }

        } catch (Exception e) {
            Logger2.error("gnssalgo", e);
        }

    }

    /**
     * Looks only at the newest event, so events must be non-empty; a -1 result from an unsupported
     * platform also resets the run to zero.
     */
    private void updateConsecutiveCount(List<AmapGnssMeasurementsEvent> events) {
        AmapGnssMeasurementsEvent last = events.get(events.size() - 1);
        int usableCount = countUsableMeasurements(last.measurementList, last.clock);
        if (usableCount >= 10) {
            consecutiveCount++;
        } else {
            consecutiveCount = 0;
        }
    }

    public void processBatch(GnssBatch batch) {
        if (AppConfig.getSdkVersion() < 26) {
            return;
        }

        long currentTime = ServiceLocator.get().now();

        // 限流
        if (null != this.lastLocation && currentTime - this.lastRequestTime < ConfigConstants.minReportInterval) {
            return;
        }
        // Set before the batch is validated, so an empty or failing batch still opens a new
        // throttle window. Throttling only starts once lastLocation is non-null.
        this.lastRequestTime = currentTime;

        // The do-while(false) lets break leave early; every path then ends the method.
        do {
            try {
                // 参数验证和提取
                List<AmapGnssMeasurementsEvent> measurements = batch.getEvents();
                if (measurements == null || measurements.size() <= 0) {
                    break;
                }
                CloudSdkUtils.a("request_agnss_soft_count");
                AmapLocation replyReferenceLocation = null;
                GnssFixResult gnssFixResult = null;
                AmapLocation lastFixLocation = batch.getLocation();
                replyReferenceLocation = batch.getReferenceLocation();
                this.softModeEnabled = batch.isSoftMode();
                // Strategy 6 is used only after five consecutive batches with at least 10 usable
                // measurements; otherwise strategy 4 is used. Example: counts 12, 11, 10, 15 give
                // a run of 4 and strategy 4; a fifth batch with 10 makes it 5 and strategy 6; a
                // later 9 resets the run to 0. The run is only updated while strategy 6 is
                // configured.
                if (ConfigConstants.fixStrategy == 6) {
                    this.updateConsecutiveCount(measurements);
                    if (this.consecutiveCount >= 5) {
                        gnssFixResult = GnssFixProcessor.fixByStrategy(ConfigConstants.fixStrategy, this.lastRequestTime, measurements, lastFixLocation, replyReferenceLocation, this.softModeEnabled);
                    } else {
                        gnssFixResult = GnssFixProcessor.fixByStrategy(4, this.lastRequestTime, measurements, lastFixLocation, replyReferenceLocation, this.softModeEnabled);
                    }
                } else {
                    gnssFixResult = GnssFixProcessor.fixByStrategy(ConfigConstants.fixStrategy, this.lastRequestTime, measurements, lastFixLocation, replyReferenceLocation, this.softModeEnabled);
                }
                if (null == gnssFixResult) {
                    break;
                }

                GnssFixProcessor.reportFailureDetail(gnssFixResult.statusCode, this.softModeEnabled);

                boolean isWarning = GnssFixProcessor.isWarningStatus(gnssFixResult.statusCode);

                // 上报模式为 0 时只在警告状态下发送
                if (ConfigConstants.reportMode != 0 || isWarning) {
                    // 上报模式为 2 或警告状态时附带原始观测数据
                    List<AmapGnssMeasurementsEvent> eventsToUpload =
                            (ConfigConstants.reportMode == 2 || isWarning) ? measurements : null;
                    // The reference location is uploaded only when the fix used reference type 1.
                    AmapLocation refLocToUpload = (gnssFixResult.referenceType == 1)
                            ? replyReferenceLocation : null;

                    GnssReportSender.send(currentTime, gnssFixResult, eventsToUpload, this.softModeEnabled,
                            lastFixLocation, batch.getExtra(), batch.getMeta(), refLocToUpload);
                }

                // Runs before the null-location check, so merged data is published even when no
                // fix was produced.
                this.reportMergeSoftRgm();
                // 如果定位结果为空，直接返回
                if (null == gnssFixResult.location) {
                    return;
                }

                GnssFixProcessor.reportStatus(gnssFixResult.fixType, this.softModeEnabled);
                // 检查是否有上报器
                LocationReporter reporter = batch.getReporter();
                if (null != reporter) {
                    CloudSdkUtils.a("agnss_soft_count");

                    // 模式为 8 时添加事件时间戳
                    if (AppConfig.getMode() == 8) {
                        gnssFixResult.location.putOptAttr("eventUnixTime", batch.getEvents().get(batch.getEvents().size() - 1).unixTimeMillis);
                        gnssFixResult.location.putOptAttr("eventTickTime", batch.getEvents().get(batch.getEvents().size() - 1).tickTime);
                    }

                    // 标记为软算法定位
                    gnssFixResult.location.putOptAttr("softGnssType", 1);

                    // 上报定位结果
                    reporter.report(-1, gnssFixResult.location);
                    // 更新最后定位结果
                    this.lastLocation = gnssFixResult.location;
                }
            } catch (Exception e) {
                // Errors are logged, not rethrown, and lastRequestTime stays updated.
                Logger2.error("gnssalgo", e);
            }
            return;
        } while (false);
    }
}
