/*
 * Shows one day's location history for a device on an AMap map, drawing the points either as
 * recorded or smoothed. onCreate reads the time and device id from the intent, prepares the map
 * and sends a request (code 50051) through the app's network service. The response callback
 * rebuilds the shared points and traceLocations lists and then calls buildTraceLocations. That
 * method sorts the points newest first, derives bearing and speed for each consecutive pair, and
 * draws one dashed textured polyline. Tapping the date layout flips processed and repeats the
 * whole request, so each toggle costs a network round trip.
 */
package com.evdevan.xun.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.welderex.wear.MsgCallback;
import com.welderex.wear.TimeFormatUtil;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LocationUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PathSmoothTool;
import com.evdevan.xun.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class TestAmapTraceActivity extends NormalAppCompatActivity {

    LBSTraceClient traceClient;
    private AMap aMap;
    MapView mapView;
    String startTime;
    String deviceId;
    TextView statusText;
    boolean processed;

    ImageButton backButton;
    LinearLayout dateLayout;


    List <PosInfo> points = new ArrayList<>();
    List <TraceLocation> traceLocations = new ArrayList<>();

    public TestAmapTraceActivity() {
        // Starts true, so the first response is drawn smoothed and the first tap switches to the
        // raw points.
        processed = true;
    }

    /**
     * One history point in map coordinates. Points parsed from the WGS list leave timeSeconds at
     * 0.
     */
    class PosInfo {
        LatLng pos;
        String timeStamp;
        long timeSeconds;//10位秒级时间戳
        boolean wgs;
        @Override
        public String toString() {
            return "PosInfo{" +
                    "pos=" + pos +
                    ", timeStamp='" + timeStamp + '\'' +
                    '}';
        }
    }

    /**
     * Angle in degrees from pos1 to pos2. Straight north gives 0, and straight south or identical
     * points give 180. Otherwise corr is 180 when the longitude delta is negative, then 90 is
     * subtracted. Example: equal positive lat and lng deltas give k=1, atan 45, 45-90 = -45.
     */
    private double calculateBearing(LatLng pos1, LatLng pos2) {
        double k = calculateSlope(pos1, pos2);
        if (k == Double.MAX_VALUE) {
            if (pos2.latitude > pos1.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float corr = 0;
        if ((pos2.latitude - pos1.latitude) * k < 0) {
            corr = 180;
        }
        double anger = Math.atan(k) / Math.PI * 180 + corr;
        anger = anger - 90;
        LogUtil.e("angle = " + anger);
        return anger;
    }

    /**
     * Slope as latitude change per longitude change. Double.MAX_VALUE marks a vertical step, which
     * calculateBearing checks for so it never divides by zero.
     */
    private double calculateSlope(LatLng pos1, LatLng pos2) {
        if (pos2.longitude == pos1.longitude) {
            return Double.MAX_VALUE;
        }
        return (pos2.latitude - pos1.latitude) / (pos2.longitude - pos1.longitude);
    }
    /**
     * Sends one history request for the given date strings and device, and gives up after 20
     * seconds. Only the callback fills the lists and triggers drawing.
     */
    private void requestTrace(String[] data, String eid, boolean optimize) {
        MyMsgData mmd = new MyMsgData();
        mmd.setTimeout(20 * 1000);

        MsgCallback cb = new MsgCallback() {
            @Override
            public void doCallBack(JSONObject notice, JSONObject resp) {
                LogUtil.e("xlk resp : " + resp.toJSONString());
                // Both lists are cleared before the result code is checked. A failed response
                // therefore empties them but leaves the previous line on the map.
                points.clear();
                traceLocations.clear();
                // PL maps each time key to a record. The record's own location and any extra WGS
                // strings in pt_wgs_list_v1 all become separate points.
                if (CloudBridgeUtil.getCloudMsgRC(resp) == 1) {
                    JSONObject pl = (JSONObject) resp.get("PL");
                    Iterator<Map.Entry<String, Object>> iter = pl.entrySet().iterator();
                    while(iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        String time = entry.getKey();
                        parseLocationPoint((JSONObject) entry.getValue(), time);
                        JSONArray arr = (JSONArray) (((JSONObject) entry.getValue()).get("pt_wgs_list_v1"));
                        if (arr != null) {
                            LogUtil.e("pt_wgs_list_v1 = " + arr.toString());
                            for(int i = 0; i < arr.size(); i++) {
                                parseWgsPoint((String) arr.get(i));
                            }
                        }
                    }
                    buildTraceLocations(optimize);
                }
            }
        };
        mmd.setCallback(cb);

        JSONObject jbContent = new JSONObject();
        jbContent.put("EID", eid);
        jbContent.put("Date", data);

        // The GMT timestamp is narrowed to int to serve as the message token id.
        int tokenID = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        JSONObject reqStr = CloudBridgeUtil.obtainCloudMsgContent(50051, tokenID, getMyApp().getToken(), jbContent);
        mmd.setReqMsg(reqStr);

        // With no network service, nothing is sent and the callback never runs.
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendMessage(mmd);
        }
    }

    /**
     * Speed in km/h between two points. Distance is turned from metres to km and the time gap from
     * ms to hours. Example: 500 m over 60000 ms is 0.5 / 0.01667 = 30. pos1 must be the later
     * point for a positive result.
     */
    private float calculateSpeed(PosInfo pos1, PosInfo pos2) {
        float dis = AMapUtils.calculateLineDistance(pos1.pos, pos2.pos) / 1000;
        Date t1 = TimeUtil.getDataFromTimeStamp(pos1.timeStamp);
        Date t2 = TimeUtil.getDataFromTimeStamp(pos2.timeStamp);
        long diff = t1.getTime() - t2.getTime();
        // Equal timestamps return 0 instead of dividing by a zero time gap.
        if (diff == 0) {
            return 0;
        }
        LogUtil.e("time diff  =  " + diff + "   dis  =  " + dis);
        float speed = dis / (diff / 3600000F);
        LogUtil.e("getSpeed speed  =  " + speed);
        return speed;
    }
    private void initMap() {
        // The SDK is told the privacy notice was shown and agreed to before the map and trace
        // client are obtained.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // The map is fetched and configured only once, so later calls keep the same instance.
        if (aMap == null) {
            aMap = mapView.getMap();

            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
        }

        try {
            traceClient = LBSTraceClient.getInstance(getApplicationContext());
        } catch (Exception e) {
            // A failure to obtain the trace client is rethrown unchecked and ends the activity.
            throw new RuntimeException(e);
        }
    }

    private void buildTraceLocations(boolean optimize) {
        // With no points it returns before drawing, so the map keeps whatever it showed before.
        if (points.size() == 0) {
            return;
        }

        // The timeStamp strings are compared in descending order, so index 0 is the newest point.
        // calculateSpeed relies on this order.
        Collections.sort(points, new Comparator<PosInfo>() {
            @Override
            public int compare(PosInfo e1, PosInfo e2) {
                return e2.timeStamp.compareTo(e1.timeStamp);
            }
        });

        // Each point is paired with the next, older point. The last point gets no TraceLocation,
        // so traceLocations ends up one shorter than points.
        for (int i = 0; i < points.size() - 1; i++) {
            double bearing = calculateBearing(points.get(i).pos, points.get(i + 1).pos);
            TraceLocation loc = new TraceLocation();
            loc.setBearing((float) bearing);
            loc.setLatitude(points.get(i).pos.latitude);
            loc.setLongitude(points.get(i).pos.longitude);
            loc.setTime(points.get(i).timeSeconds);
            float speed = calculateSpeed(points.get(i), points.get(i+1));
            loc.setSpeed(speed);
            traceLocations.add(loc);
        }
        if (optimize) {
            statusText.setText("轨迹优化");
            long t = TimeFormatUtil.getCurrentTime(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
            LogUtil.e("getHistoryTraceDataByDay time = " + t);
            drawProcessedTrace();
        } else {
            statusText.setText("原始点位");
            drawOriginalTrace();
        }
    }

    /**
     * Draws the smoothed version of points. The raw points are copied, passed through
     * PathSmoothTool, and the result is drawn as a single textured dashed line.
     */
    private  void drawProcessedTrace() {
        LogUtil.e("xlk queryProcessedTrace queryPoints : origin size = " + traceLocations.size());
        LogUtil.e("queryProcessedTrace queryPoints : points data = " + traceLocations.toString());
        List<LatLng> traceLine = new ArrayList<>();
        List<LatLng> list2 = new ArrayList<>();
        for(int i = 0; i < points.size(); i++) {
            traceLine.add(new LatLng(points.get(i).pos.latitude, points.get(i).pos.longitude));
        }

        list2 = PathSmoothTool.pathOptimize(traceLine);
        // A result of one point or fewer returns before aMap.clear, so the old line stays visible.
        if (list2.size() <= 1) {
            return;
        }

        // The first (newest) and last (oldest) raw points are added at both ends, so the smoothed
        // line reaches the real endpoints.
        if (points.size() > 1) {
            list2.add(0, new LatLng(points.get(0).pos.latitude, points.get(0).pos.longitude));
            list2.add(new LatLng(points.get(points.size() - 1).pos.latitude, points.get(points.size() - 1).pos.longitude));
        }

        List<LatLng> targetList = new ArrayList<>();
        LogUtil.e("pathSmooth   list2.size = " + list2.size());
        LogUtil.e("pathSmooth   traceLine.size = " + traceLine.size());

        aMap.clear();
        long t = TimeFormatUtil.getCurrentTime(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
        LogUtil.e("queryProcessedTrace finish time = " + t);

        int W = 16;
        int H = 64;
        // The line texture is resized to 16x64 pixels before it becomes a map bitmap.
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nav_offical_history_line_texture_fg), W, H));

        List<BitmapDescriptor> customTextureList = new ArrayList<>();
        List<Integer> textureIndexs = new ArrayList<>();
        int texCount = 6;
        for (int k = 0; k < texCount; k++) {
            customTextureList.add(des);
            textureIndexs.add(k);
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setPoints(list2);
        polylineOptions.setDottedLine(true);
        polylineOptions.setCustomTexture(des);
        polylineOptions.width(20);

        aMap.addPolyline(polylineOptions);
        // The camera centres on the newest raw point, which was inserted at index 0, and uses a
        // fixed zoom.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(list2.get(0)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14.8f));
    }

    // 定义 scaleBitmap 方法
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Scales to exactly width by height, with separate x and y factors, so the aspect ratio is
        // not kept. Example: a 32x128 source scaled to 16x64 uses factors 0.5 and 0.5. A null
        // input returns null.
        Bitmap result = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) width) / w;
            float scaleHeight = ((float) height) / h;
            matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例

            result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return result;
    }
    /**
     * Parses one comma-separated WGS entry. Field 0 is kept as the timestamp, and fields 2 and 1
     * are passed to the converter in that order. An entry with fewer than three fields, or with
     * non-numeric coordinates, throws.
     */
    private void parseWgsPoint(String arr) {
        List<String> objs = Arrays.asList(arr.split(","));
        PosInfo info = new PosInfo();
        info.timeStamp = objs.get(0);
        info.pos = LocationUtils.convertWgs84LatlngToALatlng(this,Double.parseDouble( objs.get(2)), Double.parseDouble(objs.get(1)));
        info.wgs = true;
        points.add(info);
    }

    /**
     * The location string holds longitude, a comma, latitude, and an optional "|" suffix that is
     * ignored. Example: "116.4,39.9|x" gives lng 116.4 and lat 39.9. A string without a comma
     * throws at the first substring call.
     */
    private void parseLocationPoint(JSONObject recInfo, String time) {
        JSONObject result = (JSONObject) recInfo.get("result");
        StringBuilder locStr = new StringBuilder((String)result.get("location"));
        int commaPoint = locStr.indexOf(",");
        int sepPoint = locStr.indexOf("|");
        double lng = Double.parseDouble(locStr.substring(0, commaPoint));
        double lat;
        if (sepPoint > 0) {
            lat = Double.parseDouble(locStr.substring(commaPoint + 1, sepPoint));
        } else {
            lat = Double.parseDouble(locStr.substring(commaPoint + 1));
        }
        // Out-of-range coordinates are dropped silently, so that record adds no point.
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return;
        }
        LatLng coord = convertCoordinate(result, lat, lng);
        PosInfo pos = new PosInfo();
        pos.pos = coord;
        // The map key is the record's time, turned into seconds for TraceLocation and also kept as
        // the string used for sorting.
        pos.timeSeconds = parseTimeStamp(time);
        pos.timeStamp = time;
        points.add(pos);
    }

    /**
     * Draws points exactly as parsed, newest first, with a different texture from the smoothed
     * line.
     */
    private void drawOriginalTrace(){
        aMap.clear();

        int W = 16;
        int H = 64;
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nav_offical_history_line_texture), W, H));

        List<BitmapDescriptor> customTextureList = new ArrayList<>();
        List<Integer> textureIndexs = new ArrayList<>();
        int texCount = 6;
        for (int k = 0; k < texCount; k++) {
            customTextureList.add(des);
            textureIndexs.add(k);
        }

        List<LatLng> traceLine = new ArrayList<>();
        for(int i = 0; i < points.size(); i++) {
            traceLine.add(points.get(i).pos);
        }
        // 设置参数
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setPoints(traceLine);
        //修改点线上显示方式为虚线
        polylineOptions.setDottedLine(true);
        //修改点图标自定义纹理显示
        polylineOptions.setCustomTexture(des);
        polylineOptions.width(20);

        aMap.addPolyline(polylineOptions);
        // The polyline is added even for zero or one point, but the camera moves only when there
        // are at least two.
        if (points.size() <= 1) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLng(points.get(0).pos));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14.8f));
    }

    /**
     * Converts only for the listed region codes that also carry a mapType. "1" converts from
     * Baidu, and "2" converts from Google for every listed code except 466. A missing region or
     * mapType, any other value, or any other region returns the input unchanged.
     */
    private LatLng convertCoordinate(JSONObject json, double lat, double lng) {
        LatLng source = new LatLng(lat, lng);

        CoordinateConverter converter = new CoordinateConverter(this);

        LatLng dest = source;
        if (!json.containsKey("region")) {
            return source;
        }
        int region = (int)json.get("region");
        if (region == 460 || region == 461 || region == 454 || region == 455) {
            if (json.containsKey("mapType")) {
                String mapType = (String)json.get("mapType");
                if (mapType.equals("0")) {
                    return source;
                } else if (mapType.equals("1")) {
                    converter.from(CoordinateConverter.CoordType.BAIDU);
                    converter.coord(source);
                    dest = converter.convert();
                    return dest;
                } else if (mapType.equals("2")) {
                    converter.from(CoordinateConverter.CoordType.GOOGLE);
                    converter.coord(source);
                    dest = converter.convert();
                    return dest;
                } else {
                    return source;
                }
            } else {
                return source;
            }
        } else if (region == 466) {
            if (json.containsKey("mapType")) {
                String mapType = (String)json.get("mapType");
                if (mapType.equals("0")) {
                    return source;
                } else if (mapType.equals("1")) {
                    converter.from(CoordinateConverter.CoordType.BAIDU);
                    converter.coord(source);
                    dest = converter.convert();
                    return dest;
                } else if (mapType.equals("2")) {
                    return source;
                } else {
                    return source;
                }
            } else {
                return source;
            }
        } else {
            return source;
        }
    }


    /**
     * Parses a 17-digit yyyyMMddHHmmssSSS string in the default time zone and drops the
     * milliseconds to get seconds. A string that does not parse ends the activity through the
     * rethrown exception.
     */
    private long parseTimeStamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        try {
            Date date = format.parse(time);
            return date.getTime() / 1000;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_amap_trace_layout);

        // The time extra becomes the single entry of the request's Date array, and eid becomes the
        // device id.
        startTime = getIntent().getStringExtra("time");
        deviceId = getIntent().getStringExtra("eid");
        mapView = (MapView) findViewById(R.id.map);

        backButton = (ImageButton)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dateLayout = (LinearLayout)findViewById(R.id.traveltrail_seekLayout);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processed = !processed;
                requestTrace(new String [] {startTime}, deviceId, processed);
            }
        });
        statusText = (TextView)findViewById(R.id.txtTravelTrailtip);
        // mapView.onCreate must run before initMap, which calls getMap, and before the first
        // request, whose callback draws on aMap and statusText.
        mapView.onCreate(savedInstanceState);
        initMap();
        requestTrace(new String [] {startTime}, deviceId, processed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded to the MapView, which needs them to manage its own
        // resources.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }
}
