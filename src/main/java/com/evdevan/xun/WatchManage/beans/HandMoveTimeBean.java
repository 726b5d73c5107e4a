/*
 * Holds one timed period as plain values: start and end hour and minute, days, an on/off flag, an
 * id and two int options. The constructor sets every field. The accessors store and return values
 * as given, with no parsing or range checks, so times stay strings such as "08" and "30" and may
 * be null.
 */
package com.evdevan.xun.WatchManage.beans;

public class HandMoveTimeBean {

	String starthour;
	String startmin;
	String endhour;
	String endmin;
	String days;
	String onoff;
	String timeid;
	/**
	 * Both int fields start at 0, but the only constructor overwrites them with its arguments.
	 */
	int advanceop = 0;
	int silence_call_in_onoff = 0;//默认拒接来电开关
	
	public HandMoveTimeBean(String starthour, String startmin, String endhour,
			String endmin, String days, String onoff, String timeid, int advanceop,int silence_call_in_onoff) {
		super();
		this.starthour = starthour;
		this.startmin = startmin;
		this.endhour = endhour;
		this.endmin = endmin;
		this.days = days;
		this.onoff = onoff;
		this.timeid = timeid;
		this.advanceop = advanceop;
		this.silence_call_in_onoff = silence_call_in_onoff;
	}

	public int getAdvanceop() {
		return advanceop;
	}

	public String getDays() {
		return days;
	}

	public String getEndhour() {
		return endhour;
	}

	public String getEndmin() {
		return endmin;
	}

	public String getOnoff() {
		return onoff;
	}

	public int getSilence_call_in_onoff() {
		return silence_call_in_onoff;
	}

	public String getStarthour() {
		return starthour;
	}

	public String getStartmin() {
		return startmin;
	}

	public String getTimeid() {
		return timeid;
	}

	public void setAdvanceop(int advanceop) {
		this.advanceop = advanceop;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setEndhour(String endhour) {
		this.endhour = endhour;
	}

	public void setEndmin(String endmin) {
		this.endmin = endmin;
	}

	public void setOnoff(String onoff) {
		this.onoff = onoff;
	}

	public void setSilence_call_in_onoff(int silence_call_in_onoff) {
		this.silence_call_in_onoff = silence_call_in_onoff;
	}

	public void setStarthour(String starthour) {
		this.starthour = starthour;
	}

	public void setStartmin(String startmin) {
		this.startmin = startmin;
	}

	public void setTimeid(String timeid) {
		this.timeid = timeid;
	}

	
	
	
}
