/*
 * Carries weather details for one response: city name, temperature range, current conditions,
 * temperature and an mEid value, all held as plain strings. The response code goes to
 * BaseResponseInfo through the constructor, and the other fields are filled afterwards through
 * setters.
 */
package com.evdevan.xun.beans;

import com.evdevan.xun.networkv2.beans.BaseResponseInfo;

public class WeatherStateInfo extends BaseResponseInfo {
    String city_name;
    String temp_range;
    String weather;
    String temperature;
    String mEid;

    /**
     * Only the response code is set here; every other field stays null until its setter is called.
     */
    public WeatherStateInfo(int responseCode) {
        super(responseCode);
    }

    public String getCity_name() {
        return city_name;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getmEid() {
        return mEid;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setTemp_range(String temp_range) {
        this.temp_range = temp_range;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setmEid(String mEid) {
        this.mEid = mEid;
    }

    @Override
    public String toString() {
        // mEid is left out of this text, so two objects that differ only in mEid print the same.
        return "WeatherStateInfo{" +
                "city_name='" + city_name + '\'' +
                ", temp_range='" + temp_range + '\'' +
                ", weather='" + weather + '\'' +
                ", temperature='" + temperature + '\'' +
                '}';
    }
}
