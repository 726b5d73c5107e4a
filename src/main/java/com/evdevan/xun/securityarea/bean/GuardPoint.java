/*
 * A single recorded location on a guarded route, with its coordinates, its time and a status code
 * from the constants below. Coordinates, time and status are fixed when the point is built; only
 * the marker id and duration change later, through their setters.
 */
package com.evdevan.xun.securityarea.bean;

import com.evdevan.mapadapter.bean.XunLatLng;

public class GuardPoint {
    /**
     * Codes from zero upward mark normal progress from ready through start and normal to arrive,
     * while negative codes mark stays, deviations and danger-area events, alone or combined.
     */
    public static final int GUARD_STATUS_READY = 0;
    public static final int GUARD_STATUS_START = 1;
    public static final int GUARD_STATUS_NORMAL = 2;
    public static final int GUARD_STATUS_ARRIVE = 3;
    public static final int GUARD_STATUS_STAY = -1; // 停留
    public static final int GUARD_STATUS_DEVIATION = -2; // 偏离
    public static final int GUARD_STATUS_ENTRY_DANGER_AREA = -3; // 进入危险区域
    public static final int GUARD_STATUS_LEAVE_DANGER_AREA = -4; // 离开危险区域
    public static final int GUARD_STATUS_STAY_IN_DANGER_AREA = -5; // 危险区域停留
    public static final int GUARD_STATUS_DEVIATION_IN_DANGER_AREA = -6; // 偏离后在危险区域内
    public static final int GUARD_STATUS_DEVIATION_AND_STAY = -7; // 偏离并停留
    public static final int GUARD_STATUS_DEVIATION_AND_STAY_IN_DANGER_AREA = -8; //偏离并停留在危险区域
    public static final int GUARD_STATUS_DEVIATION_AND_ENTRY_DANGER_AREA = -9; // 偏离并进入危险区域
    public static final int GUARD_STATUS_DEVIATION_AND_LEAVE_DANGER_AREA = -10; // 偏离并离开危险区域
    public static final int GUARD_STATUS_IN_DANGER_AREA = -11; // 在危险区域内

    //点的状态 0:护学起点，1-2 正常 3 终点 -1 停留点 -2 偏移点
    int type;
    XunLatLng latLng;
    /**
     * Not set by the constructor, so it stays null until setMarkerId is called.
     */
    String markerId;
    /**
     * Starts at 0 and changes only through setDura.
     */
    int dura = 0;

    String timeStamp;

    /**
     * Nothing changes type, latLng or timeStamp after this, because there are no setters for them;
     * the time is kept as the given string and is not parsed.
     */
    public GuardPoint(int type, XunLatLng latLng, String timeStamp) {
        this.type = type;
        this.latLng = latLng;
        this.timeStamp = timeStamp;
    }

    public int getDura() {
        return dura;
    }

    public XunLatLng getLatLng() {
        return latLng;
    }

    public String getMarkerId() {
        return markerId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setDura(int dura) {
        this.dura = dura;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }
}
