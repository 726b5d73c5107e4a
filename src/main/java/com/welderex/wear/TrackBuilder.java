/*
 * Packs one location fix and its satellite list into a single byte array, using the builder
 * inherited from RequestBuilder3, which is constructed with 500. buildTrack resets the builder,
 * encodes the location record and the satellite vector, wraps both together with the orbit status
 * in a track record, and then finishes the builder and copies out its bytes. Any Throwable along
 * the way, including from a null location, list or satellite, is logged and null is returned.
 */
package com.welderex.wear;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.type.gnss.Satellite;

import java.util.List;

/**
 * 轨迹数据封包器
 */
public class TrackBuilder extends RequestBuilder3 {

    public TrackBuilder() {
        super(500);
    }

    private int encodeLocation(AmapLocation amapLocation) {
        // The gps time comes from the fix, while the local time is taken from the device clock.
        long gpsTime = amapLocation.getLocationUtcTime();
        long localTime = System.currentTimeMillis();
        // Degrees are scaled by 1,000,000 and truncated toward zero; for example, 116.397128
        // becomes 116397128, which fits in an int because 180 × 10^6 is below 2^31.
        int lng = (int) (amapLocation.getLongitude() * 1000000);
        int lat = (int) (amapLocation.getLatitude() * 1000000);
        int altitude = (int) amapLocation.getAltitude();
        int accuracy = (int) amapLocation.getAccuracy();
        int speed = (int) amapLocation.getSpeed();
        // These casts truncate rather than round, so a bearing of 359.9 becomes 359, and a
        // satellite count above 127 wraps in the byte.
        short bearing = (short) amapLocation.getBearing();
        byte usedSatsInFix = (byte) amapLocation.getOptAttrInt("satelliteCount", 0);
        short aveSnr = (short) amapLocation.getOptAttrInt("aveSnr", 0);

        return LocationRecord.createLocationRecord(builder,
                localTime,
                gpsTime,
                lng,
                lat,
                altitude,
                accuracy,
                speed,
                bearing,
                usedSatsInFix,
                aveSnr
        );
    }

    private int encodeSatellites(List<AmapSatellite> satellitesList) {
        int size = satellitesList.size();
        int[] satellitesArray = new int[size];
        for (int i = 0; i < size; i++) {
            Satellite satellite = satellitesList.get(i);
            byte svid = (byte) satellite.getSvid();
            // Values are rounded, then narrowed to a byte, so anything above 127 wraps; azimuth
            // goes into a short, which holds values up to 360.
            byte cn0 = (byte) Math.round(satellite.getCn0());
            byte elevation = (byte) Math.round(satellite.getElevation());
            short azimuth = (short) Math.round(satellite.getAzimuth());
            byte usedInFix = (byte) (satellite.isUsedInFix() ? 1 : 0);

            satellitesArray[i] = SatelliteRecord.createSatelliteRecord(
                    builder,
                    svid,
                    cn0,
                    elevation,
                    azimuth,
                    usedInFix);
        }

        // The record offsets collected above become one vector, whose offset createTrack links
        // into the track.
        return TrackRecord.createSatellitesVector(builder, satellitesArray);
    }

    public byte[] buildTrack(AmapLocation amapLocation, List<AmapSatellite> satellitesList,
            byte orbitStatus) {
        byte[] bytes = null;
        // The reset comes first on every call, including a call after a failed one, so each build
        // starts from the builder's reset state.
        reset();
        try {
            // 编码Location
            int locationInfo = encodeLocation(amapLocation);
            // 编码卫星数据
            int satelliteInfo = encodeSatellites(satellitesList);
            // 打包轨迹数据
            int trackInfo = TrackRecord.createTrack(builder,
                    locationInfo, satelliteInfo, orbitStatus);
            // 调用finish确认编码完成
            builder.finish(trackInfo);

            bytes = builder.toByteArray();
        } catch (Throwable t) {
            Logger2.exceptionWithTag("trackbld", t);
        }
        return bytes;
    }
}
