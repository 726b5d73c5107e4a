package com.evdevan.xun.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of the region list (assets chinacity.json, Gson names): its name and cities, each city
 * with its districts.
 */
public class ProvityInfo {
    private String name;
    private List<CityInfo> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<CityInfo> getCityList() {
        return cityList;
    }

    /** A city of the province and its districts. */
    public static class CityInfo {
        private String name;
        private List<ZoneInfo> areaList = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<ZoneInfo> getAreaList() {
            return areaList;
        }
    }

    /** A district of a city. */
    public static class ZoneInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
