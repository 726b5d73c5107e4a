package com.evdevan.xun.ScheduleCard.beans;

/**
 * One subject of the class setting list: its name, whether the user may delete it (the user's own
 * subjects), and its kind (0 a default subject, 1 one the user added).
 */
public class ScheduleClassBean {
    private String mClassName;
    private boolean mDeletable;
    private int mClassType;

    public ScheduleClassBean(String className, boolean deletable, int classType) {
        this.mClassName = className;
        this.mDeletable = deletable;
        this.mClassType = classType;
    }

    public String getmClassName() {
        return mClassName;
    }

    public boolean isDeletable() {
        return mDeletable;
    }

    public int getmClassType() {
        return mClassType;
    }
}
