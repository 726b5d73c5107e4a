/*
 * A response envelope holding a status code, a message and a list of daily reports. Each
 * ReportInfo splits one day into morning (am) and afternoon (pm) halves, each with an arrival, a
 * state, a time, counters and a list of StopInfo stops. The fields are public and also have
 * getters and setters. ReportInfo and StopInfo are non-static inner classes, so creating one in
 * code needs an instance of the class that encloses it.
 */
package com.evdevan.xun.securityarea.bean;

import java.util.List;

public class GuardReportOutput {
    /**
     * An int, so it reads 0 when never set.
     */
    public int code;
    /**
     * Stays null until set, so callers should check it before iterating; an empty list and a
     * missing list are different cases.
     */
    public List<ReportInfo> data;
    public String msg;
    public int getCode() {
        return code;
    }
    public List<ReportInfo> getData() {
        return data;
    }
    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public void setData(List<ReportInfo> data) {
        this.data = data;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One day's report; a plain new instance has null strings, null states, zero counters and null
     * stop lists.
     */
    public class ReportInfo {
        public String date;
        /**
         * Kept as text rather than a number, so any arithmetic on it needs parsing by the caller.
         */
        public String score;
        public String amArrival;
        /**
         * Declared as Integer rather than int, so a missing morning state stays null instead of
         * turning into 0; unboxing it while null throws a NullPointerException.
         */
        public Integer amState;
        public String amTime;
        public String pmArrival;
        /**
         * Same nullable Integer handling as amState, for the afternoon half.
         */
        public Integer pmState;
        public String pmTime;
        /**
         * These six counters are plain ints, so, unlike the two states, an unset counter cannot be
         * told apart from a real count of 0.
         */
        public int amDeviation;
        public int pmDeviation;
        public int amInDanger;
        public int pmInDanger;
        public int amCommuting;
        public int pmCommuting;
        /**
         * Null until set, like the afternoon list below; each entry describes one stop.
         */
        public List<StopInfo> amStopList;
        public List<StopInfo> pmStopList;

        public String getDate() {
            return date;
        }
        public String getScore() {
            return score;
        }
        public String getAmArrival() {
            return amArrival;
        }
        public Integer getAmState() {
            return amState;
        }
        public String getAmTime() {
            return amTime;
        }
        public String getPmArrival() {
            return pmArrival;
        }
        public Integer getPmState() {
            return pmState;
        }
        public String getPmTime() {
            return pmTime;
        }
        public int getAmDeviation() {
            return amDeviation;
        }
        public int getPmDeviation() {
            return pmDeviation;
        }
        public int getAmInDanger() {
            return amInDanger;
        }
        public int getPmInDanger() {
            return pmInDanger;
        }
        public int getAmCommuting() {
            return amCommuting;
        }
        public int getPmCommuting() {
            return pmCommuting;
        }
        public List<StopInfo> getAmStopList() {
            return amStopList;
        }
        public List<StopInfo> getPmStopList() {
            return pmStopList;
        }

        public void setDate(String date) {
            this.date = date;
        }
        public void setAmArrival(String amArrival) {
            this.amArrival = amArrival;
        }
        public void setAmCommuting(int amCommuting) {
            this.amCommuting = amCommuting;
        }
        public void setAmDeviation(int amDeviation) {
            this.amDeviation = amDeviation;
        }
        public void setAmInDanger(int amInDanger) {
            this.amInDanger = amInDanger;
        }
        public void setAmState(Integer amState) {
            this.amState = amState;
        }
        public void setAmStopList(List<StopInfo> amStopList) {
            this.amStopList = amStopList;
        }
        public void setAmTime(String amTime) {
            this.amTime = amTime;
        }

        public void setPmArrival(String pmArrival) {
            this.pmArrival = pmArrival;
        }

        public void setPmCommuting(int pmCommuting) {
            this.pmCommuting = pmCommuting;
        }

        public void setPmDeviation(int pmDeviation) {
            this.pmDeviation = pmDeviation;
        }

        public void setPmInDanger(int pmInDanger) {
            this.pmInDanger = pmInDanger;
        }

        public void setPmState(Integer pmState) {
            this.pmState = pmState;
        }
        public void setPmStopList(List<StopInfo> pmStopList) {
            this.pmStopList = pmStopList;
        }

        public void setPmTime(String pmTime) {
            this.pmTime = pmTime;
        }
        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Creating a StopInfo in code needs an existing ReportInfo instance, since this class is
         * inner to it.
         */
        public class StopInfo {
            /**
             * The duration and times counts are ints that read 0 when never set; place and desc
             * are text that stays null until set.
             */
            public int duration;
            public String place;
            public int times;
            public String desc;

            public String getDesc() {
                return desc;
            }
            public int getDuration() {
                return duration;
            }
            public String getPlace() {
                return place;
            }
            public int getTimes() {
                return times;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
            public void setDuration(int duration) {
                this.duration = duration;
            }
            public void setPlace(String place) {
                this.place = place;
            }
            public void setTimes(int times) {
                this.times = times;
            }
        }

        /**
         * Prints every field of the day, including both stop lists through the lists' own
         * toString.
         */
        @Override
        public String toString() {
            return "ReportInfo{" +
                    "date='" + date + '\'' +
                    ", score='" + score + '\'' +
                    ", amArrival='" + amArrival + '\'' +
                    ", amState=" + amState +
                    ", amTime='" + amTime + '\'' +
                    ", pmArrival='" + pmArrival + '\'' +
                    ", pmState=" + pmState +
                    ", pmTime='" + pmTime + '\'' +
                    ", amDeviation=" + amDeviation +
                    ", pmDeviation=" + pmDeviation +
                    ", amInDanger=" + amInDanger +
                    ", pmInDanger=" + pmInDanger +
                    ", amCommuting=" + amCommuting +
                    ", pmCommuting=" + pmCommuting +
                    ", amStopList=" + amStopList +
                    ", pmStopList=" + pmStopList +
                    '}';
        }
    }
}
