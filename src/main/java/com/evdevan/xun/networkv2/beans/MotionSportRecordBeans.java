/*
 * A Room entity holding one sport session for an eid: month, time, an integer type, start and end
 * times, and measures such as speed, heart data, distance, calories, steps and climbing. Apart
 * from id and type, every value is a string. Room uses the public no-argument constructor and the
 * setters. The sixteen-argument constructor is marked @Ignore so Room does not pick it, and it
 * lets code build a record in one call. Nothing here parses or checks the strings.
 */
package com.evdevan.xun.networkv2.beans;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class MotionSportRecordBeans {
    /**
     * Boxed so that null means unset, letting Room generate the key on insert; a value given
     * through setId is kept as the key.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    String eid;
    String recordmonth;//月份
    String time;//时间
    int type;//类型
    String duration;//时长
    String stime;//开始时间
    String etime;//结束时间
    String avgspeed;//平均速度
    String testscore;
    /**
     * Defaults to "0", as calorie does, on both constructors; the full constructor then overwrites
     * both with its arguments, which may be null.
     */
    String istest="0";
    String heartRate;//心率
    String heartIntvl;//RR间期
    /**
     * No constructor argument fills mTemp0 to mTemp3; they change only through their setters.
     */
    String mTemp0;
    String mTemp1;
    String mTemp2;
    String mTemp3;
    String distance;//里程
    String calorie="0";//卡路里
    String velocity;//速度
    String count;//步数
    String continuous;//最大连续爬高
    String uphigh;//累计爬高
    String downhigh;//累计下降
    String loc;//定位信息

    /**
     * Room creates instances with this constructor when reading rows. It leaves istest and calorie
     * at "0", type at 0 and every other field null.
     */
    public MotionSportRecordBeans() {
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getContinuous() {
        return continuous;
    }

    public String getCount() {
        return count;
    }

    public String getDistance() {
        return distance;
    }

    public String getDownhigh() {
        return downhigh;
    }

    public String getDuration() {
        return duration;
    }

    public String getEid() {
        return eid;
    }

    public String getEtime() {
        return etime;
    }

    public String getHeartIntvl() {
        return heartIntvl;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public Long getId() {
        return id;
    }

    public String getIstest() {
        return istest;
    }

    public String getLoc() {
        return loc;
    }

    public String getMTemp0() {
        return mTemp0;
    }

    public String getMTemp1() {
        return mTemp1;
    }

    public String getMTemp2() {
        return mTemp2;
    }

    public String getMTemp3() {
        return mTemp3;
    }

    public String getRecordmonth() {
        return recordmonth;
    }

    public String getStime() {
        return stime;
    }

    public String getTestscore() {
        return testscore;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUphigh() {
        return uphigh;
    }

    public String getVelocity() {
        return velocity;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public void setContinuous(String continuous) {
        this.continuous = continuous;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDownhigh(String downhigh) {
        this.downhigh = downhigh;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setHeartIntvl(String heartIntvl) {
        this.heartIntvl = heartIntvl;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Setting a non-null id before insert makes the row use that key instead of a generated one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setMTemp0(String mTemp0) {
        this.mTemp0 = mTemp0;
    }

    public void setMTemp1(String mTemp1) {
        this.mTemp1 = mTemp1;
    }

    public void setMTemp2(String mTemp2) {
        this.mTemp2 = mTemp2;
    }

    public void setMTemp3(String mTemp3) {
        this.mTemp3 = mTemp3;
    }

    public void setRecordmonth(String recordmonth) {
        this.recordmonth = recordmonth;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setTestscore(String testscore) {
        this.testscore = testscore;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUphigh(String uphigh) {
        this.uphigh = uphigh;
    }

    public void setVelocity(String velocity) {
        this.velocity = velocity;
    }

    /**
     * duration, heartRate, heartIntvl, mTemp0 to mTemp3, loc and id get no argument here and stay
     * null; set them afterwards if needed.
     */
    @Ignore
    public MotionSportRecordBeans(String eid, String recordmonth, String time, int type, String stime, String etime, String avgspeed, String testscore, String istest, String calorie, String distance, String velocity, String count, String continuous, String uphigh, String downhigh) {
        this.eid = eid;
        this.recordmonth = recordmonth;
        this.time = time;
        this.type = type;
        this.stime = stime;
        this.etime = etime;
        this.avgspeed = avgspeed;
        this.testscore = testscore;
        this.istest = istest;
        this.calorie = calorie;
        this.distance = distance;
        this.velocity = velocity;
        this.count = count;
        this.continuous = continuous;
        this.uphigh = uphigh;
        this.downhigh = downhigh;
    }
}
