/*
 * Fetches one calendar month of a user's health readings over HTTP, parses the JSON reply and
 * publishes the results through LiveData for a month report screen. loadMonthData turns the given
 * end day into the month's first and last day, posts them with the eid on a background thread, and
 * hands the reply text to parseMonthData if no newer load has started. parseMonthData splits the
 * reply into step, heart rate, oxygen, visual fatigue and brain fatigue blocks. It posts each
 * block's totals and per-day series, which the build*Days helpers group by calendar day through
 * the findSameDayRecord lookups. An empty block posts null to every LiveData of that block.
 */
package com.evdevan.xun.health.report.fragments.month;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.DailyRange;
import com.welderex.wear.DailyVisualFatigue;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.ScoreLevel;
import com.welderex.wear.BrainBean;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.health.report.ReportActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Holds one MutableLiveData per value shown on the month report; after construction they are
 * written only by parseMonthData through postValue, so observers get updates on the main thread
 * even though parsing runs on a worker thread.
 */
public class MonthFragmentViewModel extends ViewModel {

    /**
     * Step entries parsed from "time,count" strings; starts as an empty list and becomes null when
     * the reply has an empty step block.
     */
    private MutableLiveData<List<HistogramEntry>> stepDataList;
    private MutableLiveData<String> totalSteps;
    private MutableLiveData<String> avgSteps;
    private MutableLiveData<String> totalCalories;
    private MutableLiveData<String> totalDistance;
    /**
     * Heart-rate scalars are taken straight from the reply's heartRate block as whatever Number
     * type the JSON parser produced; they are not recomputed from the data points.
     */
    private MutableLiveData<Number> lastHeartRate;
    /**
     * Per-day minimum and maximum heart rate built by buildHeartRateDays.
     */
    private MutableLiveData<List<DailyRange>> heartRateList;
    private MutableLiveData<Number> maxHeartRate;
    private MutableLiveData<Number> minHeartRate;
    private MutableLiveData<Number> avgHeartRate;
    private MutableLiveData<Number> lastOxygen;
    private MutableLiveData<List<DailyRange>> oxygenList;
    private MutableLiveData<Number> maxOxygen;
    private MutableLiveData<Number> minOxygen;
    private MutableLiveData<Number> avgOxygen;
    /**
     * Level of the visual-fatigue point with the largest time value, not a monthly average.
     */
    private MutableLiveData<Number> visualFatigueLevel;
    private MutableLiveData<List<DailyVisualFatigue>> visualFatigueList;
    private MutableLiveData<Number> brainFatigueLevel;
    private MutableLiveData<List<BrainBean>> brainFatigueList;
    /**
     * Counts load requests. Each loadMonthData call takes the next value, and a reply is parsed
     * only if its value is still the latest, so a slow reply for an earlier month cannot overwrite
     * a newer one. The counter is also the lock that keeps two parses from running at once.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger();

    /**
     * Seeds the four list LiveData with empty lists so observers see an empty list, not null,
     * before the first load; the scalar LiveData start with no value.
     */
    public MonthFragmentViewModel() {
        ArrayList<HistogramEntry> stepDataList = new ArrayList<>();
        this.stepDataList = new MutableLiveData<>();
        this.stepDataList.setValue(stepDataList);
        this.totalSteps = new MutableLiveData<>();
        this.avgSteps = new MutableLiveData<>();
        this.totalCalories = new MutableLiveData<>();
        this.totalDistance = new MutableLiveData<>();
        this.lastHeartRate = new MutableLiveData<>();
        ArrayList<DailyRange> heartRateData = new ArrayList<>();
        this.heartRateList = new MutableLiveData<>();
        this.heartRateList.setValue(heartRateData);
        this.maxHeartRate = new MutableLiveData<>();
        this.minHeartRate = new MutableLiveData<>();
        this.avgHeartRate = new MutableLiveData<>();
        this.lastOxygen = new MutableLiveData<>();
        ArrayList<DailyRange> oxygenData = new ArrayList<>();
        this.oxygenList = new MutableLiveData<>();
        this.oxygenList.setValue(oxygenData);
        this.maxOxygen = new MutableLiveData<>();
        this.minOxygen = new MutableLiveData<>();
        this.avgOxygen = new MutableLiveData<>();
        this.visualFatigueLevel = new MutableLiveData<>();
        ArrayList<DailyVisualFatigue> visualFatigueData = new ArrayList<>();
        this.visualFatigueList = new MutableLiveData<>();
        this.visualFatigueList.setValue(visualFatigueData);
        this.brainFatigueLevel = new MutableLiveData<>();
        ArrayList<BrainBean> brainFatigueData = new ArrayList<>();
        this.brainFatigueList = new MutableLiveData<>();
        this.brainFatigueList.setValue(brainFatigueData);
    }

    private void parseMonthData(String jsonData) {
        // The reply must be a JSON object carrying a code; any code other than 1 only logs and
        // leaves every LiveData holding its previous value.
        JSONObject monthDataJO = (JSONObject) JSONValue.parse(jsonData);
        // The cast needs the parsed code to be an Integer; any other number type throws
        // ClassCastException here.
        int retCode = (int) monthDataJO.get("code");
        if (retCode == 1) {
            List<HistogramEntry> stepData = new ArrayList<>();
            List<HistogramEntry> heartRateData = new ArrayList<>();
            List<ScoreLevel> oxygenData = new ArrayList<>();
            List<HistogramEntry> visualFatigueData = new ArrayList<>();
            List<HistogramEntry> brainFatigueData = new ArrayList<>();

            // Every step field is cast to String, so the reply must send the totals as JSON
            // strings; they are posted as they are, with no formatting.
            JSONObject stepJO = (JSONObject) monthDataJO.get("steps");
            if (stepJO.size() != 0) {
                String totalSteps = (String) stepJO.get("totalsteps");
                String totalCal = (String) stepJO.get("totalkilocalorie");
                String totalDistance = (String) stepJO.get("totalkilometer");
                String avgSteps = (String) stepJO.get("avg");
                JSONArray dataArray = (JSONArray) stepJO.get("data");
                // A missing data array counts as zero entries, so the totals are still posted
                // along with an empty list.
                int size = dataArray != null ? dataArray.size() : 0;
                for (int i = 0; i < size; i++) {
                    String stepData1 = (String) dataArray.get(i);
                    // An entry such as "t,1200" splits into time "t" and count 1200; an entry with
                    // no comma throws ArrayIndexOutOfBoundsException and ends the whole parse.
                    String[] elementArray = stepData1.split(",");
                    String time = elementArray[0];
                    int stepCount = Integer.parseInt(elementArray[1]);
                    stepData.add(new HistogramEntry(time, stepCount));
                }
                this.totalSteps.postValue(totalSteps);
                this.totalCalories.postValue(totalCal);
                this.totalDistance.postValue(totalDistance);
                this.avgSteps.postValue(avgSteps);
                // Step entries keep the reply's order; they are neither sorted nor grouped by day.
                stepDataList.postValue(stepData);
            } else {
                // An empty block posts null rather than an empty list, so observers must handle
                // null for each of these values.
                this.totalSteps.postValue(null);
                this.totalCalories.postValue(null);
                this.totalDistance.postValue(null);
                this.avgSteps.postValue(null);
                stepDataList.postValue(null);
            }

            JSONObject heartRateJO = (JSONObject) monthDataJO.get("heartRate");
            if (heartRateJO.size() != 0) {
                Number max = (Number) heartRateJO.get("max");
                Number min = (Number) heartRateJO.get("min");
                Number avg = (Number) heartRateJO.get("avg");
                Number last = (Number) heartRateJO.get("last");
                JSONArray dataArray = (JSONArray) heartRateJO.get("data");
                // Unlike the step loop, this loop needs data to be present; each point carries
                // heartRate as a string that is converted to int.
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject dataObject = (JSONObject) dataArray.get(i);
                    String dataTime = (String) dataObject.get("dataTime");
                    String heartRate = (String) dataObject.get("heartRate");
                    int rate = Integer.valueOf(heartRate);
                    heartRateData.add(new HistogramEntry(dataTime, rate));
                }
                lastHeartRate.postValue(last);
                maxHeartRate.postValue(max);
                minHeartRate.postValue(min);
                avgHeartRate.postValue(avg);
                // Only the per-day ranges are published; the raw points in heartRateData are not
                // kept.
                heartRateList.postValue(buildHeartRateDays(heartRateData));
            } else {
                lastHeartRate.postValue(null);
                maxHeartRate.postValue(null);
                minHeartRate.postValue(null);
                avgHeartRate.postValue(null);
                heartRateList.postValue(null);
            }

            JSONObject oxygenJO = (JSONObject) monthDataJO.get("oxygen");
            // Oxygen points are held as ScoreLevel rather than HistogramEntry but are reduced to
            // per-day minimum and maximum in the same way as heart rate.
            if (oxygenJO.size() != 0) {
                Number last = (Number) oxygenJO.get("last");
                Number max = (Number) oxygenJO.get("max");
                Number min = (Number) oxygenJO.get("min");
                Number avg = (Number) oxygenJO.get("avg");
                JSONArray dataArray = (JSONArray) oxygenJO.get("data");
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject dataObject = (JSONObject) dataArray.get(i);
                    String dataTime = (String) dataObject.get("dataTime");
                    String oxygen = (String) dataObject.get("oxygen");
                    int oxygenLevel = Integer.parseInt(oxygen);
                    oxygenData.add(new ScoreLevel(dataTime, oxygenLevel));
                }
                lastOxygen.postValue(last);
                maxOxygen.postValue(max);
                minOxygen.postValue(min);
                avgOxygen.postValue(avg);
                oxygenList.postValue(buildOxygenDays(oxygenData));
            } else {
                lastOxygen.postValue(null);
                maxOxygen.postValue(null);
                minOxygen.postValue(null);
                avgOxygen.postValue(null);
                oxygenList.postValue(null);
            }

            JSONObject visualFatigueJO = (JSONObject) monthDataJO.get("visualFatigue");
            if (visualFatigueJO.size() != 0) {
                JSONArray dataArray = (JSONArray) visualFatigueJO.get("data");
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject dataObject = (JSONObject) dataArray.get(i);
                    String dataTime = (String) dataObject.get("dataTime");
                    // level must arrive as a JSON integer for the int cast to succeed.
                    int level = (int) dataObject.get("level");
                    visualFatigueData.add(new HistogramEntry(dataTime, level));
                }
                // A non-empty block can still hold no points; both values are then posted as null,
                // as for an empty block.
                if (visualFatigueData.size() > 0) {
                    // Sorting by time ascending puts the most recent point last, so its level is
                    // posted as the current one; the same sorted list then feeds the day grouping,
                    // so days come out in time order.
                    Collections.sort(visualFatigueData, valueComparator);
                    visualFatigueLevel.postValue(visualFatigueData.get(visualFatigueData.size() - 1).getValue());
                    visualFatigueList.postValue(buildVisualFatigueDays(visualFatigueData));
                } else {
                    visualFatigueLevel.postValue(null);
                    visualFatigueList.postValue(null);
                }
            } else {
                visualFatigueLevel.postValue(null);
                visualFatigueList.postValue(null);
            }

            JSONObject brainFatigueJO = (JSONObject) monthDataJO.get("brainFatigue");
            if (brainFatigueJO.size() != 0) {
                JSONArray dataArray = (JSONArray) brainFatigueJO.get("data");
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject dataObject = (JSONObject) dataArray.get(i);
                    String dataTime = (String) dataObject.get("dataTime");
                    int level = (int) dataObject.get("level");
                    brainFatigueData.add(new HistogramEntry(dataTime, level));
                }
                if (brainFatigueData.size() > 0) {
                    // Same sort-then-take-last rule as for visual fatigue.
                    Collections.sort(brainFatigueData, valueComparator);
                    brainFatigueLevel.postValue(brainFatigueData.get(brainFatigueData.size() - 1).getValue());
                    brainFatigueList.postValue(buildBrainFatigueDays(brainFatigueData));
                } else {
                    brainFatigueLevel.postValue(null);
                    brainFatigueList.postValue(null);
                }
            } else {
                brainFatigueLevel.postValue(null);
                brainFatigueList.postValue(null);
            }
        } else {
            // Logged with the day-data label although this parses month data; nothing is posted.
            LogUtil.e("HealthDayData code = " + retCode);
        }
    }

    /**
     * Linear search for the BrainBean whose date string, parsed as yyyyMMdd, falls on the same day
     * as day according to TimeUtil.isTheSameDay; returns the first match, or null if none matches.
     * A date string that fails to parse ends the search with null at once, so the caller starts a
     * new record for that day.
     */
    private BrainBean findSameDayRecord(Date day, List<BrainBean> dataList) {
        // Creating the formatter per call keeps it unshared, which matters because
        // SimpleDateFormat is not thread-safe.
        DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0; i < dataList.size(); i++) {
            String dayStr = dataList.get(i).getDate();
            try {
                Date date = dayFormat.parse(dayStr);
                if (TimeUtil.isTheSameDay(day, date)) {
                    return dataList.get(i);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same lookup as findSameDayRecord, over DailyVisualFatigue records.
     */
    private DailyVisualFatigue findSameDayRecord2(Date day, List<DailyVisualFatigue> dataList) {
        DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0; i < dataList.size(); i++) {
            String dayStr = dataList.get(i).getDate();
            try {
                Date date = dayFormat.parse(dayStr);
                if (TimeUtil.isTheSameDay(day, date)) {
                    return dataList.get(i);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same lookup over DailyRange records; shared by the heart-rate and oxygen builders.
     */
    private DailyRange findSameDayRecord3(Date day, List<DailyRange> dataList) {
        DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0; i < dataList.size(); i++) {
            String dayStr = dataList.get(i).getDate();
            try {
                Date date = dayFormat.parse(dayStr);
                if (TimeUtil.isTheSameDay(day, date)) {
                    return dataList.get(i);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the first and last day of the month that contains endDate, both in yyyyMMdd form.
     * For any day in a 30-day month it gives day 01 and day 30 of that month, and a leap-year
     * February ends on 29. Returns null if endDate does not parse, and loadMonthData then sends no
     * request.
     */
    private String[] computeMonthRange(String endDate) {
        String[] range = new String[2];
        DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date;
        try {
            date = dayFormat.parse(endDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // getActualMinimum and getActualMaximum use the month set on the calendar; the maximum
            // is read after moving to day one, which is still the same month.
            int minMonth = calendar.getActualMinimum(Calendar.DATE);
            calendar.set(Calendar.DAY_OF_MONTH, minMonth);
            String startDateStr = dayFormat.format(calendar.getTime());
            int maxMonth = calendar.getActualMaximum(Calendar.DATE);
            calendar.set(Calendar.DAY_OF_MONTH, maxMonth);
            String endDateStr = dayFormat.format(calendar.getTime());
            range[0] = startDateStr;
            range[1] = endDateStr;
            return range;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Groups brain-fatigue points by calendar day: each point finds or creates that day's
     * BrainBean and appends 6 to the list matching its level, with 0, 1 and 2 going to their own
     * lists and any other value to level 3. Example: levels 0, 0 and 2 on one day leave level0
     * with two 6s and level2 with one. Days appear in the order first seen.
     */
    private List<BrainBean> buildBrainFatigueDays(List<HistogramEntry> brainFatigueData) {
        List<BrainBean> brainFatigueList = new ArrayList<>();
        for (int i = 0; i < brainFatigueData.size(); i++) {
            int level = brainFatigueData.get(i).getValue();
            // Point times go through TimeUtil.unixTimeToDate; the new record's day string comes
            // from getDayTimeStrFromDate, and the lookup later reparses it as yyyyMMdd.
            Date date = TimeUtil.unixTimeToDate(brainFatigueData.get(i).getTime());
            BrainBean sameDay = findSameDayRecord(date, brainFatigueList);
            if (sameDay != null) {
                if (level == 0) {
                    sameDay.getLevel0().add(6);
                } else if (level == 1) {
                    sameDay.getLevel1().add(6);
                } else if (level == 2) {
                    sameDay.getLevel2().add(6);
                } else {
                    sameDay.getLevel3().add(6);
                }
            } else {
                BrainBean oldDay = new BrainBean(TimeUtil.getDayTimeStrFromDate(date));
                if (level == 0) {
                    oldDay.getLevel0().add(6);
                } else if (level == 1) {
                    oldDay.getLevel1().add(6);
                } else if (level == 2) {
                    oldDay.getLevel2().add(6);
                } else {
                    oldDay.getLevel3().add(6);
                }
                brainFatigueList.add(oldDay);
            }
        }
        return brainFatigueList;
    }

    /**
     * Reduces heart-rate points to one DailyRange per calendar day holding that day's lowest and
     * highest value. Example: 70, 85 and 60 on one day start a 70 to 70 range, raise the top to
     * 85, then lower the bottom to 60. Each point runs a linear search over the days built so far.
     */
    private List<DailyRange> buildHeartRateDays(List<HistogramEntry> heartRateData) {
        List<DailyRange> heartRateList = new ArrayList<>();
        for (int i = 0; i < heartRateData.size(); i++) {
            int heartRate = heartRateData.get(i).getValue();
            Date date = TimeUtil.unixTimeToDate(heartRateData.get(i).getTime());
            DailyRange sameDay = findSameDayRecord3(date, heartRateList);
            if (sameDay != null) {
                int maxLevel = sameDay.getMax();
                int minLevel = sameDay.getMin();
                if (heartRate > maxLevel) {
                    sameDay.setMax(heartRate);
                }
                if (heartRate < minLevel) {
                    sameDay.setMin(heartRate);
                }
            } else {
                String day = TimeUtil.getDayTimeStrFromDate(date);
                heartRateList.add(new DailyRange(day, heartRate, heartRate));
            }
        }
        return heartRateList;
    }

    /**
     * Same per-day minimum and maximum reduction as buildHeartRateDays, applied to oxygen
     * readings.
     */
    private List<DailyRange> buildOxygenDays(List<ScoreLevel> oxygenData) {
        List<DailyRange> oxygenList = new ArrayList<>();
        for (int i = 0; i < oxygenData.size(); i++) {
            int oxygen = oxygenData.get(i).getValue();
            Date date = TimeUtil.unixTimeToDate(oxygenData.get(i).getTime());
            DailyRange sameDay = findSameDayRecord3(date, oxygenList);
            if (sameDay != null) {
                int maxLevel = sameDay.getMax();
                int minLevel = sameDay.getMin();
                if (oxygen > maxLevel) {
                    sameDay.setMax(oxygen);
                }
                if (oxygen < minLevel) {
                    sameDay.setMin(oxygen);
                }
            } else {
                String day = TimeUtil.getDayTimeStrFromDate(date);
                oxygenList.add(new DailyRange(day, oxygen, oxygen));
            }
        }
        return oxygenList;
    }

    /**
     * Same per-level grouping as buildBrainFatigueDays, producing DailyVisualFatigue records.
     */
    private List<DailyVisualFatigue> buildVisualFatigueDays(List<HistogramEntry> visualFatigueData) {
        List<DailyVisualFatigue> visualFatigueList = new ArrayList<>();
        for (int i = 0; i < visualFatigueData.size(); i++) {
            int level = visualFatigueData.get(i).getValue();
            Date date = TimeUtil.unixTimeToDate(visualFatigueData.get(i).getTime());
            DailyVisualFatigue sameDay = findSameDayRecord2(date, visualFatigueList);
            if (sameDay != null) {
                if (level == 0) {
                    sameDay.getLevel0().add(6);
                } else if (level == 1) {
                    sameDay.getLevel1().add(6);
                } else if (level == 2) {
                    sameDay.getLevel2().add(6);
                } else {
                    sameDay.getLevel3().add(6);
                }
            } else {
                DailyVisualFatigue oldDay = new DailyVisualFatigue(TimeUtil.getDayTimeStrFromDate(date));
                if (level == 0) {
                    oldDay.getLevel0().add(6);
                } else if (level == 1) {
                    oldDay.getLevel1().add(6);
                } else if (level == 2) {
                    oldDay.getLevel2().add(6);
                } else {
                    oldDay.getLevel3().add(6);
                }
                visualFatigueList.add(oldDay);
            }
        }
        return visualFatigueList;
    }

    /**
     * Orders entries by their time string read as a number, ascending, so "999" sorts before
     * "1000" where string order would not; a time that is not numeric throws NumberFormatException
     * during the sort.
     */
    private Comparator<HistogramEntry> valueComparator = new Comparator<HistogramEntry>() {
        public int compare(HistogramEntry o1, HistogramEntry o2) {
            return Double.compare(Double.parseDouble(o1.getTime()), Double.parseDouble(o2.getTime()));
        }
    };

    /**
     * The getters hand out the MutableLiveData objects themselves; the screen observes them, and
     * parseMonthData replaces their values.
     */
    public MutableLiveData<List<DailyVisualFatigue>> getVisualFatigueList() {
        return visualFatigueList;
    }

    public MutableLiveData<List<HistogramEntry>> getStepDataList() {
        return stepDataList;
    }

    public MutableLiveData<String> getTotalCalories() {
        return totalCalories;
    }

    public MutableLiveData<String> getTotalDistance() {
        return totalDistance;
    }

    public MutableLiveData<String> getTotalSteps() {
        return totalSteps;
    }

    public MutableLiveData<Number> getAvgHeartRate() {
        return avgHeartRate;
    }

    public MutableLiveData<Number> getAvgOxygen() {
        return avgOxygen;
    }

    public MutableLiveData<String> getAvgSteps() {
        return avgSteps;
    }

    public MutableLiveData<List<BrainBean>> getBrainFatigueList() {
        return brainFatigueList;
    }

    public MutableLiveData<List<DailyRange>> getHeartRateList() {
        return heartRateList;
    }

    public MutableLiveData<Number> getMaxHeartRate() {
        return maxHeartRate;
    }

    public MutableLiveData<Number> getMaxOxygen() {
        return maxOxygen;
    }

    public MutableLiveData<Number> getBrainFatigueLevel() {
        return brainFatigueLevel;
    }

    public MutableLiveData<Number> getLastHeartRate() {
        return lastHeartRate;
    }

    public MutableLiveData<Number> getLastOxygen() {
        return lastOxygen;
    }

    public MutableLiveData<Number> getVisualFatigueLevel() {
        return visualFatigueLevel;
    }

    public MutableLiveData<Number> getMinHeartRate() {
        return minHeartRate;
    }

    public MutableLiveData<Number> getMinOxygen() {
        return minOxygen;
    }

    /**
     * Starts an asynchronous load of the month containing endDay for the given eid and returns at
     * once; results arrive only through the LiveData. Calling again before a reply arrives makes
     * the earlier reply be ignored.
     */
    public void loadMonthData(BralalorApp app, String endDay, String eid) {
        // Captured for this call and compared in onNext against the counter's current value.
        final int generation = loadGeneration.incrementAndGet();
        // The request runs on a new thread and the reply is delivered on another new thread, so
        // parseMonthData runs off the main thread and must use postValue.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String[] returnDays = computeMonthRange(endDay);
                if (returnDays != null) {
                    String url = ReportActivity.HEALTH_DATA_DIR;
                    JSONObject params = new JSONObject();
                    params.put("eid", eid);
                    params.put("startDate", returnDays[0]);
                    params.put("endDate", returnDays[1]);
                    // The body is a JSON string with keys eid, startDate and endDate.
                    HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url, params.toJSONString());
                    // On failure nothing is emitted, so parseMonthData does not run and the
                    // LiveData keep their previous values.
                    if (response.isSuccess()) {
                        emitter.onNext(response.data);
                    } else {
                        LogUtil.e("MonthFragmentViewModel", "getDayDatas failed. " + response);
                    }
                } else {
                    LogUtil.e("MonthFragmentViewModel", "getDayDatas days null.");
                }
                // Completion is signalled on every path that does not throw, failures included.
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Parses hold the counter's lock, so two replies are never parsed at the
                        // same moment, and a reply whose generation is no longer the latest is
                        // dropped.
                        synchronized (loadGeneration) {
                            if (generation == loadGeneration.get()) {
                                parseMonthData(s);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown in the request block, including those from
                        // computeMonthRange or httpPost, arrive here and are only logged; the
                        // LiveData stay unchanged.
                        LogUtil.e("MonthFragmentViewModel", "getDayDatas error. " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("getDayData complete.");
                    }
                });
    }

    public MutableLiveData<List<DailyRange>> getOxygenList() {
        return oxygenList;
    }

    /**
     * Maps a score to a level from 0 to 3 in 10-point bands: 90 and above gives 0, 80 to 89 gives
     * 1, 70 to 79 gives 2, and anything lower, negatives included, gives 3. Example: 85 gives 1.
     */
    public int toFatigueLevel(int dayScore) {
        return dayScore >= 90 ? 0 : (dayScore >= 80 ? 1 : (dayScore >= 70 ? 2 : 3));
    }
}
