package com.evdevan.xun.beans;

import java.io.Serializable;

/**
 * One splash ad the cloud offered: its id and how often it has been shown.
 */
public class ADShowData implements Serializable {
    public String adId = "";
    public int adShowNum;
}
