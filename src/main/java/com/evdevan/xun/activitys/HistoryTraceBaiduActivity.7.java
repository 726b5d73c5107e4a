package com.evdevan.xun.activitys;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog5;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.traceFilter.StopAggregation;
import com.evdevan.xun.utils.traceFilter.StrategyFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Shows one device's trace for a selected day on a Baidu map, with date paging, playback and
 * filtering of the raw points.
 */
public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

    private static float maxGapDistance = 5000.0F;
    private static int MIN_DISTANCE_METERS = 30;
    private static int WINDOW_SIZE = 8;
    private BaiduMap baiduMap;
    private RelativeLayout loadingLayout;
    private TextView dateText;
    private SeekBar progressBar;
    private RelativeLayout bottomLayout;
    private RelativeLayout emptyLayout;
    private WatchData watchData;

    private BralalorApp app;

    private Marker carMarker;
    private Marker currentMarker;
    private InfoWindow infoWindow;

    private TextView addressText;
    private TextView detailText;

    private Polyline polyline = null;
    private ArrayList<LatLng>highlightPoints = new ArrayList<>();
    private View divider;
    private PolylineOptions polylineOptions;
    private Polyline fullPolyline;

    private ArrayList<Marker> markers = null;
    private ArrayList<Marker> stopMarkers = null;
    private ArrayList<OverlayOptions> overlayOptions = null;
    private ArrayList<LatLng> latLngList = new ArrayList<>();
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints3 = new ArrayList<>();
    private ArrayList<SecurityZone> securityZones = new ArrayList<>();
    private ArrayList<PointInfoBaidu> addressPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints2 = new ArrayList<>();
    private ArrayList<PointInfoBaidu> alarmPoints = new ArrayList<>();
    private String dateKey = "";
    private Date currentDate;

    private int currentIndex = 0;
    private boolean dataLoaded = false;

    private boolean debugTraceStatistics = false;

	private LoadingDialog5 loadingDialog;
    Comparator<PointInfoBaidu> pointComparator;
    private String[] dateKeys = new String[92];
    private int loadedCount = 0;
    private int angleFilter = 0;
    private int countN = 0;
    private int countO = 0;
    private float boundsScale = 0.0F;
    private int bitmapIndex = 0;
    private Bitmap startBitmap = null;
    private Bitmap normalIcon2 = null;
    private Bitmap emptyBitmap2 = null;
    private Bitmap bitmapA = null;
    private Bitmap bitmapB = null;
    private Bitmap dropBitmap = null;
    private Bitmap alarmBitmap = null;
    private Bitmap arrowBitmap2 = null;
    private boolean isMapReady = false;
    private boolean dayViewEnabled = false;

    int addedPointCount = 0;


    // Merges consecutive stay points into single points.
    private void clearTraceData(){
        LogUtil.e("stay filter before = "+points.size());
        long satrt=System.currentTimeMillis();
        List<PointInfoBaidu> points2 = StopAggregation.getInstance().mergeStayPoints(points);
        long end=System.currentTimeMillis();
        LogUtil.e("stay filter after = "+(end-satrt));
        // The list is refilled in place, so other references to points see the merged result.
        points.clear();
        points.addAll(points2);
        LogUtil.e("stay filter after = "+points.size());
    }

    private void showInfoWindow(PointInfoBaidu pointInfo) {
        // The info window view is inflated once and reused for every point.
        if (divider == null) {
            divider = LayoutInflater.from(HistoryTraceBaiduActivity.this).inflate(R.layout.wear_help_dialog,null);
        }
        // The -10 y-offset lifts the window above the point's position on screen.
        infoWindow = new InfoWindow(divider, new LatLng(pointInfo.lat, pointInfo.lng),-10);
        //显示InfoWindow
        baiduMap.showInfoWindow(infoWindow);
    }

    private void toNextDay() {
        // All per-day state is cleared before the date changes, so the new day's request does not
        // mix with the old track.
        securityZones.clear();
        clearOverlays();
        latLngList.clear();
        points.clear();
        filteredPoints2.clear();
        filteredPoints3.clear();
        filteredPoints.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        currentDate = calendar.getTime();
        boolean isToday = isToday(currentDate);

        if (isToday) {
            dateText.setText(R.string.app_today);
        } else {
            String date = formatSelectDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            dateText.setText("  " + date + "  ");
        }
        // Key is eight digits, year-month-day. The locale is fixed, so the key does not vary with
        // the device language.
        dateKey = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(currentDate);
        // Trace data is only requested when the device is authorised for tracing. Otherwise the
        // day is shown empty.
        if(PersonalAuth.isTraceAuthorised(app, watchData.getEid())) {
            requestTraceByDays(new String[] {dateKey});
        }
        updateDateControls();
    }

    private void toPreDay() {
        // Same reset as toNextDay. The label always shows a date, because the previous day can
        // never be today.
        securityZones.clear();
        clearOverlays();
        latLngList.clear();
        points.clear();
        filteredPoints2.clear();
        filteredPoints3.clear();
        filteredPoints.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        currentDate = calendar.getTime();
        String date = formatSelectDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        dateText.setText("  " + date + "  ");
        dateKey = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(currentDate);
        if(PersonalAuth.isTraceAuthorised(app, watchData.getEid())) {
            requestTraceByDays(new String[] {dateKey});
        }
        updateDateControls();
    }

    private void filterCellTowers(){
        // Like the stay merge, the filter result replaces the contents of points in place.
        List<PointInfoBaidu> points2 = StrategyFilter.filterCellBase(points);
        points.clear();
        points.addAll(points2);
    }

    // Removes the next point when the speed towards it (meters per hour) reaches the limit for the index.
    private void filterBySpeed(){
        if(this.points.size() < 2){
            LogUtil.e("speedFilter not enough points.");
            return;
        }
        int pointIndex=0;
        while (pointIndex < this.points.size() - 1) {
            PointInfoBaidu speedInfo = this.points.get(pointIndex);
            PointInfoBaidu nextInfo = this.points.get(pointIndex + 1);
            // Speed is meters per elapsed hour, e.g. 1,000 m over 6 minutes gives 0.1 h and 10,000
            // m/h.
            float distance = (float) DistanceUtil.getDistance(speedInfo.mLatlng, nextInfo.mLatlng);
            Date time1 = TimeUtil.getDataFromTimeStamp(this.points.get(pointIndex + 1).mTimeStamp);
            Date time2 = TimeUtil.getDataFromTimeStamp(this.points.get(pointIndex).mTimeStamp);
            float timeHours = (time1.getTime() - time2.getTime()) / 3600000.0F;
            // Pairs with equal timestamps or under 1 m apart are skipped, so there is never a
            // division by zero and jitter in place is kept.
            if (timeHours == 0 || distance < 1) {
                pointIndex++;
                continue;
            }
            float speed = distance / timeHours;
            if (speed >= getPolylineWidth(pointIndex)) {
                LogUtil.e("speedfilter remove item = " + this.points.get(pointIndex + 1).mTimeStamp + " | status = " + this.points.get(pointIndex + 1).active_status + " | dis = " + distance + " | speed = " + speed);
                LogUtil.e("speedfilter pos = " + this.points.get(pointIndex).mLatlng.toString() + " | next pos = " + this.points.get(pointIndex + 1).mLatlng.toString());
                this.points.remove(pointIndex+1);
            }
            pointIndex++;
        }
    }

    private void removeDropPoints(){
        // Index 0 is never moved. Any later point whose drop is not -1000 is moved from points to
        // addressPoints.
        for(int i=1;i<points.size();i++){
            PointInfoBaidu bf = points.get(i);
            if(bf.drop != -1000){
                addressPoints.add(bf);
                points.remove(i);
            }
        }
    }

    // Removes points where the track turns back sharply (between 150 and 210 degrees).
    private void filterByAngle(){
        double angle;
        double gap;
        int index;
        PointInfoBaidu pfb;
        PointInfoBaidu pfbHead;
        PointInfoBaidu pfbTail;
        // Each point's angle is the bearing to the next point; the last point keeps whatever angle
        // it already had.
        for (int i=0;i< this.points.size()-1;i++) {
            this.points.get(i).angle = calcBearing(this.points.get(i).mLatlng,this.points.get(i+1).mLatlng);
        }
        if (this.points.size()>2) {
            angle = Math.abs(this.points.get(this.points.size()-3).angle-this.points.get(this.points.size()-2).angle);
            if (angle > 150 && angle < 210) {
                this.points.remove(this.points.size()-2);
                int i = this.points.size()-2;
                this.points.get(i).angle = calcBearing(this.points.get(this.points.size()-2).mLatlng,this.points.get(this.points.size()-1).mLatlng);
            }
        }
        if (this.points.size() > 2) {
            index = 1;
            // Only interior points are tested, because each needs both a previous and a next
            // point.
            while (index <= this.points.size()-2) {
                if(index+1 >= this.points.size()){
                    break;
                }
                pfbHead = this.points.get(index-1);
                pfb = this.points.get(index);
                pfbTail = this.points.get(index+1);
                // SOS and fence points are never removed by the angle filter.
                if(pfb.iSosType !=0 || pfb.iEFIDType != 0){
                    index++;
                    continue;
                }
                angle = Math.abs(pfb.angle-pfbHead.angle)*180/Math.PI;
                gap = Math.abs(pfbTail.angle-pfb.angle)*180/Math.PI;
                if (angle > 150 && angle < 210) {
                    if(pfb.iEFIDType !=0 || pfb.iSosType !=0){
                        index++;
                        continue;
                    }else if(gap > 30 || pfb.type == "C"){
                        // On this branch the point is removed only when isDuplicatePoint reports
                        // it.
                        if(!isDuplicatePoint(pfb,index)){
                            index++;
                            continue;
                        }
                    }else{
                        // The search radius is a quarter of the distance from the previous point,
                        // capped at 300 m. For example, 800 m gives 200 m, and 2,000 m gives 500
                        // m, capped to 300 m.
                        int distanceLimit = (int)DistanceUtil.getDistance(pfbHead.mLatlng,pfb.mLatlng)/4;
                        if(distanceLimit > 300){
                            distanceLimit = 300;
                        }

                        int nearbyCount = 0;

                        for(PointInfoBaidu 央行 : filteredPoints3){
                            if((int)DistanceUtil.getDistance(央行.mLatlng,pfb.mLatlng) < distanceLimit){
                                nearbyCount++;
                            }
                        }

                        // If more than two points of filteredPoints3 lie inside the radius, the
                        // turn-back is treated as a real visit and the point is kept.
                        if (nearbyCount > 2) {
                            index++;
                            continue;
                        }
                    }
                    this.points.remove(index);
                    // After a removal, the previous point's bearing is pointed at the new
                    // neighbour, and the index steps back so the same position is checked again.
                    pfbHead.angle = calcBearing(pfbHead.mLatlng,pfbTail.mLatlng);
                    index--;
                }
                index++;
            }
        }
        latLngList.clear();
    }

    private void drawTrack(){
        // Clears the map and the marker lists first, so markers from an earlier draw or day do not
        // remain.
        baiduMap.clear();
        markers.clear();
        overlayOptions.clear();
        stopMarkers.clear();

        BitmapDescriptor bd;
        Bitmap b1  = BitmapFactory.decodeResource(getResources(), R.drawable.hv_line_1);
        Bitmap b2  = resizeImage(b1, (int) (16), (int) (64));
        bd = BitmapDescriptorFactory.fromBitmap(b2);

        List<BitmapDescriptor> list3 = new ArrayList<>();
        List<Integer> index3 = new ArrayList<>();
        for(int i = 0; i < 6; i ++){
            list3.add(bd);
            index3.add(i);
        }

        polylineOptions = new PolylineOptions()
                .width((int) (12*boundsScale))
                .dottedLine(true)
                .customTexture(bd);

        polylineOptions.zIndex(0);

        if (points.size() > 0) {
            for(int i=0;i<points.size();i++) {
                PointInfoBaidu pfb = points.get(i);
                addPointMarker(pfb);
            }

            baiduMap.addOverlays(overlayOptions);
            baiduMap.clear();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Segment markers start at index 1 and pair each point with its successor. The last
            // point is added separately, with no successor.
            for(int i=1;i< filteredPoints2.size()-1;i++){
                PointInfoBaidu bFb = filteredPoints2.get(i);
                PointInfoBaidu nextInfo = filteredPoints2.get(i+1);
                addSegmentMarker(bFb,nextInfo);
            }

            // If filtering left nothing, the last raw point still gets its end marker.
            if(!filteredPoints2.isEmpty()) {
                if (filteredPoints2.size() > 1) {
                    addSegmentMarker(filteredPoints2.get(filteredPoints2.size()-1), null);
                }
            } else {
                addSegmentMarker(points.get(points.size()-1), null);
            }

            // The start marker uses the first filtered point, falling back to the first raw point
            // when the filtered list is empty.
            if (filteredPoints2.size() > 0) {
                drawTrackMarker(filteredPoints2.get(0), filteredPoints2.size());
                addPointMarker2(filteredPoints2.get(0));
            } else {
                drawTrackMarker(points.get(0), filteredPoints2.size());
                addPointMarker2(points.get(0));
            }

            if (alarmPoints.size() > 0) {
                showAlarmPoints();
            }

            if (app.getIntValue("drop_display",0) == 1) {
                showDropPoints();
            }

            if(app.getCurWatchConfigData().isSwitch_trace_type() && !filteredPoints2.isEmpty()) {
                updateCarMarker(filteredPoints2.get(0).mLatlng);
            }

            ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
            for (int i = 0; i < filteredPoints.size(); i++) {
                latLngList.add(filteredPoints.get(i).mLatlng);
            }

            // The track polyline is only given points when there are at least two.
            if(latLngList.size()>1){
                polylineOptions.points(latLngList);
            }

        }

        // Checked again because the options have no points when the list was empty or had a single
        // point.
        if (polylineOptions.getPoints() != null && polylineOptions.getPoints().size() > 1) {
            fullPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
        }

        allMarkersShowInScreen();

    }

    private String formatTraceDate(String time){

        // time must hold at least 12 characters, with the hour at positions 8–9 and the minute at
        // 10–11.
        String hour = time.substring(8,10);
        String min = time.substring(10,12);

        Calendar dataCalendar = Calendar.getInstance();
        dataCalendar.setTime(TimeUtil.getDataFromTimeStamp(time));

        Calendar calendar = Calendar.getInstance();

        if(dataCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)){
            return TimeUtil.getYear(time).replace("   "," ");
        }

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH,-1);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH,-1);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        return TimeUtil.getYear(time).replace("   "," ");

    }

    private void showDropPoints(){
    }

    private void reloadTrack(){
        removeOutlierPoints();
    }

    private void showAlarmPoints(){
    }

    private void resetTitle(){
        addressText.setText(getResources().getString(R.string.app_address));
        detailText.setText("");
    }

    private void updateCarMarker(LatLng latlng){
        // Only the first call places the marker at latlng. Later calls move it to
        // filteredPoints2[currentIndex] and ignore the argument.
        if(carMarker == null){
            // zIndex is set twice, and the later value 4 is the one kept.
            MarkerOptions option = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f,0.85f)
                    .zIndex(2)
                    .yOffset(-24)
                    .position(latlng)
                    .zIndex(4);
            // The icon is built from a copy, so the marker never shares startBitmap itself.
            option.icon(BitmapDescriptorFactory.fromBitmap(startBitmap.copy(startBitmap.getConfig(),false)));
            if(markers.size() > 0){
                option.rotate(markers.get(markers.size()-1).getRotate());
            }
            carMarker = (Marker) baiduMap.addOverlay(option);
        }else{
            if(currentIndex < filteredPoints2.size()){
                carMarker.setPosition(filteredPoints2.get(currentIndex).mLatlng);
            }
        }
        carMarker.setToTop();
    }

    // Moves the play marker to the given point and extends or shortens the highlighted track to it.
    private void movePlayMarker(PointInfoBaidu pfb){
        drawPolyline();
        // pfb must be in filteredPoints2; otherwise toIndex is -1 and the position lookup below
        // fails.
        int toIndex = filteredPoints2.indexOf(pfb);
        ArrayList<LatLng> lastPoints = new ArrayList<>();
        // Moving forward appends the points after currentIndex up to toIndex. Moving back removes
        // the points after toIndex up to currentIndex.
        if(toIndex >= currentIndex){
            for(int i = currentIndex + 1;i <= toIndex; i ++){
                if(i>= filteredPoints2.size()) {
                    break;
                }
                lastPoints.add(filteredPoints2.get(i).mLatlng);
            }
            highlightPoints.addAll(lastPoints);
        }else{
            for(int i = toIndex + 1 ;i <= currentIndex; i ++){
                if(i>= filteredPoints2.size()){
                    break;
                }
                lastPoints.add(filteredPoints2.get(i).mLatlng);
            }
            highlightPoints.removeAll(lastPoints);
        }

        // A polyline needs at least two points, so with fewer the highlight is dropped.
        if(highlightPoints.size()>1){
            polyline.setPoints(highlightPoints);
        } else {
            polyline.remove();
            polyline = null;
        }

        currentMarker.setToTop();
        currentMarker.setPosition(filteredPoints2.get(toIndex).mLatlng);
        currentIndex = toIndex;
        progressBar.setProgress(toIndex);
        // At the last point the marker takes the end icon and the rotation of the last marker.
        // Elsewhere it faces the next point.
        if(currentIndex == filteredPoints2.size()-1){
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(alarmBitmap.copy(alarmBitmap.getConfig(),false)));
            float rotate = markers.get(markers.size()-1).getRotate();
            currentMarker.setRotate(rotate);
        }else if(currentIndex < filteredPoints2.size()-1){
            if(pfb.iEFIDType == 1 || pfb.iEFIDType == 2){
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(normalIcon2.copy(normalIcon2.getConfig(),false)));
            }
            if(pfb.iSosType == 1){
                showInfoWindow(pfb);
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(emptyBitmap2.copy(emptyBitmap2.getConfig(),false)));
            }
            if(pfb.iEFIDType != 1 && pfb.iSosType != 1 &&pfb.iEFIDType != 2){
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(normalIcon2.copy(normalIcon2.getConfig(),false)));
            }
            currentMarker.setRotate((float) calcBearing(pfb.mLatlng,filteredPoints2.get(currentIndex + 1).mLatlng));
        }
    }

    // Requests the given cloud keys for the device; the request is only sent while the network service is connected.
    public void requestCloudKeys(String eid, List<String> keys, CloudCallback callback) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(keys);
        JSONObject j = new JSONObject();
        j.put("EID", eid);
        j.put("Keys", jsonArray);
        msgData.setReqMsg(app.obtainCloudMsgContent(60051, j));
        // When the service is missing or disconnected nothing is sent, and the callback stored in
        // the local message is never reached.
        if (app.getNetService() != null && app.getNetService().isConnected()) {
            app.getNetService().sendNetMsg(msgData);
        }
    }
}
