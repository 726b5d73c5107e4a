package com.evdevan.xun.securityarea.bean;

/**
 * Request body of the guard report query (sent as JSON by gson): the watch's id and the first and
 * last day of the report, "yyyy-MM-dd".
 */
public class GuardReportInput {
    private String deviceId;
    private String startDate;
    private String endDate;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
