package com.evdevan.xun.ScheduleCard.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule notice the watch's school day sends (Gson names): the day's weather and its courses,
 * each "start,end,name".
 */
public class ScheduleNoticeBean {
    private Weather weather = new Weather();
    private List<String> courses = new ArrayList<>();

    public Weather getWeather() {
        return weather;
    }

    public List<String> getCourses() {
        return courses;
    }

    /** The notice's weather: condition text, city, temperature and date ("yyyy-MM-dd"). */
    public static class Weather {
        private String weather = "";
        private String city = "";
        private String temp = "";
        private String date = "";

        public String getWeather() {
            return weather;
        }

        public String getCity() {
            return city;
        }

        public String getTemp() {
            return temp;
        }

        public String getDate() {
            return date;
        }
    }
}
