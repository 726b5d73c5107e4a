/*
 * Turns GNSS measurement events into location fixes through an external solver, keeping all state
 * in static fields shared by every call. computeFix handles one epoch: it checks tick and
 * hardware-clock continuity, picks a reference position, builds an observation, gates on satellite
 * count, calls the solver and packages the solution. fixByStrategy chains computeFix over data
 * sources until one yields a location. fixFromBatch replays buffered events newer than a
 * watermark, and detectFix uses the solver's detect call instead. reset and resetEpoch clear local
 * and solver state, and the remaining methods map status pairs to log codes or flags.
 */
package com.welderex.wear;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GnssFixProcessor {
    /**
     * Output buffer filled by the solver and zeroed by clearState before each solve. Slots 4 and 5
     * are read as longitude and latitude.
     */
    public static double[] lastLonLat = new double[6];
    /**
     * Reference position handed to the solver: latitude, longitude, altitude, then speed and
     * bearing in radians when epochMode > 0. All zeros means no reference.
     */
    private static double[] lastLocation = new double[5];
    /**
     * Reused for every solve. Field a is read as the fix's UTC time and field b holds the tick of
     * the last attempt.
     */
    public static RtkSolM rtkSolution = new RtkSolM();
    private static boolean fallbackActive = false;
    /**
     * Watermark for fixFromBatch: events whose unixTimeMillis is at or below it are skipped.
     */
    private static long lastEpochMillis = 0;
    /**
     * This sentinel makes the first event's count differ, which triggers a reset, unless the count
     * itself is -9999.
     */
    private static int lastClockDiscontinuityCount = -9999;
    private static long lastTickTime = 0;
    /**
     * Counts epochs that end with status (-3, 5). While it is below 3, buildObservation receives
     * true, and each further such epoch resets the epoch.
     */
    private static int failureCount = 0;

    /**
     * Required satellite count: a base value chosen from params[0] (the data source) and
     * params[2], plus one per distinct constellation group seen.
     */
    private static int countGnssSystems(double[] paramArray, ArrayList<SatelliteInfo> satelliteList) {
        int systemMask = 0x02;
        if (paramArray[0] == 0.0) {
            systemMask = (paramArray[0x02] == 0x01) ? 0x02 : 0x03;
        } else if (paramArray[0] == 0x01) {
            systemMask = (paramArray[0x02] == 0x01) ? 0x03 : 0x04;
        } else if (paramArray[0] == 0x02) {
            systemMask = 0x01;
        } else if (paramArray[0] != 0x03) {
            systemMask = 0x03;
        }
        // Tests use contains, in the order G/J/S, R, E, C. An id containing both G and R therefore
        // counts only toward the G group.
        HashSet<String> constellationSet = new HashSet<>();
        Iterator iterator = satelliteList.iterator();
        while (iterator.hasNext()) {
            SatelliteInfo satelliteInfo = (SatelliteInfo) iterator.next();
            if (satelliteInfo.satelliteId.contains("G") ||
                satelliteInfo.satelliteId.contains("J") ||
                satelliteInfo.satelliteId.contains("S")) {
                constellationSet.add("G");
            } else if (satelliteInfo.satelliteId.contains("R")) {
                constellationSet.add("R");
            } else if (satelliteInfo.satelliteId.contains("E")) {
                constellationSet.add("E");
            } else if (satelliteInfo.satelliteId.contains("C")) {
                constellationSet.add("C");
            }
        }
        // Example: source 0 with params[2] 0.0 gives base 3. Ids G01, R05 and E11 add 3 groups,
        // for 6 required.
        return systemMask + constellationSet.size();
    }

    // Get the last AmapGnssMeasurementsEvent from a list (may be null)
    private static AmapGnssMeasurementsEvent getLastEvent(List<AmapGnssMeasurementsEvent> eventList) {
        // A null or empty list yields null, which makes computeFix return null.
        if (eventList != null && eventList.size() != 0) {
            return eventList.get(eventList.size() - 1);
        }
        return null;
    }

    // Core fix computation routine
    public static GnssFixResult computeFix(int dataSource, long currentTick, AmapGnssMeasurementsEvent gnssMeasurement,
                                            AmapLocation gpsLocation, AmapLocation networkLocation,
                                            boolean testMode, int epochMode, double[] extraParams) {
        // Returns null below API 26 or when the event, its measurement list or its clock is
        // missing. Past this point a result object is returned even on failure, with its status
        // pair describing the outcome.
        if (AppConfig.getSdkVersion() >= 26 && gnssMeasurement != null && gnssMeasurement.measurementList != null && gnssMeasurement.clock != null) {
            // Only data source 4 rejects a repeated tick. fixByStrategy's chain reuses one tick
            // for sources 0 to 3, and those retries still run.
            if (currentTick == lastTickTime && dataSource == 4) {
                return null;
            }
            // Example: lastTickTime 10000 and currentTick 13500 give a gap of 3500, so reset
            // clears solver state and sets the watermark to 1.
            if (currentTick - lastTickTime > 3000L || lastClockDiscontinuityCount != gnssMeasurement.clock.hardwareClockDiscontinuityCount) {
                reset();
            }
            lastTickTime = currentTick;
            lastClockDiscontinuityCount = gnssMeasurement.clock.hardwareClockDiscontinuityCount;
            GnssFixResult fixResult = new GnssFixResult();
            fixResult.measurementCount = gnssMeasurement.measurementList.size();

            // Sources 2 and 3 need a live link session. Without one the status becomes (-3, 3)
            // before the solver is touched.
            if ((dataSource == 2 || dataSource == 3) && !LinkSessionManager.getInstance().isLinkAlive(currentTick)) {
                int[] statusArray2 = fixResult.status;
                statusArray2[0] = -0x03;
                statusArray2[0x01] = 0x03;
                return fixResult;
            }

            selectReferenceLocation(gpsLocation, networkLocation, fixResult, currentTick);
            // All-zero lat, lon and alt means no fresh reference. Sources 1 to 3 stop with (-3,
            // 1), while sources 0 and 4 continue without one.
            if (dataSource != 0 && dataSource != 4 && lastLocation[0] == 0.0 && lastLocation[0x01] == 0.0 && lastLocation[0x02] == 0.0) {
                int[] statusArray3 = fixResult.status;
                statusArray3[0] = -0x03;
                statusArray3[0x01] = 0x01;
                return fixResult;
            }

            // Replaces the reference with the GPS fix, including speed and bearing. gpsLocation
            // must be non-null whenever epochMode > 0.
            if (epochMode > 0) {
                Arrays.fill(lastLocation, 0.0);
                lastLocation[0] = gpsLocation.getLatitude();
                lastLocation[0x01] = gpsLocation.getLongitude();
                lastLocation[0x02] = gpsLocation.getAltitude();
                lastLocation[0x03] = gpsLocation.getSpeed();
                lastLocation[0x04] = Math.toRadians(gpsLocation.getBearing());
            }

            // Slot 0 carries the data source and the rest are defaults read by the solver. Source
            // 1 sets slot 3 to 1800.0. For sources 0 and 4, epochMode 2 sets slot 6 to 1.0, and
            // epochMode 1 sets slots 6 and 7 to 2.0 and 1.0.
            double[] computeParams = new double[] { dataSource, 15.0, 0.0, 7200.0, 0.0, 1.0, 0.0, 0.0 };
            if (dataSource == 0 || dataSource == 4) {
                computeParams[5] = 1.0;
                if (epochMode == 2) {
                    computeParams[6] = 1.0;
                } else if (epochMode == 1) {
                    computeParams[6] = 2.0;
                    computeParams[7] = 1.0;
                }
            } else if (dataSource == 1) {
                computeParams[3] = 1800.0;
            }

            // Clears the shared outputs before solving, so values from an earlier epoch cannot
            // appear in this result.
            clearState(fixResult);
            // Copies into slots 1 onward, overriding the defaults and the mode-dependent slots.
            // More than 7 entries throw ArrayIndexOutOfBoundsException.
            if (extraParams != null) {
                for (int i = 0; i < extraParams.length; i++) {
                    computeParams[i + 1] = extraParams[i];
                }
            }

            // A null observation ends the epoch with status (-3, 4).
            GnssObservation obs = GnssMeasurementProcessor.buildObservation(gnssMeasurement.measurementList, gnssMeasurement.clock, currentTick, failureCount < 3);
            if (obs == null) {
                int[] statusArray4 = fixResult.status;
                statusArray4[0] = -0x03;
                statusArray4[0x01] = 0x04;
                return fixResult;
            }

            fixResult.requiredSatellites = countGnssSystems(computeParams, obs.c);
            fixResult.usedSatellites = obs.a;
            // Sources 4 and epochMode > 0 bypass the requirement that used satellites reach the
            // required count.
            if (fixResult.usedSatellites >= fixResult.requiredSatellites || dataSource == 4 || epochMode > 0) {
                fixResult.linkId = LinkSessionManager.getInstance().getLinkId();
                int solutionResult = ServiceLocator.getInstance().solve(obs, gnssMeasurement.tickTime, lastLocation, lastLonLat,
                        fixResult.status, computeParams, rtkSolution, LinkSessionManager.getInstance().getLinkInfo());
                // The tick is recorded even when the solve fails.
                rtkSolution.b = gnssMeasurement.tickTime;

                int[] statusArray5 = fixResult.status;
                // The third and each later (-3, 5) epoch resets the epoch to this event's time and
                // logs a fixed code. The counter itself is not cleared here.
                if (statusArray5[0] == -0x03 && statusArray5[0x01] == 0x05) {
                    failureCount++;
                    if (failureCount >= 3) {
                        resetEpoch(gnssMeasurement.unixTimeMillis);
                        LogRouter.setLevel(100727);
                    }
                }

                if (epochMode > 0) {
                    fixResult.usedSatellites = rtkSolution.c;
                }

                // Any return value other than 1 yields a result without a location, carrying
                // whatever status the solver set.
                if (solutionResult != 1) {
                    return fixResult;
                }

                double accuracy = rtkSolution.l;
                double bearing = 0.0;
                double speed = 0.0;
                double speedAccuracy = 0.0;

                // Velocity is copied only when status[1] is 1; otherwise it stays zero. Slot 4 of
                // the solution's i array is scaled by the speed of light in m/s into a static
                // field of GnssMeasurementProcessor.
                if (fixResult.status[0x01] == 0x01) {
                    bearing = rtkSolution.m;
                    speed = rtkSolution.n;
                    speedAccuracy = rtkSolution.o;
                    // soft-gnss provide mdfr
                    GnssMeasurementProcessor.clockDrift = rtkSolution.i[0x04] * 299792458.0;
                    if (AppConfig.getLogLevel() == 0x08) {
                        Logger2.debug("gnssalgo_core", "soft gnss provide mdfr:" + GnssMeasurementProcessor.clockDrift);
                    }
                }

                AmapLocation resultLocation = new AmapLocation("agnss", 13, 0);
                resultLocation.setProvider("agnss");
                resultLocation.setLocationUtcTime((long) rtkSolution.a);
                // API 29+ uses the clock's elapsedRealtimeNanos; older levels scale tickTime by
                // 1,000,000 to nanoseconds.
                if (AppConfig.getSdkVersion() >= 29) {
                    resultLocation.setLocationTickTime(gnssMeasurement.clock.elapsedRealtimeNanos);
                } else {
                    resultLocation.setLocationTickTime(gnssMeasurement.tickTime * 1000000L);
                }
                resultLocation.setLongitude(lastLonLat[0x04]);
                resultLocation.setLatitude(lastLonLat[0x05]);
                resultLocation.setAccuracy((float) accuracy);
                resultLocation.setBearing((float) bearing);
                resultLocation.setSpeed((float) speed);
                resultLocation.setSpeedAccuracyMetersPerSecond((float) speedAccuracy);
                resultLocation.putOptAttr("satelliteCount", (byte) fixResult.measurementCount);
                // Example: source 1 gives subtype 257.
                resultLocation.setSubType(dataSource + 256);
                resultLocation.putOptAttr("satunms", fixResult.usedSatellites);

                fixResult.location = resultLocation;
                fixResult.solutionType = rtkSolution.r;
                fixResult.solutionFlag = rtkSolution.s;
                return fixResult;
            }
            // The count gate failed, so the solver is not called and the status is (-4, 5).
            int[] statusArray6 = fixResult.status;
            statusArray6[0] = -0x04;
            statusArray6[0x01] = 0x05;
            rtkSolution.b = gnssMeasurement.tickTime;
            return fixResult;
        }
        return null;
    }

    // Fix strategy: fallback chain depending on dataSource mode
    public static GnssFixResult fixByStrategy(int dataSource, long currentTick, List<AmapGnssMeasurementsEvent> eventList,
                                               AmapLocation gpsLocation, AmapLocation networkLocation, boolean testMode) {
        // An unknown dataSource returns this empty result without a location. In every chain a
        // null result or one with a location stops further attempts.
        GnssFixResult result = new GnssFixResult();
        AmapGnssMeasurementsEvent lastEvent = getLastEvent(eventList);

        switch (dataSource) {
            case 0:
                result = computeFix(0, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                break;
            case 1:
                result = computeFix(1, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                break;
            case 2:
                // Case 2 tries source 0, then source 1.
                result = computeFix(0, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null) {
                    break;
                }
                result = computeFix(1, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                break;
            case 3:
                // Case 3 tries source 3 as well, but only in testMode.
                result = computeFix(0, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null) {
                    break;
                }
                result = computeFix(1, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null || !testMode) {
                    break;
                }
                result = computeFix(3, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                break;
            case 4:
                // Case 4 tries sources 0 and 1, then, only in testMode, 3 and 2.
                result = computeFix(0, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null) {
                    break;
                }
                result = computeFix(1, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null) {
                    break;
                }
                if (!testMode) {
                    break;
                }
                result = computeFix(3, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null || !testMode) {
                    break;
                }
                result = computeFix(2, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                break;
            case 5:
                // Cases 5 and 6 call eventList.size() inside fixFromBatch, so eventList must be
                // non-null. Case 6 falls back to the single-event chain on the last event.
                result = fixFromBatch(currentTick, eventList, gpsLocation, networkLocation, testMode, false);
                break;
            case 6:
                result = fixFromBatch(currentTick, eventList, gpsLocation, networkLocation, testMode, false);
                if (result == null || result.location != null) {
                    break;
                }
                result = computeFix(1, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null) {
                    break;
                }
                if (!testMode) {
                    break;
                }
                result = computeFix(3, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                if (result == null || result.location != null || !testMode) {
                    break;
                }
                result = computeFix(2, currentTick, lastEvent, gpsLocation, networkLocation, testMode, 0, null);
                break;
        }
        return result;
    }

    // Batch-mode fix: process multiple GNSS events sequentially
    public static GnssFixResult fixFromBatch(long currentTick, List<AmapGnssMeasurementsEvent> eventList,
                                              AmapLocation gpsLocation, AmapLocation networkLocation,
                                              boolean testMode, boolean forcedMode) {
        if (AppConfig.getSdkVersion() < 26) {
            return null;
        }
        GnssFixResult result = new GnssFixResult();
        // The reference is cleared because source 4 skips the reference check.
        Arrays.fill(lastLocation, 0.0);
        int listSize = eventList.size();
        boolean eventProcessed = false;
        // Only the last computeFix result is kept. Example: watermark 1000 and events at 900,
        // 1000, 1500 and 2000 solve 1500 and 2000, and the result comes from 2000.
        for (int i = 0; i < listSize; i++) {
            AmapGnssMeasurementsEvent event = eventList.get(i);
            if (event.unixTimeMillis <= lastEpochMillis) {
                continue;
            }
            eventProcessed = true;
            currentTick = event.unixTimeMillis;
            // With forcedMode, the final event uses epochMode 2 and reads gpsLocation, which must
            // then be non-null.
            if (i + 1 >= listSize && forcedMode) {
                result = computeFix(4, event.unixTimeMillis, event, gpsLocation, networkLocation, testMode, 2, null);
            } else {
                result = computeFix(4, event.unixTimeMillis, event, gpsLocation, networkLocation, testMode, 0, null);
            }
        }
        // On success the watermark moves to the last processed event's time, 2000 in the example
        // above. If no event was newer than the watermark, no state changes.
        if (eventProcessed && rtkSolution.j >= 1) {
            fallbackActive = true;
            lastEpochMillis = currentTick;
        } else if (eventProcessed && rtkSolution.j < 1) {
            fallbackActive = false;
            if (result != null) {
                int[] statusArray7 = result.status;
                // While fewer than 3 failures have been counted, a (-3, 5) failure advances the
                // watermark without a reset.
                if (statusArray7[0] == -0x03 && statusArray7[0x01] == 0x05 && failureCount < 3) {
                    lastEpochMillis = currentTick;
                    return result;
                }
            }
            // Sets the watermark to currentTick + 1 and resets the solver.
            resetEpoch(currentTick);
        }
        return result;
    }

    // Detection-based fix using the satellite list and a reference location
    public static GnssFixResult detectFix(long currentTick, List<AmapGnssMeasurementsEvent> eventList,
                                           List<AmapSatellite> satelliteList, long refTick, AmapLocation refLocation, long refAge) {
        // solutionBuf receives the detect call's nine outputs, which are mapped onto the location
        // below.
        GnssFixResult result = new GnssFixResult();
        double[] solutionBuf = new double[9];
        AmapGnssMeasurementsEvent lastEvent = getLastEvent(eventList);
        if (AppConfig.getSdkVersion() < 26 || lastEvent == null || lastEvent.measurementList == null || lastEvent.clock == null) {
            if (AppConfig.getLogLevel() == 0x08) {
                Logger2.debug("gnssalgo_core", "return1");
            }
            return null;
        }
        // Unlike computeFix, any repeated tick returns null, whatever the source.
        if (currentTick == lastTickTime) {
            if (AppConfig.getLogLevel() == 0x08) {
                Logger2.debug("gnssalgo_core", "return2");
            }
            return null;
        }
        if (currentTick - lastTickTime > 3000L || lastClockDiscontinuityCount != lastEvent.clock.hardwareClockDiscontinuityCount) {
            reset();
        }
        lastTickTime = currentTick;
        lastClockDiscontinuityCount = lastEvent.clock.hardwareClockDiscontinuityCount;
        result.measurementCount = lastEvent.measurementList.size();
        // Fixed source-0 parameters give a base of 3 in countGnssSystems. requiredSatellites is
        // only recorded and does not gate the detect call.
        double[] computeParams = new double[] { 0.0, 15.0, 0, 7200.0, 0, 1.0, 0, 0 };
        clearState(result);
        GnssObservation obs = GnssMeasurementProcessor.buildObservation(lastEvent.measurementList, lastEvent.clock, currentTick, failureCount < 3);
        if (obs == null) {
            int[] statusArray8 = result.status;
            statusArray8[0] = -0x03;
            statusArray8[0x01] = 0x04;
            if (AppConfig.getLogLevel() == 0x08) {
                Logger2.debug("gnssalgo_core", "return aGnssAlgoInfo1");
            }
            return result;
        }
        result.requiredSatellites = countGnssSystems(computeParams, obs.c);
        result.usedSatellites = obs.a;
        int detectResult = ServiceLocator.getInstance().detect(obs, lastEvent.tickTime, satelliteList, refTick, refLocation, refAge, result.status, solutionBuf);
        if (AppConfig.getLogLevel() == 0x08) {
            Logger2.debug("gnssalgo_core", "detect:" + detectResult);
        }

        int[] statusArray9 = result.status;
        if (statusArray9[0] == -0x03 && statusArray9[0x01] == 0x05) {
            failureCount++;
            if (failureCount >= 3) {
                resetEpoch(lastEvent.unixTimeMillis);
                LogRouter.setLevel(100727);
            }
        }
        if (detectResult != 1) {
            if (AppConfig.getLogLevel() == 0x08) {
                Logger2.debug("gnssalgo_core", "return aGnssAlgoInfo2");
            }
            return result;
        }
        // Buffer layout as read here: 0 tick, 1 UTC time, 2 longitude, 3 latitude, 4 altitude, 5
        // accuracy, 6 speed, 7 bearing, 8 speed accuracy. Tick and time are copied into the shared
        // solution.
        rtkSolution.b = (long) solutionBuf[0];
        rtkSolution.a = solutionBuf[0x01];
        AmapLocation resultLocation = new AmapLocation("agnss", 13, 0);
        resultLocation.setProvider("agnss");
        resultLocation.setLocationUtcTime((long) solutionBuf[0x01]);
        if (AppConfig.getSdkVersion() >= 29) {
            resultLocation.setLocationTickTime(lastEvent.clock.elapsedRealtimeNanos);
        } else {
            resultLocation.setLocationTickTime(lastEvent.tickTime * 1000000L);
        }
        resultLocation.setLongitude(solutionBuf[0x02]);
        resultLocation.setLatitude(solutionBuf[0x03]);
        resultLocation.setAltitude(solutionBuf[0x04]);
        resultLocation.setAccuracy((float) solutionBuf[0x05]);
        resultLocation.setSpeed((float) solutionBuf[0x06]);
        resultLocation.setBearing((float) solutionBuf[0x07]);
        resultLocation.setSpeedAccuracyMetersPerSecond((float) solutionBuf[0x08]);
        resultLocation.putOptAttr("satelliteCount", (byte) result.measurementCount);
        // Fixed at 261 instead of dataSource + 256.
        resultLocation.setSubType(261);
        resultLocation.putOptAttr("satunms", result.usedSatellites);

        result.location = resultLocation;
        // solutionFlag is not set on this path and keeps its constructed value.
        result.solutionType = rtkSolution.r;
        if (AppConfig.getLogLevel() == 0x08) {
            Logger2.debug("gnssalgo_core", "return aGnssAlgoInfo3");
        }
        return result;
    }

    // Reset processor state
    public static void reportStatus(int statusCode, boolean isFirstReport) {
        // Logs a base chosen by isFirstReport plus statusCode. Example: code 2 gives 100549 on a
        // first report and 100527 otherwise.
        LogRouter.setLevel((isFirstReport ? 100547 : 100525) + statusCode);
    }

    // Reset processor state
    public static void reset() {
        lastClockDiscontinuityCount = -9999;
        // With the tick at 0, the next call's gap check measures from 0.
        lastTickTime = 0;
        resetEpoch(0);
    }

    private static void resetEpoch(long epochTime) {
        fallbackActive = false;
        // The +1 makes the batch skip events up to and including epochTime + 1. Example:
        // resetEpoch(5000) skips every event at 5001 or earlier.
        lastEpochMillis = epochTime + 1L;
        ServiceLocator.getInstance().reset();
        GnssMeasurementProcessor.reset();
    }

    // Select best reference location based on freshness
    private static void selectReferenceLocation(AmapLocation gpsLocation, AmapLocation networkLocation,
                                                 GnssFixResult result, long currentTick) {
        int locationSource = -1;
        // Fresh GPS is preferred, then fresh network, then older GPS, then older network. The
        // limits are 20 s and 10 min when both times are in milliseconds.
        if (isLocationFresh(gpsLocation, 20000L, currentTick)) {
            locationSource = 0;
        } else if (isLocationFresh(networkLocation, 20000L, currentTick)) {
            locationSource = 1;
        } else if (isLocationFresh(gpsLocation, 600000L, currentTick)) {
            locationSource = 0;
        } else if (isLocationFresh(networkLocation, 600000L, currentTick)) {
            locationSource = 1;
        }

        // Cleared first, so when no source qualifies the reference stays all zero and
        // referenceSource is -1.
        Arrays.fill(lastLocation, 0.0);
        if (locationSource == 0) {
            lastLocation[0] = gpsLocation.getLatitude();
            lastLocation[0x01] = gpsLocation.getLongitude();
            lastLocation[0x02] = gpsLocation.getAltitude();
        } else if (locationSource == 1) {
            lastLocation[0] = networkLocation.getLatitude();
            lastLocation[0x01] = networkLocation.getLongitude();
            lastLocation[0x02] = networkLocation.getAltitude();
        }
        result.referenceSource = locationSource;
    }

    private static void clearState(GnssFixResult result) {
        Arrays.fill(lastLonLat, 0.0);
        rtkSolution.a();
        // An epoch the solver leaves unfilled keeps the status (0, 0) and solutionType -1.
        Arrays.fill(result.status, 0);
        result.solutionType = -1;
    }

    // Report an event code derived from the status
    public static void reportFailure(int[] statusArray) {
        // Example: (-3, 5) logs 100935. Codes are distinct only while the second value stays below
        // 10.
        LogRouter.setLevel(Math.abs(statusArray[0]) * 10 + Math.abs(statusArray[0x01]) + 100900);
    }

    // Report an event code derived from the status and flag
    public static void reportFailureDetail(int[] statusArray, boolean isWarning) {
        // Example: (-3, 5) gives 100435 as a warning and 100335 otherwise.
        LogRouter.setLevel((isWarning ? 100400 : 100300) + (Math.abs(statusArray[0]) * 10 + Math.abs(statusArray[0x01])));
    }

    private static boolean isLocationFresh(AmapLocation location, long maxAge, long currentTime) {
        if (location == null) {
            return false;
        }
        // A position of exactly (0, 0) counts as missing. A timestamp later than currentTime gives
        // a negative age and passes.
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
            return false;
        }
        return currentTime - location.getLocationUtcTime() <= maxAge;
    }

    // Check whether the status is one of a few specific codes
    public static boolean isWarningStatus(int[] statusArray) {
        // True only for the pairs (-2, 1), (-3, 2) and (-9, 1).
        if (statusArray[0] == -0x02 && statusArray[0x01] == 0x01) {
            return true;
        }
        if (statusArray[0] == -0x03 && statusArray[0x01] == 0x02) {
            return true;
        }
        return statusArray[0] == -0x09 && statusArray[0x01] == 0x01;
    }

    // Check if status indicates an error
    public static boolean isErrorStatus(int[] statusArray) {
        // Every failure pair set in this class, (-3, x) and (-4, 5), counts as an error.
        return statusArray[0] < 0;
    }
}
