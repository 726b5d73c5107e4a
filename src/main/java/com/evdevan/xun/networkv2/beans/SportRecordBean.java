/*
 * Mutable record of one sport entry. It mixes per-item values (sub type, date, value and unit,
 * calories, icon, duration) with totals for self-started sessions, plus a sport type, a test score
 * and a test flag. Setters and getters move the data in and out unchecked. Sorting relies on
 * compareTo, which orders records newest-first by their mSubDate string.
 */
package com.evdevan.xun.networkv2.beans;

public class SportRecordBean implements Comparable<SportRecordBean>{
    long mRecordId; // 记录ID

    int mSubType; // 执行类型

    int mRecordType; // 记录类型

    String mDate; // 记录日期

    String mSubDate; // 子项日期

    String mSubValue; // 数值

    String mSubValueUnit; // 单位

    int mSubKal; // 热量

    int mSubHeadIcon; // 运动头部icon

    int mSubDurTime; // 运动时长

    int mSumKal; // 自主运动记录总热量

    int mSumMin; // 自主运动记录总时长

    int mSumNum; // 自主运动记录总数量

    int sportType;  //运动类型
    String testScore;//测试分数
    /**
     * Starts as "0", so a record counts as not a test until setIsTest stores "1".
     */
    String isTest="0";//是否为康乃尔测试，是为1,不是为0

    public String getIsTest() {
        return isTest;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTestScore() {
        return testScore;
    }

    public String getmDate() {
        return mDate;
    }

    public long getmRecordId() {
        return mRecordId;
    }

    public int getmRecordType() {
        return mRecordType;
    }

    public String getmSubDate() {
        return mSubDate;
    }

    public int getmSubDurTime() {
        return mSubDurTime;
    }

    public int getmSubHeadIcon() {
        return mSubHeadIcon;
    }

    public int getmSubKal() {
        return mSubKal;
    }

    public int getmSubType() {
        return mSubType;
    }

    public String getmSubValue() {
        return mSubValue;
    }

    public String getmSubValueUnit() {
        return mSubValueUnit;
    }

    public int getmSumKal() {
        return mSumKal;
    }

    public int getmSumMin() {
        return mSumMin;
    }

    public int getmSumNum() {
        return mSumNum;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTestScore(String testScore) {
        this.testScore = testScore;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmRecordId(long mRecordId) {
        this.mRecordId = mRecordId;
    }

    public void setmRecordType(int mRecordType) {
        this.mRecordType = mRecordType;
    }

    public void setmSubDate(String mSubDate) {
        this.mSubDate = mSubDate;
    }

    public void setmSubDurTime(int mSubDurTime) {
        this.mSubDurTime = mSubDurTime;
    }

    public void setmSubHeadIcon(int mSubHeadIcon) {
        this.mSubHeadIcon = mSubHeadIcon;
    }

    public void setmSubKal(int mSubKal) {
        this.mSubKal = mSubKal;
    }

    public void setmSubType(int mSubType) {
        this.mSubType = mSubType;
    }

    public void setmSubValue(String mSubValue) {
        this.mSubValue = mSubValue;
    }

    public void setmSubValueUnit(String mSubValueUnit) {
        this.mSubValueUnit = mSubValueUnit;
    }

    public void setmSumKal(int mSumKal) {
        this.mSumKal = mSumKal;
    }

    public void setmSumMin(int mSumMin) {
        this.mSumMin = mSumMin;
    }

    public void setmSumNum(int mSumNum) {
        this.mSumNum = mSumNum;
    }

    @Override
    public int compareTo(SportRecordBean sportRecordBean) {
        // Negating String.compareTo reverses natural order: with subdates "b" and "a",
        // "b".compareTo("a") is 1, negated to -1, so the "b" record sorts first. The comparison is
        // purely lexicographic, so date strings sort chronologically only when they share one
        // zero-padded layout. A null mSubDate on either side throws NullPointerException.
        return -this.getmSubDate().compareTo(sportRecordBean.getmSubDate());
    }
}
