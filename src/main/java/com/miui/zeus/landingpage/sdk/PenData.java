package com.miui.zeus.landingpage.sdk;

import com.evdevan.xun.beans.WatchData;

/**
 * A bound pen: the device record every watch has, plus the pen user's school profile (semester,
 * province and city) and the picture of the pen shown on its card.
 */
public class PenData extends WatchData {
    private String semester;
    private String province;
    private String city;
    private String imgUrl;

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    /** The text shown after the grade on the pen's card: its semester. */
    public String getExtraInfo() {
        return getSemester();
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    /** The region's two parts as the pen cards show them: provinceText() province, cityText() city. */
    public String cityText() {
        return getCity();
    }

    public String provinceText() {
        return getProvince();
    }

    /** The text after the grade on a pen card: the semester. */
    public String semesterText() {
        return getSemester();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
