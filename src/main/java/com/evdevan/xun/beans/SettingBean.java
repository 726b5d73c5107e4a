/*
 * Holds one setting entry with a name, an int picture, a showRed flag and an optional drawable
 * int. Three constructors fill progressively more of these, and setters can change any of them
 * later.
 */
package com.evdevan.xun.beans;

public class SettingBean {
	private String name;

	private int picture;

	private boolean isShowRed;
	/**
	 * Zero means unset; the two shorter constructors leave it at this default.
	 */
	private int drawable = 0;

	public int getDrawable() {
		return drawable;
	}

	public SettingBean(String name, int picture) {
		super();
		this.name = name;
		this.picture = picture;
		this.isShowRed = false;
	}

	public String getName() {
		return name;
	}

	public int getPicture() {
		return picture;
	}

	public boolean isShowRed() {
		return isShowRed;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public void setShowRed(boolean isShowRed) {
		this.isShowRed = isShowRed;
	}

	/**
	 * Like the two-argument constructor but takes the red flag from the caller; drawable stays 0.
	 */
	public SettingBean(String name, int picture, boolean red) {
		super();
		this.name = name;
		this.picture = picture;
		this.isShowRed = red;
	}

	/**
	 * Only constructor that sets drawable.
	 */
	public SettingBean(String name, int picture, boolean isShowRed,
			int drawable) {
		super();
		this.name = name;
		this.picture = picture;
		this.isShowRed = isShowRed;
		this.drawable = drawable;
	}

}
