/*
 * Fetches one week of outdoor statistics for a device id and publishes them to the UI through
 * LiveData fields. loadWeekData stores the date and works out the Monday–Sunday range with
 * getWeekRange. It AES-encrypts a JSON request, Base64-encodes it, appends the token and posts it
 * on a new thread. The main-thread observer decodes and decrypts the reply, checks the code and
 * passes "data" to parseWeekData. parseWeekData posts the week averages, builds one WeekDayRecord
 * per day, calls updateSummary on the server's own list, then pads the list to seven days. The
 * summary label uses the date saved by loadWeekData, so that date must already be set when parsed
 * data arrives.
 */
package com.evdevan.xun.health.outside.fragments.week;

import android.util.Base64;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.HttpWorks;
import com.welderex.wear.HttpWorks.HttpWorksResponse;
import com.welderex.wear.WeekDayRecord;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.health.outside.OutSideMainActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Fields are written with postValue, so they may be updated from a background thread; observers
 * receive the values on the main thread.
 */
public class OutsideWeekModel extends ViewModel {

    //week list (1 ~ 7 : day)
    MutableLiveData<List<WeekDayRecord>> weekList;

    //summary
    MutableLiveData<String> dateRange;

    /**
     * level and duration hold the highest level with a positive duration on the last record the
     * server sent, and that duration; totalDuration is that record's total.
     */
    MutableLiveData<Integer> totalDuration;
    MutableLiveData<Integer> level;
    MutableLiveData<Integer> duration;

    MutableLiveData<Integer> avgActivityDuration;
    MutableLiveData<String> uvIntensityRange;

    /**
     * Requested day as yyyyMMdd; saved by loadWeekData and read later by updateSummary when the
     * reply arrives.
     */
    private String date;


    /**
     * weekList starts with an empty list so early observers get a non-null value; every other
     * field starts unset.
     */
    public OutsideWeekModel() {
        List<WeekDayRecord> list = new ArrayList<>();
        weekList = new MutableLiveData<>();
        weekList.setValue(list);
        dateRange = new MutableLiveData<>();
        totalDuration = new MutableLiveData<>();
        level = new MutableLiveData<>();
        duration = new MutableLiveData<>();

        avgActivityDuration = new MutableLiveData<>();
        uvIntensityRange = new MutableLiveData<>();
    }

    private void parseWeekData(BralalorApp ctx, JSONObject root) {

        //avgActivityDuration
        Integer __avgActivityDuration = (Integer) root.get("avgActivityDuration");
        // Each summary value is posted only when present, so a missing key leaves the previous
        // value in place.
        if(__avgActivityDuration != null) {
            avgActivityDuration.postValue(__avgActivityDuration);
        }

        //uvIntensityRange
        String __uvIntensityRange = (String) root.get("uvIntensityRange");
        if(__uvIntensityRange != null) {
            uvIntensityRange.postValue(__uvIntensityRange);
        }

        //list
        JSONArray array = (JSONArray) root.get("list");

        List<WeekDayRecord> weekList = new ArrayList<>();

        // With no "list" array, weekList and the level, duration, date and total fields keep their
        // earlier values.
        if(array != null) {
            //1 ~ 7
            for(int i = 0; i < array.size(); i++) {
                // Each entry must hold an integer dayOfWeek and a levelAndDuration object; keys
                // "1" to "5" fill the matching level durations, and absent keys leave the record's
                // defaults.
                JSONObject object = (JSONObject) array.get(i);
                WeekDayRecord one = new WeekDayRecord();
                one.setDayOfWeek((Integer) object.get("dayOfWeek"));
                JSONObject jl = (JSONObject)object.get("levelAndDuration");
                if(jl.containsKey("1")) {
                    one.setLevel1Duration((Integer) jl.get("1"));
                }
                if(jl.containsKey("2")) {
                    one.setLevel2Duration((Integer) jl.get("2"));
                }
                if(jl.containsKey("3")) {
                    one.setLevel3Duration((Integer) jl.get("3"));
                }
                if(jl.containsKey("4")) {
                    one.setLevel4Duration((Integer) jl.get("4"));
                }
                if(jl.containsKey("5")) {
                    one.setLevel5Duration((Integer) jl.get("5"));
                }

                if(object.containsKey("activityDuration")) {
                    one.setActivityDuration((Integer) object.get("activityDuration"));
                }

                weekList.add(one);
            }

            // The summary runs before padding, so "last record" means the last day the server
            // sent. For example, if it sent days 1 and 3, the summary uses day 3, not a blank
            // Sunday.
            updateSummary(ctx, weekList);

            //fill the  empty day
            if(weekList.size() < 7) {
                for(int i = 1; i < 8; i++) {
                    boolean exist = false;
                    for (int j = 0; j < weekList.size(); j++) {
                        WeekDayRecord one = weekList.get(j);
                        if(one.getDayOfWeek() == i) {
                            exist = true;
                            break;
                        }
                    }
                    if(!exist) {
                        WeekDayRecord empty = new WeekDayRecord();
                        empty.setDayOfWeek(i);
                        weekList.add(i - 1, empty); //just keep its order
                    }
                }
            }

            this.weekList.postValue(weekList);
        }
    }

    /**
     * Checks levels 5 down to 1 and takes the first with a positive duration. For example, level 5
     * = 0 and level 4 = 12 gives level 4 and duration 12. If all five are zero, level and duration
     * are not posted.
     */
    private void updateSummary(BralalorApp ctx, List<WeekDayRecord> weekList) {
        if(weekList != null && !weekList.isEmpty()) {
            WeekDayRecord one = weekList.get(weekList.size() - 1);
            if(one.getLevel5Duration() > 0) {
                this.getLevel().postValue(5);
                this.getDuration().postValue(one.getLevel5Duration());
            } else if(one.getLevel4Duration() > 0) {
                this.getLevel().postValue(4);
                this.getDuration().postValue(one.getLevel4Duration());
            } else if(one.getLevel3Duration() > 0) {
                this.getLevel().postValue(3);
                this.getDuration().postValue(one.getLevel3Duration());
            } else if(one.getLevel2Duration() > 0) {
                this.getLevel().postValue(2);
                this.getDuration().postValue(one.getLevel2Duration());
            } else if(one.getLevel1Duration() > 0) {
                this.getLevel().postValue(1);
                this.getDuration().postValue(one.getLevel1Duration());
            }

            // dayOfWeek - 1 indexes the Monday-first array from getWeekDates, so dayOfWeek must be
            // 1 (Monday) to 7 (Sunday).
            this.getDateRange().postValue(formatDayLabel(ctx, one.getDayOfWeek() - 1, this.date));

            this.getTotalDuration().postValue(one.getTotalDuration());
        }
    }


    private static final Random random = new Random();


    /**
     * Posts null to every field, weekList included, so observers must handle a null list as well
     * as null numbers.
     */
    public void clearLiveData() {
        weekList.postValue(null);
        dateRange.postValue(null);

        totalDuration.postValue(null);
        level.postValue(null);
        duration.postValue(null);

        avgActivityDuration.postValue(null);
        uvIntensityRange.postValue(null);
    }

    /**
     * Returns seven yyyyMMdd strings, Monday to Sunday, for the week holding date. It first walks
     * back one day at a time until DAY_OF_WEEK is Monday, which is at most six steps: a Sunday
     * goes back six days.
     */
    public String[] getWeekDates(String date) {
        String[] allWeekDays = new String[7];
        // Obtain date through 20180226 and print out all dates from Monday to Sunday of this week
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Convert origin date to Date type
        Date _date = null;
        try {
            _date = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        // Set to the date of the week
        c.setTime(_date);
        // 1 Indicates Sunday,2 Indicates Monday,3 Indicates Tuesday,4 means Wednesday,5 means Thursday,6 means Friday,7 means Saturday
        while (c.get(Calendar.DAY_OF_WEEK) != 2) {
            // Adjusted to this week's Monday
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Each step formats the day and then advances it, so slot 0 is Monday and slot 6 is
        // Sunday; Calendar.add carries across month and year ends.
        for (int i = 0; i < 7; i++) {
            allWeekDays[i] = sdf.format(c.getTime());
            // Then count by one day
            c.add(Calendar.DAY_OF_MONTH, 1);
            LogUtil.e("getAllWeekDaysByDate " + allWeekDays[i]);
        }
        return allWeekDays;
    }

    public MutableLiveData<Integer> getAvgActivityDuration() {
        return avgActivityDuration;
    }

    public MutableLiveData<List<WeekDayRecord>> getWeekList() {
        return weekList;
    }

    /**
     * Uses the same Monday search as getWeekDates but returns only two entries: Monday and the
     * Sunday after it.
     */
    public String[] getWeekRange(String date) {
        // Hypothesis date = "20180226"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Convert origin date to Date type
        Date _date = null;
        try {
            _date = sdf.parse(date);
        } catch(ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(_date);
        // 1 Indicates Sunday, 2 Indicates Monday, 3 Indicates Tuesday, 4 means Wednesday, 5 means Thursday, 6 means Friday, 7 means Saturday
        while (c.get(Calendar.DAY_OF_WEEK) != 2) {
            c.add(Calendar.DAY_OF_MONTH, -1); //  Monday
        }
        String mondayDate = sdf.format(c.getTime());

        // Adding 6, not 7, makes the end date the inclusive Sunday of the same week.
        c.add(Calendar.DAY_OF_MONTH, 6);
        String sundayDate = sdf.format(c.getTime());
        String[] lastarray = {mondayDate, sundayDate};
        return lastarray;
    }

    public MutableLiveData<String> getUvIntensityRange() {
        return uvIntensityRange;
    }

    public MutableLiveData<Integer> getTotalDuration() {
        return totalDuration;
    }

    public MutableLiveData<Integer> getLevel() {
        return level;
    }

    public MutableLiveData<Integer> getDuration() {
        return duration;
    }

    public MutableLiveData<String> getDateRange() {
        return dateRange;
    }

    /**
     * week is a 0-based index where 0 is Monday. The chosen day is parsed again to read month and
     * day. Calendar.MONTH counts from zero, hence the +1. The result is month, month string, day,
     * day string; "--" is returned only if that parse throws.
     */
    public String formatDayLabel(BralalorApp ctx, int week, String date) {
        String dateTime = getWeekDates(date)[week];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date _date = sdf.parse(dateTime);
            Calendar c = Calendar.getInstance();
            c.setTime(_date);
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            return m + ctx.getString(R.string.str_month) + d + ctx.getString(R.string.str_day);
        } catch(ParseException e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * Package-level entry that feeds already-decrypted data to parseWeekData. The date field must
     * already be set, since the summary label is built from it.
     */
    static void applyWeekData(OutsideWeekModel model, BralalorApp ctx, JSONObject object) {
        model.parseWeekData(ctx, object);
    }


    /**
     * Each call starts a new thread and keeps no Disposable, so a call cannot be cancelled.
     */
    public void loadWeekData(BralalorApp ctx, String date, String eid) {
        // Stored before the request starts because updateSummary reads it once the reply is
        // parsed.
        this.date = date;

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                String url = OutSideMainActivity.statisticsUrl;

                String[] range = getWeekRange(date);

                String eid1 = eid;
                String beginTime = range[0];
                String endTime = range[1];

                JSONObject jo = new JSONObject();
                // The yyyyMMdd strings are sent as numbers, for example 20180226.
                jo.put("beginTime", Long.valueOf(beginTime));
                jo.put("endTime", Long.valueOf(endTime));
                jo.put("type", "week");
                jo.put("eid", eid1);

                // The JSON text is encrypted with the network service's aesKey. NO_WRAP keeps the
                // Base64 output on one line, and the token is appended directly after it.
                byte[] dst = AESUtil.encryptAESCBC(jo.toJSONString(),
                        ctx.getNetService().aesKey,
                        ctx.getNetService().aesKey);

                String base64EncodeString = Base64.encodeToString(dst, Base64.NO_WRAP);
                String s = base64EncodeString + ctx.getToken();

                HttpWorksResponse resp = HttpWorks.httpPost(url, s);
                // On a failed response nothing is emitted but onComplete still runs, so the
                // LiveData fields stay unchanged.
                if(resp.isSuccess()) {
                    e.onNext(resp.data);
                } else {
                    LogUtil.e("OutsideWeekModel", "getWeekData fail " + resp);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                String respFromWeb = s;
                // Reverses the request encoding: Base64-decode, then AES-decrypt with the same
                // key. A null or empty result is dropped without a log entry.
                byte[] srcAESEncode = Base64.decode(respFromWeb, Base64.NO_WRAP);
                byte[] srcAESDecode = AESUtil.decryptAESCBC(srcAESEncode, ctx.getNetService().aesKey, ctx.getNetService().aesKey);
                if(srcAESDecode != null && srcAESDecode.length != 0) {
                    // The bytes are turned into text with the platform default charset.
                    String json = new String(srcAESDecode);
                    LogUtil.e("getWeekData resp json : " + json);
                    JSONObject root = (JSONObject) JSONValue.parse(json);
                    // Data is applied only when code is 0 and "data" is a non-empty object; any
                    // other reply is only logged.
                    Integer code = (Integer) root.get("code");
                    if(code != null && code.intValue() == 0) {
                        JSONObject object = (JSONObject) root.get("data");
                        if(object != null && !object.isEmpty()) {
                            //Format the data of interface return
                            parseWeekData(ctx, object);
                        } else {
                            LogUtil.e("getWeekData fail data err");
                        }
                    } else {
                        LogUtil.e("getWeekData fail code err");
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Exceptions thrown inside subscribe, such as a failed encryption or HTTP call,
                // end up here and are only logged.
                LogUtil.e("getWeekData onError : " + t.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
