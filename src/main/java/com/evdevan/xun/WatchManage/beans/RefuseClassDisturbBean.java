/*
 * Holds the settings of a class-time call-rejection mode as string flags plus a list of custom
 * SilenceTime periods, and tells whether two instances carry the same settings.
 * onIsSameForNextObject compares the five flags with equals. It then compares the period lists
 * through onIsSameForSilenceList, regardless of their order.
 */
package com.evdevan.xun.WatchManage.beans;

import com.evdevan.xun.beans.SilenceTime;

import java.util.ArrayList;
import java.util.List;

public class RefuseClassDisturbBean {

	/**
	 * 上课时间方式 0-自主设置时间段方案（自主定义）2-自动设置时间段方案（上学时间）
	 */
	String timeType = "0";
	/**
	 * 是否跳过节假日
	 */
	String skipHoliday= "1";  //0是不跳过，1是跳过
	/**
	 * 是否开启上课拒接来电模式 0-不开启 1-开启
	 */
	String onoff = "0";
	/**
	 * 上课模式时是否允许联系人 0-不允许联系人 1-允许联系人
	 */
	String contact_onoff = "0";
	/**
	 * 	上课模式时是否允许课程表 0-不允许 1-允许
	 */
	String schedule_onoff = "0";
	
	/**
	 * Starts empty, not null, so the size checks in the comparison work on a new object;
	 * setCustomtimeList replaces it with the caller's list.
	 */
	List<SilenceTime> customtimeList = new ArrayList<SilenceTime>();

	public String getContact_onoff() {
		return contact_onoff;
	}

	public List<SilenceTime> getCustomtimeList() {
		return customtimeList;
	}

	public String getOnoff() {
		return onoff;
	}

	public String getSchedule_onoff() {
		return schedule_onoff;
	}

	public String getSkipHoliday() {
		return skipHoliday;
	}

	public String getTimeType() {
		return timeType;
	}
	
	public boolean onIsSameForNextObject(RefuseClassDisturbBean obj) {
		// Flags are read from this object first, so a null flag here throws, while a null flag on
		// obj only yields false.
		return this.getSkipHoliday().equals(obj.getSkipHoliday())&&
				this.getTimeType().equals(obj.getTimeType())&&
				this.getOnoff().equals(obj.getOnoff())&&
				this.getContact_onoff().equals(obj.getContact_onoff())&&
    			this.getSchedule_onoff().equals(obj.getSchedule_onoff())&&
    			onIsSameForSilenceList(obj.getCustomtimeList());
	}
	
    private boolean onIsSameForSilenceList(List<SilenceTime> timeList) {
    	// Lists of different sizes never match; two empty lists count as the same.
    	if(getCustomtimeList().size() != timeList.size()) {
    		return false;
    	}
    	
    	// Each period of this list is searched for in timeList through OnIsSameToNextObject. A
    	// match is not used up, so comparing [A, A] with [A, B] returns true.
    	for(int i=0; i<getCustomtimeList().size();i++) {
    		SilenceTime time = getCustomtimeList().get(i);
    		int index = 0;
    		for(index =0; index < timeList.size(); index++) {
    			SilenceTime temp = timeList.get(index);
    			if(time.OnIsSameToNextObject(temp)) {
    				break;
    			}
    		}
    		// The inner loop reached the end without a break, so this period has no counterpart in
    		// timeList.
    		if(index == timeList.size()) {
    			return false;
    		}
    	}
    	return true;
    }


	public void setContact_onoff(String contact_onoff) {
		this.contact_onoff = contact_onoff;
	}

	public void setCustomtimeList(List<SilenceTime> customtimeList) {
		this.customtimeList = customtimeList;
	}

	public void setOnoff(String onoff) {
		this.onoff = onoff;
	}

	public void setSchedule_onoff(String schedule_onoff) {
		this.schedule_onoff = schedule_onoff;
	}

	public void setSkipHoliday(String skipHoliday) {
		this.skipHoliday = skipHoliday;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}
	
	
}
