/*
 * Fetches one week of health data from a server and turns the JSON reply into LiveData values for
 * a report screen. loadWeekData widens a given yyyyMMdd day to its Monday-to-Sunday range with
 * computeWeekRange, posts that range on a background thread and hands the reply text to
 * parseReport. parseReport reads the steps, heart rate, oxygen, visual fatigue and brain fatigue
 * sections. It posts the summary numbers directly and passes the per-reading entries to the
 * build...Days methods, which group them into one item per calendar day using the find...Item
 * helpers. Values are set with postValue from worker threads, and a generation counter lets only
 * the reply to the most recent load reach parseReport.
 */
package com.evdevan.xun.health.report.fragments.week;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.BrainBean;
import com.welderex.wear.DailyRange;
import com.welderex.wear.DailyVisualFatigue;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.ScoreLevel;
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

public class WeekFragmentViewModel extends ViewModel {

    /**
     * Step totals are kept as the raw strings from the reply and are not parsed into numbers.
     */
    private MutableLiveData<String> totalCalories, totalDistance, totalSteps, avgSteps ;
    /**
     * Typed as Number so each holds whatever numeric type the JSON parser produced for the field,
     * without conversion.
     */
    private MutableLiveData<Number> lastHeartRate, maxHeartRate,minHeartRate,avgHeartRate;
    // data list.
    private MutableLiveData<List<DailyRange>> heartRateList, oxygenList ;
    private MutableLiveData<Number> latestVisualFatigue ,maxOxygen,minOxygen,avgOxygen, lastOxygen;
    private MutableLiveData<List<HistogramEntry>> stepList ;
    private MutableLiveData<List<DailyVisualFatigue>> visualFatigueList;

    private MutableLiveData<Number> latestBrainFatigue;
    private MutableLiveData<List<BrainBean>> brainFatigueList;
    /**
     * Incremented by each loadWeekData call. A reply is applied only while the generation it
     * captured still equals this value. The same object is also the lock that serialises reply
     * handling.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger();

    // Sort the items by time.
    private Comparator<HistogramEntry> valueComparator = new Comparator<HistogramEntry>() {
        @Override
        public int compare(HistogramEntry o1, HistogramEntry o2) {
            // Time strings are compared as numbers, not as text, so "900" sorts before "1000". A
            // time that is not numeric throws NumberFormatException out of the sort.
            return Double.compare(Double.parseDouble(o1.getTime()), Double.parseDouble(o2.getTime()));
        }
    };

    /**
     * The list LiveData start with empty lists so observers see an empty chart before the first
     * load. The scalar LiveData start with no value set.
     */
    public WeekFragmentViewModel() {

        List<HistogramEntry> arrDBItems = new ArrayList<>();
        stepList = new MutableLiveData<>();
        stepList.setValue(arrDBItems);

        totalSteps = new MutableLiveData<>();
        avgSteps = new MutableLiveData<>();
        totalCalories = new MutableLiveData<>();
        totalDistance = new MutableLiveData<>();
        lastHeartRate = new MutableLiveData<>();
        List<DailyRange> dayInfoLs = new ArrayList<>();
        heartRateList = new MutableLiveData<>();
        heartRateList.setValue(dayInfoLs);

        maxHeartRate = new MutableLiveData<>();
        minHeartRate = new MutableLiveData<>();
        avgHeartRate = new MutableLiveData<>();


        lastOxygen = new MutableLiveData<>();
        List<DailyRange> oxyLs = new ArrayList<>();
        oxygenList = new MutableLiveData<>();
        oxygenList.setValue(oxyLs);

        maxOxygen = new MutableLiveData<>();
        minOxygen = new MutableLiveData<>();
        avgOxygen = new MutableLiveData<>();


        latestVisualFatigue = new MutableLiveData<>();
        List<DailyVisualFatigue> records = new ArrayList<>();
        visualFatigueList = new MutableLiveData<>();
        visualFatigueList.setValue(records);
        latestBrainFatigue = new MutableLiveData<>();
        List<BrainBean> brainRecords = new ArrayList<>();
        brainFatigueList = new MutableLiveData<>();
        brainFatigueList.setValue(brainRecords);
    }

    private void parseReport(String report) {

        // The reply must be a JSON object whose "code" is parsed as an Integer; otherwise the
        // casts here throw.
        JSONObject jsonObject = (JSONObject)JSONValue.parse(report);
        int code = ((Integer)jsonObject.get("code")).intValue();
        // 1 means success.
        if (code == 1) {
            List<HistogramEntry> stepsList = new ArrayList<>();
            List<HistogramEntry> heartRateList = new ArrayList<>();
            List<ScoreLevel> oxyLs = new ArrayList<>();

            // The steps, heartRate and oxygen objects must be present in a successful reply,
            // because only visualFatigue and brainFatigue are null-checked below. An empty object
            // posts null to every value of that section.
            JSONObject stepsData = (JSONObject)jsonObject.get("steps");
            if (stepsData.size() != 0) {
                String steps = (String)stepsData.get("totalsteps");
                String calories = (String)stepsData.get("totalkilocalorie");
                String distance = (String)stepsData.get("totalkilometer");
                String avg = (String)stepsData.get("avg");
                JSONArray data = (JSONArray)stepsData.get("data");
                int tlen = 0;
                if (data != null)
                    tlen = data.size();
                for (int i = 0; i < tlen; i++) {
                    String item = (String)data.get(i);
                    // Each step item is a "time,value" string. For example, "t,120" becomes an
                    // entry with time "t" and value 120. An item without a comma, or with a
                    // non-integer value, throws here.
                    String[] itemArr = item.split(",");
                    String timeStr = itemArr[0];
                    int value = Integer.parseInt(itemArr[1]);
                    stepsList.add(new HistogramEntry(timeStr, value));
                }
                totalSteps.postValue(steps);
                totalCalories.postValue(calories);
                totalDistance.postValue(distance);
                avgSteps.postValue(avg);
                stepList.postValue(stepsList);
            } else {
                // The step LiveData are cleared to null here, which replaces the empty list the
                // constructor set, so observers must handle a null list.
                totalSteps.postValue(null);
                totalCalories.postValue(null);
                totalDistance.postValue(null);
                avgSteps.postValue(null);
                stepList.postValue(null);
            }

            JSONObject heartRateObj = (JSONObject)jsonObject.get("heartRate");
            if (heartRateObj.size() != 0) {
                Number maxHR = (Number)heartRateObj.get("max");
                Number minHR = (Number)heartRateObj.get("min");
                Number avgHR = (Number)heartRateObj.get("avg");
                Number lastHR = (Number)heartRateObj.get("last");
                JSONArray heartRateJsonArr = (JSONArray)heartRateObj.get("data");
                for (int i = 0; i < heartRateJsonArr.size(); i++) {
                    JSONObject dailyResult = (JSONObject)heartRateJsonArr.get(i);
                    String dataTime = (String)dailyResult.get("dataTime");
                    String valStr = (String)dailyResult.get("heartRate");
                    // The reading arrives as a string and is parsed here, while max, min, avg and
                    // last arrive as JSON numbers.
                    heartRateList.add(new HistogramEntry(dataTime, Integer.valueOf(valStr)));
                }
                lastHeartRate.postValue(lastHR);
                maxHeartRate.postValue(maxHR);
                avgHeartRate.postValue(avgHR);
                minHeartRate.postValue(minHR);
                // The local heartRateList shadows the field of the same name, so "this." is needed
                // to reach the LiveData.
                this.heartRateList.postValue(buildHeartRateDays(heartRateList));
            } else {
                lastHeartRate.postValue(null);
                maxHeartRate.postValue(null);
                avgHeartRate.postValue(null);
                minHeartRate.postValue(null);
                this.heartRateList.postValue(null);
            }


            JSONObject oxyObj = (JSONObject)jsonObject.get("oxygen");
            if (oxyObj.size() != 0) {
                Number lastOxy = (Number)oxyObj.get("last");
                Number maxOxy = (Number)oxyObj.get("max");
                Number minOxy = (Number)oxyObj.get("min");
                Number avgOxy = (Number)oxyObj.get("avg");
                JSONArray oxyJsonArr = (JSONArray)oxyObj.get("data");
                for (int i = 0; i < oxyJsonArr.size(); i++) {
                    JSONObject dailyResult = (JSONObject)oxyJsonArr.get(i);
                    String dataTime = (String)dailyResult.get("dataTime");
                    String o2 = (String)dailyResult.get("oxygen");
                    // Oxygen readings go into ScoreLevel objects rather than HistogramEntry, which
                    // is why buildOxygenDays takes a different list type.
                    oxyLs.add(new ScoreLevel(dataTime, Integer.parseInt(o2)));
                }
                lastOxygen.postValue(lastOxy);
                maxOxygen.postValue(maxOxy);
                minOxygen.postValue(minOxy);
                avgOxygen.postValue(avgOxy);
                this.oxygenList.postValue(buildOxygenDays(oxyLs));
            } else {
                lastOxygen.postValue(null);
                maxOxygen.postValue(null);
                minOxygen.postValue(null);
                avgOxygen.postValue(null);
                this.oxygenList.postValue(null);
            }

            // Visual fatigue obj.
            JSONObject visualFatigueObj = (JSONObject)jsonObject.get("visualFatigue");
            if (visualFatigueObj != null && visualFatigueObj.size() != 0) {
                JSONArray fatigueArr = (JSONArray)visualFatigueObj.get("data");
                List<HistogramEntry> arrEntries = new ArrayList<>();
                for (int i = 0; i < fatigueArr.size(); i++) {
                    JSONObject dailyResult = (JSONObject)fatigueArr.get(i);
                    String item = (String)dailyResult.get("dataTime");
                    int score = ((Integer)dailyResult.get("level")).intValue();
                    arrEntries.add(new HistogramEntry(item, score));
                }

                if (arrEntries.size() > 0) {
                    // After the ascending sort by time, the last entry is the newest, so its level
                    // becomes the latest value.
                    Collections.sort(arrEntries, valueComparator);
                    int latestFatigue = (int)arrEntries.get(arrEntries.size() - 1).getValue();
                    latestVisualFatigue.postValue(latestFatigue);
                    // buildBrainFatigueDays returns DailyVisualFatigue items, which is the element
                    // type visualFatigueList holds.
                    visualFatigueList.postValue(buildBrainFatigueDays(arrEntries));
                } else {
                    latestVisualFatigue.postValue(null);
                    visualFatigueList.postValue(null);
                }
            } else {
                latestVisualFatigue.postValue(null);
                visualFatigueList.postValue(null);
            }

            // Brain fatigue obj.
            JSONObject brainFatigueObj = (JSONObject) jsonObject.get("brainFatigue");
            if (brainFatigueObj != null && brainFatigueObj.size() != 0) {
                JSONArray fatigueArr = (JSONArray)brainFatigueObj.get("data");
                List<HistogramEntry> arrEntries = new ArrayList<>();
                for (int i = 0; i < fatigueArr.size(); i++) {
                    JSONObject dailyResult = (JSONObject)fatigueArr.get(i);
                    String item = (String)dailyResult.get("dataTime");
                    int level = ((Integer)dailyResult.get("level")).intValue();
                    arrEntries.add(new HistogramEntry(item, level));
                }

                if (arrEntries.size() > 0) {
                    Collections.sort(arrEntries, valueComparator);
                    int latestLevel = (int)arrEntries.get(arrEntries.size() - 1).getValue();
                    latestBrainFatigue.postValue(latestLevel);
                    // buildVisualFatigueDays returns BrainBean items, matching brainFatigueList.
                    // This is the reverse of the pairing used for visual fatigue above.
                    brainFatigueList.postValue(this.buildVisualFatigueDays(arrEntries));
                } else {
                    latestBrainFatigue.postValue(null);
                    brainFatigueList.postValue(null);
                }

            } else {
                latestBrainFatigue.postValue(null);
                brainFatigueList.postValue(null);
            }
        } else {
            // On any code other than 1, only the code is logged and every LiveData keeps its
            // previous value.
            LogUtil.e("HealthDayData code = " + code);
        }
    }


    // return the item if found, or return null.
    private BrainBean findSameDayLevelItem(Date date, List<BrainBean> ls) {
        // Each item's date string is parsed as yyyyMMdd and compared by calendar day with the
        // target. The search is linear, so grouping n readings over d days costs about n times d
        // parses.
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0; i < ls.size(); i++) {
            String itemTime = ls.get(i).getDate();
            Date itemDate = null;
            try {
                itemDate = df.parse(itemTime);
                if (TimeUtil.isTheSameDay(date, itemDate)) {
                    return ls.get(i);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // On the first unparseable date the search stops and returns null. The caller then
                // creates a new item for that day instead of reusing one.
                break;
            }
        }
        return null;
    }

    // return the item if found, or return null.
    private DailyVisualFatigue findSameDayBrainItem(Date date, List<DailyVisualFatigue> ls) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0; i < ls.size(); i++) {
            String itemTime = ls.get(i).getDate();
            Date itemDate = null;
            try {
                itemDate = df.parse(itemTime);
                if (TimeUtil.isTheSameDay(date, itemDate)) {
                    return ls.get(i);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }

    /**
     * Same linear search as the two helpers above, but over DailyRange items. The build methods
     * rely on getDayTimeStrFromDate producing strings that parse back with yyyyMMdd; otherwise no
     * day is ever matched.
     */
    private DailyRange findSameDayRangeItem(Date date, List<DailyRange> ls) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0; i < ls.size(); i++) {
            String itemTime = ls.get(i).getDate();
            Date itemDate = null;
            try {
                itemDate = df.parse(itemTime);
                if (TimeUtil.isTheSameDay(date, itemDate)) {
                    return ls.get(i);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }

    // Build the brain fatigue days.
    private List<BrainBean> buildVisualFatigueDays(List<HistogramEntry> arrEntries) {
        List<BrainBean> dayArr = new ArrayList<>();
        for (int i = 0; i < arrEntries.size(); i++) {
            int level = arrEntries.get(i).getValue();
            // Entries need not be sorted. Day items appear in the order their first reading is
            // met.
            Date createDate = TimeUtil.unixTimeToDate(arrEntries.get(i).getTime());
            BrainBean item = findSameDayLevelItem(createDate, dayArr);
            // If found this item, then update it.
            if (item != null) {
                // Levels 0, 1 and 2 each have their own collection, and the final else takes level
                // 3 along with any other value, including negatives.
                if (level == 0) {
                    // Each reading adds 6 to the collection for its level on that day, so that
                    // collection grows by one element per reading at that level.
                    item.getLevel0().add(6);
                } else if (level == 1) {
                    item.getLevel1().add(6);
                } else if (level == 2) {
                    item.getLevel2().add(6);
                } else {
                    item.getLevel3().add(6);
                }
            } else { // Not found this item, then create a new one.
                BrainBean newItem = new BrainBean(TimeUtil.getDayTimeStrFromDate(createDate));
                if (level == 0) {
                    newItem.getLevel0().add(6);
                } else if (level == 1) {
                    newItem.getLevel1().add(6);
                } else if (level == 2) {
                    newItem.getLevel2().add(6);
                } else {
                    newItem.getLevel3().add(6);
                }
                dayArr.add(newItem);
            }
        }
        return dayArr;
    }

    // Build the visual fatigue days.
    private List<DailyVisualFatigue> buildBrainFatigueDays(List<HistogramEntry> arrEntries) {
        List<DailyVisualFatigue> dayArr = new ArrayList<>();
        for (int i = 0; i < arrEntries.size(); i++) {
            // Same grouping as buildVisualFatigueDays, but it produces DailyVisualFatigue items
            // through findSameDayBrainItem.
            int level = (int)arrEntries.get(i).getValue();
            Date createDate = TimeUtil.unixTimeToDate(arrEntries.get(i).getTime());
            DailyVisualFatigue item = findSameDayBrainItem(createDate, dayArr);
            // If found this item, then update it.
            if (item != null) {
                if (level == 0) {
                    item.getLevel0().add(6);
                } else if (level == 1) {
                    item.getLevel1().add(6);
                } else if (level == 2) {
                    item.getLevel2().add(6);
                } else {
                    item.getLevel3().add(6);
                }
            } else { // Not found this item, then create a new one.
                DailyVisualFatigue newItem = new DailyVisualFatigue(TimeUtil.getDayTimeStrFromDate(createDate));
                if (level == 0) {
                    newItem.getLevel0().add(6);
                } else if (level == 1) {
                    newItem.getLevel1().add(6);
                } else if (level == 2) {
                    newItem.getLevel2().add(6);
                } else {
                    newItem.getLevel3().add(6);
                }
                dayArr.add(newItem);
            }
        }
        return dayArr;
    }


    // Build the daily max and min heart rate range.
    private List<DailyRange> buildHeartRateDays(List<HistogramEntry> arrEntries) {
        List<DailyRange> dayArr = new ArrayList<>();
        for (int i = 0; i < arrEntries.size(); i++) {
            int heartRate = (int)arrEntries.get(i).getValue();
            // The entry time string is turned into a Date by TimeUtil, and day matching below is
            // based on that Date.
            Date createDate = TimeUtil.unixTimeToDate(arrEntries.get(i).getTime());
            // if found this item, then set the max or min heart rate.
            DailyRange item = findSameDayRangeItem(createDate, dayArr);
            if (item != null) {
                int oldMax = item.getMax();
                int oldMin = item.getMin();
                if (heartRate > oldMax) {
                    item.setMax(heartRate);
                }
                if (heartRate < oldMin) {
                    item.setMin(heartRate);
                }
            } else { // if there is no item. then create new one.
                String day = TimeUtil.getDayTimeStrFromDate(createDate);
                // Example for one day with readings 70, 85 and 62: the first creates the item with
                // both bounds at 70, then 85 raises the max, then 62 lowers the min, ending at max
                // 85 and min 62.
                DailyRange newItem = new DailyRange(day, heartRate, heartRate);
                dayArr.add(newItem);
            }
        }
        return dayArr;
    }

    // Build the daily max and min oxygen range.
    private List<DailyRange> buildOxygenDays(List<ScoreLevel> arrEntries) {
        List<DailyRange> dayArr = new ArrayList<>();
        for (int i = 0; i < arrEntries.size(); i++) {
            // Same range logic as for heart rate, applied to the oxygen readings collected as
            // ScoreLevel objects.
            int oxygen = (int)arrEntries.get(i).getValue();
            Date createDate = TimeUtil.unixTimeToDate(arrEntries.get(i).getTime());
            // if found this item, then set the max or min oxygen.
            DailyRange item = findSameDayRangeItem(createDate, dayArr);
            if (item != null) {
                int oldMax = item.getMax();
                int oldMin = item.getMin();
                if (oxygen > oldMax) {
                    item.setMax(oxygen);
                }
                if (oxygen < oldMin) {
                    item.setMin(oxygen);
                }
            } else { // if there is no item, then create new one.
                String day = TimeUtil.getDayTimeStrFromDate(createDate);
                DailyRange newItem = new DailyRange(day, oxygen, oxygen);
                dayArr.add(newItem);
            }
        }
        return dayArr;
    }

    /**
     * Static entry point that runs parseReport on the given model; it is the only caller of
     * parseReport shown here.
     */
    static void handleResponse(WeekFragmentViewModel viewModel, String response) {
       viewModel.parseReport(response);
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




    // Get the week data from server.
    // The server needs startDate and endDate, so the week (Monday to Sunday)
    // which contains the given date is computed first.
    public void loadWeekData(BralalorApp mApp, String date, String entityId) {
        // Capturing the new generation before starting work means that a later call makes this
        // call's reply stale even if it arrives first.
        final int generation = loadGeneration.incrementAndGet();
        // Any exception thrown inside subscribe, for example from computeWeekRange or the HTTP
        // call, is delivered to onError instead of onNext.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Prepare the start and end day.

                String[] range = computeWeekRange(date);
                if (range != null) {
                    String url = ReportActivity.HEALTH_DATA_DIR;
                    String eid = entityId;
                    String startDate = range[0];
                    String endDate = range[1];

                    JSONObject obj = new JSONObject();
                    obj.put("eid", eid);
                    obj.put("startDate", startDate);
                    obj.put("endDate", endDate);

                    // This call blocks, which is why the whole block runs on a new thread through
                    // subscribeOn.
                    HttpWorks.HttpWorksResponse dayData = HttpWorks.httpPost(url, obj.toJSONString());
                    if (dayData.isSuccess()) {
                        // Only a successful response reaches onNext. On failure the reason is
                        // logged, onComplete still follows, and the LiveData keep their old
                        // values.
                        emitter.onNext(dayData.data);
                    } else {
                        LogUtil.e("WeekFragmentViewModel", "getDayDatas failed. " + dayData);
                    }
                } else
                    LogUtil.e("WeekFragmentViewModel", "getDayDatas days null.");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        // observeOn(newThread) can run replies from different calls on different
                        // threads. Holding the lock while checking the generation and parsing
                        // keeps two replies from interleaving their postValue calls.
                        synchronized (loadGeneration) {
                            if (generation == loadGeneration.get()) {
                                handleResponse(WeekFragmentViewModel.this, o);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and no LiveData is reset, so the screen keeps
                        // showing the last loaded week.
                        LogUtil.e("WeekFragmentViewModel", "getDayDatas error. " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("getDayData complete.");
                    }
                });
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

    public MutableLiveData<Number> getLatestBrainFatigue() {
        return latestBrainFatigue;
    }

    public MutableLiveData<Number> getLastHeartRate() {
        return lastHeartRate;
    }

    public MutableLiveData<Number> getLastOxygen() {
        return lastOxygen;
    }

    public MutableLiveData<Number> getLatestVisualFatigue() {
        return latestVisualFatigue;
    }

    public MutableLiveData<Number> getMinHeartRate() {
        return minHeartRate;
    }

    public MutableLiveData<Number> getMinOxygen() {
        return minOxygen;
    }

    /**
     * Compute the week start and end date,
     * param date means current date , but this method return week date range.
     * The return String array contains two items, the first is start date, and the second is end date.
     */
    public String[] computeWeekRange(String date) {
        // A date string that fails to parse leaves curr null; the failure is printed and the code
        // below runs with that null.
        DateFormat df = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        Date curr = null;
        try {
            curr = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(curr);
        int today = c.get(Calendar.DAY_OF_WEEK);
        // Steps back one day at a time until Monday. For example, a Wednesday steps back two days
        // and a Monday does not move, so Monday is always the start.
        while (today != Calendar.MONDAY) {
            c.add(Calendar.DATE, -1);
            today = c.get(Calendar.DAY_OF_WEEK);
        }
        String[] results = new String[2];

        Date startDate = c.getTime();
        String startDateStr = df.format(startDate);
        results[0] = startDateStr;

        // Six days after Monday gives Sunday, so the range covers seven days with both ends
        // included.
        c.add(Calendar.DATE, 6);
        Date endDate = c.getTime();
        String endDateStr = df.format(endDate);
        results[1] = endDateStr;

        return results;
    }

    public MutableLiveData<List<DailyRange>> getOxygenList() {
        return oxygenList;
    }

    /**
     * Higher scores map to lower levels and each bound is exclusive. For example, 95 gives 0, 85
     * gives 1, 80 gives 2 and 70 gives 3, so anything at or below 70 is level 3.
     */
    public int scoreToLevel(int score) {
        int level = 0;
        if (score > 90) {
            level = 0;
        } else if (score > 80) {
            level = 1;
        } else if (score > 70) {
            level = 2;
        } else {
            level = 3;
        }
        return level;
    }

    public MutableLiveData<List<DailyVisualFatigue>> getVisualFatigueList() {
        return visualFatigueList;
    }

    /**
     * The list is empty before the first load and becomes null after a reply whose steps object is
     * empty.
     */
    public MutableLiveData<List<HistogramEntry>> getStepList() {
        return stepList;
    }
}
