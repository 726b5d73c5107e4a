/*
 * Shows the focused watch's geofences on a Baidu map that is built in code: circle fences, plus
 * "danger" and "safe" polygon fences, each kind drawn only when its cloud switch is on. onCreate
 * builds the map, then starts three asynchronous cloud loads: the polygon list, the circle list
 * and the on/off switch list. Each callback lowers the shared pendingRequests counter, and the
 * callback that brings it to zero or below calls refreshMap. refreshMap redraws every overlay,
 * gathers the drawn points into boundsPoints and moves the camera so they all fit. onNewIntent
 * resets the counter and runs the three loads again, and admins also get a button to the zone
 * settings screen.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CloudServiceHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.bean.EfencesAreaBean;
import com.evdevan.xun.securityarea.bean.NormalEFBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

/*
 * 安全区域首页
 */
public class SecurityMapMainActivity extends NormalActivity implements View.OnClickListener{

    private ImageButton backButton;
    private ImageView zoneSettingButton;

    private BralalorApp app;
    private WatchData watch;

    private BaiduMap baiduMap;
    private MapView mapView;
    private ConstraintLayout mapContainer;

    /**
     * Switch values, normally 0 or 1, filled by loadOnOffStatus from the first five entries of
     * efence_onoff_list in this order; circleEnabled gates drawCircles, while dangerEnabled and
     * safeEnabled gate the two polygon types in drawPolygons.
     */
    private int circleEnabled = 0;
    private int levelFlag = 0;
    private int dangerEnabled =0;
    private int safeEnabled=0;
    private int extraEnabled=0;


    /**
     * polygonFences is replaced by the parsed list, circleFences is cleared and refilled in place,
     * and boundsPoints is emptied and rebuilt on every refreshMap to drive the camera fit.
     */
    List<EfencesAreaBean> polygonFences = new ArrayList<>();
    List<NormalEFBean> circleFences = new ArrayList<>();
    List<LatLng> boundsPoints = new ArrayList<>();
    /**
     * Counts the load callbacks that have not yet arrived. Each callback decrements it, and the
     * map is drawn once it is 0 or lower. For example, after the polygon and circle callbacks it
     * is 1, and the on/off callback then takes it to 0 and triggers refreshMap.
     */
    private int pendingRequests = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_map_main);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.mainColor));

        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();

        // The MapView is created here, without zoom or scale controls, because initViews adds it
        // to the layout container and reads its BaiduMap.
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        mapView = new MapView(this, options);
        initViews();
        initListener();

        // Callbacks can come back in any order, because drawing waits for the counter and not for
        // a particular request.
        loadPolygonFences();
        loadCircleFences();
        loadOnOffStatus();
    }
    private void initViews(){
        backButton = findViewById(R.id.button_back);
        zoneSettingButton = findViewById(R.id.zoneSettingButton1);

        mapContainer = findViewById(R.id.map_container);
        // Users who are not admin of the focused watch cannot open zone settings, so the button is
        // removed from the layout.
        if(!app.isMeAdmin(app.getCurUser().getFocusWatch())){
            zoneSettingButton.setVisibility(View.GONE);
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        mapContainer.addView(mapView, params);

        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setRotateGesturesEnabled(false); // 禁止地图旋转
        // When the watch has a last Baidu position, the map opens at zoom 16 centred on it;
        // otherwise it keeps the SDK default until refreshMap fits the fences.
        if ( watch.getCurLocation()!= null && watch.getCurLocation().getBaidulatLng()!=null){
            LatLng sppedPos=watch.getCurLocation().getBaidulatLng();
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(sppedPos));
        }
    }
    private void initListener(){
        backButton.setOnClickListener(this);
        zoneSettingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        if(view == backButton){
            finish();
        }else if (view == zoneSettingButton) {
            Intent intent = new Intent(this, SecurityZoneMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Parses PL.efences with Gson into EfencesAreaBean objects. A non-empty list replaces
     * polygonFences and an empty or null list clears it, while a failed response or a missing PL
     * leaves the previous list as it was.
     */
    private void loadPolygonFences() {
        if (getMyApp().getNetService() != null) {
            CloudServiceHelper.getInstance(app).getEfenceList(watch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(net.minidev.json.JSONObject requestJsonBean, net.minidev.json.JSONObject responseJsonBean) {
                    // The counter drops before the result is checked, so a failed response still
                    // counts toward starting the redraw.
                    pendingRequests--;
                    if (CloudBridgeUtil.getCloudMsgRC(responseJsonBean) == 1) {
                        JSONObject json = (JSONObject) responseJsonBean.get("PL");
                        if (json != null) {
                            // The efences value is turned back into a JSON string so that Gson can
                            // deserialize it with the generic list type.
                            String efencesJson = String.valueOf(json.get("efences"));
                            Type type = new TypeToken<ArrayList<EfencesAreaBean>>(){}.getType();
                            List<EfencesAreaBean> list = new Gson().fromJson(efencesJson,type);
                            if(list != null && list.size() > 0){
                                polygonFences = list;
                            }else{
                                polygonFences.clear();
                            }
                        }
                    }
                    if (pendingRequests <= 0) {
                        refreshMap();
                    }
                }
            });
        }
    }

    /**
     * Each value in the PL object is parsed with fastjson into one NormalEFBean and the keys are
     * ignored. The old list is cleared only when a successful response carries a PL object.
     */
    private void loadCircleFences() {
        if (app.getNetService() != null) {
            CloudServiceHelper.getInstance(app).getNormalEfenceList(watch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(net.minidev.json.JSONObject requestJsonBean, net.minidev.json.JSONObject responseJsonBean) {
                    pendingRequests--;
                    if (CloudBridgeUtil.getCloudMsgRC(responseJsonBean) == 1) {
                        JSONObject json = (JSONObject) responseJsonBean.get("PL");
                        if (json != null) {
                            circleFences.clear();
                            for (Map.Entry<String, Object> obj : json.entrySet()) {
                                NormalEFBean bean =  JSON.parseObject(String.valueOf(obj.getValue()), NormalEFBean.class);
                                circleFences.add(bean);
                            }
                        }
                    }
                    if (pendingRequests <= 0) {
                        refreshMap();
                    }
                }
            });

        }
    }

    private void loadOnOffStatus() {
        String key = "efence_onoff_list";
        // Without a net service no request is sent, so this callback never runs and the counter is
        // not lowered by it.
        if (getMyApp().getNetService() == null) return;
        getMyApp().getNetService().getMapValue(watch.getEid(), key, new CloudCallback() {
            @Override
            public void doCallBack(net.minidev.json.JSONObject requestJsonBean, net.minidev.json.JSONObject responseJsonBean) {
                pendingRequests--;
                JSONObject json = (JSONObject) responseJsonBean.get("PL");
                if (CloudBridgeUtil.getCloudMsgRC(responseJsonBean) == 1 && json != null) {
                    // The stored value is a JSON array encoded as a string, which is parsed here
                    // into a String array.
                    String onoffListJson = (String) json.get(key);
                    if (onoffListJson != null) {
                        Gson gson = new Gson();
                        String[] onoffList = gson.fromJson(onoffListJson, String[].class);
                        // 每项取末位数字作为开关值
                        circleEnabled = Integer.parseInt(String.valueOf(onoffList[0].charAt(onoffList[0].length() - 1)));
                        levelFlag = Integer.parseInt(String.valueOf(onoffList[1].charAt(onoffList[1].length() - 1)));
                        dangerEnabled = Integer.parseInt(String.valueOf(onoffList[2].charAt(onoffList[2].length() - 1)));
                        safeEnabled = Integer.parseInt(String.valueOf(onoffList[3].charAt(onoffList[3].length() - 1)));
                        extraEnabled = Integer.parseInt(String.valueOf(onoffList[4].charAt(onoffList[4].length() - 1)));
                    }
                }
                if (pendingRequests <= 0) {
                    refreshMap();
                }
            }
        });
    }

    /**
     * Clearing the overlays and boundsPoints first keeps repeated refreshes from stacking
     * duplicate shapes or stale points. Circles are drawn before polygons, and both add to
     * boundsPoints.
     */
    private void refreshMap() {
        if (baiduMap == null || mapView == null) return;
        baiduMap.clear();
        if (boundsPoints != null) boundsPoints.clear();
        drawCircles(circleFences);    // 画圆形
        drawPolygons(polygonFences);  // 画多边形

        if (boundsPoints != null && boundsPoints.size() > 0) {
            // 适当的地图缩放（让所有覆盖物点都能展示）
            LatLngBounds bounds = new LatLngBounds.Builder().include(boundsPoints).build();
            // The padding arguments are one twelfth of the map view's width, height, width and
            // height, so a 1080x1920 view gives 90, 160, 90 and 160 pixels.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth() / 12, mapView.getHeight() / 12, mapView.getWidth() / 12, mapView.getHeight() / 12);
            baiduMap.animateMapStatus(update);
        }
    }

    /**
     * Each point string is split on a comma. The first part is read into pgLat and the second into
     * pgLng, but the LatLng is built as (second, first), so the second part is used as latitude.
     * The centre is the midpoint of the min/max box: "116.0,39.0" and "116.2,39.4" give the
     * vertices (39.0,116.0) and (39.4,116.2) and the centre (39.2,116.1).
     */
    private void drawPolygons(List<EfencesAreaBean> list) {
        if (baiduMap == null || list == null || list.isEmpty()) return;
        for (int i =0; i < list.size(); i++) {
            List<LatLng> area = new ArrayList<>();
            String[] coors = list.get(i).getPoints();
            // 顶点中心算法
            String[] pStart = coors[0].split(",");
            // Both extremes start at the first vertex, so coors must hold at least one point.
            double top_y = Double.parseDouble(pStart[0]); double bottom_y = Double.parseDouble(pStart[0]);
            double left_x = Double.parseDouble(pStart[1]); double right_x = Double.parseDouble(pStart[1]);
            for (String p : coors) {
                String[] pxys = p.split(",");
                double pgLat = Double.parseDouble(pxys[0]);
                double pgLng = Double.parseDouble(pxys[1]);
                LatLng ptmp = new LatLng(pgLng, pgLat);
                area.add(ptmp);
                // Vertices go into boundsPoints before the type check below, so the camera fit
                // includes them whichever branch runs.
                boundsPoints.add(ptmp);
                if (pgLng > left_x) left_x = pgLng;
                if (pgLng < right_x) right_x = pgLng;
                if (pgLat > top_y) top_y = pgLat;
                if (pgLat < bottom_y) bottom_y = pgLat;
            }
            PolygonOptions ooPolygon = new PolygonOptions().points(area);
            LatLng spCenter = new LatLng((left_x + right_x)/2, (top_y + bottom_y)/2);

            MarkerOptions options = new MarkerOptions().position(spCenter);
            // A transparent Button serves as the text label of the marker's InfoWindow, which is
            // placed at the centre with a y offset of -100.
            Button tv = new Button(this.getApplicationContext());
            tv.setBackgroundColor(Color.parseColor("#00000000"));
            tv.setHeight(DensityUtil.dp2px(this.getApplicationContext(), 15));
            tv.setTextSize(13);
            // Only "danger" fences with dangerEnabled at 1 and "safe" fences with safeEnabled at 1
            // get a marker and a polygon. The fill colours use a 0x10 alpha, so the area stays
            // faint under its solid stroke.
            if (list.get(i).getEtype().equals("danger") && dangerEnabled==1) {
                ooPolygon.fillColor(Color.parseColor("#10FF0000")).stroke(new Stroke(5, Color.parseColor("#FF0000")));
                tv.setText("危险区域");
                tv.setTextColor(Color.parseColor("#FF0000"));
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.security_zone_list_item_red_location));
                options.infoWindow(new InfoWindow(tv, spCenter, -100));
                baiduMap.addOverlay(options);
                baiduMap.addOverlay(ooPolygon);
            } else if (list.get(i).getEtype().equals("safe")&& safeEnabled==1) {
                ooPolygon.fillColor(Color.parseColor("#1000BC81")).stroke(new Stroke(5, Color.parseColor("#00BC81")));
                tv.setText("安全区域");
                tv.setTextColor(Color.parseColor("#00BC81"));
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.security_map_green_location));
                options.infoWindow(new InfoWindow(tv, spCenter, -100));
                baiduMap.addOverlay(options);
                baiduMap.addOverlay(ooPolygon);
            }
        }
    }

    /**
     * The whole method is skipped unless circleEnabled is 1. Each fence becomes a circle of its
     * radius around its Baidu lat/lng, plus a blue marker labelled with the fence name. Only the
     * centre goes into boundsPoints, so the fit is based on the centres and not on the circle
     * edges.
     */
    private void drawCircles(List<NormalEFBean> list) {
        if (baiduMap == null || list == null || list.isEmpty() || circleEnabled!=1) return;
        for (int idx = 0; idx < list.size(); idx++) {
            LatLng spCenter = new LatLng(list.get(idx).getBdLat(), list.get(idx).getBdLng());
            CircleOptions ooCircle = new CircleOptions().center(spCenter).radius(list.get(idx).getRadius()).fillColor(Color.parseColor("#100083D5")).stroke(new Stroke(5, Color.parseColor("#7AC3F6")));
            baiduMap.addOverlay(ooCircle);

            Button tv = new Button(this.getApplicationContext());
            tv.setBackgroundColor(Color.parseColor("#00000000"));
            tv.setHeight(DensityUtil.dp2px(this.getApplicationContext(), 15));
            tv.setText(list.get(idx).getName());
            tv.setTextSize(13);
            tv.setTextColor(Color.parseColor("#3688E2"));
            MarkerOptions options = new MarkerOptions().position(spCenter);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.security_zone_list_item_blue_location));
            options.infoWindow(new InfoWindow(tv, spCenter, -100));
            baiduMap.addOverlay(options);

            if (boundsPoints != null) boundsPoints.add(spCenter);
        }
    }

    /**
     * MapView needs these activity lifecycle calls passed on to it, as the Baidu SDK requires.
     */
    @Override
    protected void onResume(){
        super.onResume();
        if (mapView != null){
            mapView.onResume();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (mapView != null){
            mapView.onPause();
        }
    }

    /**
     * baiduMap and mapView are set to null here, so a refreshMap triggered by a late callback
     * returns at its null check.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (baiduMap != null){
            baiduMap.clear();
            baiduMap = null;
        }
        if (mapView != null){
            mapView.onDestroy();
            mapView = null;
        }
        if (polygonFences != null){
            polygonFences.clear();
        }
        if (circleFences != null){
            circleFences.clear();
        }
        if (boundsPoints != null){
            boundsPoints.clear();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // The counter goes back to 3 before the loads restart, so the redraw waits for all three
        // new callbacks.
        pendingRequests = 3;
        loadPolygonFences();
        loadCircleFences();
        loadOnOffStatus();
    }
}
