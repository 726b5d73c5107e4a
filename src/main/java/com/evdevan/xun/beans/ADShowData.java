package com.evdevan.xun.beans;

import java.io.Serializable;

/**
 * One splash ad the cloud offered: its id, how often it has been shown, how long it shows
 * (seconds) and the page a tap opens.
 */
public class ADShowData implements Serializable {
    public String adId = "";
    public int adShowNum;
    public int adShowTime;
    public String adTarUrl;
}
