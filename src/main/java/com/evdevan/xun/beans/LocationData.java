/*
 * Holds one decoded location fix and converts it to and from its wire formats. parseLocation fills
 * an instance from a server JSON message: it reads the nested result object and the top-level keys
 * into flat fields and into nested helpers for floor info, activity, transit data, altitude
 * differences, fences and school guard. It converts the coordinates into three map coordinate
 * objects and may hold the address back as pending. Instances are reused across calls, so some
 * absent keys leave earlier values in place while others reset their fields. The static
 * building-id report methods go the other way: they build a JSON payload from an instance, encrypt
 * and post it, and decode the reply into a result object.
 */
package com.evdevan.xun.beans;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.mapapi.model.LatLng;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.LocationCache;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.LocationUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class LocationData{
	/**
	 * Shared by all instances and threads, so only one reportBuildingId request is encrypted, sent
	 * and decoded at a time.
	 */
	private static final Object BUILDING_ID_REPORT_LOCK = new Object();

	private double longitude, latitude;
	private String road = "";
	private String description;
	private String district = "";
	private String city;
	private String adcode="";
	private String timestamp;
	private int type;
	private float accuracy;
	private String mEfids;
	private String bdid = "";
	/**
	 * Code "0", "1" or "2" that parseLocation uses, together with the region, to choose how the
	 * raw coordinates are converted; it is set to "0" when the message has none.
	 */
	private String mapType="0";
	private int radius;
	private String poi;
	private String poiName;
	private String address;
	private String business = "";
	private String floor="";
	private int status = 0;
	private String indoor="0";
	private String bldg = "";
	private int user_reloc;
	private long use_time;
	private int responseDelay;
	/**
	 * Stays -1 until a message carries pt_outdoor; while it is -1, getIndoorFlag decides from
	 * indoor, floor and ptFloorInfo instead.
	 */
	private int pt_outdoor = -1;//0室内 1室外
	private int pt_floor_error=0;
	private String stopTime="";
	private int isWaters = 0;//是否在水上
	private int isCity = 0;//是否属于内地闭环
	/**
	 * Filled from the preciseHome key and reset to 0 when the key is absent; values 1 and 2 stop
	 * parseLocation from holding the address back.
	 */
	private Integer homeBeacon = 0;
	private int loctype = 0;
	private int fusionFlag = 0;
	private Integer ptWareState = null;
	private String protocolVersion = "1";
	private String reverseGeoFormattedAddress = "";
	private String reverseGeoProvince = "";
	private String reverseGeoCity = "";
	private String reverseGeoDistrict = "";
	private String reverseGeoRoad = "";
	/**
	 * The reverseGeo* strings and this flag are cleared on every successful parseLocation; only
	 * the setters fill them.
	 */
	private boolean reverseGeoQueried = false;
	/**
	 * When true, parseLocation put the new address and POI name into pendingAddress and
	 * pendingPoiName instead of address and poiName, which then still hold their earlier values.
	 */
	private boolean reverseGeoPending = false;
	private String pendingAddress = "";
	private String pendingPoiName = "";

	/**
	 * Filled only from the schGuard object by parseLocation: tripType comes from the key tripType
	 * and type from the key Type.
	 */
	public static class SchoolGuardInfo{
		private int tripType;
		private int type;

		public int getTripType() {return tripType;}
		public int getType() {return type;}
		public void setTripType(int tripType) {this.tripType = tripType;}
		public void setType(int type) {this.type = type;}
	}

    /**
     * Floor details parsed from pt_floorInfo; out_door starts at -1 and is read by getIndoorFlag
     * and sent by buildBuildingIdReportPayload.
     */
    public static class PtFloorInfo{
        public boolean is_show_floor;
        public double building_height;
        public double origin_building_height;
        public String poi;
        public String floor;
        public String ref_pos;
        public int step_diff;
        public int out_door = -1;
		public String value;
		/**
		 * Fills the PtFloorInfo held by locationData, creating one only if none exists. The
		 * existing object is reused, so is_show_floor and both heights keep earlier values when
		 * their keys are missing, while floor, poi, ref_pos, step_diff and out_door are reset to
		 * "", "", null, -1 and -1. If value does not parse, the object is left as it was.
		 */
		public static void parsePtFloorInfo(LocationData locationData,String value)
		{
			if (locationData.getPtFloorInfo() == null)
			{
				locationData.setPtFloorInfo(new PtFloorInfo());
			}
			JSONObject jsonObject = (JSONObject)JSONValue.parse(value);
			if (jsonObject != null)
			{
				// value is stored before any field is read, so it keeps the raw string even when a
				// later cast fails and the catch logs it; fields read before the failure stay set.
				locationData.getPtFloorInfo().value = value;
				try {
					if (jsonObject.containsKey("is_show_floor")) {
						// Only the integer 1 gives true; any other integer gives false.
						locationData.getPtFloorInfo().is_show_floor = (int) jsonObject.get("is_show_floor") == 1;
					}
					if (jsonObject.containsKey("building_height")) {
						locationData.getPtFloorInfo().building_height = ((Number) jsonObject.get("building_height")).doubleValue();
					}
					if (jsonObject.containsKey("origin_building_height")) {
						locationData.getPtFloorInfo().origin_building_height = ((Number) jsonObject.get("origin_building_height")).doubleValue();
					}
					if (jsonObject.containsKey("floor")) {
						locationData.getPtFloorInfo().floor = (String) jsonObject.get("floor");
					}
					else
					{
						locationData.getPtFloorInfo().floor = "";
					}
					if (jsonObject.containsKey("ref_pos")) {
						locationData.getPtFloorInfo().ref_pos = (String) jsonObject.get("ref_pos");
					}
					else
					{
						locationData.getPtFloorInfo().ref_pos = null;
					}
					if (jsonObject.containsKey("poi")) {
						locationData.getPtFloorInfo().poi = (String) jsonObject.get("poi");
					}
					else
					{
						locationData.getPtFloorInfo().poi = "";
					}
					if (jsonObject.containsKey("step_diff")) {
						Integer stepDiff = (Integer) jsonObject.get("step_diff");
						// A key that is present but null also gives -1, the same as a missing key.
						locationData.getPtFloorInfo().step_diff = stepDiff != null ? stepDiff : -1;
					}
					else
					{
						locationData.getPtFloorInfo().step_diff = -1;
					}
					if (jsonObject.containsKey("outdoor")) {
						Integer outdoor = (Integer) jsonObject.get("outdoor");
						locationData.getPtFloorInfo().out_door = outdoor != null ? outdoor : -1;
					}
					else {
						locationData.getPtFloorInfo().out_door = -1;
					}
				}
				catch (Exception e)
				{
					LogUtil.e("location:" + value);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * One entry of pt_altitude_difference; parseLocation builds it and
	 * buildBuildingIdReportPayload writes it back under the same three keys.
	 */
	public static class PtAltitudeDifference
	{
		private int elevatorType;//电梯类型
		private List<Double> platform;//楼层列表
		private long timestamp;//时间戳

		public int getElevatorType() {
			return elevatorType;
		}

		public void setElevatorType(int elevatorType) {
			this.elevatorType = elevatorType;
		}

		public List<Double> getPlatform() {
			return platform;
		}

		public void setPlatform(List<Double> platform) {
			this.platform = platform;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
	}

	/**
	 * Transit details parsed from pt_geekData; value keeps the raw JSON string.
	 */
	public static class PtGeekData
	{
		public String address;
		public String province;
		public String city;
		public String shopName;
		public String lineName;
		public String poiId;//服务端自己生成地铁站的ID
		public int version;//服务端自定义地铁数据的版本号
		public String categoryName;
		public int categoryId;
		public String bdLocation;//百度对应的坐标系
		public long timestamp;//时间戳
		public String value;
		/**
		 * Unlike parsePtFloorInfo, no field is reset when its key is missing, so a reused object
		 * keeps earlier values for absent keys. version, categoryId and timestamp are cast
		 * directly; a cast that throws ends the remaining reads through the catch and leaves the
		 * later fields as they were. The JSON key for bdLocation is BD_location.
		 */
		public static void parsePtGeekData(LocationData locationData,String value)
		{
			if (locationData.getPtGeekData() == null)
			{
				locationData.setPtGeekData(new PtGeekData());
			}
			JSONObject jsonObject = (JSONObject)JSONValue.parse(value);
			if (jsonObject != null)
			{
				locationData.getPtGeekData().value = value;
				try {
					if (jsonObject.containsKey("address")) {
						locationData.getPtGeekData().address = (String) jsonObject.get("address");
					}
					if (jsonObject.containsKey("province")) {
						locationData.getPtGeekData().province = (String) jsonObject.get("province");
					}
					if (jsonObject.containsKey("city")) {
						locationData.getPtGeekData().city = (String) jsonObject.get("city");
					}
					if (jsonObject.containsKey("shopName")) {
						locationData.getPtGeekData().shopName = (String) jsonObject.get("shopName");
					}
					if (jsonObject.containsKey("lineName")) {
						locationData.getPtGeekData().lineName = (String) jsonObject.get("lineName");
					}
					if (jsonObject.containsKey("poiId")) {
						locationData.getPtGeekData().poiId = (String) jsonObject.get("poiId");
					}
					if (jsonObject.containsKey("version")) {
						locationData.getPtGeekData().version = (int) jsonObject.get("version");
					}
					if (jsonObject.containsKey("categoryName")) {
						locationData.getPtGeekData().categoryName = (String) jsonObject.get("categoryName");
					}
					if (jsonObject.containsKey("categoryId")) {
						locationData.getPtGeekData().categoryId = (int) jsonObject.get("categoryId");
					}
					if (jsonObject.containsKey("BD_location")) {
						locationData.getPtGeekData().bdLocation = (String) jsonObject.get("BD_location");
					}
					if (jsonObject.containsKey("timestamp")) {
						locationData.getPtGeekData().timestamp = (long) jsonObject.get("timestamp");
					}
					LogUtil.d("PtGeekData.parsePtGeekData 解析完成: lineName="+locationData.getPtGeekData().lineName + ", shopName="+locationData.getPtGeekData().shopName);
				}
				catch (Exception e)
				{
					LogUtil.e("location:" + value);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * status, timestamp and direction are kept as strings, and value mirrors them as JSON text.
	 */
	public static class PtActive{
    	public String status;
    	public String timestamp;
    	public String direction;
    	public String value;
		/**
		 * Missing keys keep earlier field values. direction may arrive as any JSON type and is
		 * stored through String.valueOf, so the number 90 becomes "90".
		 */
		public static void parsePtActive(LocationData locationData, String value)
		{
			if (locationData.getPtActive() == null)
			{
				locationData.setPtActive(new PtActive());
			}
			JSONObject jsonObject = (JSONObject)JSONValue.parse(value);
			if (jsonObject != null)
			{
				locationData.getPtActive().value = value;
				try {
					// 状态字段在如果没有字段，值使用null
					if (jsonObject.containsKey("status")) {
						locationData.getPtActive().status = (String) jsonObject.get("status");
					}
					if (jsonObject.containsKey("timestamp")) {
						locationData.getPtActive().timestamp = (String) jsonObject.get("timestamp");
					}
					// 移动方向
					if (jsonObject.containsKey("direction")) {
						Object direction = jsonObject.get("direction");
						locationData.getPtActive().direction = direction == null ? null : String.valueOf(direction);
					}
				}
				catch (Exception e)
				{
					LogUtil.e("location:" + value);
					e.printStackTrace();
				}

			}
    	}

		/**
		 * 更新json字符串
		 */
		private void updateValue() {
			// Merges the current fields into the stored JSON instead of rebuilding it, so other
			// keys in value survive. A null field is skipped, so that key keeps what it held
			// before. Any exception leaves value as it was.
			try {
				// 转换为jsonobject
				JSONObject jsonObject = value != null ? (JSONObject) JSONValue.parse(value) : new JSONObject();
				if (jsonObject == null) {
					jsonObject = new JSONObject();
				}
				if (status != null) {
					jsonObject.put("status", status);
				}
				if (timestamp != null) {
					jsonObject.put("timestamp", timestamp);
				}
				if (direction != null) {
					jsonObject.put("direction", direction);
				}
				value  = jsonObject.toJSONString();
			} catch (Exception e) {

			}
		}

		/**
		 * The field is written before updateValue, because updateValue reads it to refresh value.
		 * Only direction has such a setter, so changes made directly to status or timestamp reach
		 * value only on the next setDirection.
		 */
		public void setDirection(String dir) {
			direction = dir;
			updateValue();
		}
	}
	/**
	 * Each is set by its nested parse method, or set to null by parseLocation when the message
	 * lacks the key.
	 */
	private PtFloorInfo ptFloorInfo;
	private PtActive ptActive;
	private PtGeekData ptGeekData;
	/**
	 * Three forms of the same point, filled together by the region and mapType switch in
	 * parseLocation: a com.amap LatLng, a Baidu LatLng and a XunLatLng.
	 */
	private com.amap.api.maps.model.LatLng latLng;
	private LatLng baidulatLng;
	private XunLatLng xunLatLng;

	/**
	 * One element of the fence array; inState stays 0 when its key is missing or cannot be cast.
	 */
	public static class FenceInfo{
		private String efid;
		private int inState;
		private String name;

		public String getEfid() {return efid;}
		public int getInState() {return inState;}
		public String getName() {return name;}
		public void setEfid(String _efid) {this.efid = _efid;}
		public void setInState(int _inState) {this.inState = _inState;}
		public void setName(String _name) {this.name = _name;}
	}

	//电子栅栏
	private List<FenceInfo> fenceList;
	//学校守护
	private SchoolGuardInfo schoolGuard;

	private List<PtAltitudeDifference> ptAltitudeDifferences;

	//可停留区域
	private String stayState;
	private long stayDuration;
	private String stayName;

	public PtFloorInfo getPtFloorInfo() {
		return ptFloorInfo;
	}

	public PtActive getPtActive() {
		return ptActive;
	}

	public void setPtFloorInfo(PtFloorInfo ptFloorInfo) {
		this.ptFloorInfo = ptFloorInfo;
	}

	public void setPtActive(PtActive ptActive) {
		this.ptActive = ptActive;
	}

	public PtGeekData getPtGeekData() {
		return ptGeekData;
	}

	public void setPtGeekData(PtGeekData ptGeekData) {
		this.ptGeekData = ptGeekData;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String _mapType) {
		mapType = _mapType;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int _radius) {
		radius = _radius;
	}



	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double _longitude) {
		this.longitude = _longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double _latitude) {
		this.latitude = _latitude;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String _district) {
		this.district = _district;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String _timestamp) {
		this.timestamp = _timestamp;
	}

	public int getType() {
		return type;
	}

	public void setType(int _type) {
		this.type = _type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public String getmEfids() {
		return mEfids;
	}

	public void setmEfids(String mEfids) {
		this.mEfids = mEfids;
	}

	public String getBdid() {
		return bdid;
	}

	public void setBdid(String bdid) {
		this.bdid = bdid;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

    public String getPoi() {
        return poi;
    }

	/**
	 * Never returns null, so buildBuildingIdReportPayload can put the value directly into the
	 * payload.
	 */
	public String getPoiName() {
		return poiName == null ? "" : poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getAddress() {
		return address == null ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * 1: 室内  0: 室外  -1: 未知
	 */
	public int getIndoorFlag()
	{
		// A reported pt_outdoor decides outright: 0 gives 1 (indoor), 1 gives 0, and any other
		// value gives -1.
		if (pt_outdoor == -1)
		{
			// indoor "1" counts only with a non-empty floor; otherwise control falls through, so
			// indoor "1" with floor "" and ptFloorInfo.out_door 1 returns 0.
			if ("1".equals(indoor))
			{
				//走室内标准
				if (floor!=null && !floor.isEmpty())
				{
					return 1;
				}
			}
			//PtFloorInfo解析到室内时,走室内标准
			if (ptFloorInfo != null && ptFloorInfo.out_door == 0)
			{
				return 1;
			}
			// This test comes after the ptFloorInfo indoor test, so indoor "0" with out_door 0
			// still returns 1.
			if ("0".equals(indoor))
			{
				//走室外标准
				return 0;
			}
			if (ptFloorInfo != null && ptFloorInfo.out_door == 1)
			{
				return 0;
			}
			// Reached, for example, when indoor is null, or is "1" with no floor, and ptFloorInfo
			// is null or has out_door -1.
			return -1;
		}
		else if (pt_outdoor == 0)
		{
			//室内
			return 1;
		}
		else if (pt_outdoor == 1)
		{
			//室外
			return 0;
		}
		return -1;
	}


	public int getUserReloc() {
		return user_reloc;
	}

	public void setUserReloc(int _use_reloc) {
		user_reloc = _use_reloc;
	}

	/**
	 * Takes an int but stores it in a long field read by getUse_time; parseLocation does not set
	 * it.
	 */
	public void setUse_time(int use_time){
        this.use_time = use_time;
    }

    public long getUse_time() {
        return use_time;
    }

	/** Whole seconds from the location request to this answer. */
	public void setResponseDelay(int responseDelay) {
		this.responseDelay = responseDelay;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int _status) {
		status = _status;
	}


	public int getPt_outdoor() {
		return pt_outdoor;
	}

	public void setPt_outdoor(int pt_outdoor) {
		this.pt_outdoor = pt_outdoor;
	}

	public String getIndoor() {
		return indoor;
	}

	public void setIndoor(String indoor) {
		this.indoor = indoor;
	}

	public String getBldg() {
		return bldg;
	}

	public void setBldg(String bldg) {
		this.bldg = bldg;
	}

	public int getPt_floor_error() {
		return pt_floor_error;
	}

	public void setPt_floor_error(int pt_floor_error) {
		this.pt_floor_error = pt_floor_error;
	}
	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public int getIsWaters()
    {
		return isWaters;
	}

	public void setIsWaters(int isWaters)
    {
		this.isWaters = isWaters;
	}

	public int getIsCity()
    {
		return isCity;
	}

	public void setIsCity(int isCity)
    {
		this.isCity = isCity;
	}

	public Integer getHomeBeacon() {
		return homeBeacon;
	}

	public void setHomeBeacon(Integer homeBeacon) {
    	this.homeBeacon = homeBeacon;
    }

	public int getLoctype() {
		return loctype;
	}

	public void setLoctype(int loctype) {
		this.loctype = loctype;
	}

	public int getFusionFlag() {
		return fusionFlag;
	}

	public void setFusionFlag(int fusionFlag) {
		this.fusionFlag = fusionFlag;
	}

	public Integer getPtWareState() {
		return ptWareState;
	}

	public void setPtWareState(Integer ptWareState) {
		this.ptWareState = ptWareState;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	/**
	 * These reverse-geo getters turn null into "", so callers can concatenate the results without
	 * null checks.
	 */
	public String getReverseGeoFormattedAddress() {
		return reverseGeoFormattedAddress == null ? "" : reverseGeoFormattedAddress;
	}

	public void setReverseGeoFormattedAddress(String reverseGeoFormattedAddress) {
		this.reverseGeoFormattedAddress = reverseGeoFormattedAddress;
	}

	public String getReverseGeoProvince() {
		return reverseGeoProvince == null ? "" : reverseGeoProvince;
	}

	public void setReverseGeoProvince(String reverseGeoProvince) {
		this.reverseGeoProvince = reverseGeoProvince;
	}

	public String getReverseGeoCity() {
		return reverseGeoCity == null ? "" : reverseGeoCity;
	}

	public void setReverseGeoCity(String reverseGeoCity) {
		this.reverseGeoCity = reverseGeoCity;
	}

	public String getReverseGeoDistrict() {
		return reverseGeoDistrict == null ? "" : reverseGeoDistrict;
	}

	public void setReverseGeoDistrict(String reverseGeoDistrict) {
		this.reverseGeoDistrict = reverseGeoDistrict;
	}

	public String getReverseGeoRoad() {
		return reverseGeoRoad == null ? "" : reverseGeoRoad;
	}

	public void setReverseGeoRoad(String reverseGeoRoad) {
		this.reverseGeoRoad = reverseGeoRoad;
	}

	public boolean isReverseGeoPending() {
		return reverseGeoPending;
	}

	public void setReverseGeoPending(boolean reverseGeoPending) {
		this.reverseGeoPending = reverseGeoPending;
	}

	public String getPendingAddress() {
		return pendingAddress == null ? "" : pendingAddress;
	}

	public void setPendingAddress(String pendingAddress) {
		this.pendingAddress = pendingAddress;
	}

	public String getPendingPoiName() {
		return pendingPoiName == null ? "" : pendingPoiName;
	}

	public void setPendingPoiName(String pendingPoiName) {
		this.pendingPoiName = pendingPoiName;
	}

	public boolean isReverseGeoQueried() {
		return reverseGeoQueried;
	}

	public void setReverseGeoQueried(boolean reverseGeoQueried) {
		this.reverseGeoQueried = reverseGeoQueried;
	}

	/**
	 * Joins the stored reverse-geo parts with no separator, following the rules of
	 * joinReverseGeoRegion.
	 */
	public String getReverseGeoRegionText() {
		return joinReverseGeoRegion(reverseGeoProvince, reverseGeoCity, reverseGeoDistrict, reverseGeoRoad);
	}

	/**
	 * Nulls become "" first. Province is dropped when it is empty or equals the city; for example
	 * ("A","A","B","") gives "AB" and ("P","C","","R") gives "PCR". When every part is empty the
	 * result is "".
	 */
	public static String joinReverseGeoRegion(String province, String city, String district, String road) {
		province = province == null ? "" : province;
		city = city == null ? "" : city;
		district = district == null ? "" : district;
		road = road == null ? "" : road;

		StringBuilder sb = new StringBuilder();
		if (!province.isEmpty() && !province.equals(city)) {
			sb.append(province);
		}
		if (!city.isEmpty()) {
			sb.append(city);
		}
		if (!district.isEmpty()) {
			sb.append(district);
		}
		if (!road.isEmpty()) {
			sb.append(road);
		}
		return sb.toString();
	}

	public com.amap.api.maps.model.LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(com.amap.api.maps.model.LatLng latLng) {
		this.latLng = latLng;
	}

	public LatLng getBaidulatLng() {
		return baidulatLng;
	}

	public void setBaidulatLng(LatLng baidulatLng) {
		this.baidulatLng = baidulatLng;
	}

	public XunLatLng getXunLatLng() {
		return xunLatLng;
	}

	public void setXunLatLng(XunLatLng xunLatLng) {
		this.xunLatLng = xunLatLng;
	}

	public List<FenceInfo> getFenceList() {
		return fenceList;
	}

	public void setFenceList(List<FenceInfo> fenceList) {
		this.fenceList = fenceList;
	}

	public SchoolGuardInfo getSchoolGuard() {
		return schoolGuard;
	}

	public void setSchoolGuard(SchoolGuardInfo schoolGuard) {
		this.schoolGuard = schoolGuard;
	}

	public List<PtAltitudeDifference> getPtAltitudeDifferences() {
		return ptAltitudeDifferences;
	}

	public void setPtAltitudeDifferences(List<PtAltitudeDifference> ptAltitudeDifferences) {
		this.ptAltitudeDifferences = ptAltitudeDifferences;
	}

	public String getStayState() {
		return stayState;
	}

	public void setStayState(String stayState) {
		this.stayState = stayState;
	}

	public long getStayDuration() {
		return stayDuration;
	}

	public void setStayDuration(long stayDuration) {
		this.stayDuration = stayDuration;
	}

	public String getStayName() {
		return stayName;
	}

	public void setStayName(String stayName) {
		this.stayName = stayName;
	}

	@Override
	public String toString()
    {
		// Joins nine fields with '#', with no escaping and with null fields printed as "null".
		// Longitude 113.9, latitude 22.5 and mapType "0" give "113.9#22.5#...#0". Road, address
		// and the nested objects are not included.
		StringBuilder builder = new StringBuilder();
		builder.append(longitude).append("#");
		builder.append(latitude).append("#");
		builder.append(description).append("#");
		builder.append(district).append("#");
		builder.append(timestamp).append("#");
		builder.append(type).append("#");
		builder.append(city).append("#");
		builder.append(accuracy).append("#");
		builder.append(mapType);
		return builder.toString();
	}

	/**
	 * code holds the server's code when the reply decodes; otherwise it holds a local negative
	 * value: -1 for bad arguments, failed encryption or a missing numeric code, -2 for failed
	 * decryption, -3 for unparseable JSON, -4 for a digits-only body and -9 for an exception. A
	 * network failure copies the HTTP response's code.
	 */
	public static class BuildingIdReportResult {
		public int code = -1;
		public String msg = "";
		public JSONObject data = null;
		public String rawResp = "";
	}

	/**
	 * Builds the plaintext report object. Both branches write the same eleven keys, using "" or
	 * zeros when a source value is null.
	 */
	public static JSONObject buildBuildingIdReportPayload(String eid, String buildingId, String buildingLoc, LocationData locationData) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("eid", eid != null ? eid : "");
		// Without location data, version is "1", location and the other strings are "", and
		// pt_floorInfo holds zeros with outdoor 0.
		if (locationData == null) {
			jsonObject.put("version", "1");
			jsonObject.put("timestamp", "");
			jsonObject.put("buildingId", buildingId != null ? buildingId : "");
			jsonObject.put("buildingLoc", buildingLoc != null ? buildingLoc : "");
			jsonObject.put("adcode", "");
			jsonObject.put("poiName", "");
			jsonObject.put("mapType", "");
			jsonObject.put("location", "");
			jsonObject.put("pt_altitude_difference", new JSONArray());

			JSONObject ptFloorInfoObj = new JSONObject();
			ptFloorInfoObj.put("outdoor", 0);
			ptFloorInfoObj.put("building_height", 0.0);
			ptFloorInfoObj.put("origin_building_height", 0.0);
			jsonObject.put("pt_floorInfo", ptFloorInfoObj);
			return jsonObject;
		}

		// An empty or null protocol version becomes "1", which is also what parseLocation stores
		// when the message has no version.
		jsonObject.put("version", TextUtils.isEmpty(locationData.getProtocolVersion()) ? "1" : locationData.getProtocolVersion());
		jsonObject.put("timestamp", locationData.getTimestamp() != null ? locationData.getTimestamp() : "");
		jsonObject.put("buildingId", buildingId != null ? buildingId : "");
		jsonObject.put("buildingLoc", buildingLoc != null ? buildingLoc : "");
		jsonObject.put("adcode", locationData.getAdcode() != null ? locationData.getAdcode() : "");
		jsonObject.put("poiName", locationData.getPoiName());
		jsonObject.put("mapType", locationData.getMapType() != null ? locationData.getMapType() : "");
		// Longitude comes first, so 113.9 and 22.5 give "113.9,22.5", the same order that
		// parseLocation reads from result.location.
		jsonObject.put("location", locationData.getLongitude() + "," + locationData.getLatitude());

		JSONArray altitudeArray = new JSONArray();
		List<PtAltitudeDifference> diffs = locationData.getPtAltitudeDifferences();
		if (diffs != null) {
			for (PtAltitudeDifference diff : diffs) {
				// Null entries are skipped; a null platform list becomes an empty array instead of
				// being left out.
				if (diff == null) {
					continue;
				}
				JSONObject diffObj = new JSONObject();
				diffObj.put("elevatorType", diff.getElevatorType());
				JSONArray platformArray = new JSONArray();
				if (diff.getPlatform() != null) {
					platformArray.addAll(diff.getPlatform());
				}
				diffObj.put("platform", platformArray);
				diffObj.put("timestamp", diff.getTimestamp());
				altitudeArray.add(diffObj);
			}
		}
		jsonObject.put("pt_altitude_difference", altitudeArray);

		// With no floor info, outdoor is sent as 0, not the -1 that a fresh PtFloorInfo holds.
		PtFloorInfo ptFloorInfo = locationData.getPtFloorInfo();
		JSONObject ptFloorInfoObj = new JSONObject();
		if (ptFloorInfo != null) {
			ptFloorInfoObj.put("outdoor", ptFloorInfo.out_door);
			ptFloorInfoObj.put("building_height", ptFloorInfo.building_height);
			ptFloorInfoObj.put("origin_building_height", ptFloorInfo.origin_building_height);
		} else {
			ptFloorInfoObj.put("outdoor", 0);
			ptFloorInfoObj.put("building_height", 0.0);
			ptFloorInfoObj.put("origin_building_height", 0.0);
		}
		jsonObject.put("pt_floorInfo", ptFloorInfoObj);
		return jsonObject;
	}

	/**
	 * Returns "" when tailstr is empty or encryption yields null; reportBuildingId treats that as
	 * an encryption failure. sign_string is passed as both of the last two arguments to
	 * AESUtil.encryptAESCBC. The ciphertext is Base64 without line breaks, and tailstr is appended
	 * to it unchanged.
	 */
	public static String buildBuildingIdReportEncryptedRequest(String eid, String sign_string, String tailstr, String buildingId, String buildingLoc, LocationData locationData) {
		if (TextUtils.isEmpty(tailstr)) {
			return "";
		}
		JSONObject requestJson = buildBuildingIdReportPayload(eid, buildingId, buildingLoc, locationData);
		byte[] aesBytes = AESUtil.encryptAESCBC(requestJson.toJSONString(), sign_string, sign_string);
		if (aesBytes == null) {
			return "";
		}
		String payload = Base64.encodeToString(aesBytes, Base64.NO_WRAP);
		return payload + tailstr;
	}

	/**
	 * Checks the arguments, then, under the shared lock, builds the encrypted body and posts it to
	 * /floor/buildingIdReport on the location domain. It Base64-decodes the reply, decrypts it
	 * with the same sign_string and copies code, msg and data from the JSON into the result. Each
	 * failure returns early with its own code instead of throwing.
	 */
	public static BuildingIdReportResult reportBuildingId(String eid, String sign_string, String tailstr, String buildingId, String buildingLoc, LocationData locationData) {
		BuildingIdReportResult result = new BuildingIdReportResult();
		// sign_string is not checked here; the other string arguments must be non-empty and
		// locationData must be non-null.
		if (TextUtils.isEmpty(eid) || TextUtils.isEmpty(tailstr) || TextUtils.isEmpty(buildingId)
				|| TextUtils.isEmpty(buildingLoc) || locationData == null) {
			result.code = -1;
			result.msg = "invalid args";
			return result;
		}

		synchronized (BUILDING_ID_REPORT_LOCK) {
			try {
				String destUrl = DomainConfig.getSharedInstance().getXunKidsLocation() + "/floor/buildingIdReport";
				String content = buildBuildingIdReportEncryptedRequest(eid, sign_string, tailstr, buildingId, buildingLoc, locationData);
				if (TextUtils.isEmpty(content)) {
					result.code = -1;
					result.msg = "encrypt request failed";
					return result;
				}

				// A failed request or an empty body keeps the HTTP-level code and error text; the
				// message becomes "network error" when that text is empty.
				HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(destUrl, content);
				if (!response.isSuccess() || TextUtils.isEmpty(response.data)) {
					result.code = response.code;
					result.msg = TextUtils.isEmpty(response.errorMessage) ? "network error" : response.errorMessage;
					return result;
				}

				// A body made only of digits is returned as -4 with the digits in msg, before any
				// decoding is tried.
				if (TextUtils.isDigitsOnly(response.data)) {
					result.code = -4;
					result.msg = "server returned numeric response: " + response.data;
					return result;
				}

				result.rawResp = response.data;
				// rawResp is set before decoding, so the body is available even when decryption or
				// parsing then fails.
				byte[] decodeData = Base64.decode(response.data, Base64.NO_WRAP);
				byte[] options = AESUtil.decryptAESCBC(decodeData, sign_string, sign_string);
				if (options == null || options.length == 0) {
					result.code = -2;
					result.msg = "decrypt response failed";
					return result;
				}

				// The decrypted bytes are decoded with the platform default charset.
				JSONObject respJson = (JSONObject) JSONValue.parse(new String(options));
				if (respJson == null) {
					result.code = -3;
					result.msg = "response json parse failed";
					return result;
				}

				Object codeObj = respJson.get("code");
				// A missing or non-numeric code becomes -1; a decimal code such as 0.0 becomes 0
				// through intValue.
				result.code = codeObj instanceof Number ? ((Number) codeObj).intValue() : -1;
				Object msgObj = respJson.get("msg");
				result.msg = msgObj == null ? "" : String.valueOf(msgObj);
				// data is kept only when it is a JSON object; an array or scalar leaves it null.
				if (respJson.get("data") instanceof JSONObject) {
					result.data = (JSONObject) respJson.get("data");
				}
				return result;
			} catch (Exception e) {
				result.code = -9;
				result.msg = "report exception: " + e.getMessage();
				return result;
			}
		}
	}

	/**
	 * Updates locationData, or a new instance when it is null, from a message whose coordinates
	 * and address sit under result and whose other data sits at the top level. Because instances
	 * are reused, each key follows one of three rules: it is reset when absent, it is left
	 * unchanged when absent, or it is overwritten only when present and of the right type.
	 */
	public static LocationData parseLocation(Context context, JSONObject jsonObject, LocationData locationData) {
		if (locationData == null) {
			locationData = new LocationData();
		}
		// A message without result comes back with no field changed.
		JSONObject o = (JSONObject) jsonObject.get("result");
		if(o == null)
			return locationData;
		String delayed = (String) jsonObject.get("timestamp");
		// When TimeUtil reports a positive difference between the incoming timestamp and the
		// stored one, nothing is updated. The stored timestamp is written only near the end of a
		// parse, so a fresh instance compares against null.
		if(TimeUtil.compareToDiffForTwoTime(delayed, locationData.getTimestamp()) > 0L) {
			return locationData;
		}
		try {
			// type may be an Integer or a numeric string, so "3" gives 3; any other type, or a
			// missing key, gives 0. A non-numeric string throws into the outer catch.
			Object typeObj = o.get("type");
			if (typeObj instanceof Integer) {
				locationData.setType((Integer)typeObj);
			} else if (typeObj instanceof String) {
				locationData.setType(Integer.valueOf((String) typeObj));
			} else {
				locationData.setType(0);
			}
			String province = null;
			try {
				if (o.containsKey("province")) {
					province = (String) o.get("province");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String city = null;
			if(o.containsKey("city")) {
				  city = (String) o.get("city");
			}
			// 城市为空时使用省份
			if (city != null) {
				// City falls back to province only when city is the empty string: city "" with
				// province "P" stores "P", city "" with no province stores "", and a missing city
				// key stores "" whatever the province.
				if (city.equals("") == false || province == null) {
					locationData.setCity(city);
				} else {
					locationData.setCity(province);
				}
			} else {
				locationData.setCity("");
			}

			// A non-string adcode, such as the number 123456, is stored as its string form; a
			// missing or null adcode becomes "".
			if (o.containsKey("adcode")) {
				Object adcodeObj = o.get("adcode");
				if (adcodeObj instanceof String) {
					locationData.setAdcode((String) adcodeObj);
				} else if (adcodeObj != null) {
					locationData.setAdcode(String.valueOf(adcodeObj));
				} else {
					locationData.setAdcode("");
				}
			} else {
				locationData.setAdcode("");
			}
			// desc is always overwritten, with null when it is absent, while poi below keeps its
			// earlier value when absent.
			locationData.setDescription((String) o.get("desc"));

			if (o.containsKey("poi")) {
				locationData.setPoi((String) o.get("poi"));
			}

			// radius fills both radius and accuracy; an absent value, or one that is neither an
			// Integer nor a string, gives 0.
			int radius = 0;
			Object radObj = o.get("radius");
			if(radObj instanceof Integer) {
				radius = (Integer)radObj;
			} else if(radObj instanceof String) {
				radius = Integer.valueOf((String)radObj);
			}
			locationData.setRadius(radius);
			locationData.setAccuracy(radius);

			try{
				// road is read after street, so when both keys exist road wins.
				if(o.containsKey("street")){
					locationData.setRoad((String) o.get("street"));
				}
				if(o.containsKey("road")){
					locationData.setRoad((String) o.get("road"));
				}
				if(o.containsKey("district")){
					locationData.setDistrict((String) o.get("district"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			String mapType = null;

			if (o.containsKey("mapType")) {
				mapType = (String) o.get("mapType");
			}

			if (mapType == null) {
				mapType = "0";
			}

			locationData.setMapType(mapType);

			// location is "longitude,latitude", so "113.9,22.5" gives longitude 113.9 and latitude
			// 22.5. A missing location makes split throw and sends control to the outer catch.
			String loc_string = (String) o.get("location");
			String[] arr = loc_string.split(",");
			double longitude = Double.valueOf(arr[0]);
			double latitude = Double.valueOf(arr[1]);
			locationData.setLatitude(latitude);
			locationData.setLongitude(longitude);

			// The region is 460 when absent; together with mapType it selects how the raw point is
			// interpreted.
			int region = 460;
			if (o.containsKey("region")) {
				region = (Integer) o.get("region");
			}

			switch (region) {
				// For 466, mapType "0" and "2" both treat the raw point as WGS84 for the Baidu and
				// XunLatLng values. "0" keeps the raw point as the com.amap LatLng, while "2"
				// converts it.
				case 466:
					// In this switch and the one for the next region group, a mapType other than
					// "0", "1" or "2" matches no case, so the three coordinate objects keep their
					// earlier values.
					switch(locationData.getMapType()){
						case "0":
							locationData.setLatLng(new com.amap.api.maps.model.LatLng(latitude, longitude));
							locationData.setBaidulatLng(LocationUtils.convertWgs84LatlngToBdLatlng(latitude, longitude));
							// Only the BD09 fields of this WGS84-based XunLatLng are used; the
							// stored XunLatLng pairs them with the unconverted latitude and
							// longitude.
							XunLatLng wgsLatLng = new XunLatLng(context, latitude, longitude, MapConstant.CoordinateType.COORDINATE_WGS84);
							locationData.setXunLatLng(new XunLatLng(latitude, longitude, wgsLatLng.latitudeBD09, wgsLatLng.longitudeBD09));
							break;
						case "1":
							locationData.setBaidulatLng(new LatLng(latitude, longitude));
							locationData.setLatLng(LocationUtils.convertBdLatlngToALatlng(context, latitude, longitude));
							XunLatLng xunLatLng = new XunLatLng(context, latitude, longitude, MapConstant.CoordinateType.COORDINATE_BD09);
							locationData.setXunLatLng(xunLatLng);
							break;
						case "2":
							locationData.setLatLng(LocationUtils.convertWgs84LatlngToALatlng(context, latitude, longitude));
							locationData.setBaidulatLng(LocationUtils.convertWgs84LatlngToBdLatlng(latitude, longitude));
							locationData.setXunLatLng(new XunLatLng(context, latitude, longitude, MapConstant.CoordinateType.COORDINATE_WGS84));
							break;
					}
					break;
				// Cases "1" and "2" match region 466. Only "0" differs: here it treats the raw
				// point as GCJ02 and builds the XunLatLng from that.
				case 460:
				case 461:
				case 454:
				case 455:
					switch(locationData.getMapType()){
						case "0":
							locationData.setLatLng(new com.amap.api.maps.model.LatLng(latitude, longitude));
							locationData.setBaidulatLng(LocationUtils.convertALatlngToBdLatlng(latitude, longitude));
							locationData.setXunLatLng(new XunLatLng(context, latitude, longitude, MapConstant.CoordinateType.COORDINATE_GCJ02));
							break;
						case "1":
							locationData.setBaidulatLng(new LatLng(latitude, longitude));
							locationData.setLatLng(LocationUtils.convertBdLatlngToALatlng(context, latitude, longitude));
							locationData.setXunLatLng(new XunLatLng(context, latitude, longitude, MapConstant.CoordinateType.COORDINATE_BD09));
							break;
						case "2":
							locationData.setLatLng(LocationUtils.convertWgs84LatlngToALatlng(context, latitude, longitude));
							locationData.setBaidulatLng(LocationUtils.convertWgs84LatlngToBdLatlng(latitude, longitude));
							locationData.setXunLatLng(new XunLatLng(context, latitude, longitude, MapConstant.CoordinateType.COORDINATE_WGS84));
							break;
					}
					break;
				// Any other region stores the raw point in all three objects without conversion,
				// and passes the same values as the XunLatLng's second pair.
				default:
					locationData.setLatLng(new com.amap.api.maps.model.LatLng(latitude, longitude));
					locationData.setBaidulatLng(new LatLng(latitude, longitude));
					locationData.setXunLatLng(new XunLatLng(latitude,longitude,latitude,longitude));
					break;
			}

			if (o.containsKey("business")) {
				locationData.setBusiness((String ) o.get("business"));
			}

			// When absent, floor and indoor become null rather than their "" and "0" defaults.
			// getIndoorFlag calls equals on the literal and null-checks floor, so these nulls are
			// handled there.
			if (o.containsKey("floor")) {
				locationData.setFloor((String) o.get("floor"));
			}else {
				locationData.setFloor(null);
			}

			if (o.containsKey("indoor")) {
				locationData.setIndoor((String) o.get("indoor"));
			}else {
				locationData.setIndoor(null);
			}

			// bldg, like business above, keeps its earlier value when the key is absent.
			if (o.containsKey("bldg")) {
				locationData.setBldg((String) o.get("bldg"));
			}

			// efids and the keys after it come from the top level, not from result; efids of any
			// JSON type is kept as its string form.
			if (jsonObject.containsKey("efids")) {
				locationData.setmEfids(jsonObject.get("efids").toString());
			}else {
				locationData.setmEfids(null);
			}

			if (jsonObject.containsKey("bdid")) {
				locationData.setBdid((String) jsonObject.get("bdid"));
			}

			if (jsonObject.containsKey("version")) {
				locationData.setProtocolVersion((String) jsonObject.get("version"));
			} else {
				locationData.setProtocolVersion("1");
			}

			// status changes only when the key is present, so a reused instance otherwise keeps
			// its last status; a non-numeric string throws into the outer catch.
			if (jsonObject.containsKey("status")) {
				Object statusObj = jsonObject.get("status");
				if (statusObj instanceof Integer) {
					locationData.setStatus((Integer) statusObj);
				} else if (statusObj instanceof String) {
					locationData.setStatus(Integer.parseInt((String) statusObj));
				} else {
					locationData.setStatus(0);
				}
			}

			// A present user_reloc must be an Integer; any other type throws into the outer catch.
			if (o.containsKey("user_reloc")) {
				locationData.setUserReloc((Integer) o.get("user_reloc"));
			}else {
				locationData.setUserReloc(0);
			}

			// The timestamp is written only here, after the steps above have succeeded, so the
			// stale check at the start of the next call compares against this message.
			locationData.setTimestamp((String)jsonObject.get("timestamp"));
			// Cleared on every parse, so reverse-geo text from an earlier fix never stays next to
			// new coordinates.
			locationData.setReverseGeoFormattedAddress("");
			locationData.setReverseGeoProvince("");
			locationData.setReverseGeoCity("");
			locationData.setReverseGeoDistrict("");
			locationData.setReverseGeoRoad("");
			locationData.setReverseGeoQueried(false);

			// 楼层信息
			if(jsonObject.containsKey("pt_floorInfo")) {
			     // A present but null pt_floorInfo keeps the previous floor info. The object is
			     // turned back into a string so that the nested parser can keep the raw text in
			     // value.
			     JSONObject obj = (JSONObject) jsonObject.get("pt_floorInfo");
			     if (obj != null) {
				     PtFloorInfo.parsePtFloorInfo(locationData, obj.toString());
			     }
			}else{
				locationData.setPtFloorInfo(null);
			}
			// A present null keeps the previous value; an absent key resets it to -1, which makes
			// getIndoorFlag use its fallback rules.
			if (jsonObject.containsKey("pt_outdoor")){
				Integer outdoor = (Integer) jsonObject.get("pt_outdoor");
				if (outdoor != null) {
					locationData.setPt_outdoor(outdoor);
				}
			} else {
				locationData.setPt_outdoor(-1);
			}

			// 室内楼层误差
			if (jsonObject.containsKey("pt_floor_error")){
				// pt_floor_error is never reset; it changes only when the value is an Integer.
				Object floorError = jsonObject.get("pt_floor_error");
				if (floorError instanceof Integer) {
					locationData.setPt_floor_error((Integer) floorError);
				}
			}
			//运动状态
			if(jsonObject.containsKey("pt_active")) {
				// Same pattern as floor info: a present null keeps the previous activity, and an
				// absent key clears it.
				JSONObject obj = (JSONObject) jsonObject.get("pt_active");
				if ( obj != null) {
					PtActive.parsePtActive(locationData, obj.toString());
				}
			}else{
				locationData.setPtActive(null);
			}
			//地铁信息
			if(jsonObject.containsKey("pt_geekData")) {
			    // A present null keeps the previous transit data, and an absent key clears it.
			    JSONObject obj = (JSONObject) jsonObject.get("pt_geekData");
				if (obj != null) {
				    PtGeekData.parsePtGeekData(locationData, obj.toString());
					LogUtil.d("LocationData.parseLocation 解析到地铁信息: " + obj.toString());
			    }
			}else{
				locationData.setPtGeekData(null);
			}

			// pt_altitude_difference 高度差信息
			if (jsonObject.containsKey("pt_altitude_difference")){
				// A present value that is not an array keeps the previous list, and an absent key
				// clears it. Items that are not objects are skipped, so the list can be shorter
				// than the array.
				Object obj = jsonObject.get("pt_altitude_difference");
				if (obj instanceof JSONArray) {
					JSONArray array = (JSONArray)obj;
					List<PtAltitudeDifference> ptAltitudeDifferences = new ArrayList<>();
					for (int i = 0; i < array.size(); i++) {
						if (array.get(i) instanceof JSONObject) {
							JSONObject item = (JSONObject) array.get(i);
							PtAltitudeDifference ptAltitudeDifference = new PtAltitudeDifference();

							if (item.containsKey("elevatorType")) {
								Object elevatorTypeObj = item.get("elevatorType");
								if (elevatorTypeObj instanceof Integer) {
									ptAltitudeDifference.setElevatorType((int) elevatorTypeObj);
								}
							}

							// Parse platform array safely
							if (item.containsKey("platform")) {
								Object platformObj = item.get("platform");
								if (platformObj instanceof JSONArray) {
									JSONArray platformArray = (JSONArray) platformObj;
									List<Double> platformList = new ArrayList<>();
									for (int j = 0; j < platformArray.size(); j++) {
										Object platformValue = platformArray.get(j);
										// Non-numeric platform values are dropped, so [1, "x",
										// 2.5] becomes [1.0, 2.5].
										if (platformValue instanceof Number) {
											platformList.add(((Number) platformValue).doubleValue());
										}
									}
									ptAltitudeDifference.setPlatform(platformList);
								}
							}

							// Parse timestamp
							if (item.containsKey("timestamp")) {
								Object timestampObj = item.get("timestamp");
								if (timestampObj instanceof Number) {
									ptAltitudeDifference.setTimestamp(((Number) timestampObj).longValue());
								}
							}

							ptAltitudeDifferences.add(ptAltitudeDifference);
						}
					}
					locationData.setPtAltitudeDifferences(ptAltitudeDifferences);
				}
			} else {
				locationData.setPtAltitudeDifferences(null);
			}

            // stay_state: state, duration, name
            if (jsonObject.containsKey("stay_state")) {
                // The stay fields are set only when present and are never cleared, even when
                // stay_state itself is absent. A duration that Long.parseLong cannot read is
                // logged, and the earlier duration stays.
                Object stateObj = jsonObject.get("stay_state");
                if (stateObj instanceof JSONObject) {
                    JSONObject stateJson = (JSONObject) stateObj;
                    if (stateJson.containsKey("state")) {
                        locationData.setStayState(stateJson.get("state").toString());
                    }
                    if (stateJson.containsKey("duration")) {
                        try {
                            locationData.setStayDuration(Long.parseLong(stateJson.get("duration").toString()));
                        } catch (NumberFormatException e) {
                            LogUtil.e("Error parsing stay duration: " + e.getMessage());
                        }
                    }
                    if (stateJson.containsKey("name")) {
                        locationData.setStayName(stateJson.get("name").toString());
                    }
                }
            }

			// An absent key clears the list, and a present non-array keeps the previous list.
			// Items that are not objects are skipped.
			if(jsonObject.containsKey("fence")){
				Object fenceObj = jsonObject.get("fence");
				if(fenceObj instanceof JSONArray){
					JSONArray fenceArray = (JSONArray) fenceObj;
					List<FenceInfo> fenceList  = new ArrayList<>();
					for(int i=0; i<fenceArray.size();i++){
						if(fenceArray.get(i) instanceof JSONObject){
							JSONObject fenceItem = (JSONObject) fenceArray.get(i);
							FenceInfo fenceInfo = new FenceInfo();
							if(fenceItem.containsKey("inState")){
								try {
									// A failing inState cast is logged and leaves inState at 0 for
									// this fence, while efid and name are still read.
									fenceInfo.setInState((int) fenceItem.get("inState"));
								} catch (Exception e) {
									LogUtil.e("Error parsing fence inState: " + e.getMessage());
								}
							}
							if(fenceItem.containsKey("efid")) fenceInfo.setEfid(fenceItem.get("efid").toString());
							if(fenceItem.containsKey("name")) fenceInfo.setName(fenceItem.get("name").toString());
							fenceList.add(fenceInfo);
						}
					}
					locationData.setFenceList(fenceList);
				}
			} else {
				locationData.setFenceList(null);
			}

			// An absent schGuard clears the info, and a present non-object keeps the previous one.
			// The type field is read from the key Type with a capital T.
			if(jsonObject.containsKey("schGuard")){
				Object schGuardObj = jsonObject.get("schGuard");
				if(schGuardObj instanceof JSONObject){
					JSONObject schGuardItem = (JSONObject) schGuardObj;
					SchoolGuardInfo schoolGuardInfo = new SchoolGuardInfo();
					if(schGuardItem.containsKey("tripType")){
						try {
							schoolGuardInfo.setTripType((int) schGuardItem.get("tripType"));
						} catch (Exception e) {
							LogUtil.e("Error parsing schGuard tripType: " + e.getMessage());
						}
					}
					if(schGuardItem.containsKey("Type")){
						try {
							schoolGuardInfo.setType((int) schGuardItem.get("Type"));
						} catch (Exception e) {
							LogUtil.e("Error parsing schGuard Type: " + e.getMessage());
						}
					}
					locationData.setSchoolGuard(schoolGuardInfo);
				}
			} else {
				locationData.setSchoolGuard(null);
			}

			// 停留时间
			if (jsonObject.containsKey("stopTime")) {
				// An absent key gives null rather than the "" default, and a present null keeps
				// the previous value; any other type is kept as its string form.
				Object stopTimeObj = jsonObject.get("stopTime");
				if (stopTimeObj != null) {
					locationData.setStopTime(stopTimeObj.toString());
				}
			} else{
				locationData.setStopTime(null);
			}


			//是否在水上
			if (jsonObject.containsKey("isWaters")) {
				try {
					// isWaters and isCity are never reset; a failing cast is logged and keeps the
					// previous value.
					locationData.setIsWaters((int) jsonObject.get("isWaters"));
				} catch (Exception e) {
					LogUtil.e("Error parsing isWaters: " + e.getMessage());
				}
			}

			//是否属于中国大陆闭环
			if (jsonObject.containsKey("isCity")) {
				try {
					locationData.setIsCity((int) jsonObject.get("isCity"));
				} catch (Exception e) {
					LogUtil.e("Error parsing isCity: " + e.getMessage());
				}
			}

			// 精准家
			if (jsonObject.containsKey("preciseHome")) {
				// preciseHome is stored in homeBeacon and reset to 0 when absent. It is read here,
				// before the pending-address decision below that checks it.
				try {
					locationData.setHomeBeacon((int) jsonObject.get("preciseHome"));
				} catch (Exception e) {
					LogUtil.e("Error parsing home_beacon: " + e.getMessage());
				}
			} else {
				locationData.setHomeBeacon(0);
			}

			// loctype
			if (jsonObject.containsKey("loctype")) {
				try {
					// loctype and pt_ware_state are never reset; a failing cast is logged and
					// keeps the previous value.
					locationData.setLoctype((Integer) jsonObject.get("loctype"));
				} catch (Exception e) {
					LogUtil.e("Error parsing loctype: " + e.getMessage());
				}
			}

			// 融合标志
			if (jsonObject.containsKey("fusionFlag")) {
				try {
					// Accepts an Integer or a numeric string, so "2" gives 2. Any other type, a
					// parse failure such as "x", or a missing key gives 0.
					Object fusionFlagObj = jsonObject.get("fusionFlag");
					if (fusionFlagObj instanceof Integer) {
						locationData.setFusionFlag((Integer) fusionFlagObj);
					} else if (fusionFlagObj instanceof String) {
						locationData.setFusionFlag(Integer.parseInt((String) fusionFlagObj));
					} else {
						locationData.setFusionFlag(0); // 默认值
					}
				} catch (Exception e) {
					LogUtil.e("Error parsing fusionFlag: " + e.getMessage());
					locationData.setFusionFlag(0); // 默认值
				}
			} else {
				locationData.setFusionFlag(0); // 默认值
			}

			if (jsonObject.containsKey("pt_ware_state")) {
				try {
					locationData.setPtWareState((Integer) jsonObject.get("pt_ware_state"));
				} catch (Exception e) {
					LogUtil.e("Error parsing pt_ware_state: " + e.getMessage());
				}
			}

			// 当前关注手表满足楼宇辅助定位条件时，地址先存为待定
			boolean canDelayReverseGeo = false;
			// This decision comes after all the other fields are set, because each
			// BuildInfoAssistLoction check receives the filled locationData and the last step
			// reads homeBeacon. It applies only when the context is the application object and the
			// message's EID equals the EID of the current user's focused watch.
			if (context instanceof BralalorApp) {
				try {
					// EID is read from the top level. Any exception in the chain leaves
					// canDelayReverseGeo false.
					String locationEid = (String) jsonObject.get("EID");
					BralalorApp bralalorApp = (BralalorApp) context;
					if (bralalorApp.getCurUser() == null
							|| bralalorApp.getCurUser().getFocusWatch() == null
							|| locationEid == null
							|| !locationEid.equals(bralalorApp.getCurUser().getFocusWatch().getEid())) {
						canDelayReverseGeo = false;
					} else if (!BuildInfoAssistLoction.hasIndoorFloorData(bralalorApp, locationData)) {
						canDelayReverseGeo = false;
					} else if (!BuildInfoAssistLoction.canDoBuildingAssist(bralalorApp, locationData)) {
						canDelayReverseGeo = false;
					} else if (!BuildInfoAssistLoction.is3DLocationEnable(bralalorApp)) {
						canDelayReverseGeo = false;
					} else if (BuildInfoAssistLoction.isInMallEnviorment(bralalorApp, locationData)) {
						canDelayReverseGeo = false;
					} else if (BuildInfoAssistLoction.isInRailwayStationEnviorment(bralalorApp, locationData)) {
						canDelayReverseGeo = false;
					} else {
						// Holding needs a non-null building search location and a homeBeacon other
						// than 1 or 2; homeBeacon 1 turns it off even when a location is found.
						canDelayReverseGeo = BuildInfoAssistLoction.getBuildingSearchLocation(bralalorApp, locationData) != null;
						Integer homeBeaconObj = locationData.getHomeBeacon();
						boolean isPreciseHome = homeBeaconObj != null
								&& (homeBeaconObj.intValue() == 1 || homeBeaconObj.intValue() == 2);
						canDelayReverseGeo = canDelayReverseGeo && !isPreciseHome;
					}
				} catch (Exception e) {
					canDelayReverseGeo = false;
				}
			}


			// address and poiName come from result; a present null becomes "" below.
			String currentAddress = "";
			if (o.containsKey("address")) {
				currentAddress = (String) o.get("address");
			}
			String currentPoiName = "";
			if (o.containsKey("poiName")) {
				currentPoiName = (String) o.get("poiName");
			}

			// When the address is held, address and poiName are not touched and keep whatever they
			// held before.
			if (canDelayReverseGeo) {
				locationData.setReverseGeoPending(true);
				locationData.setPendingAddress(currentAddress == null ? "" : currentAddress);
				locationData.setPendingPoiName(currentPoiName == null ? "" : currentPoiName);
			} else {
				// The pending fields are cleared, so a held address from an earlier message does
				// not remain after the new address is written.
				locationData.setReverseGeoPending(false);
				locationData.setPendingAddress("");
				locationData.setPendingPoiName("");
				locationData.setAddress(currentAddress == null ? "" : currentAddress);
				locationData.setPoiName(currentPoiName == null ? "" : currentPoiName);
			}
		} catch (Exception e) {
			// The passed-in object may already be partly updated, but the return value is replaced
			// with what LocationCache returns for the message's EID. The early returns for a
			// missing result or a stale timestamp never reach this path.
			LogUtil.e("LocationData", "parseLocation error : " + e.getMessage());
			LogUtil.e("LocationData parseLocation error : " + e.getMessage());
			String Eid = (String) jsonObject.get("EID");
			locationData = LocationCache.getInstance(context).getLocationData(Eid);
		}

		return locationData;
	}
}
