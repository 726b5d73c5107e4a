/*
 * Fetches one day of histogram records for a device from the health data service and turns them
 * into LiveData a screen can observe: the raw entries, per-type totals, a headline title and a
 * summary text. loadData builds the request and runs it on background threads with RxJava. A reply
 * with code 1 goes to applyCloudData, which drops records outside the day in parseHistogram,
 * totals them in buildHistogram, then posts a title from titleFor and a text from
 * buildSummaryText. Every update uses postValue because results arrive off the main thread, and
 * updateToday, resetEntries and clear each post their own values independently of a load.
 */
package com.evdevan.xun.healthV3.sight.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.ApiConfig;
import com.welderex.wear.DailyVisualFatigue;
import com.welderex.wear.HistogramEntry;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class DaySightViewModel extends ViewModel {
    /**
     * Headline for the type of the day's last record, as chosen by titleFor; clear sets it to
     * "--".
     */
    private MutableLiveData<String> summary = new MutableLiveData<>();
    /**
     * Parsed records of the day, a one-item placeholder list when there is no data, or null after
     * clear.
     */
    private MutableLiveData<List<HistogramEntry>> entries = new MutableLiveData<>();
    /**
     * Per-type totals built by buildHistogram; null when offline, when there is no data, or after
     * clear.
     */
    private MutableLiveData<DailyVisualFatigue> histogram = new MutableLiveData<>();
    /**
     * Summary from buildSummaryText, "--" when offline or when there is no data, and "" after
     * clear.
     */
    private MutableLiveData<String> detailText = new MutableLiveData<>();
    private MutableLiveData<Boolean> today = new MutableLiveData<>();
    /**
     * Posted true when a request completes or fails; the offline path in loadData never posts it.
     */
    private MutableLiveData<Boolean> finished = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();


    public MutableLiveData<String> getDetailText(){
        return detailText;
    }

    /**
     * Shows the hour part only for 60 minutes or more: 75 gives "1", the hour resource, "15" and
     * the minute resource, while 45 gives only "45" and the minute resource.
     */
    private String formatDuration(BralalorApp app,int mins ) {

        int h = mins / 60;
        int m = mins % 60;
        String hour = "";
        String minute = "";
        if (h > 0) {
            hour = h + app.getString(2131891248);
            minute = m + app.getString(2131891260);
        } else {
            minute = m + app.getString(2131891260);
        }
        return hour + minute;
    }

    /**
     * timeRange is sent as startDate and must also parse as yyyyMMdd, because parseHistogram hands
     * it to isSameDay. When there is no connected net service, three values are posted and no
     * request is made.
     */
    public void loadData(BralalorApp app, String timeRange, String eid, Context context) {
        if (app.getNetService() == null || !app.getNetService().isConnected()) {
            loading.postValue(false);
            histogram.postValue(null);
            detailText.postValue("--");
            return;
        }
        loading.postValue(true);
        JSONObject contentObj = new JSONObject();
        contentObj.put("startDate", timeRange);
        contentObj.put("eid", eid);
        contentObj.put("appEid", app.getCurUser().getEid());
        contentObj.put("sid", app.getToken());
        // The month model sends type 2 with the same key, so type is the field that sets the
        // period of the reply.
        contentObj.put("type", 0);
        contentObj.put("key", 3);

        // The body is emitted only on HTTP success, and the emitter always completes afterwards,
        // so a failed POST still reaches onComplete and posts finished.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {


                // EnvChecker picks a fixed test endpoint for test builds and
                // ApiConfig.HEALTHY_DATA_URL otherwise; the body is the JSON built above.
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(EnvChecker.isTestEnv(context) ? "https://apptest.server.example/hsdata/V2/hcxl/healthyData" : ApiConfig.HEALTHY_DATA_URL, contentObj.toJSONString());
                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                } else {
                    LogUtil.e("DaySightViewModel", "http post err. " + response);
                }
                emitter.onComplete();
            }


        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }


            @Override
            public void onNext(String json) {
                // A null body, or one that ToolUtils.isNumberic accepts, is dropped and no
                // LiveData is changed.
                if (json == null || ToolUtils.isNumberic(json)) {
                    return;
                }
                JSONObject obj = (JSONObject) JSONValue.parse(json);

                // Only a code of exactly 1 is accepted; a missing or different code is logged and
                // the current values stay as they are.
                Integer errcode = (Integer) obj.get("code");
                if (errcode == null || errcode != 1) {
                    LogUtil.e("getDataFromCloud err.code=" + errcode);
                    return;
                }
                JSONObject dataObj = (JSONObject) obj.get("data");
                applyCloudData(app, dataObj, timeRange);

            }


            @Override
            public void onComplete() {
                finished.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : " + e.getMessage());
                finished.postValue(true);
            }
        });


    }

    public MutableLiveData<Boolean> getFinishedLiveData() {
        return finished;
    }
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getToday() {
        return today;
    }

    public MutableLiveData<String> getSummary() {
        return summary;
    }

    /**
     * For device types SW779 and SW780, types 0 to 2 all map to one resource and type 3 to
     * another; other devices get one resource per type. Any type outside 0 to 3, such as the
     * placeholder's -1, leaves "--".
     */
    public String titleFor(BralalorApp application, int type) {
        String title = "--";
        String light = application.getString(2131888754);
        String deep = application.getString(2131888752);
        String staying = application.getString(2131888753);
        String banNight = application.getString(2131888757);
        String banNightLight = application.getString(2131888756);
        String banNightDeep = application.getString(2131888759);
        //todo 特殊的针对779
        boolean focus779 = false;
        if ("SW779".equals(application.getCurUser().getFocusWatch().getDeviceType()) || "SW780".equals(application.getCurUser().getFocusWatch().getDeviceType())) {
            focus779 = true;
        }
        switch (type) {
            case 0:
                if (focus779) {
                    title = banNightLight;
                } else {
                    title = light;
                }
                break;
            case 1:
                if (focus779) {
                    title = banNightLight;
                } else {
                    title = deep;
                }
                break;
            case 2:
                if (focus779) {
                    title = banNightLight;
                } else {
                    title = staying;
                }
                break;
            case 3:
                if (focus779) {
                    title = banNightDeep;
                } else {
                    title = banNight;
                }
                break;
        }
        return title;
    }


    public MutableLiveData<List<HistogramEntry>> getEntries() {
        return entries;
    }

    public MutableLiveData<DailyVisualFatigue> getHistogram() {
        return histogram;
    }

    /**
     * Expects "unixTime,type". The time goes through TimeUtil.unixTimeToDate and is formatted as
     * yyyyMMddHHmmssSSS so isSameDay can parse it back. A record with fewer than two fields, or a
     * type that is not an integer, throws.
     */
    private HistogramEntry parseRecord(String rawRecord) {
        String[] parts = rawRecord.split(",");
        Date t = TimeUtil.unixTimeToDate(parts[0]);
        String date = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(t);

        return new HistogramEntry(date, Integer.parseInt(parts[1]));
    }


    /**
     * Each record adds 8 to the bucket of its type, and every type other than 0, 1 and 2 lands in
     * banNight. Three type 0 records and one type 3 record give light 24 and banNight 8, and
     * buildSummaryText later reads these totals as minutes.
     */
    private DailyVisualFatigue buildHistogram(String startDate, List<HistogramEntry> entries) {
        DailyVisualFatigue histogram = new DailyVisualFatigue(startDate);
        for (int i = 0; i < entries.size(); i++) {
            HistogramEntry record = entries.get(i);

            if (record.getType() == 0) {
                histogram.getLight().add(8);
            } else if (record.getType() == 1) {
                histogram.getDeep().add(8);
            } else if (record.getType() == 2) {
                histogram.getStaying().add(8);
            } else {
                histogram.getBanNight().add(8);
            }
        }
        return histogram;
    }

    private List<HistogramEntry> parseHistogram(JSONArray histogramData, String day) {
        List<HistogramEntry> entries = new ArrayList<>();
        // 解析记录
        for (int i = 0; i < histogramData.size(); i++) {
            String c = (String) histogramData.get(i);
            HistogramEntry record = parseRecord(c);
            entries.add(record);
        }
        //去掉首尾不属于当天的数据
        if (entries.size() > 0) {
            HistogramEntry last = entries.get(entries.size() - 1);
            HistogramEntry first = entries.get(0);
            if (!isSameDay(last.getTime(), day)) {
                entries.remove(entries.size() - 1);
            }
            if (!entries.isEmpty() && !isSameDay(first.getTime(), day)) {
                entries.remove(0);
            }
        }
        return entries;
    }


    /**
     * Posts whether the yyyyMMdd string is the current day according to TimeUtil.isTheSameDay; a
     * string that does not parse throws a RuntimeException.
     */
    public void updateToday(String dateString) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = sf.parse(dateString);
            boolean todayData = TimeUtil.isTheSameDay(date, new Date());
            today.postValue(todayData);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }




    /**
     * Always shows hours, so 45 gives "0", the hour resource, "45" and a minute resource different
     * from the one formatDuration uses.
     */
    private String formatHourMinute(BralalorApp application,int mins) {
        int h = mins / 60;
        int m = mins % 60;
        String hour = "";
        String minute = "";
        NumberFormat format = new DecimalFormat("#0");

        hour = format.format(h);
        minute = format.format(m);
        return hour + application.getString(2131891248) + minute + application.getString(2131891259);
    }

    private String buildSummaryText(BralalorApp application,int light, int deep, int staying, int banNight) {
        String str;
        String goodTip;
        String morestr;
        int lightDeepStaying = light + deep + staying;
        int totalTime = lightDeepStaying + banNight;
        // Returning here when every total is zero also keeps the staying ratio below from dividing
        // by zero.
        if (totalTime == 0) {
            return "";
        }

        float stayingRatio = (float) staying / totalTime;

        // 按 staying 占比和 banNight 时长分为 0、1、2 三档
        int status;
        // The staying share and any banNight time pick the tier: 2 when the share is above 0.28
        // and banNight is positive, 0 when neither holds, 1 otherwise. Light 40, deep 20, staying
        // 40 and banNight 0 give a share of 0.4 and therefore tier 1.
        if (banNight > 0 && stayingRatio > 0.28) {
            status = 2;
        } else if (!(stayingRatio > 0.28) && banNight <= 0) {
            status = 0;
        } else {
            status = 1;
        }

        String timeSumStr = application.getString(2131888303, formatHourMinute(application,totalTime));
        String lightTitle = application.getString(2131888754);
        String deepTitle = application.getString(2131888752);
        String stayingTitle = application.getString(2131888753);
        String banNightTitle = application.getString(2131888757);
        String banNightLightTitle = application.getString(2131888756);
        String banNightDeepTitle = application.getString(2131888759);

        // Only SW779 is tested here, while titleFor also tests SW780, so SW780 devices get the
        // standard text below.
        boolean focus779 = false;
        if ("SW779".equals(application.getCurUser().getFocusWatch().getDeviceType())) {
            focus779 = true;
        }

        // This branch uses formatDuration in place of formatHourMinute and ignores the tier. It
        // reports the combined light, deep and staying time against banNight, and adds a tip when
        // banNight is at least that combined time.
        if (focus779){

            timeSumStr = application.getString(2131888303,formatDuration(application,totalTime));
            String lightStr = application.getString(2131888315, banNightLightTitle, formatDuration(application,lightDeepStaying));
            // Full-width commas are removed from the banNight line so it joins straight onto the
            // line before it.
            String banNightStr = application.getString(2131888315, banNightDeepTitle, formatDuration(application,banNight)).replace("，", "");
            String healthTip = "";
            if (lightDeepStaying <= banNight){
                healthTip=application.getString(2131888312);
            }
            str = timeSumStr + "\n" + lightStr + banNightStr + "\n" + healthTip;
            return str;

        }

        String lightStr = application.getString(2131888313, lightTitle, formatHourMinute(application,light));
        String deepStr = application.getString(2131888313, deepTitle, formatHourMinute(application,deep));
        String stayingStr = application.getString(2131888313, stayingTitle, formatHourMinute(application,staying));
        String banNightStr = application.getString(2131888313, banNightTitle, formatHourMinute(application,banNight));


        // Tier 0 names whichever of staying, deep and light is largest; ties go to staying, then
        // deep.
        if (status == 0) {
            if (staying >= deep && staying >= light) {
                goodTip = application.getString(2131888314, stayingTitle) + application.getString(2131888308);
            } else if (deep >= staying && deep >= light) {
                goodTip = application.getString(2131888314, deepTitle) + application.getString(2131888311);
            } else {
                goodTip = application.getString(2131888314, lightTitle) + application.getString(2131888309);
            }
            str = timeSumStr + lightStr + deepStr + stayingStr + goodTip;
        } else if (status == 1) {
            // Here banNight is positive and the staying share is at most 0.28. The text shows the
            // largest of staying, deep and light beside the banNight line.
            if (banNight > 0) {
                morestr = application.getString(2131888310);
                if (staying >= deep && staying >= light) {
                    goodTip = application.getString(2131888314, stayingTitle) + application.getString(2131888308);
                    str = timeSumStr + stayingStr + banNightStr + goodTip + "\n" + application.getString(2131888392) + morestr;
                } else if (deep >= staying && deep >= light) {
                    goodTip = application.getString(2131888314, deepTitle) + application.getString(2131888311);
                    str = timeSumStr + deepStr + banNightStr + goodTip + "\n" + application.getString(2131888392) + morestr;
                } else {
                    goodTip = application.getString(2131888314, lightTitle) + application.getString(2131888309);
                    str = timeSumStr + lightStr + banNightStr + goodTip + "\n" + application.getString(2131888392) + morestr;
                }
            } else {
                // This path means the staying share is above 0.28 and there is no banNight time,
                // so the text pairs the larger of deep and light with the staying line.
                morestr = application.getString(2131888308);
                if (deep >= light) {
                    goodTip = application.getString(2131888314, deepTitle) + application.getString(2131888311);
                    str = timeSumStr + deepStr + stayingStr + goodTip + "\n" + application.getString(2131888392) + morestr;
                } else {
                    goodTip = application.getString(2131888314, lightTitle) + application.getString(2131888309);
                    str = timeSumStr + lightStr + stayingStr + goodTip + "\n" + application.getString(2131888392) + morestr;
                }
            }
        } else {
            // Tier 2 names the largest of all four buckets, with ties going to banNight, then
            // staying, then deep. The text always lists the staying and banNight lines, whichever
            // bucket is named.
            morestr = application.getString(2131888310);
            if (banNight >= light && banNight >= deep && banNight >= staying) {
                goodTip = application.getString(2131888314, banNightTitle);
            } else if (staying >= light && staying >= deep) {
                goodTip = application.getString(2131888314, stayingTitle);
            } else if (deep >= light) {
                goodTip = application.getString(2131888314, deepTitle);
            } else {
                goodTip = application.getString(2131888314, lightTitle);
            }

            str = timeSumStr + stayingStr + banNightStr + goodTip + "\n" + application.getString(2131888392) + morestr;
        }
        return str;
    }


    /**
     * Both values are parsed, one at millisecond precision and one as yyyyMMdd, and only their
     * Calendar.DATE (day of month) fields are compared. A parse failure throws a RuntimeException.
     */
    private boolean isSameDay(String s, String day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        try {
            Date date = sdf.parse(s);
            Date day2 = sdf2.parse(day);

            cal.setTime(date);
            int year1 = cal.get(Calendar.DATE);
            cal.setTime(day2);
            int year2 = cal.get(Calendar.DATE);
            return year1 == year2;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }


    }


    /**
     * A single entry with time "0" and type -1 stands for no data, so observers can tell a loaded
     * empty day from a cleared null list.
     */
    private List<HistogramEntry> placeholderEntries() {
        List<HistogramEntry> list = new ArrayList<>();
        HistogramEntry paceholder = new HistogramEntry("0", -1);
        list.add(paceholder);
        return list;
    }

    /**
     * A missing or empty histogram array, or records that all fall outside startTime's day, post
     * "--", the placeholder list and a null histogram.
     */
    private void applyCloudData(BralalorApp application, JSONObject dataObj, String startTime) {
        JSONArray array = (JSONArray) dataObj.get("histogram");
        if (array == null || array.size() <= 0) {
            detailText.postValue("--");
            entries.postValue(placeholderEntries());
            histogram.postValue(null);
            return;
        }
        List<HistogramEntry> entries = parseHistogram(array, startTime);
        if (entries.isEmpty()) {
            detailText.postValue("--");
            this.entries.postValue(placeholderEntries());
            histogram.postValue(null);
            return;
        }

        // 构建bar柱状数据


        DailyVisualFatigue ret = buildHistogram(startTime, entries);

        String summaryStr = "";
        String detailStr = "";

        // The entries and totals are posted before the title and summary text, which are derived
        // from them.
        this.entries.postValue(entries);

        this.histogram.postValue(ret);


        // The headline comes from the last record after trimming, so it reflects the latest type
        // of the day.
        int lastType = entries.get(entries.size() - 1).getType();
        summaryStr = titleFor(application,lastType);

        summary.postValue(summaryStr);
        // 计算图表的整体描述
        detailStr = buildSummaryText(application,ret.getLight().getValue(), ret.getDeep().getValue(), ret.getStaying().getValue(), ret.getBanNight().getValue());

        detailText.postValue(detailStr);


    }


    /**
     * Posts the one-entry placeholder list and leaves the other LiveData unchanged.
     */
    public void resetEntries() {
        entries.postValue(placeholderEntries());
    }

    /**
     * clear sets detailText to "" and summary to "--", unlike the no-data path, which posts "--"
     * to detailText.
     */
    public void clear() {
        entries.postValue(null);
        this.histogram.postValue(null);
        detailText.postValue("");
        summary.postValue("--");
    }
}
