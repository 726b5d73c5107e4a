/*
 * A parcelable record for one holiday guard entry. It holds a name and id, start and end values, a
 * seven-character week mask, two extra text fields and an int status. writeToParcel and the Parcel
 * constructor move the nine fields in one fixed order, and CREATOR connects the constructor to
 * Android's unparcelling. Alias getters and setters expose the same fields under other names, and
 * getWeekText and getDateRange build display text from the stored values.
 */
package com.evdevan.xun.holidaySafe.databean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.evdevan.xun.R;

public class HolidayBean implements Parcelable {

    /**
     * This is the only string field with no initial value, so it is null until it is set or read
     * from a parcel.
     */
    private String holidayName;

    /**
     * Keeps every field default: empty strings, the mask "0000000" and status 1.
     */
    public HolidayBean(){}
    //假期ID
    private String holidayId = "";
    //开始时间
    private String startDate = "";
    //结束时间
    private String endDate = "";
    //星期重复，7位，1表示重复
    private String weekRepeat = "0000000";
    /**
     * Android calls createFromParcel to rebuild a bean, and it goes through the protected
     * constructor below.
     */
    public static final Creator<HolidayBean> CREATOR = new Creator<HolidayBean>() {
        @Override
        public HolidayBean createFromParcel(Parcel in) {
            return new HolidayBean(in);
        }

        @Override
        public HolidayBean[] newArray(int size) {
            return new HolidayBean[size];
        }
    };
    private String extraInfo = "";
    //备注
    private String memo = "";
    //详情描述
    private String detail = "";

    //状态
    private int status = 1;

    /**
     * Writes eight strings and then the int, in the same order the Parcel constructor reads them.
     * Adding, removing or reordering a field on only one side shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(holidayName);
        dest.writeString(holidayId);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(weekRepeat);
        dest.writeString(extraInfo);
        dest.writeString(memo);
        dest.writeString(detail);
        dest.writeInt(status);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so this order must change
     * along with it.
     */
    protected HolidayBean(Parcel in) {
        holidayName = in.readString();
        holidayId = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        weekRepeat = in.readString();
        extraInfo = in.readString();
        memo = in.readString();
        detail = in.readString();
        status = in.readInt();
    }

    public String getDetail(){
        return detail;
    }

    public String getEndDate(){
        return endDate;
    }

    public String getHolidayName(){
        return holidayName;
    }

    /**
     * Three whole masks get a single label: all seven days, Saturday plus Sunday, or Monday to
     * Friday. Any other mask lists each set day. A null mask throws in the switch.
     */
    public String getWeekText(Context context){
        String weekText = "";
        switch (getWeekRepeat()){
            case "1111111":
                weekText = context.getString(R.string.every_day);
                break;
            case "0000011":
                weekText = context.getString(R.string.repeat_weekend);
                break;
            case "1111100":
                weekText = context.getString(R.string.workday);
                break;
            // Each set day adds a space and its day name. For example, "1010000" gives " " +
            // Monday + " " + Wednesday, with a leading space, and "0000000" gives an empty string.
            default:
                StringBuilder text = new StringBuilder();
                text.append(getWeekRepeat().substring(0,1).equals("1") ?" " +context.getString(R.string.monday) : "");
                text.append(getWeekRepeat().substring(1,2).equals("1") ?" " + context.getString(R.string.tuesday) : "");
                text.append(getWeekRepeat().substring(2,3).equals("1") ?" " + context.getString(R.string.wednesday) : "");
                text.append(getWeekRepeat().substring(3,4).equals("1") ?" " + context.getString(R.string.thursday) : "");
                text.append(getWeekRepeat().substring(4,5).equals("1") ?" " + context.getString(R.string.friday) : "");
                text.append(getWeekRepeat().substring(5,6).equals("1") ?" " + context.getString(R.string.saturday) : "");
                text.append(getWeekRepeat().substring(6,7).equals("1") ?" " + context.getString(R.string.sunday) : "");
                weekText = text.toString();
        }
        return weekText;
    }

    /**
     * Joins the start and end values with "-", so "08:00" and "18:00" give "08:00-18:00". Both
     * empty defaults give just "-".
     */
    public String getDateRange(){
        return getStartDate()+"-"+getEndDate();
    }

    /*
     * The names of the cloud's vacation_guard_list items, as the holiday list screen reads and
     * writes them: id is the entry's key (holidayName), name its title (holidayId), ssid/bssid the
     * home Wi-Fi (memo/detail), stime/etime/days the times and week mask, onoff the status.
     */
    public String getId() {
        return getHolidayName();
    }

    public void setId(String id) {
        setHolidayName(id);
    }

    public String getName() {
        return getHolidayId();
    }

    public void setName(String name) {
        setHolidayId(name);
    }

    public int getOnoff() {
        return getStatus();
    }

    public void setOnoff(int onoff) {
        setStatus(onoff);
    }

    public String getSsid() {
        return getMemo();
    }

    public void setSsid(String ssid) {
        setMemo(ssid);
    }

    public String getBssid() {
        return getDetail();
    }

    public void setBssid(String bssid) {
        setDetail(bssid);
    }

    public String getStime() {
        return getStartDate();
    }

    public void setStime(String stime) {
        setStartDate(stime);
    }

    public String getEtime() {
        return getEndDate();
    }

    public void setEtime(String etime) {
        setEndDate(etime);
    }

    public String getDays() {
        return getWeekRepeat();
    }

    public void setDays(String days) {
        setWeekRepeat(days);
    }

    /**
     * Used as the time line of a row; it is the same text as getDateRange.
     */
    public String getTimeText() {
        return getDateRange();
    }

    /**
     * Used as the days line of a row; it is the same text as getWeekText.
     */
    public String getDateText(Context context) {
        return getWeekText(context);
    }

    public String getHolidayId(){
        return holidayId;
    }

    public int getStatus() {
        return status;
    }

    public String getWeekRepeat() {
        return weekRepeat;
    }

    public String getMemo() {
        return memo;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public void setHolidayId(String holidayId) {
        this.holidayId = holidayId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeekRepeat(String weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
