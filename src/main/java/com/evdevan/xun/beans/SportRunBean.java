package com.evdevan.xun.beans;

/**
 * A row of the runs list: mLayoutType 0 a date row (mRunDate, yyyy.MM.dd), 1 a run (its page key
 * mRunTimeStamp, start time mRunST, distance text mRunKilo, duration text mRunDura, sport type
 * mRunType), 2 an empty row.
 */
public class SportRunBean {
    public int mLayoutType;
    public String mRunTimeStamp;
    public String mRunDate;
    public String mRunST;
    public String mRunKilo;
    public String mRunDura;
    public String mRunType;
}
