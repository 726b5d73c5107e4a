/*
 * Callback interface receiving a list of scanned AmapWifi entries and a success flag.
 */
package com.welderex.wear;

import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.List;

public interface WifiScanListener {
    public void onWifiScanned(List<AmapWifi> wifis, boolean success);
}
