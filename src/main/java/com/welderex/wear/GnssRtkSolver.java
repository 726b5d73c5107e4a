/*
 * Declares the operations of a GNSS RTK positioning engine over the AMap GNSS types. These cover
 * loading a config, feeding measurements, clock and satellite data, filter updates, solution
 * computation, reset and release. It also declares helpers for dates, tokens, request URLs, byte
 * transforms and status and version queries. Several methods take caller-supplied arrays such as
 * status and position, which an implementation can write into because Java passes array
 * references.
 */
package com.welderex.wear;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public interface GnssRtkSolver {
    int loadConfig(String config);

    void setTime(long time, int TimeNum, int timeDen);

    int getState();

    void feedMeasurements(List<AmapGnssMeasurement> observedArray, AmapGnssClock clock, long globalTime, double hdop, double vdop, double pdop, int[] status);

    void feedSatellites(List<AmapSatellite> inputArray, long globalTime, int[] status);

    int parseCoordinates(String jsonString, double[] outValues);

    int updateFilter(long currentTimeInMs, long ageMs, double longitude, double latitude, double hdop, float direction, float HVAcc, float distance);

    /**
     * Returns an int alongside its array and RtkSolM arguments; the interface does not fix what
     * the codes mean.
     */
    int computeSolution(GnssObservation observedInfo, long timestamp, double[] range, double[] was, int[] status, double[] position, RtkSolM outSol, LinkInfo linkInfo);

    int computeWithLocation(GnssObservation observedInfo, long timestamp, List<AmapSatellite> satellites, long satelliteTime, AmapLocation location, long locationTime, int[] status, double[] position);

    void release();

    void reset();

    String formatDate(int year, int month, int day);

    String buildToken(String channelId, String deviceId, String timestamp);

    int measureLength(String url);

    String buildRequestUrl(String url, int channelId, int token, String coord, int allBytes);

    byte[] transformBytes(byte[] data, int length);

    int getStatus(int code);

    int getVersion();

    long getTimestampFor(String timeStr);
}
