/*
 * Holds the display values for one running record: summary figures, chart series, heart-rate zones
 * and the GPS track. loadDetail requests the record from SportRecordApi. When both the transport
 * result and the JSON "code" equal 1, it hands the "data" object through applyResponse to
 * fillFields, which converts each value to a string or list and posts it to the matching LiveData.
 * Pace values go from seconds to minute-second text through formatPace, and track points are built
 * from "lng,lat" strings by parseLocation. A second set of getters returns the same LiveData
 * objects under other names, so observers of either name see the same updates.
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
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SportRecordDetailRunModel extends ViewModel
{
    private static final Random random = new Random();

    /**
     * Summary figures are kept as ready-to-show strings; fillFields replaces a missing value with
     * "--".
     */
    private MutableLiveData<String> startTime;
    private MutableLiveData<String> duration;
    private MutableLiveData<String> distance;
    private MutableLiveData<String> avgVelocity;
    private MutableLiveData<String> avgFrequency;
    private MutableLiveData<String> altitudeRise;
    private MutableLiveData<String> altitudeDecline;
    private MutableLiveData<String> calorie;
    private MutableLiveData<String> avgSpeed;
    private MutableLiveData<String> avgStride;
    private MutableLiveData<String> avgHeartRate;
    private MutableLiveData<String> maxHeartRate;
    private MutableLiveData<String> maxVelocity;
    private MutableLiveData<String> maxFrequency;
    private MutableLiveData<String> maxStride;
    private MutableLiveData<String> maxAltitude;
    private MutableLiveData<String> minAltitude;
    private MutableLiveData<String> step;
    /**
     * Track points, tagged as WGS84 coordinates, in the order the server sends them.
     */
    private MutableLiveData<List<XunLatLng>> locationList;
    /**
     * Chart series: each point's x is the sample's index in the server array and its y is the
     * sample value.
     */
    private MutableLiveData<List<ChartEntry2>> heartRateList;
    private MutableLiveData<List<IntervalSegment>> intervalList;
    private MutableLiveData<List<ChartEntry2>> velocityList;
    private MutableLiveData<List<ChartEntry2>> frequencyList;
    private MutableLiveData<List<ChartEntry2>> strideList;
    private MutableLiveData<List<ChartEntry2>> altitudeList;

    public MutableLiveData<String> getStep()
    {
        return step;
    }

    public MutableLiveData<List<ChartEntry2>> getStrideList()
    {
        return strideList;
    }

    public MutableLiveData<List<XunLatLng>> getLocationList()
    {
        return locationList;
    }

    public MutableLiveData<String> getAvgVelocity()
    {
        return avgVelocity;
    }

    public MutableLiveData<List<ChartEntry2>> getVelocityList()
    {
        return velocityList;
    }

    public MutableLiveData<String> getAltitudeDecline()
    {
        return altitudeDecline;
    }

    public MutableLiveData<List<ChartEntry2>> getAltitudeList()
    {
        return altitudeList;
    }

    public MutableLiveData<String> getAltitudeRise()
    {
        return altitudeRise;
    }

    public MutableLiveData<String> getAvgFrequency()
    {
        return avgFrequency;
    }

    public MutableLiveData<String> getAvgHeartRate()
    {
        return avgHeartRate;
    }

    public MutableLiveData<String> getAvgStride()
    {
        return avgStride;
    }

    public MutableLiveData<String> getAvgSpeed()
    {
        return avgSpeed;
    }

    public MutableLiveData<String> getCalorie()
    {
        return calorie;
    }

    /**
     * All LiveData start without a value and stay empty until fillFields posts the first reply.
     */
    public SportRecordDetailRunModel()
    {
        startTime = new MutableLiveData<>();
        duration = new MutableLiveData<>();
        distance = new MutableLiveData<>();
        avgVelocity = new MutableLiveData<>();
        avgFrequency = new MutableLiveData<>();
        altitudeRise = new MutableLiveData<>();
        altitudeDecline = new MutableLiveData<>();
        calorie = new MutableLiveData<>();
        avgSpeed = new MutableLiveData<>();
        avgStride = new MutableLiveData<>();
        avgHeartRate = new MutableLiveData<>();
        maxHeartRate = new MutableLiveData<>();
        maxVelocity = new MutableLiveData<>();
        maxFrequency = new MutableLiveData<>();
        maxStride = new MutableLiveData<>();
        maxAltitude = new MutableLiveData<>();
        minAltitude = new MutableLiveData<>();
        step = new MutableLiveData<>();
        locationList = new MutableLiveData<>();
        heartRateList = new MutableLiveData<>();
        intervalList = new MutableLiveData<>();
        velocityList = new MutableLiveData<>();
        frequencyList = new MutableLiveData<>();
        strideList = new MutableLiveData<>();
        altitudeList = new MutableLiveData<>();
    }

    /**
     * Needs a current user, because the request carries that user's eid. The reply is handled
     * later in the callback, so callers must observe the LiveData rather than read values right
     * after this returns.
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
                            // The reply must parse to a JSON object whose "code" is an integer,
                            // otherwise the cast fails.
                            JSONObject map = (JSONObject) JSONValue.parse(res);
                            Integer code = (Integer) map.get("code");
                            if(code != null && code == 1)
                            {//success
                                JSONObject data = (JSONObject) map.get("data");
                                applyResponse(app, data);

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

    public MutableLiveData<String> getDistance()
    {
        return distance;
    }

    public MutableLiveData<String> getDuration()
    {
        return duration;
    }

    public MutableLiveData<List<ChartEntry2>> getFrequencyList()
    {
        return frequencyList;
    }

    public MutableLiveData<List<ChartEntry2>> getHeartRateList()
    {
        return heartRateList;
    }

    public MutableLiveData<List<IntervalSegment>> getIntervalList()
    {
        return intervalList;
    }

    public MutableLiveData<String> getMaxAltitude()
    {
        return maxAltitude;
    }

    public MutableLiveData<String> getMaxFrequency()
    {
        return maxFrequency;
    }

    public MutableLiveData<String> getMaxHeartRate()
    {
        return maxHeartRate;
    }

    public MutableLiveData<String> getMaxStride()
    {
        return maxStride;
    }

    public MutableLiveData<String> getMaxVelocity()
    {
        return maxVelocity;
    }

    public MutableLiveData<String> getMinAltitude()
    {
        return minAltitude;
    }

    public MutableLiveData<String> getStartTime()
    {
        return startTime;
    }

    // The run page reads the figures under these names too.

    public MutableLiveData<String> getAvePace()
    {
        // Returns the same object as getAvgVelocity, so a value posted once reaches observers of
        // both names.
        return getAvgVelocity();
    }

    public MutableLiveData<String> getAveCadence()
    {
        return getAvgFrequency();
    }

    public MutableLiveData<String> getRiseAltitude()
    {
        return getAltitudeRise();
    }

    public MutableLiveData<String> getAveSpeed()
    {
        return getAvgSpeed();
    }

    public MutableLiveData<String> getAveStride()
    {
        return getAvgStride();
    }

    public MutableLiveData<String> getAveHeartRate()
    {
        return getAvgHeartRate();
    }

    public MutableLiveData<String> getFallAltitude()
    {
        return getAltitudeDecline();
    }

    public MutableLiveData<String> getMaxSpeed()
    {
        // Returns the max velocity LiveData, whose text is minute-second pace from formatPace, not
        // a speed figure.
        return getMaxVelocity();
    }

    public MutableLiveData<String> getMaxCadence()
    {
        return getMaxFrequency();
    }

    public MutableLiveData<List<IntervalSegment>> getHeartRateZones()
    {
        return getIntervalList();
    }

    public MutableLiveData<List<ChartEntry2>> getSpeedData()
    {
        // Returns the list built from the server's "velocityArray" samples.
        return getVelocityList();
    }

    public MutableLiveData<List<ChartEntry2>> getPacingData()
    {
        // Returns the list built from the server's "stride" array.
        return getStrideList();
    }

    public MutableLiveData<List<ChartEntry2>> getHeartRateData()
    {
        return getHeartRateList();
    }

    public MutableLiveData<List<ChartEntry2>> getCadenceData()
    {
        return getFrequencyList();
    }

    public MutableLiveData<List<ChartEntry2>> getElevationData()
    {
        return getAltitudeList();
    }

    public MutableLiveData<List<XunLatLng>> getTrackPoints()
    {
        // Returns the track built by parseLocation from the "loc" strings.
        return getLocationList();
    }

    /**
     * Forwards the reply's data object to fillFields.
     */
    private void applyResponse(BralalorApp app, JSONObject data)
    {

        fillFields(app, data);
    }

    /**
     * Builds one chart point with the index as its x label and the value as its y label; for i = 2
     * and value 150 the point is ("2", "150").
     */
    private ChartEntry2 makePoint(int i, int value)
    {
        ChartEntry2 entry = new ChartEntry2(String.valueOf(i), String.valueOf(value));
        return entry;
    }

    /**
     * The first number is taken as longitude and the second as latitude, the reverse of the order
     * passed to the constructor. For example, "116.40,39.90" gives latitude 39.90 and longitude
     * 116.40. A string without a comma throws ArrayIndexOutOfBoundsException, and non-numeric text
     * throws NumberFormatException.
     */
    private XunLatLng parseLocation(BralalorApp app, String string)
    {
        String[] split = string.split(",");
        double lng = Double.parseDouble(split[0]);
        double lat = Double.parseDouble(split[1]);
        XunLatLng latLng = new XunLatLng(app.getApplicationContext(),
                lat,
                lng,
                MapConstant.CoordinateType.COORDINATE_WGS84);
        return latLng;
    }

    /**
     * Turns a pace in whole seconds into minutes'seconds" text, padding seconds to two digits: 330
     * gives 5'30" and 65 gives 1'05".
     */
    private String formatPace(int pace)
    {
        int minute = pace / 60;
        int seconds = pace % 60;

        String second_text = seconds < 10 ? "0"+String.valueOf(seconds) : String.valueOf(seconds);
        return String.valueOf(minute) + "'" + second_text +"\"";
    }

    /**
     * Parses one heart-zone entry "name,level,type". The name maps com to 0, hot to 1, fat to 2,
     * aer to 3, atp to 4, and anything else to 5, so "aer,3,0" gives (3, 3, 0). Fewer than three
     * parts, or a non-numeric level or type, throws.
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
     * The integer fields read inside try blocks tolerate a wrong type: the ClassCastException is
     * logged, the value stays null, and it later shows as "--". The plain String casts are not
     * guarded, so a wrong type there throws before anything is posted.
     */
    private void fillFields(BralalorApp app, JSONObject data)
    {
        String stime = (String) data.get("stime");
        String duration_str = (String) data.get("duration");
        String distance_str = (String) data.get("distance");
        String avgVelocity_str = (String) data.get("avgVelocity");
        String avgspeed = (String) data.get("avgspeed");
        String calorie_str = (String) data.get("calorie");
        Integer avgHeartRate_int = null;
        try
        {
            avgHeartRate_int = (Integer) data.get("avgHeartRate");
        }catch (Exception e)
        {
            LogUtil.e("Failed to parse avgHeart: "+data.get("avgHeartRate")+" ,error:"+e.toString());
        }
        // avgStride is accepted as a JSON integer or as a numeric string such as "95"; any other
        // type, or text that does not parse, leaves it null.
        Object o = data.get("avgStride");
        Integer avgStride_int = null;
        if (o !=null)
        {
            if (o instanceof Integer ) avgStride_int=(Integer) o;
            else if (o instanceof String )
            {
                try
                {
                    avgStride_int=Integer.parseInt((String) o);
                }catch (NumberFormatException ex)
                {
                    LogUtil.e("Failed to parse avgStrideObj: "+ex.toString());
                }
            }
        }
        String altitudeRise_str = (String) data.get("altitudeRise");
        String altitudeDecline_str = (String) data.get("altitudeDecline");
        Integer avgFrequency_int = null;


        try
        {
            avgFrequency_int = (Integer) data.get("avgFrequency");
        }catch (Exception e)
        {
            LogUtil.e("Failed to parse avgFreq: "+data.get("avgFrequency")+" ,error:"+e.toString());
        }


        String step_str = (String) data.get("step");
        Integer maxFrequency_int=null;
        try
        {
            maxFrequency_int = (Integer) data.get("maxFrequency");
        }catch (Exception e)
        {
            LogUtil.e("Failed to parse maxFreq: "+data.get("maxFrequency")+" ,error:"+e.toString());
        }

        Integer maxHeartRate_int = null;
        try
        {
            maxHeartRate_int = (Integer)data.get("maxHeartRate");
        }catch (Exception e)
        {
            LogUtil.e("Failed to parse maxHeart: "+data.get("maxHeartRate")+" ,error:"+e.toString());
        }


        String maxVelocity_str = (String) data.get("maxVelocity");
        Integer maxStride_int = null;
        try
        {
            maxStride_int = (Integer) data.get("maxStride");
        }catch (Exception e)
        {
            LogUtil.e("Failed to parse maxStr: "+data.get("maxStride")+" ,error:"+e.toString());
        }


        String maxAltitude_str = (String) data.get("maxAltitude");
        String minAltitude_str = (String) data.get("minAltitude");


        //刷新界面
        startTime.postValue(stime);
        // Start time and duration pass through unchanged, so a missing key posts null. Below, only
        // null becomes "--", and a value of "0" is shown as received.
        duration.postValue(duration_str);
        distance.postValue(distance_str==null? "--" : distance_str);
        // avgVelocity is a whole number of seconds sent as a string, so "330" shows as 5'30". Text
        // that is not an integer throws here, after start time, duration and distance are already
        // posted.
        avgVelocity.postValue(avgVelocity_str== null ? "--" : formatPace(Integer.parseInt(avgVelocity_str)));
        avgSpeed.postValue(avgspeed==null ? "--" : avgspeed);
        calorie.postValue(calorie_str==null ? "--" : calorie_str);
        avgHeartRate.postValue((avgHeartRate_int == null) ? "--" : String.valueOf(avgHeartRate_int));
        avgStride.postValue((avgStride_int == null) ? "--" : String.valueOf(avgStride_int));
        altitudeRise.postValue(altitudeRise_str==null?"--":altitudeRise_str);
        altitudeDecline.postValue(altitudeDecline_str==null?"--":altitudeDecline_str);
        avgFrequency.postValue((avgFrequency_int == null) ? "--" :String.valueOf(avgFrequency_int));
        step.postValue(step_str==null?"--":step_str);
        maxFrequency.postValue((maxFrequency_int == null) ? "--" : String.valueOf(maxFrequency_int));
        maxHeartRate.postValue((maxHeartRate_int == null) ? "--" : String.valueOf(maxHeartRate_int));
        // Max velocity uses the same seconds-to-pace conversion, so "270" shows as 4'30".
        maxVelocity.postValue(maxVelocity_str == null ? "--" : formatPace(Integer.parseInt(maxVelocity_str)));
        maxStride.postValue((maxStride_int == null) ? "--" : String.valueOf(maxStride_int));
        maxAltitude.postValue(maxAltitude_str==null ? "--" : maxAltitude_str);
        minAltitude.postValue(minAltitude_str==null ? "--" : minAltitude_str);


        //步幅
        JSONArray strideJSONArray = (JSONArray) data.get("stride");
        // A missing array posts an empty list, so chart observers receive a list rather than null.
        if(strideJSONArray != null)
        {
            List<ChartEntry2> newStrideList = new ArrayList<>();

            for (int i = 0; i < strideJSONArray.size(); i++)
            {
                // Each element must be a JSON integer; the int cast unboxes it, so a null or
                // fractional element throws.
                int stride = (int)strideJSONArray.get(i);
                ChartEntry2 entry = makePoint(i, stride);
                if(entry != null)
                {
                    newStrideList.add(entry);
                }
            }
            strideList.postValue(newStrideList);
        }else
        {
            strideList.postValue(new ArrayList<>());
        }

        //步频
        JSONArray frequencyJSONArray = (JSONArray) data.get("frequency");
        if(frequencyJSONArray != null)
        {
            // Although named newStrideList, this local collects the frequency samples.
            List<ChartEntry2> newStrideList = new ArrayList<>();

            for (int i = 0; i < frequencyJSONArray.size(); i++)
            {
                int freq = (int)frequencyJSONArray.get(i);
                ChartEntry2 entry = makePoint(i, freq);
                if(entry != null)
                {
                    newStrideList.add(entry);
                }
            }

            frequencyList.postValue(newStrideList);
        }else
        {
            frequencyList.postValue(new ArrayList<>());
        }


        //配速
        JSONArray velocityJSONArray = (JSONArray) data.get("velocityArray");
        // Velocity samples are whole numbers, plotted by index like the other series.
        if(velocityJSONArray != null)
        {
            List<ChartEntry2> newStrideList = new ArrayList<>();

            for (int i = 0; i < velocityJSONArray.size(); i++)
            {
                int velocity = (int)velocityJSONArray.get(i);
                ChartEntry2 entry = makePoint(i, velocity);
                if(entry != null)
                {
                    newStrideList.add(entry);
                }
            }

            velocityList.postValue(newStrideList);
        }else
        {
            velocityList.postValue(new ArrayList<>());
        }


        //海拔
        JSONArray altitudeJSONArray = (JSONArray) data.get("altitude");
        // Altitude samples must also be JSON integers; a fractional altitude is not an Integer and
        // fails the cast.
        if(altitudeJSONArray != null)
        {
            List<ChartEntry2> newStrideList = new ArrayList<>();

            for (int i = 0; i < altitudeJSONArray.size(); i++)
            {
                int altitude = (int)altitudeJSONArray.get(i);
                ChartEntry2 entry = makePoint(i, altitude);
                if(entry != null)
                {
                    newStrideList.add(entry);
                }
            }

            altitudeList.postValue(newStrideList);
        }else
        {
            altitudeList.postValue(new ArrayList<>());
        }


        //loc
        JSONArray locJSONArray = (JSONArray) data.get("loc");
        // Each track string goes through parseLocation; one malformed entry throws, and the
        // heart-rate lists below are not posted.
        if(locJSONArray != null)
        {
            List<XunLatLng> newLocationList = new ArrayList<>();

            for (int i = 0; i < locJSONArray.size(); i++)
            {
                String loc_str = (String) locJSONArray.get(i);
                XunLatLng xunLatLng = parseLocation(app, loc_str);
                newLocationList.add(xunLatLng);
            }

            locationList.postValue(newLocationList);
        }else
        {
            locationList.postValue(new ArrayList<>());
        }


        //heart rate
        JSONArray heartRateArray = (JSONArray) data.get("heartRate");
        // Heart-rate samples are plotted by index; a missing array posts an empty list.
        if(heartRateArray != null)
        {
            List<ChartEntry2> entries = new ArrayList<>();

            for (int i = 0; i < heartRateArray.size(); i++)
            {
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
        // Zone segments keep the server's order, and each entry must have the three-part form
        // parseInterval expects.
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


    }
}
