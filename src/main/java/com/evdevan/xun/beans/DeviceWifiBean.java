/*
 * Public-field holder for one Wi-Fi entry, with its network IDs, password, strength and flags.
 */
package com.evdevan.xun.beans;

public class DeviceWifiBean {
    public String ssid;
    public String bssid;
    public String password;
    /**
     * wifiType and profId start at 0. Both flags start false.
     */
    public int wifiType = 0;
    public int strength;
    public int isSaved;
    public boolean isFree = false;
    public boolean isWifiShow = false;
    public long profId = 0;
}
