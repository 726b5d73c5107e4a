// Stand-in for the AMap location SDK's bean of a satellite in view (com.amap.location.support.bean.gnss): the type only; no location engine runs here.
package com.amap.location.support.bean.gnss;

public class AmapSatellite {
}
