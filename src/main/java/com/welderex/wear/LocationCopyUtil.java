/*
 * Checks AMap locations for a usable GPS fix and copies the fix fields from one location object
 * into another, optionally tagging it with signal quality.
 */
package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;

public class LocationCopyUtil {
    public static final String EXTRA_KEY_AVE_SNR = "aveSnr";
    public static final String EXTRA_KEY_SATELLITES = "satelliteCount";

    public static boolean isGpsLocationValid(final AmapLocation location){
        if (location == null)
            return false;

        if (!"gps".equalsIgnoreCase(location.getProvider()))
            return false;

        // The bounds are exclusive, so a latitude of exactly 90 or -90, or NaN, is rejected; the
        // same holds for a longitude of 180 or -180.
        if (!(location.getLatitude() > -90 && location.getLatitude() < 90))
            return false;

        if (!(location.getLongitude() > -180 && location.getLongitude() < 180))
            return false;

        return true;
    }

    public static void copyLocationWithSnr(final AmapLocation dst, final short snr,
                                           final byte satellites, final AmapLocation src,
                                           final long currentTime){
        // The signal values are stored as optional attributes under the two key constants before
        // the shared fields are copied.
        dst.putOptAttr(EXTRA_KEY_AVE_SNR, snr);
        dst.putOptAttr(EXTRA_KEY_SATELLITES, satellites);

        copyLocation(dst, src, currentTime);
    }

    public static void copyLocation(final AmapLocation dst, final AmapLocation src,
                                    final long currentTime){
        dst.setLocationUtcTime(src.getLocationUtcTime());
        // Local time comes from the caller, not from src. This method copies neither the provider
        // nor the optional attributes.
        dst.setLocalTime(currentTime);

        dst.setLongitude(src.getLongitude());
        dst.setLatitude(src.getLatitude());

        dst.setAltitude(src.getAltitude());
        dst.setAccuracy(src.getAccuracy());

        dst.setSpeed(src.getSpeed());
        dst.setBearing(src.getBearing());
    }

}
