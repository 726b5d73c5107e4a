package com.evdevan.xun.securityarea.bean;

import java.io.Serializable;

/**
 * One drawn area of a watch, as the fence list reply holds it (PL.efences): its id, its type
 * ("danger" or "safe"), its vertices as "lng,lat" strings and the time it was set.
 */
public class EfencesAreaBean implements Serializable {
    private String efid;
    private String etype;
    private String[] points;
    private String timestamp;

    public String getEfid() {
        return efid;
    }

    public String getEtype() {
        return etype;
    }

    public String[] getPoints() {
        return points;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }
}
