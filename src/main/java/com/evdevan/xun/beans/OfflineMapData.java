/*
 * Plain data holder for one offline-map list entry, carrying an AMap city object and a Baidu
 * search record side by side with an integer type, its display text, a download flag and a
 * completion code. Nothing makes these fields consistent with one another.
 */
package com.evdevan.xun.beans;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;

public class OfflineMapData {
	private int type;
	private String typeText;
	private OfflineMapCity city;
	private MKOLSearchRecord cityBaidu;
	private int downloadFlag;
	private int completeCode;
	
	/**
	 * Both counters start at zero, the same value Java already gives int fields; type stays 0 and
	 * the object references stay null until set.
	 */
	public OfflineMapData(){
		downloadFlag = 0;
		completeCode = 0;
	}
	
	public OfflineMapCity getCity() {
		return city;
	}
	
	public MKOLSearchRecord getCityBaidu() {
		return cityBaidu;
	}

	public int getCompleteCode() {
		return completeCode;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public int getType() {
		return type;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setCity(OfflineMapCity city) {
		this.city = city;
	}

	/**
	 * Stores into cityBaidu, not city. Neither setter clears the other map object, so both may be
	 * set at once.
	 */
	public void setCityBaidu(MKOLSearchRecord city) {
		this.cityBaidu = city;
	}

	public void setCompleteCode(int completeCode) {
		this.completeCode = completeCode;
	}

	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}
	
}
