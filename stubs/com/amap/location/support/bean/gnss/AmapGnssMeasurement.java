// Stand-in for the AMap location SDK's bean of one GNSS measurement (com.amap.location.support.bean.gnss): the signal values the app reads; no location engine runs here.
package com.amap.location.support.bean.gnss;

public class AmapGnssMeasurement {
    /** Carrier-to-noise density, dB-Hz. */
    public double cn0DbHz;
    /** Automatic gain control level, dB. */
    public double automaticGainControlLevelDb;
}
