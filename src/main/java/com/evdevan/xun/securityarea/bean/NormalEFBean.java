package com.evdevan.xun.securityarea.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One circle zone of a watch (EFID1..EFID10), under the keys the zone list reply uses. The Baidu
 * centre "Center_bd" is "(lat,lng)".
 */
public class NormalEFBean {
    @JSONField(name = "Efid")
    private String efid;
    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "Radius")
    private int radius;
    @JSONField(name = "Center_bd")
    private String centerBd;

    public String getEfid() {
        return efid;
    }

    public void setEfid(String efid) {
        this.efid = efid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getCenterBd() {
        return centerBd;
    }

    public void setCenterBd(String centerBd) {
        this.centerBd = centerBd;
    }

    public double getBdLat() {
        return centerPart(0);
    }

    public double getBdLng() {
        return centerPart(1);
    }

    private double centerPart(int index) {
        if (centerBd == null) return 0;
        String[] parts = centerBd.replace("(", "").replace(")", "").split(",");
        if (parts.length < 2) return 0;
        try {
            return Double.parseDouble(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
