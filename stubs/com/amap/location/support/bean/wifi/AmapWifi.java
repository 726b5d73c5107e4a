// Stand-in for the AMap location SDK's bean of a scanned Wi-Fi access point (com.amap.location.support.bean.wifi): the type only; no location engine runs here.
package com.amap.location.support.bean.wifi;

public class AmapWifi {
}
