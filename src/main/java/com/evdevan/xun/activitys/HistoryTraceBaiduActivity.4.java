package com.evdevan.xun.activitys;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.CloudCallback;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {
    /**
     * Gap limit in metres (DistanceUtil distances) beyond which two neighbouring points are never
     * treated as one stop.
     */
    private static float maxGapDistance = 5000F;
    private int gpsCount;
    private TextView dateText;
    private RelativeLayout bottomLayout;
    private ImageView statusIcon;
    private TextView distanceText;
    private TextView addressText;
    private TextView detailText;
    private Date currentDate;
    private Button retryButton;
    private Canvas canvas;
    private ImageButton closeButton;
    private WatchData watchData;
    private TextView timeText;
    private MapView mapView;
    private BaiduMap baiduMap;
    private Marker pointMarker;
    private Marker carMarker;
    private Marker currentMarker;
    private BralalorApp app;
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints3 = new ArrayList<>();
    private int countP = 0;
    private float mapZoom = 0;
    private int bitmapIndex = 0;
    private Bitmap pointIcon = null;
    private Bitmap normalIcon = null;
    private Bitmap bitmapB = null;
    private Bitmap firstIcon = null;
    private Bitmap lastIcon = null;
    private Bitmap dropBitmap = null;
    private Bitmap arrowBitmap2 = null;
    private boolean dataLoaded = false;

    enum BottomStatus {
        NO_DATA,
        GETTING_DATA,
        NETWORK_ERR,
        NO_NET
    }

    /**
     * Clears every map overlay before showing the status. retryButton is only ever made visible
     * here, never hidden.
     */
    private void showBottomStatus(BottomStatus status) {
        baiduMap.clear();
        distanceText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        detailText.setText("");
        if (status == BottomStatus.NO_DATA) {
            //"该时间无轨迹"
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
            distanceText.setText(getResources().getString(R.string.history_loadnodata));
            detailText.setText("");
        } else if (status == BottomStatus.GETTING_DATA) {
            distanceText.setText(getResources().getString(R.string.history_loadnodata));
            detailText.setText("");
        } else if (status == BottomStatus.NETWORK_ERR) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
            addressText.setText(getResources().getString(R.string.network_error_title));
            detailText.setText(getResources().getString(R.string.network_error_content));
            distanceText.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        } else if (status == BottomStatus.NO_NET) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
            addressText.setText(getResources().getString(R.string.network_error_title));
            detailText.setText(getResources().getString(R.string.network_error_content));
            distanceText.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        }


    }


    /**
     * The marker carries its point's timestamp under the key "time" in extraInfo.
     */
    private void addPointMarker2(PointInfoBaidu this_point) {
        MarkerOptions po = new MarkerOptions()
                .flat(true)// 设置marker平贴地图效果
                .anchor(0.5f, 0.88f)
                .zIndex(3);
        // Each marker gets its own immutable copy of the bitmap, so arrowBitmap2 itself is never
        // handed to the map.
        po.icon(BitmapDescriptorFactory.fromBitmap(arrowBitmap2.copy(arrowBitmap2.getConfig(), false)));
        po.position(this_point.mLatlng).title(this_point.mLatlng.toString());
        Bundle mBundle = new Bundle();
        //往Bundle中存放时间戳类型
        mBundle.putString("time", this_point.mTimeStamp);
        po.extraInfo(mBundle);
        pointMarker = (Marker) baiduMap.addOverlay(po);
    }

    /**
     * month is 1-based while Calendar.MONTH is 0-based, so month 1 maps to January (0). The time
     * of day is left at the current time, which does not affect the "yyyy-MM-dd" output.
     */
    private String formatSelectDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    static TextView getDateText(HistoryTraceBaiduActivity activity) {
        return activity.dateText;
    }

    /**
     * Pans the map, keeping the current zoom, only when ll lies outside the part of the screen
     * above bottomLayout. bottomLayout must already be measured, or the whole screen height is
     * used.
     */
    private void ensureVisible(LatLng ll) {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        List<Point> pts = new ArrayList<Point>();
        Point point = new Point(width, 0);
        pts.add(point);
        // The bottom-left corner is raised by the bottom panel's height, so points hidden behind
        // the panel count as off-screen.
        point = new Point(0, height - bottomLayout.getMeasuredHeight());
        pts.add(point);
        LatLng ll_NE = baiduMap.getProjection().fromScreenLocation(pts.get(0));
        LatLng ll_SW = baiduMap.getProjection().fromScreenLocation(pts.get(1));

        LatLngBounds bounds = new LatLngBounds.Builder().include(ll_NE).include(ll_SW).build();

        // 判断是否在可视区域里
        if (!bounds.contains(ll)) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, baiduMap.getMapStatus().zoom));
        }


    }


    /**
     * Updates the marker after 200 ms on a Handler bound to the calling thread's Looper, so this
     * must be called from a Looper thread such as the UI thread.
     */
    private void updateCarMarker(final PointInfoBaidu the_point) {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A non-empty floor value switches to the resource icon; null or "" uses a copy of
                // the normal icon.
                if (the_point.floor != null && !the_point.floor.equals("")) {
                    getCurrentMarker(HistoryTraceBaiduActivity.this).setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
                } else {
                    getCurrentMarker(HistoryTraceBaiduActivity.this).setIcon(BitmapDescriptorFactory.fromBitmap(
                            getNormalIcon(HistoryTraceBaiduActivity.this).copy(getNormalIcon(HistoryTraceBaiduActivity.this).getConfig(), false)));
                }
                getCurrentMarker(HistoryTraceBaiduActivity.this).setPosition(the_point.mLatlng);
                getCurrentMarker(HistoryTraceBaiduActivity.this).setToTop();
            }
        }, 200);
    }

    static boolean isDataLoaded(HistoryTraceBaiduActivity activity) {
        return activity.dataLoaded;
    }

    /**
     * Decides whether a run of track points is a stop to be merged away. The first and last
     * entries are anchors and the rest is the interior; callers in this class always pass at least
     * two interior points, so the mean below has a non-zero divisor.
     */
    private boolean isStopSegment(ArrayList<PointInfoBaidu> points) {
        boolean isStop = true;
        //Simple check
        double latemp = 0;
        double lotemp = 0;
        for (int i = 1; i < (points.size() - 1); i++) {
            // Any fence or SOS point in the interior keeps the run, so those events are never
            // merged away.
            if (points.get(i).iEFIDType == 1 || points.get(i).iEFIDType == 2 || points.get(i).iSosType == 1) {
                return false;
            } else {
                latemp += points.get(i).mLatlng.latitude;
                lotemp += points.get(i).mLatlng.longitude;
            }
        }
        LatLng meanPoint = new LatLng(latemp / (points.size() - 2), lotemp / (points.size() - 2));
        PointInfoBaidu meanPointInfo = new PointInfoBaidu();
        meanPointInfo.mLatlng = meanPoint;
        meanPointInfo.angle = calcBearing(meanPointInfo.mLatlng, points.get(points.size() - 1).mLatlng);
        double oriAngleRange = Math.abs(calcBearing(points.get(0).mLatlng, meanPointInfo.mLatlng) - meanPointInfo.angle);
        double afterAngleRange = Math.abs(meanPointInfo.angle - points.get(points.size() - 1).angle);
        // Bearings are compared as raw differences, so a value between 150 and 210 means the path
        // reaches the interior mean and then heads roughly back the way it came.
        if (oriAngleRange > 150 && oriAngleRange < 210) {
            // The heading from the mean to the last point must also agree with the last point's
            // stored angle to within 35 degrees.
            if (afterAngleRange <= 35) {
                // Count track points near the mean point, within a quarter of its distance to the last point (at most 300)
                int thresholdRange = (int) DistanceUtil.getDistance(points.get(points.size() - 1).mLatlng, meanPointInfo.mLatlng);
                // Example: 800 m from the mean to the last point gives a 200 m radius; 2000 m
                // gives 500 m, which is capped to 300 m.
                thresholdRange = thresholdRange / 4;
                thresholdRange = thresholdRange > 300 ? 300 : thresholdRange;
                int counter = 0;
                for (PointInfoBaidu pointInfoBaidu : filteredPoints3) {
                    if ((int) DistanceUtil.getDistance(pointInfoBaidu.mLatlng, meanPointInfo.mLatlng) < thresholdRange) {
                        counter++;
                    }
                }
                // More than two points of filteredPoints3 within the radius means the area is
                // visited repeatedly, so it is kept as real track rather than a stop.
                if (counter > 2) {
                    isStop = false;
                } else {
                    isStop = true;
                }
            } else {
                isStop = true;
            }
        } else {
            isStop = false;
        }
        return isStop;
    }

    /**
     * Replaces the moving marker for the current playback step. When the trace-type switch is off,
     * carMarker is also replaced and the same options are added twice, giving two overlays at one
     * spot.
     */
    private void drawTrackMarker(PointInfoBaidu curPointInfo, int step) {
        if (currentMarker != null) {
            currentMarker.remove();
        }
        if (!app.getCurWatchConfigData().isSwitch_trace_type()) {
            if (carMarker != null) {
                carMarker.remove();
            }
        }
        MarkerOptions o = new MarkerOptions()
                .flat(true)// 设置marker平贴地图效果
                .anchor(0.5f, 0.5f)
                .zIndex(2);
        // Fence and SOS points use bitmapB only on step 1; every other case uses pointIcon.
        if (curPointInfo.iEFIDType == 1 || curPointInfo.iEFIDType == 2) {
            if (step == 1) {
                o.icon(BitmapDescriptorFactory.fromBitmap(bitmapB.copy(bitmapB.getConfig(), false)));
            } else {
                o.icon(BitmapDescriptorFactory.fromBitmap(pointIcon.copy(pointIcon.getConfig(), false)));
            }
        }
        if (curPointInfo.iSosType == 1) {
            if (step == 1) {
                o.icon(BitmapDescriptorFactory.fromBitmap(bitmapB.copy(bitmapB.getConfig(), false)));
            } else {
                o.icon(BitmapDescriptorFactory.fromBitmap(pointIcon.copy(pointIcon.getConfig(), false)));
            }
        }
        if (curPointInfo.iEFIDType != 1 && curPointInfo.iSosType != 1 && curPointInfo.iEFIDType != 2) {
            o.icon(BitmapDescriptorFactory.fromBitmap(pointIcon.copy(pointIcon.getConfig(), false)));
        }

        // This zIndex(3) replaces the 2 set above, because the later call wins.
        o.position(curPointInfo.mLatlng).title(curPointInfo.mLatlng.toString()).zIndex(3);
        currentMarker = (Marker) baiduMap.addOverlay(o);
        if (!app.getCurWatchConfigData().isSwitch_trace_type()) {
            carMarker = (Marker) baiduMap.addOverlay(o);
        }
    }

    static TextView getTimeText(HistoryTraceBaiduActivity activity) {
        return activity.timeText;
    }

    /**
     * Removes runs of "C" points that isStopSegment judges to be stops. Each removal re-aims the
     * point before the run at the next point that remains. The first point and the last two are
     * never checked by the loop; the open run left after it is handled below.
     */
    private void mergeStopPoints() {
        ArrayList<PointInfoBaidu> points_temp = new ArrayList<>();
        boolean isDetect = false;
        for (int i = 1; i < points.size() - 2; i++) {
            long timeStampDiff = TimeUtil.getMillisByTime(points.get(i + 1).mTimeStamp) - TimeUtil.getMillisByTime(points.get(i).mTimeStamp);
            float distance = (float) DistanceUtil.getDistance(points.get(i).mLatlng, points.get(i + 1).mLatlng);
            boolean isTimeStampDiffPlus = false;
            // Two neighbours count as close only if they are at most 5 minutes (300000 ms) and
            // under maxGapDistance metres apart.
            if (timeStampDiff <= 1000 * 60 * 5 && distance < maxGapDistance) {
                isTimeStampDiffPlus = true;
                isDetect = true;
            }
            if (points.get(i).type.equals("C") && points.get(i + 1).type.equals("C") && isTimeStampDiffPlus) {
                points_temp.add(points.get(i));
                if (points_temp.size() >= 2) {
                    // A run of both-"C" pairs is tested once it holds three points. Those are i-2,
                    // i-1 and i when consecutive, so i - 3 is the point before the run and i + 1
                    // the point after it.
                    if (points_temp.size() == 3) {
                        points_temp.add(0, points.get(i - points_temp.size()));
                        points_temp.add(points.get(i + 1));
                        if (isStopSegment(points_temp)) {
                            points_temp.remove(0);
                            points_temp.remove(points_temp.size() - 1);
                            this.points.removeAll(points_temp);
                            this.points.get(i - points_temp.size()).angle = calcBearing(this.points.get(i - points_temp.size()).mLatlng, this.points.get(i - points_temp.size() + 1).mLatlng);
                            // Rewinds by the number of removed points, so i keeps pointing just
                            // past the surviving anchor in the shortened list.
                            i -= points_temp.size();
                        }
                        points_temp.clear();
                    }
                }
            } else if (points.get(i).type.equals("C") && isTimeStampDiffPlus) {
                points_temp.add(points.get(i));
                if (points_temp.size() > 1) {
                    points_temp.add(0, points.get(i - points_temp.size()));
                    points_temp.add(points.get(i + 1));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(i - points_temp.size()).angle = calcBearing(this.points.get(i - points_temp.size()).mLatlng, this.points.get(i - points_temp.size() + 1).mLatlng);
                        i -= points_temp.size();
                    }
                }
                points_temp.clear();
            } else {
                // The run ended at i - 1, so the anchor before it sits one further back and point
                // i closes it.
                if (points_temp.size() > 1) {
                    points_temp.add(0, points.get(i - points_temp.size() - 1));
                    points_temp.add(points.get(i));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(i - points_temp.size()).angle = calcBearing(this.points.get(i - points_temp.size()).mLatlng, this.points.get(i - points_temp.size() + 1).mLatlng);
                        i -= points_temp.size();
                    }
                }
                points_temp.clear();
            }
        }
        // Handles a run still open after the loop, using the second-last point. The last point is
        // only ever used as an anchor and is never removed.
        if (points_temp.size() > 0) {
            int size = points.size();
            int secondLast = size - 2;
            if (points.get(secondLast).type.equals("C") && isDetect) {
                points_temp.add(points.get(secondLast));
                if (points_temp.size() > 1) {
                    int headIndex = secondLast - points_temp.size();
                    points_temp.add(0, points.get(headIndex));
                    points_temp.add(points.get(size - 1));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(headIndex).angle = calcBearing(this.points.get(headIndex).mLatlng, this.points.get(headIndex + 1).mLatlng);
                    }
                }
            } else {
                if (points_temp.size() > 1) {
                    int headIndex = secondLast - points_temp.size();
                    points_temp.add(0, points.get(headIndex - 1));
                    points_temp.add(points.get(secondLast));
                    if (isStopSegment(points_temp)) {
                        points_temp.remove(0);
                        points_temp.remove(points_temp.size() - 1);
                        this.points.removeAll(points_temp);
                        this.points.get(headIndex).angle = calcBearing(this.points.get(headIndex).mLatlng, this.points.get(headIndex + 1).mLatlng);
                    }
                }
            }

        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input, so callers cannot tell a bad value from a
     * real 0.
     */
    private long parseLongSafe(String value) {
        if (value == null || value.isEmpty()) return 0;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initMap() {
        app.sdcardLog("load map initmap."+watchData.getNickname());
        mapView.showScaleControl(false);//去掉比例尺
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);//取消支持地图的旋转手势。
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapClickListener(this);
        mapView.showZoomControls(false);//去掉zoom控件
        mapView.setPadding(20, 0, 0, 20);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The three lists are created if null and emptied before the trace is requested,
                // so each map load starts from empty overlay and marker lists.
                if (getOverlayOptions(HistoryTraceBaiduActivity.this) == null) {
                    setOverlayOptions(HistoryTraceBaiduActivity.this, new ArrayList<>());
                }
                getOverlayOptions(HistoryTraceBaiduActivity.this).clear();
                if (getMarkers(HistoryTraceBaiduActivity.this) == null) {
                    setMarkers(HistoryTraceBaiduActivity.this, new ArrayList<>());
                }
                getMarkers(HistoryTraceBaiduActivity.this).clear();
                if (getStopMarkers(HistoryTraceBaiduActivity.this) == null) {
                    setStopMarkers(HistoryTraceBaiduActivity.this, new ArrayList<>());
                }
                getStopMarkers(HistoryTraceBaiduActivity.this).clear();
                // The current watch position is marked and centred only when one is known;
                // otherwise the camera is left where it is.
                if (getWatchData(HistoryTraceBaiduActivity.this).getCurLocation() != null) {
                    LatLng ll = new LatLng(
                            getWatchData(HistoryTraceBaiduActivity.this).getCurLocation().getLatitude(),
                            getWatchData(HistoryTraceBaiduActivity.this).getCurLocation().getLongitude());
                    MarkerOptions ooB = new MarkerOptions()
                            .flat(true)// 设置marker平贴地图效果
                            .position(ll)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.baidu_current_marker));
                    getBaiduMap(HistoryTraceBaiduActivity.this).addOverlay(ooB);
                    getBaiduMap(HistoryTraceBaiduActivity.this).animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                }
                setFirstLoad(HistoryTraceBaiduActivity.this, true);
                HistoryTraceBaiduActivity.this.requestTraceSettings();
            }
        });


    }

}
