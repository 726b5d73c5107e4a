/*
 * Wraps a HealthV2DetailInfo with a message and a code; the constructor sets only the code,
 * leaving data and msg null.
 */
package com.evdevan.xun.networkv2.beans;

public class HealthV2SnapInfo {
    HealthV2DetailInfo data;
    String msg;
    int code;

    public HealthV2SnapInfo(int code) {
        this.code = code;
    }
}
