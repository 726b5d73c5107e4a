/*
 * Holds the display values for one rope-skipping test record and fills them from a server reply. A
 * screen observes the LiveData through the getters, then calls loadDetail. loadDetail asks
 * SportRecordApi for the record. When both the transport result and the JSON "code" equal 1, it
 * hands the "data" object through applyResponse to populate. populate turns each summary value
 * into a display string, using "--" for most missing or zero values, and posts chart lists built
 * from the heart-rate, heart-zone and speed arrays. Because postValue delivers to observers on the
 * main thread, the reply can be handled on any thread.
 */
package com.evdevan.xun.sportsV3.viewmodels;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ChartEntry2;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.SportRecordApi;
import com.welderex.wear.StringCallback2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SportRecordDetailRopeSkipTestModel extends ViewModel
{
    /**
     * Summary values are kept as ready-to-show strings, already formatted or replaced by "--" in
     * populate.
     */
    private MutableLiveData<String> startTime;
    private MutableLiveData<String> duration;
    private MutableLiveData<String> avgHeartRate;
    private MutableLiveData<String> count;
    private MutableLiveData<String> continuous;
    private MutableLiveData<String> calorie;
    private MutableLiveData<String> avgContinuous;
    private MutableLiveData<String> avgSpeed;
    private MutableLiveData<String> maxHeartRate;
    private MutableLiveData<String> maxSpeed;

    private MutableLiveData<String> testScore;
    private MutableLiveData<String> testGrade;

    /**
     * Signed change from the previous test score, such as "+5" or "-2", or "--" when either score
     * is missing.
     */
    private MutableLiveData<String> scoreDiff;
    private MutableLiveData<String> maxScore;

    /**
     * Chart series: each point's x is the sample's position in the server array and its y is the
     * sample itself.
     */
    private MutableLiveData<List<ChartEntry2>> heartRateList;
    private MutableLiveData<List<ChartEntry2>> speedList;
    private MutableLiveData<List<IntervalSegment>> intervalList;


    /**
     * Every LiveData starts with no value, so observers get nothing until populate posts the first
     * reply.
     */
    public SportRecordDetailRopeSkipTestModel()
    {
        startTime = new MutableLiveData<>();
        duration = new MutableLiveData<>();
        avgHeartRate = new MutableLiveData<>();
        count = new MutableLiveData<>();
        continuous = new MutableLiveData<>();
        calorie = new MutableLiveData<>();
        avgContinuous = new MutableLiveData<>();
        avgSpeed = new MutableLiveData<>();
        maxHeartRate = new MutableLiveData<>();
        maxSpeed = new MutableLiveData<>();
        testScore = new MutableLiveData<>();
        testGrade = new MutableLiveData<>();
        scoreDiff = new MutableLiveData<>();
        maxScore = new MutableLiveData<>();
        heartRateList = new MutableLiveData<>();
        speedList = new MutableLiveData<>();
        intervalList = new MutableLiveData<>();
    }

    public MutableLiveData<String> getAvgHeartRate()
    {
        return avgHeartRate;
    }

    public MutableLiveData<String> getAvgSpeed()
    {
        return avgSpeed;
    }

    public MutableLiveData<String> getCalorie()
    {
        return calorie;
    }

    public MutableLiveData<String> getScoreDiff()
    {
        return scoreDiff;
    }

    /**
     * Needs a current user, because the request carries that user's eid. The result arrives later
     * in the callback, so the fields stay empty until then.
     */
    public void loadDetail(final Activity activity, final BralalorApp app, String artificialsummaryid, int sporttype)
    {
        SportRecordApi.requestRecordDetail(app,
                artificialsummaryid,
                app.getCurUser().getEid(),sporttype,
                new StringCallback2()
                {
                    @Override
                    public void onResult(int resultCode, final String res)
                    {
                        // A resultCode other than 1 is ignored: no toast is shown and the fields
                        // keep their old values.
                        if (resultCode == 1)
                        {
                            // The reply must parse to a JSON object whose "code" is an integer;
                            // anything else fails the cast.
                            JSONObject map = (JSONObject) JSONValue.parse(res);
                            Integer code = (Integer) map.get("code");
                            if(code != null && code == 1)
                            {//success
                                JSONObject data = (JSONObject) map.get("data");
                                applyResponse(app,data);

                            }else
                            {
                                // Toasts must be shown on the UI thread, so the failure message is
                                // posted there with runOnUiThread.
                                activity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // message for a failed detail request
                                        ToastUtil3.showToast(activity, activity.getString(2131887826));
                                    }
                                });
                            }
                        }
                    }
                },
                app.getApplicationContext());
    }

    public MutableLiveData<String> getDuration()
    {
        return duration;
    }

    public MutableLiveData<List<ChartEntry2>> getHeartRateList()
    {
        return heartRateList;
    }

    public MutableLiveData<List<IntervalSegment>> getIntervalList()
    {
        return intervalList;
    }

    public MutableLiveData<String> getMaxScore()
    {
        return maxScore;
    }

    public MutableLiveData<String> getMaxHeartRate()
    {
        return maxHeartRate;
    }

    public MutableLiveData<String> getMaxSpeed()
    {
        return maxSpeed;
    }

    public MutableLiveData<String> getTestGrade()
    {
        return testGrade;
    }

    public MutableLiveData<String> getTestScore()
    {
        return testScore;
    }

    public MutableLiveData<String> getAvgContinuous()
    {
        return avgContinuous;
    }

    public MutableLiveData<String> getCount()
    {
        return count;
    }

    public MutableLiveData<String> getContinuous()
    {
        return continuous;
    }

    public MutableLiveData<List<ChartEntry2>> getSpeedList()
    {
        return speedList;
    }

    public MutableLiveData<String> getStartTime()
    {
        return startTime;
    }

    /**
     * Forwards the reply's data object to populate.
     */
    private void applyResponse(BralalorApp app, JSONObject data)
    {
        populate(app, data);
    }

    /**
     * Builds one chart point with the index as its x label and the value as its y label, both as
     * strings; for i = 3 and value 120 the point is ("3", "120").
     */
    private ChartEntry2 makePoint(int i, int value)
    {
        ChartEntry2 entry = new ChartEntry2(String.valueOf(i), String.valueOf(value));
        return entry;
    }

    /**
     * Parses one heart-zone entry of the form "name,level,type". The name maps com to 0, hot to 1,
     * fat to 2, aer to 3, atp to 4, and any other text to 5, so "fat,2,1" gives the segment (2, 2,
     * 1). An entry with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
     * non-numeric level or type throws NumberFormatException.
     */
    private IntervalSegment parseInterval(String string)
    {
        String[] split = string.split(",");
        int sportPlan = 0;
        if(split[0].equals("com"))
        {
            sportPlan = 0;
        }else if(split[0].equals("hot"))
        {
            sportPlan = 1;
        }else if(split[0].equals("fat"))
        {
            sportPlan = 2;
        }else if(split[0].equals("aer"))
        {
            sportPlan = 3;
        }else if(split[0].equals("atp"))
        {
            sportPlan = 4;
        }else
        {
            sportPlan = 5;
        }

        int intervalLevel = Integer.parseInt(split[1]);
        int intervalType = Integer.parseInt(split[2]);

        IntervalSegment segment = new IntervalSegment(sportPlan, intervalLevel, intervalType);
        return segment;
    }


    /**
     * All fields are read and cast before any is posted, so a value of the wrong type stops this
     * method before any LiveData changes. The chart lists are built afterwards, so an exception
     * there leaves the summary values already posted.
     */
    private void populate(BralalorApp app, JSONObject data)
    {
        String stime = (String) data.get("stime");
        String cduration = (String) data.get("duration");
        String ccalorie = (String) data.get("calorie");
        String ccount = (String) data.get("count");
        String ccontinuous = (String) data.get("continuous");
        String cavgspeed = (String) data.get("avgspeed");
        String cavgcontinuous = (String) data.get("avgContinuous");
        Integer cavgHeart = (Integer) data.get("avgHeartRate");
        Integer cmaxHeart = (Integer) data.get("maxHeartRate");
        Integer ctestScore = (Integer) data.get("testscore");
        String ctestGrade = (String) data.get("testGrade");
        Integer cmaxScore = (Integer) data.get("maxScore");
        Integer cLastScore = (Integer) data.get("lastScore");
        String cmaxspeed = (String) data.get("maxSpeed");

        //刷新界面
        startTime.postValue(stime);
        // Start time and duration are posted as received, so a missing key posts null rather than
        // "--".
        duration.postValue(cduration);
        calorie.postValue(ccalorie== null ? "--" : ccalorie);
        // For these counters "0" is treated like a missing value and shown as "--"; calorie above
        // only replaces null.
        count.postValue(ccount == null || ccount.equals("0") ? "--" : ccount);
        continuous.postValue(ccontinuous == null || ccontinuous.equals("0") ? "--" : ccontinuous);
        avgContinuous.postValue((cavgcontinuous == null || cavgcontinuous.equals("0")) ? "--" : cavgcontinuous);
        avgSpeed.postValue((cavgspeed == null || cavgspeed.equals("0")) ? "--" : cavgspeed);
        maxSpeed.postValue(cmaxspeed == null || cmaxspeed.equals("0") ? "--" : cmaxspeed);

        // Heart rates arrive as integers, and 0 is treated as no reading and becomes "--".
        avgHeartRate.postValue((cavgHeart == null || cavgHeart == 0) ? "--" : String.valueOf(cavgHeart));
        maxHeartRate.postValue((cmaxHeart == null || cmaxHeart == 0) ? "--" : String.valueOf(cmaxHeart));

        // A test score of 0 is shown as "0"; only a missing score becomes "--".
        testScore.postValue(ctestScore == null ? "--" : String.valueOf(ctestScore));
        if(ctestScore != null && cLastScore != null)
        {
            // Worked example: testscore 85 and lastScore 80 give "+5", 78 and 80 give "-2", and
            // equal scores give "0" with no sign.
            int diff = ctestScore-cLastScore;
            scoreDiff.postValue(diff > 0 ? "+"+String.valueOf(diff) : String.valueOf(diff));
        }else
        {
            scoreDiff.postValue("--");
        }

        testGrade.postValue(ctestGrade == null || ctestGrade.equals("0")? "--" : ctestGrade);
        maxScore.postValue(cmaxScore == null ? "--" : String.valueOf(cmaxScore));


        //heart rate
        JSONArray heartRateArray = (JSONArray) data.get("heartRate");
        // A missing array posts an empty list, so chart observers receive a list rather than null.
        if(heartRateArray != null)
        {
            List<ChartEntry2> entries = new ArrayList<>();

            for (int i = 0; i < heartRateArray.size(); i++)
            {
                // Each element must be a JSON integer; the int cast unboxes it, so a null element
                // throws NullPointerException.
                int h_num = (int)heartRateArray.get(i);
                ChartEntry2 entry = makePoint(i, h_num);
                if(entry != null)
                {
                    entries.add(entry);
                }
            }

            heartRateList.postValue(entries);
        }else
        {
            heartRateList.postValue(new ArrayList<>());
        }

        //heart rate interval data
        JSONArray heartRateInterval = (JSONArray) data.get("heartIntvl");
        // Segments keep the server's order; a malformed entry throws from parseInterval and skips
        // the speed list below.
        if(heartRateInterval != null)
        {
            List<IntervalSegment> segmentList = new ArrayList<>();
            for (int i = 0; i < heartRateInterval.size(); i++)
            {
                String interval = (String) heartRateInterval.get(i);
                IntervalSegment segment = parseInterval(interval);
                segmentList.add(segment);
            }

            intervalList.postValue(segmentList);
        }else
        {
            intervalList.postValue(new ArrayList<>());
        }

        //speed
        JSONArray speedArray = (JSONArray) data.get("speedArray");
        if(speedArray != null)
        {
            List<ChartEntry2> speedList2 = new ArrayList<>();
            for (int i = 0; i < speedArray.size(); i++)
            {
                // The sample is unboxed when passed to makePoint, so a null speed value throws
                // NullPointerException.
                Integer s_num = (Integer) speedArray.get(i);
                ChartEntry2 entry = makePoint(i, s_num);
                speedList2.add(entry);
            }

            speedList.postValue(speedList2);
        }else
        {
            speedList.postValue(new ArrayList<>());
        }
    }
}
