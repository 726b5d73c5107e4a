/*
 * Static helpers that parse, compare, shift and format times, mostly the 17-digit
 * yyyyMMddHHmmssSSS timestamp string, through SimpleDateFormat instances created inside each call.
 * Unless a method sets GMT, parsing and formatting use the device's default zone; some methods do
 * their day arithmetic on a GMT+08:00 calendar but still print with default-zone formatters.
 * Display methods turn a timestamp into relative labels (today, yesterday, minutes ago) by
 * comparing it with the current clock, either through getInterval's day-distance codes or by
 * subtracting day-of-month numbers. A second group builds sort keys by subtracting date and time
 * digits from all-nines constants, so later times give smaller keys, and decodes those keys again
 * with the same subtraction. The only shared state is snIndex, which generateMsgSN advances on
 * each call.
 */
package com.evdevan.xun.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.welderex.wear.DateTimeUtil;
import com.evdevan.xun.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; nothing needs to be set up before any method is called.
 */
public class TimeUtil {
    /**
     * Counter used only by generateMsgSN; after each call it lies between 0 and 1000.
     */
    private static int snIndex = 0;
    private static final int ONE_HOUR = 3600*1000;
    private static final int ONE_MIN = 60*1000;
    private static final int ONE_SECOND = 1000;

    /**
     * 传入 yyyyMMddHHmmssSSS 格式的时间戳并与传入的毫秒值相加
     *
     * @param ms 相加的毫秒值
     */
    public static String addMsTimeStampToCalc(String time, int ms){
        // Starts as the input so that any parse or format failure returns the string unchanged.
        String calcToTime = time;
        DateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try {
            Date d = ft.parse(time);
            // The sum goes through a Date, so carries roll into the next second, minute or day: a
            // value ending in 235959900 plus 200 ms ends in 000000100 on the following day.
            calcToTime = ft.format(new Date(d.getTime()+ms));
        } catch (Exception ignored) {

        }
        return calcToTime;
    }

    /**
     * 传入 yyyyMMddHHmmssSSS 格式的时间戳并判断是否过去24小时
     */
    public static boolean before24h(String time) {
        LogUtil.e("before24h  lastTime = "+time);
        DateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        // The current time comes from DateTimeUtil as a string and is parsed with the same
        // formatter as the input, so both are read with one pattern and zone.
        String curTime = DateTimeUtil.formatCurrentTime(ft);
        Date d1;
        Date d2;
        try {
            d1 = ft.parse(time);
            d2 = ft.parse(curTime);
        } catch (ParseException e) {
            // A malformed or empty time is rethrown unchecked, so callers see a crash rather than
            // a false result.
            throw new RuntimeException(e);
        }
        long diffMs = d2.getTime() - d1.getTime();
        // Dividing by 86,400,000.0 keeps the fraction: 23 h 59 min gives about 0.9993 and false,
        // exactly 24 h gives 1.0 and true, and a time in the future gives a negative value and
        // false.
        double diffDay = diffMs / ( 3600 * 24 * 1000.0d) ;
        LogUtil.e("before24h = "+diffDay);
        return diffDay >= 1;
    }

    /**
     * 判断传入日期是否和当前日期相同天
     * 相同返回0,传入时间早于当前时间返回负数,反之返回正数
     */
    public static int compareDayIsCurDay(String date, Date curDate){
        // A plain string comparison; for two 8-digit yyyyMMdd strings lexical order equals date
        // order, but only the sign is meaningful, not the number of days. A longer input with the
        // same day prefix compares as greater.
        return date.compareTo(new SimpleDateFormat("yyyyMMdd").format(curDate));
    }

    /**
     * 判断传入月份是否和当前月份相同
     * 相同返回0,传入时间早于当前时间返回负数,反之返回正数
     */
    public static int compareMonthIsCurMon(String preMon,Date curDate){
        // Same rule as compareDayIsCurDay, on 6-digit yyyyMM strings.
        return preMon.compareTo(new SimpleDateFormat("yyyyMM").format(curDate));
    }

    /**
     * Seconds between the calendar days of two 17-digit timestamps, ignoring time of day; positive
     * when time2's day is later.
     */
    public static long compareToDiffForTwoDay(String time1,String time2) {
        if ((time1 == null) || (time1.isEmpty()))
            return 0;
        // A time2 of "0" is treated like a missing value and also yields 0.
        if ((time2 == null) || (time2.isEmpty()) || (time2.equals("0")))
            return 0;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat dfs2 = new SimpleDateFormat("yyyyMMdd");
        Date begin;
        Date end;
        long between=0;
        try {
            begin = dfs.parse(time1);
            end = dfs.parse(time2);
            // Formatting to yyyyMMdd and parsing back truncates both instants to local midnight;
            // 23:59 on one day and 00:01 on the next give 86400.
            String begin1 = dfs2.format(begin);
            String end1   = dfs2.format(end);
            Date begin2 = dfs2.parse(begin1);
            Date end2   = dfs2.parse(end1);

            between = (end2.getTime() - begin2.getTime())/1000;
            return between;

        } catch (Exception e) {
            e.printStackTrace();
            return between;
        }
    }

    /**
     * Exact seconds from time1 to time2; many callers pass getTimeStampLocal() as time2 to get
     * "seconds ago".
     */
    public static long compareToDiffForTwoTime(String time1,String time2) {
        if ((time1 == null) || (time1.isEmpty()))
            return 0;
        if ((time2 == null) || (time2.isEmpty()) || (time2.equals("0")))
            return 0;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date begin;
        Date end;
        long between=0;
        try {
            begin = dfs.parse(time1);
            end = dfs.parse(time2);
            // Long division truncates toward zero: 1500 ms apart gives 1, and -1500 ms gives -1.
            between = (end.getTime() - begin.getTime())/1000;
            return between;

        } catch (Exception e) {
            e.printStackTrace();
            return between;
        }
    }

//compare if today equal to last info day or not
    public static boolean compareTodayToLastInfo(String lasttime){
        boolean ret = false;
        String today = getTimeStampLocal().substring(0,8);
        String dayLast = lasttime.substring(0,8);
        if (today.equals(dayLast))
            ret = true;
        return ret;
    }

    public static boolean compareTwoTimeStampDays(String time1st,String time2nd){
        // No parsing happens, so the check is a textual match of the first 8 characters; both
        // strings must be at least 8 long.
        return time1st.substring(0, 8).equals(time2nd.substring(0, 8));
    }

    /**
     * time is a count of seconds added to the current moment; the result is a local 17-digit
     * timestamp.
     */
    public static String convertToLocalTime(long time) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat convertFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date d = new Date();
        // time is a long, so 1000*time is computed in long arithmetic; time = 90 gives now plus
        // 90,000 ms, and a negative value moves into the past.
        long timenew = d.getTime()+ (1000*time);
        String convertToCDate = convertFormat.format(new Date(timenew)).toString();
        LogUtil.i("curdate:+"+"convertDate:" + convertFormat.format(d).toString()+convertToCDate);
        return convertToCDate;
    }
    /**
     * 根据传入的时间戳和秒数计算最终时间戳
     * @param baseTimestamp 基准时间戳（yyyyMMddHHmmssSSS格式）
     * @param addSec 要添加的秒数
     * @return 计算后的时间戳
     */
    public static String convertToLocalTimeFromBase(String baseTimestamp, long addSec) {
        // A base of "0" is handled like null or empty, falling back to the current time.
        if (baseTimestamp != null && !baseTimestamp.isEmpty() && !baseTimestamp.equals("0")) {
            try {
                SimpleDateFormat convertFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                // 解析基准时间戳
                Date baseDate = convertFormat.parse(baseTimestamp);
                // 计算最终时间戳
                long timenew = baseDate.getTime() + (1000 * addSec);
                String convertToCDate = convertFormat.format(new Date(timenew)).toString();
                LogUtil.i("convertToLocalTimeFromBase: baseTimestamp=" + baseTimestamp +
                        ", addSec=" + addSec + ", result=" + convertToCDate);
                return convertToCDate;
            } catch (Exception e) {
                LogUtil.e("convertToLocalTimeFromBase: 解析基准时间失败，回退到使用当前时间", e);
                // 如果解析失败，回退到使用当前时间
                return convertToLocalTime(addSec);
            }
        } else {
            // 如果基准时间戳无效，使用当前时间
            return convertToLocalTime(addSec);
        }
    }

    /**
     * 判断传入时间是否在本周
     * @param datetime 时间字符串
     */
    public static boolean dateIsCurrentWeek(String datetime){
        // datetime is a reversed day key (99999999 minus yyyyMMdd), which getDateFromOrderTimeStr
        // decodes to a local midnight.
        Date date = getDateFromOrderTimeStr(datetime);
        boolean current = false;

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);

        Calendar calendar2 = Calendar.getInstance();
        LogUtil.e("dateIsCurrentWeek date = "+calendar1.get(Calendar.DATE) +" | now = "+calendar2.get(Calendar.DATE));
        LogUtil.e("dateIsCurrentWeek week1 = "+calendar1.get(Calendar.WEEK_OF_YEAR) +" | week2 = "+calendar2.get(Calendar.WEEK_OF_YEAR));
        // Calendar.DAY_OF_WEEK 1 is Sunday; subtracting one from Sunday's week number makes Sunday
        // part of the week that began on the preceding Monday.
        int week2 = calendar2.get(Calendar.WEEK_OF_YEAR);
        if(calendar2.get(Calendar.DAY_OF_WEEK) == 1){
            week2 = week2 - 1;
        }
        // The same Sunday shift is applied to the tested date so both week numbers use
        // Monday-start weeks.
        if(calendar1.get(Calendar.DAY_OF_WEEK) == 1){
            // getDaysBetween counts inclusively, so the same day gives 1; the 7-day limit keeps
            // equal week numbers from different years from matching.
            if((calendar1.get(Calendar.WEEK_OF_YEAR)-1) == week2 && getDaysBetween(calendar1, calendar2) <= 7){
                current = true;
            }
        }else{
            if((calendar1.get(Calendar.WEEK_OF_YEAR)) == week2 && getDaysBetween(calendar1, calendar2) <= 7){
                current = true;
            }
        }
        return current;
    }

    public static String formTimeByTime(String date) {
        // Keeps the first 14 characters so milliseconds are not parsed; a shorter input throws
        // StringIndexOutOfBoundsException.
        date = date.substring(0, 14);
        SimpleDateFormat sft = new SimpleDateFormat(
                "yyyy-MM-dd");
        SimpleDateFormat sft1 = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        try {
            Date date2 = sft1.parse(date);
            return sft.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails.
        return null;
    }

    /**
     * 格式化截图时间
     */
    public static  String formatMonitorTime(String dateTime){
        // A 10-digit value is taken as unix seconds and padded with "000" to milliseconds, so both
        // 10 and 13 digit forms work.
        if(dateTime.length() == 10){
            dateTime = dateTime + "000";
        }

        String timeStr = "";

        Date date = unixTimeToDate(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Calendar ciCalendar = Calendar.getInstance();
        // A different year prints yyyy/M/d; the same year and the same month and day prints HH:mm;
        // any other day of this year prints M/d.
        if(calendar.get(Calendar.YEAR) != ciCalendar.get(Calendar.YEAR)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d",Locale.getDefault());
            timeStr = sdf.format(date);
        }else{
            if(calendar.get(Calendar.MONTH) == ciCalendar.get(Calendar.MONTH) &&
                    calendar.get(Calendar.DATE) == ciCalendar.get(Calendar.DATE)){
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.getDefault());
                timeStr = sdf.format(date);
            }else{
                SimpleDateFormat sdf = new SimpleDateFormat("M/d",Locale.getDefault());
                timeStr = sdf.format(date);
            }
        }
        return timeStr;
    }
    // 0时00分格式转换
    public static String formatSecondsToHHmm(int seconds) {
        // Zero and negative counts both read as zero minutes.
        if (seconds <= 0) {
            return "0分钟";
        }
        if (seconds < 60) {
            return "不足1分钟";
        }
        if (seconds < 60 * 60) {
            return seconds / 60 + "分钟";
        }
        // Seconds left over after whole minutes are dropped: 3725 gives 1 hour and 2 minutes.
        return seconds / 3600 + "小时" + (seconds % 3600) / 60 + "分钟";
    }

    // seconds formate
    public static String formatTime(int seconds){
        StringBuilder sb=new StringBuilder();

        // Hours are not capped at 24; 90000 seconds gives h = 25.
        int h = seconds/3600;
        int m = ((seconds)%3600)/60;
        int s = (seconds)%60;

        if (h != 0) {

            sb.append(h);
            sb.append("'");
        }
        // Both branches append the same thing, so minutes are always printed, even when zero.
        if (m == 0) {

            sb.append(m);
            sb.append("'");
        }else{

            sb.append(m);
            sb.append("'");
        }
        // 3725 gives "1'2'5''", 120 gives "2'" and 3600 gives "1'0'".
        if (s != 0) {
            sb.append(s);
            sb.append("''");
        }

        return sb.toString();
    }

    /** A timestamp of the app's form (yyyyMMddHHmmss, milliseconds after it) as "yyyy-MM-dd HH:mm"; "" when it isn't one. */
    public static String formatTime(String timestamp){
        if (timestamp == null || timestamp.length() < 14) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(timestamp.substring(0, 14));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } catch (ParseException e) {
            return "";
        }
    }
    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text into "yyyy/MM/dd"; unparsable text is returned as it
     * came in.
     */
    public static String formatTimeCommon(String time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat resultFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date = format.parse(time);
            String data = resultFormat.format(date);
            return data;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }

    // ms formate
    public static String formatTimeMs(long millisecond, boolean hours){

        StringBuilder sb=new StringBuilder();

        // Each field is cut from the millisecond count: 3,725,000 gives h = 1, m = 2, s = 5.
        int h = (int) (millisecond / (3600*1000));
        int m = (int) (millisecond % (3600*1000) / (60*1000));
        int s = (int) (millisecond % (60*1000)) / 1000;

        // With no whole hours the hour field appears only when hours is true: 65,000 ms gives
        // "01:05", or "00:01:05" with hours set.
        if (h == 0) {
            if(hours){
                sb.append("00:");
            }
        }else{
            // Hours are padded to two digits; 100 hours or more prints all digits.
            if(h < 10){
                sb.append("0");
                sb.append(h);
                sb.append(":");
            }else{
                sb.append(h);
                sb.append(":");
            }
        }
        // Minutes and seconds are always two digits, so 3,725,000 ms gives "01:02:05".
        if (m == 0) {
            sb.append("00:");
        }else{
            if(m < 10){
                sb.append("0");
                sb.append(m);
                sb.append(":");
            }else{
                sb.append(m);
                sb.append(":");
            }
        }
        if (s == 0) {
            sb.append("00");
        }else{
            if(s < 10){
                sb.append("0");
                sb.append(s);
            }else{
                sb.append(s);
            }
        }
        return sb.toString();
    }

    // seconds formate
    public static String formatTimeStamp(Context context, int seconds){
        StringBuilder sb=new StringBuilder();

        // Days are split off first; 90061 seconds gives d = 1, h = 1, m = 1, s = 1.
        int d = seconds/86400; // 1day=24*60*60
        int h = (seconds % 86400)/3600;
        // seconds % 3600 gives the same minutes as (seconds % 86400) % 3600, because a day is a
        // whole number of hours.
        int m = (seconds%3600)/60;
        int s = seconds%60;

        if (d != 0) {
            sb.append(d);
            sb.append(context.getString(R.string.s_day));
        }
        if (h != 0) {
            sb.append(h);
            sb.append(context.getString(R.string.s_time));
        }
        // Both branches are identical, so the minute part is always present, even as 0 plus the
        // minute label.
        if (m == 0) {
            sb.append(m);
            sb.append(context.getString(R.string.s_minute));
        }else{
            sb.append(m);
            sb.append(context.getString(R.string.s_minute));
        }
        if (s != 0) {
            sb.append(s);
            sb.append(context.getString(R.string.s_second));
        }

        return sb.toString();
    }

    /**
     * Turns a 17-digit timestamp into yyyy-MM-dd; returns null when parsing fails.
     */
    public static String formatTimeYYYYMMDD(String time)
    {
        SimpleDateFormat sft = new SimpleDateFormat(
                "yyyy-MM-dd");
        SimpleDateFormat sft1 = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        try
        {
            Date date = sft1.parse(time);
            return sft.format(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Labels a 17-digit timestamp as today or yesterday with HH:mm, or prints yyyy/MM/dd for any
     * other day, including future ones.
     */
    public static String formatYesterdayAndTodayAndOtehTime(String timestamp){
        if((timestamp == null) || timestamp.isEmpty()){
            return "";
        }
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
            Date date = sdf.parse(timestamp);
            if(date != null){
                Calendar calNow = Calendar.getInstance();
                // Both calendars are moved to local midnight so the difference below is a whole
                // number of days, not elapsed hours.
                calNow.set(Calendar.HOUR_OF_DAY,0);
                calNow.set(Calendar.MINUTE,0);
                calNow.set(Calendar.SECOND,0);
                calNow.set(Calendar.MILLISECOND,0);
                Date dateNow = calNow.getTime();

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.set(Calendar.HOUR_OF_DAY,0);
                cal.set(Calendar.MINUTE,0);
                cal.set(Calendar.SECOND,0);
                cal.set(Calendar.MILLISECOND,0);
                Date dateChang = cal.getTime();
                // Midnight to midnight, divided by 86,400,000 ms: 0 means today and 1 yesterday; a
                // future day gives a negative number and the date form.
                long quot = (dateNow.getTime() - dateChang.getTime()) / (24*60*60*1000);

                SimpleDateFormat sdf_times = new SimpleDateFormat("HH:mm",Locale.getDefault());
                SimpleDateFormat sdf_common = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                String time = "";

                if(quot == 0){
                    time = "今天 "+sdf_times.format(date);
                }else if(quot == 1){
                    time = "昨天 "+ sdf_times.format(date);
                }else {
                    time = sdf_common.format(date);
                }

                return time;
            }else{
                return "";
            }
        }catch(ParseException e) {
            e.printStackTrace();
            return timestamp;
        }catch (Exception e){
            e.printStackTrace();
            return getTime2(timestamp);
        }
    }

    /** A message serial number (generateMsgSN's). */
    public static long getSerialNumber() {
        // Widens generateMsgSN's int to long.
        return generateMsgSN();
    }

    /**
     * Another long view of generateMsgSN, so it shares the same counter with getSerialNumber.
     */
    public static long getRequestSn() {
        return generateMsgSN();
    }

    /** Now, in milliseconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Now, in seconds (unix time). */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Builds an int serial from the current GMT time of day and the shared counter, advancing the
     * counter on each call.
     */
    public static int generateMsgSN()
    {
        // The counter is incremented before use and wraps from 1001 to 0.
        snIndex++;
        if (snIndex > 1000)
            snIndex = 0;
        String calTime = getTimeStampGMT();
        // The last 9 characters are HHmmssSSS in GMT, at most 235959999, and up to 10,000,000 is
        // subtracted. At 12:00:00.000 GMT with snIndex 3 the result is 120000000 - 30000 =
        // 119970000; shortly after GMT midnight it can be negative, for example 500000 -
        // 10,000,000.
        int sn = Integer.parseInt(calTime.substring(calTime.length() - 9)) - 10000 * snIndex;
        return sn;
    }

    /**
     * Message-list label for a 17-digit timestamp: HH:mm today, a yesterday label with no time,
     * otherwise the full yyyy年MM月dd日 date.
     */
    public static String getAllMsgTime(String mDateS)
    {
        if ((mDateS == null) || (mDateS.length() == 0))
            return "";
        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatterM = new SimpleDateFormat("MM");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDateS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        // An unparsable timestamp is shown as it came in.
        if (msgDate == null)
            return mDateS;
        Date curDate = new Date();
        // The difference of day-of-month numbers is used as the day gap; it is only meaningful
        // within the same month and year, which the next check enforces.
        int temp = Integer.parseInt(formatterDay.format(curDate))
                - Integer.parseInt(formatterDay.format(msgDate));
        if ((!formatterYear.format(msgDate).equals(formatterYear.format(curDate)))
                || (!formatterM.format(msgDate).equals(formatterM.format(curDate)))) {
            // 1000 is a marker for "another month or year" and leads to the full date.
            temp = 1000;
        }
        String hms = "";
        // Negative gaps (later this month) and gaps of 2 or more all end in the full date.
        switch (temp) {
            case 0:
                hms = getHourAndMin(msgDate);
                return hms;
            case 1:
                hms = "昨天 ";
                return hms;
            case 2:
                hms = getMsgYear(msgDate);
                return hms;
            case 1000:
                hms = getMsgYear(msgDate);
                return hms;
        }
        hms = getMsgYear(msgDate);
        return hms;
    }


    /**
     * Milliseconds from the given 17-digit timestamp to now; negative for a future time, 0 for
     * null or unparsable input.
     */
    public static long getChatTime(String datestr){
        if(datestr == null){
            return 0;
        }
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date;

        try {
            date = ft.parse(datestr);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        //取时间
        Date newtime = new Date();

        if (date == null) {
            return 0;
        }
        return newtime.getTime() - date.getTime();
    }

    /**
     * 获取当前天属于本周第几天
     */
    public static int getCurDayINWeekNum(){
        // Starts at 2, which is the value Wednesday keeps because its case does not assign.
        int num = 2;
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK does not depend on the first day of the week, so this call does not change
        // the value read below.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Monday 0 ... Sunday 6; Wednesday keeps the starting value 2.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SATURDAY:
                num = 5;
                break;
            case Calendar.SUNDAY:
                num = 6;
                break;
            case Calendar.TUESDAY:
                num = 1;
                break;
            case Calendar.WEDNESDAY:
                break;
            case Calendar.THURSDAY:
                num = 3;
                break;
            case Calendar.FRIDAY:
                num = 4;
                break;
            // Only Monday reaches the default case, giving 0.
            default:
                num = 0;
                break;
        }
        return num;

    }



    /**
     * 获取当前日期，格式是（yyyy/MM/dd）
     */
    public static String getCurTodayZone(){

        // Today's local date as yyyy/MM/dd.
        Date currentTime = Calendar.getInstance().getTime();


        SimpleDateFormat sdf_common = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        String sun = sdf_common.format(currentTime);

        return sun;
    }
    /**
     * 获取当前周数
     */
    public static int getCurWeekNum(){
        // Monday-start weeks with at least four days in week one, the ISO 8601 week rule, in the
        // default zone.
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        int weekNum = cal.get(Calendar.WEEK_OF_YEAR);
        LogUtil.e("今天所在周属于第" + weekNum + "周");
        return weekNum;
    }


    /**
     * 获取本周一到今天的区间，格式是（yyyy/MM/dd-yyyy/MM/dd），周一为第一天
     */
    @Nullable
    public static String getCurWeekZone(){

        // Builds "Monday-today" as two yyyy/MM/dd dates joined by a hyphen.
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, setting DAY_OF_WEEK to Monday moves to the Monday of the
        // week holding today, so on a Sunday it goes six days back.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date monday = cal.getTime();
        Date currentTime = Calendar.getInstance().getTime();

        String intervalString ;

        SimpleDateFormat sdf_common = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        String mon = sdf_common.format(monday);
        String sun = sdf_common.format(currentTime);

        intervalString = mon +"-" + sun;

        return intervalString;
    }
    /***
     *
     * format : yyyyMMddHHmmssSSS
     */
    public static Date getDataFromTimeStamp(String mDate)
    {
        // A parse failure falls back to the current moment, so callers always get a Date and
        // cannot tell a bad input from "now".
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date date1 = ft.parse(mDate);
            return date1;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 获取当前日期之前x天的日期
     * @param xday
     */
    public static String getDateByInterval(int xday){
        // The GMT+08:00 calendar only does the day subtraction; sdf uses the default zone, so the
        // printed day is the default-zone day of that instant.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.add(Calendar.DATE, -xday);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String name = sdf.format(calendar.getTime());
        return name;
    }

    /**
     * 获取指定时间之前2小时的时间
     * @param mDate
     */
    public static String getDateByRemoveInterval(String mDate){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // Because getDataFromTimeStamp returns now on a bad input, an unparsable mDate yields the
        // current time minus two hours.
        calendar.setTime(getDataFromTimeStamp(mDate));
        calendar.add(Calendar.HOUR_OF_DAY, -2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        String name = sdf.format(calendar.getTime());
        return name;
    }


    /**
     * Decodes a reversed day key: 99999999 - (99999999 - D) = D, so the same subtraction both
     * encodes and decodes. Returns null when the decoded string does not parse.
     */
    public static  Date getDateFromOrderTimeStr(String mDateTime){
        String reverseTime = getReversedTimeByTime(mDateTime);
        Date curDate = null;
        SimpleDateFormat reverseFt = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        try {
            curDate = reverseFt.parse(reverseTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return curDate;
    }

    /**
     * Today's local day as yyyyMMdd.
     */
    public static String getDay()
    {
        Date date1 = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        return ft.format(date1);
    }

    /**
     * Dotted date and dotted time; an unparsable input yields the current time in the same form.
     */
    public static String getDay2(String sMsgDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("yyyy.MM.dd HH.mm.ss");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date date33 = ft.parse(sMsgDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
            return sdf33.format(new Date());
        }
    }
    /**
     * Like getDay2 but with colons in the time part.
     */
    public static String getDay3(String sMsgDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date date33 = ft.parse(sMsgDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
            return sdf33.format(new Date());
        }
    }

    /**
     * Whole days elapsed since inputTime, from compareToDiffForTwoTime's seconds: 200,000 s gives
     * 2. Future times give zero or negatives, and bad input gives 0.
     */
    public static int getDayInterval(String inputTime) {
        long interval = TimeUtil.compareToDiffForTwoTime(inputTime, TimeUtil.getTimeStampLocal());
        int dayInterval = (int) interval / 86400;
        return dayInterval;
    }

    /**
     * True for hours 7 to 17 in GMT+08:00, whatever the device zone: 06:59 gives false, 07:00
     * true, 17:59 true, 18:00 false.
     */
    public static boolean getDayNotNight()
    {
        boolean dayOrnight = true;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int h = c.get(Calendar.HOUR_OF_DAY);
        if ((h <= 6) || (h >= 18)) {
            dayOrnight = false;
        }
        return dayOrnight;
    }

    /**
     * Prefixes HH:mm with a part-of-day word chosen from the local hour: 0-8, 9-12, 13-18 and
     * 19-23 each get their own word; parse failure gives "".
     */
    public static String getDayPart(String time1)
    {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String s0 = "今天";
        SimpleDateFormat sdf0 = new SimpleDateFormat("HH:mm");
        try
        {
            Date tempDate = sdf1.parse(time1);
            // Date.getHours reads the hour in the default zone.
            int hours = tempDate.getHours();
            if ((hours >= 0) && (hours <= 8))
            {
                s0 = "早上" + sdf0.format(tempDate);
            }
            else if ((hours > 8) && (hours <= 12))
            {
                s0 = "上午" + sdf0.format(tempDate);
            }
            else if ((hours > 12) && (hours <= 18))
            {
                s0 = "下午" + sdf0.format(tempDate);
            }
            else if (hours > 18)
            {
                s0 = "晚上" + sdf0.format(tempDate);
            }
            else
            {
                s0 = "今天" + sdf0.format(tempDate);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            s0 = "";
        }
        return s0;
    }

    /**
     * Labels a coming time: HH:mm for the same day, a tomorrow or day-after word plus HH:mm for
     * one or two days ahead, else MM月dd日 HH:mm.
     */
    public static String getDayTime(String mDate)
    {
        String mTime = "";
        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date msgDate = ft.parse(mDate);
            Date curDate = new Date();
            // getInterval returns the signed day distance from now to msgDate, so 1 means msgDate
            // is tomorrow; past days take the default branch.
            int temp = getInterval(curDate, msgDate);
            switch (temp)
            {
                case 0:
                    mTime = getHourAndMin(msgDate);
                    break;
                case 1:
                    mTime = "明天" + getHourAndMin(msgDate);
                    break;
                case 2:
                    mTime = "后天" + getHourAndMin(msgDate);
                    break;
                default:
                    mTime = getTime(msgDate);
            }
        }
        catch (ParseException e)
        {
            // On a parse failure the method returns "".
            e.printStackTrace();
        }
        return mTime;
    }

    /**
     * Same as getDayTime except for the word used for tomorrow.
     */
    public static String getDayTime2(String mDate)
    {
        String mTime = "";
        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date msgDate = ft.parse(mDate);
            Date curDate = new Date();
            int temp = getInterval(curDate, msgDate);
            switch (temp)
            {
                case 0:
                    mTime = getHourAndMin(msgDate);
                    break;
                case 1:
                    mTime = "明日" + getHourAndMin(msgDate);
                    break;
                case 2:
                    mTime = "后天" + getHourAndMin(msgDate);
                    break;
                default:
                    mTime = getTime(msgDate);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return mTime;
    }

    /**
     * Only the local time of day, HHmmssSSS, the same 9 digits that end getTimeStampLocal's value.
     */
    public static String getDayTimeStampLocal(){
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("HHmmssSSS");
        return df.format(d).toString();
    }

    /**
     * yyyyMMdd of the given Date in the default zone.
     */
    public static String getDayTimeStrFromDate(Date date)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return ft.format(date);
    }

    /**
     * Inclusive count of calendar days between two calendars, in either order; time of day is
     * ignored.
     */
    public static int getDaysBetween(Calendar d1, Calendar d2) {
        // Only the local references are swapped, so the callers' calendars keep their roles.
        if (d1.after(d2))
        {
            java.util.Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        if (d1.get(Calendar.YEAR) != y2) {
            // The clone keeps the year stepping below from changing the caller's calendar.
            d1 = (Calendar)d1.clone();
            do
            {
                // Adds the full length of each year from d1's year up to y2. From the last day of
                // a 365-day year to the first day of the next: 1 - 365 + 365 = 1 day.
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        // The +1 makes the count inclusive: the same day gives 1 and consecutive days give 2.
        return days + 1;
    }

    /**
     * 向前推x天的日期（三天后就传-3,三天前传3）
     * @param days
     */
    public static String getDaysByDays(int days) {

        // The shift is done on a GMT+08:00 calendar, but the MM/dd text is printed in the default
        // zone; positive days go into the past.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.add(Calendar.DATE, -days);
        SimpleDateFormat formatterDay = new SimpleDateFormat("MM/dd",Locale.CHINA);
        String mTime = formatterDay.format(c.getTime());
        return mTime;
    }

    /**
     * Labels a yyyyMMdd day as today, yesterday or yyyy.MM.dd.
     */
    public static String getDisplayTime(Context context, String mDate)
    {
        String mTime = "";

        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        try
        {
            Date curDate = new Date();
            Date msgDate = ft.parse(mDate);
            // Subtracting yyyyMMdd values as integers gives day gaps only inside one month; from a
            // month's 31st to the next month's 1st the gap is 100 + 1 - 31 = 70, which takes the
            // date form.
            int temp = Integer.parseInt(ft.format(curDate))
                    - Integer.parseInt(ft.format(msgDate));
            switch (temp)
            {
                case 0:
                    mTime = context.getString(R.string.s_phone_today);     //"今天";
                    break;
                case 1:
                    mTime = context.getString(R.string.s_phone_yesterday);   //"昨天";
                    break;
                default:
                    mTime = new SimpleDateFormat("yyyy.MM.dd").format(msgDate);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // An unparsable day is shown as it came in.
            mTime = mDate;
        }
        return mTime;
    }

    /*
       yyyyMMddHHmmssSSS
     */

    public static String getDisplayTime2(Context context, String mDate)
    {
        // Same as getDisplayTime, but the input is a full 17-digit timestamp.
        String mTime = "";
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat ft1 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date curDate = new Date();
            Date msgDate = ft1.parse(mDate);
            int temp = Integer.parseInt(ft.format(curDate))
                    - Integer.parseInt(ft.format(msgDate));
            switch (temp)
            {
                case 0:
                    mTime = context.getString(R.string.s_phone_today);     //"今天";
                    break;
                case 1:
                    mTime = context.getString(R.string.s_phone_yesterday);   //"昨天";
                    break;
                default:
                    mTime = new SimpleDateFormat("yyyy.MM.dd").format(msgDate);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            mTime = mDate;
        }
        return mTime;
    }

    /**
     * 计算两个时间戳的时长,单位ms
     */
    public static long getDurationFromTwoStamp(String beginStamp,String endStamp) {
        // Milliseconds from beginStamp to endStamp; 1.5 s apart gives 1500, and an earlier end
        // gives a negative value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
        long duration = -1;
        try {
            Date beginDate = sdf.parse(beginStamp);
            Date endDate = sdf.parse(endStamp);

            if(null != beginDate && null != endDate) {
                duration = endDate.getTime() - beginDate.getTime();
            }
        } catch (ParseException e) {
            // A parse failure leaves the initial -1.
            LogUtil.e("TimeUtil getDurationFromTwoStamp fail.msg = " + e.getMessage());
        }
        return duration;
    }

    /**
     * firstDay is a reversed day key; the method decodes it, finds the first and last day of that
     * month, and returns both re-encoded as reversed keys.
     */
    public static String[] getFirstDayAndLastDayOfMonthByDate(String firstDay){
        int year = Integer.parseInt(firstDay);
        Long reverseTime = 99999999L;
        // %08d keeps leading zeros so the decoded value stays 8 digits long.
        String timeStr = String.format("%1$08d",reverseTime-year);
        SimpleDateFormat spf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        Date date = null;
        try {
            date = spf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] timeZone = new String[2];
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        //获取某月最小天数
        int firstDayFlag = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        //设置日历中月份的最小天数
        cal.set(Calendar.DAY_OF_MONTH,firstDayFlag);
        //格式化日期
        String firstDayStr = spf.format(cal.getTime());
        // Re-encoding reverses the order, so element 0 (the first day) is numerically larger than
        // element 1 (the last day).
        firstDayStr = String.format("%1$08d",reverseTime-Integer.parseInt(firstDayStr));

        //获取某月最大天数
        int lastDayFlag = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        //设置日历中月份的最大天数
        cal.set(Calendar.DAY_OF_MONTH, lastDayFlag);
        //格式化日期
        String lastDayStr = spf.format(cal.getTime());
        lastDayStr = String.format("%1$08d",reverseTime-Integer.parseInt(lastDayStr));
        timeZone[0] = firstDayStr;
        timeZone[1] = lastDayStr;
        return timeZone;
    }

    /**
     *
     * @param time ：yyyyMMddHHmm
     */
    public static  String getFormatTimeByValue(String time){
        // Input is a 12-digit yyyyMMddHHmm; output puts MM/dd and HH:mm on two lines.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        simpleDateFormat = new SimpleDateFormat("MM/dd\nHH:mm");
        String times = simpleDateFormat.format(date);
        return times;
    }

    /**
     * 24-hour HH:mm in the default zone.
     */
    public static String getHourAndMin(Date mDate)
    {
        SimpleDateFormat formatterHMS = new SimpleDateFormat("HH:mm");
        String hms = formatterHMS.format(mDate);
        return hms;
    }

    /**
     * Returns a day-distance code from curDate to otherDate: -2 to 2 for nearby days, 4 for
     * same-year days further apart in either direction, 3 or -3 for farther days in the next or
     * previous year, and 6 for years further apart.
     */
    public static int getInterval(Date curDate, Date otherDate)
    {
        // Year and day-of-year are read in GMT+08:00, not the device zone.
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.setTime(curDate);
        int currentYear = c.get(Calendar.YEAR);
        int currentToday = c.get(Calendar.DAY_OF_YEAR);
        // Year lengths from getActualMaximum handle 365 and 366-day years when counting across the
        // year boundary.
        int totalDay = c.getActualMaximum(Calendar.DAY_OF_YEAR);

        c.setTime(otherDate);
        int otherYear = c.get(Calendar.YEAR);
        int otherDay = c.get(Calendar.DAY_OF_YEAR);
        int otherTotalDay = c.getActualMaximum(Calendar.DAY_OF_YEAR);

        LogUtil.d("HYY currentYear:"+currentYear+"  currentToday:"+currentToday+"  totalDay:"+totalDay+"  otherYear:"+otherYear+"  otherDay:"+otherDay+"  otherTotalDay:"+otherTotalDay);

        // 同一年情况
        if(otherYear == currentYear){
            int temp = otherDay - currentToday;
            // The sign is kept: yesterday gives -1 and the day after tomorrow gives 2.
            if (Math.abs(temp) <= 2)
            {
                return temp;
            }
            else
            {
                return 4;//相差超过2天
            }


        }else{ //不是同一年情况
            if(otherYear - currentYear == 1){
                // Days to the end of this year plus days into the next: from day 365 of a 365-day
                // year to day 2 of the next gives 2 + 0 = 2.
                int temp = otherDay + (totalDay - currentToday);
                if (temp <= 2)
                {
                    return temp;
                }
                return 3;
            }else if(otherYear - currentYear == -1){
                // Days from otherDate to the end of its year plus today's day number: today on day
                // 1, other on day 365 of a 365-day year gives 1, returned as -1.
                int temp = currentToday + (otherTotalDay - otherDay);
                if (temp <= 2)
                {
                    return -1*temp;
                }
                return -3;
            }else{

                return 6;//不在相邻的年，一定不是明天后天或者昨天前天

            }
        }
    }

    /**
     * Location label: HH:mm for the same day of this month, yyyy-MM-dd HH:mm when temp is 3, MM-dd
     * HH:mm otherwise.
     */
    public static String getLocationTime(String mDate)
    {
        String mTime = "";
        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        Date msgDate = null;
        try {
            msgDate = ft.parse(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date curDate = new Date();
        // Day-of-month difference; a different year forces 3 and a different month of this year
        // forces 4.
        int temp = Integer.valueOf(formatterDay.format(curDate)) - Integer.valueOf(formatterDay.format(msgDate));
        if (!formatterYear.format(msgDate).equals(formatterYear.format(curDate))) {
            temp = 3;
        } else if (!new SimpleDateFormat("MM").format(msgDate).equals(new SimpleDateFormat("MM").format(curDate))) {
            temp = 4;
        }
        switch (temp) {
            case 0:
                mTime = getHourAndMin(msgDate);
                break;
            case 3:
                mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(msgDate);
                break;
            default:
                mTime = new SimpleDateFormat("MM-dd HH:mm").format(msgDate);
        }
        return mTime;
    }

    /**
     * Seconds since mDate; empty or null gives Integer.MAX_VALUE widened to long, and unparsable
     * text gives 0.
     */
    public static long getLocationTimeInterval(String mDate) {
        if(TextUtils.isEmpty(mDate)) return Integer.MAX_VALUE;

        return compareToDiffForTwoTime(mDate,getTimeStampLocal());
    }

    public static String getLocationTimeIntervalDesc(Context context, String mDate) {
        String mLastTime;

        // Seconds since mDate; future and unparsable times come out at or below zero and so take
        // the first bucket.
        long interval = compareToDiffForTwoTime(mDate,getTimeStampLocal());

        if (interval < 60) {
            mLastTime = context.getString(R.string.location_real);

        }else if (interval < 60*60) {
            // Integer division floors: 119 s gives 1 minute and 7199 s gives 1 hour.
            mLastTime = context.getString(R.string.location_minute_ago,interval/60);

        } else if (interval < 24*60*60) {
            mLastTime = context.getString(R.string.location_hour_ago,interval/3600);

        } else{
            mLastTime = context.getString(R.string.location_day_ago,interval/86400);
        }
        return mLastTime;
    }

    /**
     * Like getLocationTimeIntervalDesc, with its own "just now" string and an empty result after
     * 15 days.
     */
    public static String getLocationTimeIntervalDescInCard(Context context, String mDate) {
        String mLastTime;

        LogUtil.e("xlk loc time = "+mDate);
        long interval = compareToDiffForTwoTime(mDate,getTimeStampLocal());

        if (interval < 60) {
            mLastTime = context.getString(R.string.real_location);

        }else if (interval < 60*60) {
            mLastTime = context.getString(R.string.location_minute_ago,interval/60);

        } else if (interval < 24*60*60) {
            mLastTime = context.getString(R.string.location_hour_ago,interval/3600);

        } else{
            // 86400 s per day; the same truncation gives 1 day for anything from 24 to 47 hours.
            int day = (int)(interval/86400);
            if(day <= 15){
                mLastTime = context.getString(R.string.location_day_ago,day);
            }else{
                mLastTime = "";
            }
        }
        return mLastTime;
    }

    /**
     * Like the card version, but with its own "just now" string and days capped so anything over 7
     * days reads as 7.
     */
    public static String getLocationTimeIntervalDescInLongBattery(Context context, String mDate) {
        String mLastTime;

        LogUtil.e("xlk loc time = "+mDate);
        long interval = compareToDiffForTwoTime(mDate,getTimeStampLocal());

        if (interval < 60) {
            mLastTime = context.getString(R.string.just_update);

        }else if (interval < 60*60) {
            mLastTime = context.getString(R.string.location_minute_ago,interval/60);

        } else if (interval < 24*60*60) {
            mLastTime = context.getString(R.string.location_hour_ago,interval/3600);

        } else{
            int day = (int)(interval/86400);
            if(day <= 7){
                mLastTime = context.getString(R.string.location_day_ago,day);
            }else{
                mLastTime = context.getString(R.string.location_day_ago,7);
            }
        }
        return mLastTime;
    }

    /**
     * Time of day with milliseconds, "HH:mm:ss SSS"; empty or unparsable input gives "".
     */
    public static String getLocationTimestampInCard(String mDate){
        if(TextUtils.isEmpty(mDate)){
            return "";
        }
        String timestamp = "";
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try{
            Date date = ft.parse(mDate);
            if(date == null){
                return "";
            }
            ft = new SimpleDateFormat("HH:mm:ss SSS");
            timestamp = ft.format(date);
        }catch (Exception e){
            LogUtil.e("getLocationTimestampInCard parse error : " + e.getMessage());
            return "";
        }
        return timestamp;
    }

    /**
     * Days in a month from year and month strings; February gets 29 whenever the year is divisible
     * by 4, and months outside 1-12 get 31.
     */
    public static int getMaxday(String year, String month)
    {
        int maxday = 0;
        // Non-numeric input throws NumberFormatException.
        int y = Integer.valueOf(year).intValue();
        int m = Integer.valueOf(month).intValue();
        switch (m)
        {
            case 2:
                maxday = y % 4 == 0 ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                maxday = 30;
                break;
            default:
                maxday = 31;
        }
        return maxday;
    }

    /**
     * Picks the pattern from the length: 8 is yyyyMMdd, 12 adds HHmm, 14 adds seconds and 17 adds
     * milliseconds; any other length, null, empty or unparsable text gives 0.
     */
    public static long getMillisByTime(String timeStr) {
        long millis = 0L;
        if (timeStr != null && !timeStr.isEmpty()) {
            SimpleDateFormat sdf = null;
            if (timeStr.length() == 8) {
                sdf = new SimpleDateFormat("yyyyMMdd");
            } else if (timeStr.length() == 12) {
                sdf = new SimpleDateFormat("yyyyMMddHHmm");
            } else if (timeStr.length() == 14) {
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            } else {
                if (timeStr.length() != 17) {
                    return millis;
                }

                sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            }

            try {
                Date date = sdf.parse(timeStr);

                millis = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return millis;
        } else {
            return millis;
        }
    }

    /**
     * Decodes a reversed day key, finds the Monday on or before that day and the Sunday six days
     * later, and returns both re-encoded as reversed keys, Monday first.
     */
    public static String[] getMonAndSunbyReserveDate(String dateStr){
        int date = Integer.parseInt(dateStr);
        Long reverseTime = 99999999L;
        String timeStr = String.format("%1$08d",reverseTime-date);
        SimpleDateFormat spf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        Date dateNow = null;
        try {
            dateNow = spf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);
        // Steps back at most six days; a Monday input stays where it is.
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY){
            cal.add(Calendar.DATE,-1);
        }
        String[] time = new String[2];
        String timer1 = spf.format(cal.getTime());
        time[0] = String.format("%1$08d",reverseTime-Integer.parseInt(timer1));
        cal.add(Calendar.DAY_OF_MONTH,6);
        String timer2 = spf.format(cal.getTime());
        time[1] = String.format("%1$08d",reverseTime-Integer.parseInt(timer2));
        return time;
    }


    /**
     * Returns the Monday and the following Sunday, as yyyyMMdd, of the week holding a plain
     * yyyyMMdd day, counting weeks from Monday.
     */
    public static String[] getMondaySunday(String mDate){
        SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMdd");
        Date begin = null;
        try {
            begin = dfs.parse(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //设置日历
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(begin);
        // A Sunday is first moved to Saturday so it joins the week that began the previous Monday.
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        //设置一个星期的第一天
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - day);
        String monday[] = new String[2];
        monday[0] = dfs.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        monday[1] = dfs.format(calendar.getTime());
        System.out.print("Monday = " + monday[0]);
        System.out.print("Sunday = " + monday[1]);
        return monday;
    }

    /**
     * Returns today's local day as yyyyMMdd.
     */
    public static String getMonth()
    {
        //取时间
        Date newtime = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        //new Date()为获取当前系统时间，也可使用当前时间戳
        return ft.format(newtime);
    }

    /**
     * yyyyMMdd to MM月dd日; anything unparsable gives today in that form.
     */
    public static String getMonthDay(String mDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        try
        {
            Date date33 = ft.parse(mDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
        }
        return sdf33.format(new Date());
    }

    /**
     * 17-digit timestamp to zero-padded MM/dd; unparsable input gives today.
     */
    public static String getMonthDayByymdhmss(String mDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("MM/dd");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date date33 = ft.parse(mDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
        }
        return sdf33.format(new Date());
    }
    /**
     * Same as getMonthDayByymdhmss but unpadded, M/d.
     */
    public static String getMonthDayByymdhmss1(String mDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("M/d");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date date33 = ft.parse(mDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
        }
        return sdf33.format(new Date());
    }

    /**
     * Home-list label from getInterval codes: HH:mm today, a yesterday word, MM-dd for two days
     * ago or same-year days further off, and yyyy/MM/dd for any other code.
     */
    public static String getMsgHomeTime( Context context, String mDateS)
    {
        if ((mDateS == null) || (mDateS.length() == 0))
            return "";

        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDateS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            msgDate = null;
        }

        if (msgDate == null) {
            LogUtil.e("getMsgHomeTime: Failed to parse date: " + mDateS);
            return mDateS;
        }

        Date curDate = new Date();
        int temp = getInterval(curDate, msgDate);
        String hms = "";

        // Code 4 covers same-year days more than two days away in either direction, so future days
        // in this year also get MM-dd.
        switch (temp) {
            case -2:
            case 4:
                hms = getTime3(msgDate);
                break;
            case -1:
                hms = "昨天 ";
                break;
            case 0:
                hms = getHourAndMin(msgDate);
                break;

            default:
                hms = getMsgYearSlashFormat(msgDate);
        }
        return hms;
    }


    /**
     * Labels up to two days back with a day word and HH:mm; other days get MM-dd HH:mm this year
     * or yyyy-MM-dd HH:mm for another year. An unparsable time is returned unchanged.
     */
    public static String getMsgTime(String time)
    {
        Date msgDate = null;
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String mTime = "";
        try
        {
            msgDate = ft.parse(time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        if (msgDate == null)
            return time;
        Date curDate = new Date();
        int temp = getInterval(curDate, msgDate);

        switch (temp)
        {
            case -2:
                mTime = "前天 "+getHourAndMin(msgDate);
                break;
            case -1:
                mTime = "昨天 "+getHourAndMin(msgDate);
                break;
            case 0:
                mTime = "今天 "+getHourAndMin(msgDate);
                break;
            default:
                Calendar c_cur = Calendar.getInstance();
                c_cur.setTime(curDate);
                Calendar c_msg = Calendar.getInstance();
                c_msg.setTime(msgDate);
                // This year comparison uses default-zone calendars, while getInterval above uses
                // GMT+08:00.
                if (c_cur.get(Calendar.YEAR) != c_msg.get(Calendar.YEAR))
                    mTime = getYear2(msgDate);
                else {
                    mTime = getTime2(msgDate);
                }
        }
        return mTime;
    }

    /**
     * Full date with Chinese year, month and day markers, no time.
     */
    public static String getMsgYear(Date mDate)
    {
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy年MM月dd日");
        String hms = formatterYMS.format(mDate);
        return hms;
    }

    /**
     * yyyy-MM-dd, no time.
     */
    public static String getMsgYearLine(Date mDate)
    {
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy-MM-dd");
        String hms = formatterYMS.format(mDate);
        return hms;
    }

    /**
     * yyyy/MM/dd in the default locale.
     */
    private static String getMsgYearSlashFormat(Date mDate) {
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy/MM/dd",
                Locale.getDefault());
        String hms = formatterYMS.format(mDate);
        return hms;
    }

    /**
     * Concatenates year, month and day, padding month and day below 10 with one zero: month 3 and
     * day 7 give the year followed by "0307". The year is not padded.
     */
    public static String getNormalDateByYMD(int y1,int m1,int d1){
        StringBuilder sB=new StringBuilder();

        sB.append(y1);

        if(m1<10){
            sB.append("0"+m1);
        }
        else{
            sB.append(m1);
        }
        if(d1<10){
            sB.append("0"+d1);
        }
        else{
            sB.append(d1);
        }
        return sB.toString();
    }

    /**
     * 通知消息时间特定格式。
     * 当天：#:#（HH:mm）
     * 昨天：昨天
     * 今年：MM/dd
     * 往年：yyyy/MM/dd。
     *
     * @param context 上下文
     * @param mDate  日期
     * @return  格式化后的时间。
     */
    public static String getNoticeMsgDisplayTime(Context context, String mDate) {
        // Four output forms: HH:mm, the yesterday string, MM/dd and yyyy/MM/dd, chosen by
        // comparing calendar fields with today's.
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm",Locale.getDefault());
        SimpleDateFormat slashFormat = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
        SimpleDateFormat xxxxFormat = new SimpleDateFormat("MM/dd",Locale.getDefault());
        String mTime = "";

        Calendar calNow = Calendar.getInstance();
        Calendar calDate = Calendar.getInstance();
        try
        {
            Date date = ft.parse(mDate);
            calDate.setTime(date);
            if (calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)
                    && calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH)
                    && calNow.get(Calendar.DATE) == calDate.get(Calendar.DATE)){
                mTime = dateFormat.format(date);
            } else {
                // calNow is moved back one day so the same field comparison now tests for
                // yesterday; the year test that follows also uses this shifted calendar.
                calNow.add(Calendar.DATE, -1);
                if(calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)
                        && calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH)
                        && calNow.get(Calendar.DATE) == calDate.get(Calendar.DATE)){
                    mTime = context.getString(R.string.s_phone_yesterday);
                } else if(calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)){
                    mTime = xxxxFormat.format(date);
                } else {
                    mTime = slashFormat.format(date);
                }
            }
        }
        catch (ParseException e)
        {
            // An unparsable date is rethrown unchecked rather than returned as text.
            throw new RuntimeException(e);
        }
        return mTime;
    }



    /**
     * Builds a 17-digit descending sort key: the day part is subtracted from 99999999 and the time
     * part from 999999999, each zero-padded, so a later time gives a smaller key. A time part of
     * 120000000 becomes 879999999.
     */
    public static String getOrderTime(String date)
    {
        StringBuilder temp = new StringBuilder();
        // Anything other than exactly 17 characters gives null; non-digit characters throw
        // NumberFormatException.
        if ((date == null) || (date.length() != 17)) {
            return null;
        }
        Long reverseTime = 99999999L;
        temp.append(String.format("%1$08d",reverseTime-Integer.parseInt(date.substring(0, 8))));

        reverseTime = 999999999L;
        temp.append(String.format("%1$09d",reverseTime-Integer.parseInt(date.substring(8, 17))));
        return temp.toString();
    }

    public static  String getOrderTimeFromTimeStamp(String date) {
        SimpleDateFormat reverseFt = new SimpleDateFormat("yyMMddHHmmssSSS");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // date is a 15-digit reversed key of yyMMddHHmmssSSS, as produced by
        // getTimeStringFromDate; subtracting from fifteen nines restores the digits.
        String orderStr = String.valueOf(999999999999999L-Long.valueOf(date));
        try {
            // The two-digit year is placed by SimpleDateFormat within 80 years before and 20 years
            // after the current time.
            Date curDate = reverseFt.parse(orderStr);
            orderStr = ft.format(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return  null;
        }
        return orderStr;
    }

    /**
     * mDate is yyyy.MM.dd; the day count is elapsed time since that day's local midnight divided
     * by 86,400,000 ms.
     */
    public static String getRecentlyDay(Context context, String mDate)
    {
        String mTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        try
        {
            Date date1 = sdf.parse(mDate);
            Date date2 = new Date();
            // At 10:00 the next day, 34 hours have passed, so between is 1 and the yesterday
            // string is used.
            long between = (date2.getTime() - date1.getTime()) / 86400000L;
            if (between == 0L) {
                mTime = context.getString(R.string.s_phone_today);
            } else if (between == 1L) {
                mTime = context.getString(R.string.s_phone_yesterday);
            } else {
                mTime = mDate;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            mTime = "";
        }
        return mTime;
    }

    /**
     * 17-digit timestamp to "MM-dd   HH:mm" with three spaces.
     */
    public static String getReqTime(String _time)
    {
        Date msgDate = null;
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            msgDate = ft.parse(_time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        SimpleDateFormat formatterYMS = new SimpleDateFormat("MM-dd   HH:mm");
        String hms = formatterYMS.format(msgDate);
        return hms;
    }

    /**
     * Same key layout as getOrderTime, built from a GMT timestamp of the given milliseconds, or of
     * now when time is zero or negative.
     */
    public static String getReversedOrderTime(long time) {
        StringBuilder temp = new StringBuilder();
        String convertToOrderTime = "";
        if (time > 0L) {
            convertToOrderTime = getTimeStampGMT(time);
        }
        else {
            convertToOrderTime = getTimeStampGMT();
        }
        long reverseTime = 99999999L;
        temp.append(String.format("%1$08d", new Object[] { Long.valueOf(reverseTime - Integer.parseInt(convertToOrderTime.substring(0, 8))) }));
        reverseTime = 999999999L;
        temp.append(String.format("%1$09d", new Object[] { Long.valueOf(reverseTime - Integer.parseInt(convertToOrderTime.substring(8, 17))) }));
        return temp.toString();
    }

    /**
     * Reverses only the 8-digit day part; null for null or inputs shorter than 8 characters.
     */
    public static String getReversedTimeByTime(String date) {
        String reverseTimeStr = null;

        if(date != null && date.length() >= 8){
            Long reverseTime = 99999999L;
            reverseTimeStr = String.format("%1$08d",reverseTime-Integer.parseInt(date.substring(0, 8)));
        }
        return reverseTimeStr;
    }
    /**
     * Decodes a reversed day key and prints it as MM/dd; a parse failure gives "".
     */
    public static String getSlashDayStrFromReverseTimeStr(String reverseTime){
        SimpleDateFormat kk = new SimpleDateFormat("MM/dd",Locale.getDefault());
        SimpleDateFormat reverseFt = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        String mTime = "";
        try {
            Date curDate = reverseFt.parse(getReversedTimeByTime(reverseTime));
            mTime = kk.format(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mTime;
    }

    /**
     * Plain yyyyMMdd to yyyy/MM/dd, "" when unparsable.
     */
    public static String getSlashFormatTimeFromTimeStr(String date){
        SimpleDateFormat kk = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
        SimpleDateFormat reverseFt = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        String mTime = "";
        try {
            Date curDate = reverseFt.parse(date);
            mTime = kk.format(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mTime;
    }

    /**
     * SOS label from day-of-month differences: HH:mm today, yesterday and day-before words with
     * HH:mm, the full form for another year, and special handling when the month differs.
     */
    public static String getSosTime(String mDate)
    {
        String mTime = "";

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatterM = new SimpleDateFormat("MM");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        Date curDate = new Date();

        int temp = Integer.parseInt(formatterDay.format(curDate))
                - Integer.parseInt(formatterDay.format(msgDate));
        // A different year forces 3; otherwise a different month forces 4 and goes to the
        // month-boundary branch.
        if (!formatterYear.format(msgDate).equals(formatterYear.format(curDate))) {
            temp = 3;
        }else if(!formatterM.format(msgDate).equals(formatterM.format(curDate)))
        {
            temp = 4;
        }
        switch (temp)
        {
            case 0:
                mTime = getHourAndMin(msgDate);
                break;
            case 1:
                mTime = "昨天 " + getHourAndMin(msgDate);
                break;
            case 2:
                mTime = "前天" + " "+getHourAndMin(msgDate);
                break;
            case 3:
                mTime = getYear(msgDate);
                break;
            case 4:
                // On the 1st, a message from the previous month can still be yesterday or the day
                // before: in a 31-day month that means days 31 and 30, in a 30-day month days 30
                // and 29.
                if(Integer.parseInt(formatterDay.format(curDate)) ==1
                        && Integer.parseInt(formatterM.format(msgDate)) == Integer.parseInt(formatterM.format(curDate)) - 1)
                {
                    int m1 = Integer.parseInt(formatterM.format(msgDate));
                    if((m1 == 1)||(m1 == 3)||(m1 == 5)||(m1 == 7)||(m1 == 8)||(m1 == 10)||(m1 == 12))
                    {
                        if(Integer.parseInt(formatterDay.format(msgDate)) == 31)
                        {
                            mTime = "昨天 " + getHourAndMin(msgDate);
                        }else if(Integer.parseInt(formatterDay.format(msgDate)) == 30)
                        {
                            mTime = "前天" + " "+getHourAndMin(msgDate);
                        }else
                        {
                            mTime = getTime(msgDate);
                        }
                    }else if(m1 == 2)
                    {
                        mTime = getTime(msgDate);
                    }else
                    {
                        if(Integer.parseInt(formatterDay.format(msgDate)) == 30)
                        {
                            mTime = "昨天 " + getHourAndMin(msgDate);
                        }else if(Integer.parseInt(formatterDay.format(msgDate)) == 29)
                        {
                            mTime = "前天" + " "+getHourAndMin(msgDate);
                        }else
                        {
                            mTime = getTime(msgDate);
                        }
                    }
                }else if(Integer.parseInt(formatterDay.format(curDate)) ==2)
                {
                    int m1 = Integer.parseInt(formatterM.format(msgDate));
                    if((m1 == 1)||(m1 == 3)||(m1 == 5)||(m1 == 7)||(m1 == 8)||(m1 == 10)||(m1 == 12))
                    {
                        if(Integer.parseInt(formatterDay.format(msgDate)) == 31)
                        {
                            mTime = "前天" + " "+getHourAndMin(msgDate);
                        }else
                        {
                            mTime = getTime(msgDate);
                        }
                    }else if(m1 == 2)
                    {
                        mTime = getTime(msgDate);
                    }else
                    {
                        if(Integer.parseInt(formatterDay.format(msgDate)) == 30)
                        {
                            mTime = "前天" + " "+getHourAndMin(msgDate);
                        }else
                        {
                            mTime = getTime(msgDate);
                        }
                    }
                }
                else
                {
                    mTime = getTime(msgDate);
                }
                break;
            default:
                mTime = getTime(msgDate);
        }

        return mTime;
    }

    /**
     * flag 0 selects the label-plus-time form of getTime(String, int).
     */
    public static String getTime(String _time)
    {
        return getTime(_time, 0);
    }

    /**
     * Local yyyyMMddHH of a millisecond time.
     */
    public static String getTime1FromMills(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        //格式化日期
        String str= sdf.format(new Date(time));

        return str;
    }

    /**
     * 17-digit timestamp to yyyy.MM.dd; unparsable input gives today.
     */
    public static String getDay(String sMsgDate)
    {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date date3 = ft.parse(sMsgDate);
            return sdf2.format(date3);
        }
        catch (Exception e)
        {
            return sdf2.format(new Date());
        }
    }

    /**
     * Like getTime(String) with flag 0, but another year prints yyyy-MM-dd HH:mm and any other
     * case prints MM-dd HH:mm.
     */
    public static String getTime2(String _time)
    {
        String mTime = "";

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatterM = new SimpleDateFormat("MM");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(_time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        Date curDate = new Date();
        // Day-of-month difference; 1000 marks another year and 3 another month, which falls to the
        // default.
        int temp = Integer.parseInt(formatterDay.format(curDate))
                - Integer.parseInt(formatterDay.format(msgDate));
        if (!formatterYear.format(msgDate).equals(formatterYear.format(curDate))) {
            temp = 1000;
        } else if (!formatterM.format(msgDate).equals(formatterM.format(curDate))) {
            temp = 3;
        }
        switch (temp)
        {
            case 0:
                mTime = "今天 " + getHourAndMin(msgDate);
                break;
            case 1:
                mTime = "昨天 " + getHourAndMin(msgDate);
                break;
            case 2:
                mTime = "前天 " + getHourAndMin(msgDate);
                break;
            case 1000:
                mTime = getYear2(msgDate);
                break;
            default:
                mTime = getTime2(msgDate);
        }

        return mTime;
    }

    /**
     * The day and year comparisons below do not affect the result, which is only the HH:mm of the
     * parsed time.
     */
    public static String getTime3(String _time)
    {
        String mTime = "";

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatterM = new SimpleDateFormat("MM");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(_time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        Date curDate = new Date();
        int temp = Integer.parseInt(formatterDay.format(curDate))
                - Integer.parseInt(formatterDay.format(msgDate));
        if (!formatterYear.format(msgDate).equals(formatterYear.format(curDate))) {
            temp = 4;
        }

        return getHourAndMin(msgDate);
    }

    /**
     * Labels 0, 1 and 2 days back with string resources (today, yesterday and the aftertomorrow
     * string); another year gives yyyy-MM-dd HH:mm, everything else MM-dd.
     */
    public static String getTime4(Context context, String _time)
    {
        String mTime = "";

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatterM = new SimpleDateFormat("MM");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(_time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        Date curDate = new Date();
        int temp = Integer.parseInt(formatterDay.format(curDate))
                - Integer.parseInt(formatterDay.format(msgDate));
        if (!formatterYear.format(msgDate).equals(formatterYear.format(curDate))) {
            temp = 1000;
        } else if (!formatterM.format(msgDate).equals(formatterM.format(curDate))) {
            temp = 3;
        }

        switch (temp)
        {
            case 0:
                mTime = context.getString(R.string.s_phone_today);
                break;
            case 1:
                mTime = context.getString(R.string.s_phone_yesterday);
                break;
            case 2:
                mTime = context.getString(R.string.aftertomorrow);
                break;
            case 1000:
                mTime = getYear2(msgDate);
                break;
            default:
                mTime = getTime3(msgDate);
        }

        return mTime;
    }

    public static String getTimeByDateFromDel(int flag, String formatterStr)
    {
        // flag is added in days, so positive values move forward; the GMT+08:00 calendar only does
        // the arithmetic and the caller's pattern prints in the default zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.add(Calendar.DATE, flag);


        SimpleDateFormat formatterDay = new SimpleDateFormat(formatterStr);
        String mTime = formatterDay.format(c.getTime());
        return mTime;
    }

    /**
     * 12-digit yyyyMMddHHmm to yyyy/MM/dd HH:mm.
     */
    public static String getTimeByYMS(String _time)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmm");
        Date msgDate;
        try
        {
            msgDate = ft.parse(_time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        String hms = formatterYMS.format(msgDate);
        return hms;
    }

    /**
     * 17-digit timestamp to a Chinese-marked date with HH:mm; unparsable input gives now in that
     * form.
     */
    public static String getTimeChnFormat(String sMsgDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        try
        {
            Date date33 = ft.parse(sMsgDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
        }
        return sdf33.format(new Date());
    }

    /**
     * Local yyyyMMdd of a millisecond time.
     */
    public static String getTimeFromMills(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        //格式化日期
        String str= sdf.format(new Date(time));

        return str;
    }

    /**
     * 17-digit timestamp to HH:mm; unparsable input gives the current HH:mm.
     */
    public static String getTimeHHMM(String sMsgDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try
        {
            Date date33 = ft.parse(sMsgDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
        }
        return sdf33.format(new Date());
    }
    /**
     * yyyyMMdd to unpadded M月d日.
     */
    public static String getTimeMD(String mDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterYMS = new SimpleDateFormat("M月d日");

        String hms = formatterYMS.format(msgDate);
        return hms;
    }

    /**
     * yyyyMMdd to zero-padded MM月dd日.
     */
    public static String getTimeMMDD(String mDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterYMS = new SimpleDateFormat("MM月dd日");

        String hms = formatterYMS.format(msgDate);
        return hms;
    }
    /**
     * 12-digit yyyyMMddHHmm to MM月dd日 HH:mm.
     */
    public static String getTimeMMDDHHMM(String _time)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmm");
        Date msgDate;
        try
        {
            msgDate = ft.parse(_time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterYMS = new SimpleDateFormat("MM月dd日 HH:mm");

        String hms = formatterYMS.format(msgDate);
        return hms;
    }

    /**
     * yyyyMMdd to zero-padded MM.dd.
     */
    public static String getTimeMMDDSimple(String mDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterMMDD = new SimpleDateFormat("MM.dd");

        String hms = formatterMMDD.format(msgDate);
        return hms;
    }

    /**
     * yyyyMMdd to unpadded M.d.
     */
    public static String getTimeMMDDSimple2(String mDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterMMDD = new SimpleDateFormat("M.d");

        String hms = formatterMMDD.format(msgDate);
        return hms;
    }

    /**
     * 17-digit timestamp to yyyy/MM/dd HH:mm; unparsable input gives now in that form.
     */
    public static String getTimeNoticeMsgChnFormat(String sMsgDate)
    {
        SimpleDateFormat sdf33 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        try
        {
            Date date33 = ft.parse(sMsgDate);
            return sdf33.format(date33);
        }
        catch (Exception e)
        {
            return sdf33.format(new Date());
        }
    }

    /**
     * Formats epoch milliseconds as a 17-digit timestamp in the default zone; zero or negative
     * input gives null.
     */
    public static String getTimeStampFromUTC(long time) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String mTime = null;
        if (time > 0L) {
            Date d = new Date(time);
            mTime = ft.format(d).toString();
        }
        return mTime;
    }

    /**
     * Current time as a 17-digit timestamp read in GMT; generateMsgSN and the reversed order keys
     * build on this value.
     */
    public static String getTimeStampGMT()
    {
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(d).toString();
    }

    /**
     * GMT 17-digit timestamp of the given milliseconds; zero or negative gives null.
     */
    public static String getTimeStampGMT(long timeStamp) {
        String mTime = null;
        if (timeStamp > 0L) {
            Date d = new Date(timeStamp);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            mTime = df.format(d).toString();
        }
        return mTime;
    }

    public static Date getTimeStampGMTFromFmt(long time){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Subtracting from seventeen nines undoes a 17-digit reversed key; the digits are then
        // read as a GMT timestamp. A parse failure gives null.
        long value = 99999999999999999L - time;
        try {
            String dateValue = String.valueOf(value);
            df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = df.parse(dateValue);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date getTimeStampGMTFromFmt(long date,int type){
        // Undoes getTimeStringFromDate's 15-digit key and parses the digits in the default zone;
        // type does not affect the result.
        String dateValue = String.valueOf(999999999999999L - date);

        SimpleDateFormat reverseFt = new SimpleDateFormat("yyMMddHHmmssSSS");
        try {
            Date curDate = reverseFt.parse(dateValue);
            return curDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The app's local timestamp (yyyyMMddHHmmssSSS) of a time in milliseconds. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(millis));
    }

    /**
     * Current local time in the 17-digit yyyyMMddHHmmssSSS form used across this class.
     */
    public static String getTimeStampLocal()
    {
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return df.format(d).toString();
    }

    /**
     * Same value as getTimeStampLocal.
     */
    public static String getTimeStamp() {
        return getTimeStampLocal();
    }

    /**
     * Encodes a Date as fifteen nines minus its yyMMddHHmmssSSS digits, so later dates give
     * smaller numbers; getTimeStampGMTFromFmt(long, int) and getOrderTimeFromTimeStamp decode it.
     */
    public static String getTimeStringFromDate(Date d)
    {
        String temp = null;
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmssSSS");
        temp = df.format(d);
        // String.valueOf prints no leading zeros, so the key has fewer than 15 digits when its
        // first digits are zero.
        return String.valueOf(999999999999999L - Long.valueOf(temp).longValue());
    }

    /**
     * yyyyMM to a year and unpadded month with Chinese markers.
     */
    public static String getTimeYYYYM(String mDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMM");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy年M月");

        String hms = formatterYMS.format(msgDate);
        return hms;
    }

    /**
     * Adds duration milliseconds to a 17-digit timestamp and returns the same form; a parse
     * failure gives null.
     */
    public static String getTimestampByDuration(String timestamp,long duration){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
        String timest = null;
        try {
            Date date = sdf.parse(timestamp);

            if(null == date){
                return null;
            }

            timest  = sdf.format(new Date(date.getTime()+duration));
        } catch (ParseException e) {
            LogUtil.e("TimeUtil getTimestampByDuration fail.msg = " + e.getMessage());
        }
        return timest;
    }

    /**
     * Absolute whole seconds between two 17-digit timestamps, whatever their order; a parse
     * failure gives 0.
     */
    public static int getTwoTimeStampInteval(String time1, String time2)
    {
        int interval = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
        try
        {
            Date d1 = simpleDateFormat.parse(time1);
            Date d2 = simpleDateFormat.parse(time2);
            long T = 0L;
            if (d1 != null) {
                T = d1.getTime();
            }
            long EndT = 0L;
            if (d2 != null) {
                EndT = d2.getTime();
            }
            // 2500 ms apart gives 2.
            interval = (int)(Math.abs(EndT - T) / 1000L);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            interval = 0;
        }
        return interval;
    }

    /**
     * Local midnight today in epoch milliseconds.
     */
    public static long getUnixTimeOfStartOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND,0);
        long timeInmilles = cal.getTimeInMillis();
        return timeInmilles;
    }


    public static String getUnixTimeStamp() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        Calendar calU = Calendar.getInstance(TimeZone.getDefault());
        long ts = calU.getTime().getTime();
        // Adding the zone's offset shifts the epoch value to local wall-clock time read as if it
        // were UTC: in a UTC+8 zone the result is 28,800 seconds above getCurrentTime.
        ts += tz.getOffset(ts);
        return String.valueOf(ts/1000L);
    }

    public static String getVelocity(int seconds) {
        StringBuilder sb = new StringBuilder();
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;

        // From one hour the form is H:M:SS with unpadded minutes, for example 7325 gives
        // "2:2:05". Otherwise the form is minutes, apostrophe, padded seconds and a double quote,
        // for example 305.
        if (h >= 1) {
            sb.append(h);
            sb.append(":");
            sb.append(m);
            sb.append(":");
            sb.append((s < 10 ? "0" + s: s));
        } else {
            // For 305 this branch gives m = 5 and s = 5, printed as 5, an apostrophe, 05 and a
            // double quote.
            sb.append(m);
            sb.append("'");
            sb.append((s < 10 ? "0" + s: s));
            sb.append("\"");
        }
        return sb.toString();
    }

    /**
     * Maps the Date's default-zone day of week to the matching string resource.
     */
    public static String getWeekDay(Context context, Date date) {
        String Week = "";
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                Week = context.getString(R.string.day_sunday);
                break;
            case Calendar.MONDAY:
                Week = context.getString(R.string.day_monday);
                break;
            case Calendar.TUESDAY:
                Week = context.getString(R.string.day_tuesday);
                break;
            case Calendar.WEDNESDAY:
                Week = context.getString(R.string.day_wednesday);
                break;
            case Calendar.THURSDAY:
                Week = context.getString(R.string.day_thursday);
                break;
            case Calendar.FRIDAY:
                Week = context.getString(R.string.day_friday);
                break;
            case Calendar.SATURDAY:
                Week = context.getString(R.string.day_saturday);
                break;
        }
        return Week;
    }

    /**
     * Current local year as four digits.
     */
    public static String getYear()
    {
        //取时间
        Date newtime = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy");
        //new Date()为获取当前系统时间，也可使用当前时间戳
        return ft.format(newtime);
    }

    /**
     * 17-digit timestamp to a Chinese-marked date with three spaces before HH:mm.
     */
    public static String getYear(String curDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date;
        try
        {
            date = ft.parse(curDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            date = null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH:mm");

        String hmsString = dateFormat.format(date);
        return hmsString;
    }

    /**
     * Like getYear(String) but with month and day unpadded.
     */
    public static String getYear1(String curDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date;
        try
        {
            date = ft.parse(curDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            date = null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日   HH:mm");

        String hmsString = dateFormat.format(date);
        return hmsString;
    }

    /**
     * yyyy-MM-dd, two spaces, HH:mm.
     */
    public static String getYear2(Date mDate)
    {
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String hms = formatterYMS.format(mDate);
        return hms;
    }

    /**
     * Only the four-digit year.
     */
    public static String getYear3(Date mDate)
    {
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy");
        String hms = formatterYMS.format(mDate);
        return hms;
    }

    /**
     * 17-digit timestamp formatted like getYear2.
     */
    public static String getYearByString(String curDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date;
        try
        {
            date = ft.parse(curDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            date = null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String hmsString = dateFormat.format(date);
        return hmsString;
    }

    /**
     * yyyyMMdd to a zero-padded date with Chinese year, month and day markers.
     */
    public static String getYearMonthDayBuDate(String mDate)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy年MM月dd日");

        String hms = formatterYMS.format(msgDate);
        return hms;
    }

    public static String getyearCal(Context context, String time)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar calendar = Calendar.getInstance();
        try
        {
            Date date = simpleDateFormat.parse(time);
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so one is added.
            int monthY = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            StringBuilder sb = new StringBuilder();
            sb.append(year).append(context.getString(R.string.year)).append(monthY).append(context.getString(R.string.month)).append(day).append(context.getString(R.string.day)).append("    ");
            // Hour and minute are padded by hand: hour 7 and minute 5 give "07:05".
            sb.append(hour > 9 ? Integer.valueOf(hour) : "0" + hour).append(":");
            sb.append(minute > 9 ? Integer.valueOf(minute) : "0" + minute);
            return sb.toString();
        }
        catch (ParseException e)
        {
            // An unparsable time is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * 判断两个日期时间差是否超过3天
     */
    public static boolean is3DaysBetween2Date(Date d1, Date d2) {
        // 259,200,000 ms is 3 × 86,400,000; the order of the dates does not matter and exactly
        // three days counts.
        long between = Math.abs(d1.getTime() - d2.getTime());
        boolean isBetween = between >= 259200000;
        return isBetween;
    }

    /**
     * 判断两个日期时间差是否超过7天
     */
    public static boolean is7DaysBetween2Date(Date d1, Date d2) {
        // 604,800,000 ms is 7 × 86,400,000, with the same inclusive, order-free rule.
        long between = Math.abs(d1.getTime() - d2.getTime());
        boolean isBetween = between >= 604800000;
        return isBetween;
    }


    /**
     * Same year, month and day of month in the default zone; time of day is ignored.
     */
    public static boolean isTheSameDay(Date d1, Date d2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(d2);
        return  calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reads a 17-digit timestamp as GMT and prints it in the default zone: in a UTC+8 zone 00:00
     * GMT becomes 08:00. A parse failure gives null.
     */
    public static String parseTimeStampGMT2Local(String time)
    {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        ft.setTimeZone(TimeZone.getTimeZone("GMT"));
        String mTime = null;
        Date msgDate;
        try
        {
            msgDate = ft.parse(time);
            mTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(msgDate).toString();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return mTime;
    }

    /**
     * One millisecond earlier in the same format: a value ending in 120000000 becomes one ending
     * in 115959999. Null input returns null.
     */
    public static String timeDec(String date) {
        SimpleDateFormat sdf33 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        if (date == null) {
            return date;
        }
        Date date33;
        try {
            date33 = sdf33.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date33 = null;
        }
        return sdf33.format(new Date(date33.getTime() - 1L));
    }

    /**
     * One millisecond later: a value ending in 115959999 becomes one ending in 120000000, carrying
     * into the minute. Null input returns null.
     */
    public static String timeInc(String date) {
        SimpleDateFormat sdf33 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        if (date == null) {
            return date;
        }
        Date date33;
        try {
            date33 = sdf33.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date33 = null;
        }
        return sdf33.format(new Date(date33.getTime() + 1L));
    }

    /**
     * timeStamp is epoch milliseconds; today and yesterday come from string resources, other days
     * print as year.month.day without padding.
     */
    public static String timeTextFromString(Context context, long timeStamp)
    {
        String mTime = "";
        Calendar calNow = Calendar.getInstance();
        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(timeStamp);
        if ((calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)) && (calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH)) && (calNow.get(Calendar.DATE) == calDate.get(Calendar.DATE)))
        {
            mTime = context.getString(R.string.s_phone_today);
        }
        else
        {
            // Moving calNow back one day turns the same field comparison into a test for
            // yesterday.
            calNow.add(Calendar.DATE, -1);
            if ((calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)) && (calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH)) && (calNow.get(Calendar.DATE) == calDate.get(Calendar.DATE)))
            {
                mTime = context.getString(R.string.s_phone_yesterday);
            }
            else
            {
                mTime = String.valueOf(calDate.get(Calendar.YEAR)) + "."
                        +  String.valueOf(calDate.get(Calendar.MONTH)+1) + "."
                        +  String.valueOf(calDate.get(Calendar.DATE));
            }
        }
        return mTime;
    }

    /**
     * yyyyMM to yyyy.MM, or the current-month string when it matches this month; an unparsable
     * month that is not the current one gives null.
     */
    public static String tranfTimeFormat(Context context, String time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        String timer = null;
        try {
            Date date = format.parse(time);
            timer = dateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // compareMonthIsCurMon compares the raw text, so this check works even when parsing
        // failed.
        if(compareMonthIsCurMon(time,new Date()) == 0){
            timer = context.getString(R.string.current_month);
        }
        return  timer;
    }

    /**
     * Like tranfTimeFormat with Chinese markers; an unparsable input is returned as it came in.
     */
    public static String tranfTimeFormat2(Context context, String time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        String timer = null;
        try {
            Date date = format.parse(time);
            timer = dateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(compareMonthIsCurMon(time,new Date()) == 0){
            return context.getString(R.string.current_month);
        }
        if (timer == null) {
            return time;
        }
        // The regex drops a month's leading zero: "年03月" becomes "年3月", while months 10 to 12 stay
        // as they are.
        return  timer.replaceAll("年0(\\d+)月","年$1月");
    }

    /**
     * Day of month, two digits, from a yyyyMMdd string; null when unparsable.
     */
    public static String tranfTimestamp(String time)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String timer = null;
        try {
            Date date = format.parse(time);
            timer = dateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  timer;
    }

    public static String tranfVideoTime(int seconds){
        // m:ss with unpadded minutes and no hour field: 9 gives "0:09", 125 gives "2:05" and 3725
        // gives "62:05".
        return seconds < 60? "0:" +  (seconds < 10 ? "0" + seconds : seconds ): ((seconds % 60) < 10 ? (seconds / 60)  + ":"  + "0" + (seconds % 60): (seconds / 60 ) + ":" + seconds % 60);
    }

    /**
     * Convert Unix time (millisecond) to java.util.Date format
     * @param dateString
     */
    public static Date unixTimeToDate(String dateString){
        // The number is taken as epoch milliseconds; formatting it and parsing it back with the
        // same formatter returns a Date for that value. Non-numeric text throws
        // NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
        String dateStr = sdf.format(Long.parseLong(dateString));
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * flag 1 prints only the day word, flag 2 only HH:mm, and any other value both, for days 0 to
     * 2 back within this month; another month or year gives getYear(Date), other gaps
     * getTime(Date).
     */
    public static String getTime(String _time, int flag)
    {
        String mTime = "";

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatterM = new SimpleDateFormat("MM");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(_time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            msgDate = null;
        }
        Date curDate = new Date();
        // Day-of-month difference; any year or month mismatch becomes 1000.
        int temp = Integer.parseInt(formatterDay.format(curDate))
                - Integer.parseInt(formatterDay.format(msgDate));
        if ((!formatterYear.format(msgDate).equals(formatterYear.format(curDate)))
                || (!formatterM.format(msgDate).equals(formatterM.format(curDate)))) {
            temp = 1000;
        }
        String time = getHourAndMin(msgDate);
        switch (temp)
        {
            case 0:
                if(flag == 1){
                    mTime = "今天";
                }else if(flag == 2){
                    mTime = time;
                }else{
                    mTime = "今天 " + time;

                }
                break;
            case 1:
                if(flag == 1){
                    mTime = "昨天";
                }else if(flag == 2){
                    mTime = time;
                }else{
                    mTime = "昨天 " + time;
                }
                break;
            case 2:
                if(flag == 1){
                    mTime = "前天";
                }else if(flag == 2){
                    mTime = time;
                }else{
                    mTime = "前天 " + time;

                }
                break;
            case 1000:
                mTime = getYear(msgDate);
                break;
            default:
                mTime = getTime(msgDate);
        }

        return mTime;
    }

    /**
     * Chinese-marked date, two spaces, HH:mm.
     */
    public static String getYear(Date mDate)
    {
        SimpleDateFormat formatterYMS = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String hms = formatterYMS.format(mDate);
        return hms;
    }

    public static String getReversedOrderTime(String t) {
        StringBuilder temp = new StringBuilder();

        // A null t is replaced by the current GMT timestamp.
        if(t == null){
            t = getTimeStampGMT();
        }

        try{
            Long reverseTime = 99999999L;
            temp.append(String.format("%1$08d",reverseTime-Integer.parseInt(t.substring(0, 8))));
            reverseTime = 999999999L;
            temp.append(String.format("%1$09d",reverseTime-Integer.parseInt(t.substring(8, 17))));
        }catch (Exception e){
            temp.setLength(0);
            String orderTime = getTimeStampGMT();
            Long reverseTime = 99999999L;
            temp.append(String.format("%1$08d",reverseTime-Integer.parseInt(orderTime.substring(0, 8))));
            reverseTime = 999999999L;
            temp.append(String.format("%1$09d",reverseTime-Integer.parseInt(orderTime.substring(8, 17))));
        }
        return temp.toString();
    }

    /**
     * Zero-padded MM-dd.
     */
    public static String getTime3(Date mDate)
    {
        SimpleDateFormat formatterMD = new SimpleDateFormat("MM-dd");
        String hms = formatterMD.format(mDate);
        return hms;
    }

    /**
     * MM-dd, two spaces, HH:mm.
     */
    public static String getTime2(Date mDate)
    {
        SimpleDateFormat formatterMD = new SimpleDateFormat("MM-dd  HH:mm");
        String hms = formatterMD.format(mDate);
        return hms;
    }

    /**
     * From getInterval codes: HH:mm today, a yesterday word, MM-dd for two days back or same-year
     * days further off, and only the year with a marker for any other code.
     */
    public static String getAllMsgTime(Context context,String mDateS)
    {
        if ((mDateS == null) || (mDateS.length() == 0))
            return "";
        SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatterM = new SimpleDateFormat("MM");
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date msgDate;
        try
        {
            msgDate = ft.parse(mDateS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            msgDate = null;
        }

        if (msgDate == null) {
            LogUtil.e("getAllMsgTime: Failed to parse date: " + mDateS);
            return mDateS;
        }


        Date curDate = new Date();
        int temp = getInterval(curDate, msgDate);
        LogUtil.e("temp   = "+ temp + " mDateS  = "+ mDateS);
        String hms = "";
        switch (temp)
        {
            case -2:
                hms = getTime3(msgDate);
                break;
            case -1:
                hms = "昨天 ";
                break;
            case 0:
                hms = getHourAndMin(msgDate);
                break;
            case 4:
                hms = getTime3(msgDate);

                break;
            default:
                hms = getYear3(msgDate) + "年";
        }

        return hms;
    }

    /**
     * Chinese-marked month and day, two spaces, HH:mm.
     */
    public static String getTime(Date mDate)
    {
        SimpleDateFormat formatterMDHM = new SimpleDateFormat("MM月dd日  HH:mm");
        String hms = formatterMDHM.format(mDate);
        return hms;
    }
}
