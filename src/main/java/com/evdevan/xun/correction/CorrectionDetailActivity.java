/*
 * Shows one location correction on a map: the corrected position, an optional original wrong
 * position, and text details, all read from the launching intent. onCreate parses the coordinates
 * and their coordinate system. Then initMap embeds a provider-specific map view whose ready
 * callback centres the camera and later draws the markers through addMarkers, and initViews fills
 * the labels. A result for request 1002 replaces the corrected position with a BD09 point and
 * draws it again. Phone location runs through startPhoneLocation and a listener that retries on
 * the main-thread handler, using the activity's retryCount. onDestroy cancels those retries and
 * stops the locator.
 */
package com.evdevan.xun.correction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.LocationManager;
import com.welderex.wear.LocationManagerFactory;
import com.welderex.wear.MapManager;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.ToastUtil3;
import com.qq.e.R;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

public class CorrectionDetailActivity extends NormalAppCompatActivity {
    /**
     * Read once in onCreate for the fallback position; addMarkers fetches the focus watch again on
     * its own.
     */
    WatchData focusWatch;
    /**
     * Dialog dismissed when the location permission result arrives.
     */
    Dialog authDialog;
    MapViewProvider mapView;
    /**
     * Null until the map view reports ready; addMarkers and the result handler dereference it, so
     * they rely on that callback having run first.
     */
    MapManager map;
    MapConstant.MapProvider mapProvider;
    private LocationManager phoneLocator;
    /**
     * Kept on the activity, not the listener, because every retry builds a new listener through
     * startPhoneLocation; the count therefore survives restarts and caps them at two.
     */
    private int retryCount = 0;

    /**
     * Runs the location retry tasks on the UI thread; its pending tasks are cleared in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String address;
    private String errAddress;
    private String errFloor;
    private String time;
    private String description;
    private String uid;

    private String type;  // 坐标系类型

    XunLatLng originalLatLng;  // 原始错误位置
    /**
     * Stays null when neither the extras nor the watch's current location supply a position.
     */
    XunLatLng correctedLatLng;  // 纠正后位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558536);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131101019));

        focusWatch = getMyApp().getCurUser().getFocusWatch();

        // 传入的修改后的经纬度
        double posLat = getIntent().getDoubleExtra("lat", -1);
        double posLng = getIntent().getDoubleExtra("lng", -1);

        // 传入的错误的经纬度
        double errLat = getIntent().getDoubleExtra("err_lat", -1);
        double errLng = getIntent().getDoubleExtra("err_lng", -1);

        // 坐标系类型
        String type = getIntent().getStringExtra("type");

        // The local variable shadows this field, so the field is assigned explicitly.
        this.type = type;  // 保存type字段

        // 解析坐标系
        MapConstant.CoordinateType coordinateType = parseCoordinateType(type);

        // 调试日志，查看传入的type和坐标
        LogUtil.e("纠偏详情页面坐标信息 - type: " + type + ", coordinateType: " + coordinateType + 
                ", posLat: " + posLat + ", posLng: " + posLng + ", errLat: " + errLat + ", errLng: " + errLng);

        // 初始定位用哪个位置？
        if (posLat != -1 && posLng != -1) {
            // 使用解析出的坐标系创建经纬度坐标
            correctedLatLng = new XunLatLng(this, posLat, posLng, coordinateType);
            LogUtil.e("纠正后位置坐标: " + correctedLatLng.toString());
        } else {
            // Without both corrected extras, the watch's last known location is used if it has
            // one; -1 marks an absent extra, so a genuine coordinate of exactly -1 is treated as
            // missing.
            if (focusWatch.getCurLocation() != null) {
                correctedLatLng = focusWatch.getCurLocation().getXunLatLng();
            }
        }

        // 错误位置经纬度
        if (errLat != -1 && errLng != -1) {
            // 使用解析出的坐标系创建错误经纬度坐标
            originalLatLng = new XunLatLng(this, errLat, errLng, coordinateType);
            LogUtil.e("原始错误位置坐标: " + originalLatLng.toString());
        }

        // 获取其他详情数据
        address = getIntent().getStringExtra("address");
        errAddress = getIntent().getStringExtra("erraddress");
        errFloor  = getIntent().getStringExtra("errfloor");
        time = getIntent().getStringExtra("time");
        uid = getIntent().getStringExtra("uid"); // 修改人UID

        // 初始化地图和视图
        initMap();
        // initViews reads the strings stored just above, so the extras must be read before it
        // runs.
        initViews();
    }

    private void initViews(){
        // 返回按钮
        ImageView backButton = findViewById(2131363957);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 填充详情信息
        TextView addressText = findViewById(2131366582);
        TextView errorText = findViewById(2131366583);
        TextView errFloorText = findViewById(2131366584);
        TextView modifierText = findViewById(2131366585);
        TextView correctionTimeText = findViewById(2131366586);

        addressText.setText(address);

        // The address label is hidden when the extra is null or empty, so no blank row remains.
        if (address != null && !address.isEmpty()) {
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }
        // The original address falls back to 无 when it is null or empty.
        errorText.setText("原地址：" + (errAddress != null && !errAddress.isEmpty() ? errAddress : "无"));

        // Floor and modifier treat both an empty string and the literal text null as absent,
        // showing 无 and 家长 respectively; any other value is shown as received.
        errFloorText.setText("原楼层：" + (("".equals(errFloor) || "null".equals(errFloor)) ? "无" :  errFloor));

        modifierText.setText("修改人：" +(("".equals(uid) || "null".equals(uid)) ? "家长" :  uid));
        correctionTimeText.setText("纠偏时间：" + TimeUtil.getDay3(time));

    }

    private void initMap() {
        // 创建地图提供者
        mapProvider = getMyApp().getIntValue("change_map",1) == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;

        // 初始化
        LocationManagerFactory.getInstance().initialize(this, null, mapProvider);
        // The factory is initialised with the chosen provider before it creates the view; the same
        // provider is later used to restart phone location.
        mapView = LocationManagerFactory.getInstance().createMapViewProvider(mapProvider);

        // 嵌入MapView
        ConstraintLayout container = findViewById(2131366275);
        View mapViewWidget = mapView.getMapView(this);
        // The map widget fills the container in both directions.
        container.addView(mapViewWidget,
                new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // 设置地图初始化回调
        mapView.setMapReadyCallback(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapManager map) {
                // Stored first because addMarkers uses this field rather than the callback
                // argument.
                CorrectionDetailActivity.this.map = map;
                // setupMap runs before the camera move; marker drawing is then posted with a 300
                // ms delay on a new handler.
                map.setupMap(CorrectionDetailActivity.this);
                // 地图初始化完成后，将视角移动到纠正后的位置
                CorrectionDetailActivity.this.map.moveCamera(correctedLatLng, 18f, 250);
                // 延迟添加标记
                new Handler().postDelayed(() -> showCorrectedMarker(), 300);
            }

            private void showCorrectedMarker() {
                // Reads correctedLatLng when the delay expires, so a position replaced in the
                // meantime is the one drawn.
                addMarkers(correctedLatLng);
            }
        });

    }

    private void addMarkers(XunLatLng correctedLatLng) {
        // Re-reads the focus watch instead of using the focusWatch field.
        WatchData watch = getMyApp().getCurUser().getFocusWatch();

        // 头像定位图标
        Bitmap locationBitmap = createHeadBitmap(this, watch);

        // The pin is decoded here only to measure its height; it is the same resource
        // createHeadBitmap appends below the avatar.
        Bitmap pinBitmap = BitmapFactory.decodeResource(getResources(), 2131234887);
        // 锚点对准图标底部图钉的中心
        float anchorY = (float) ((locationBitmap.getHeight() - 2 - pinBitmap.getHeight()) + 2 + (pinBitmap.getHeight() / 2.0F)) / locationBitmap.getHeight();
        XunMarker correctedMarker = new XunMarker(this)
                .setXunLatLng(correctedLatLng)
                .setBitmap(locationBitmap)
                .setAnchor(0.5f, anchorY)
                .setzIndex(2f);

        map.buildMarkerInfo(this, correctedMarker, false);

        // 添加原始错误位置标记
        if (originalLatLng != null) {
            // Built only when both err extras were supplied; it uses the plain pin and is anchored
            // at its centre rather than near its bottom.
            Bitmap errorMarkerBitmap = BitmapFactory.decodeResource(getResources(), 2131234887);
            XunMarker errorMarker = new XunMarker(this)
                    .setXunLatLng(originalLatLng)
                    .setBitmap(errorMarkerBitmap)
                    .setAnchor(0.5f, 0.5f)
                    .setzIndex(2f);
            map.getMarkerSnippet(this, errorMarker);
        }
    }

    /**
     * 解析坐标系类型
     * @param type 坐标系类型字符串（0-GCJ02, 1-BD09, 2-WGS84）
     * @return 解析后的坐标系类型
     */
    private MapConstant.CoordinateType parseCoordinateType(String type) {
        // A missing type falls back to BD09, as an unknown value does; only 0 and 2 select another
        // system.
        if (type == null) {
            // 默认使用BD09坐标系
            return MapConstant.CoordinateType.COORDINATE_BD09;
        } else {
            switch (type) {
                case "0":
                    // GCJ02坐标系
                    return MapConstant.CoordinateType.COORDINATE_GCJ02;
                case "1":
                    // BD09坐标系
                    return MapConstant.CoordinateType.COORDINATE_BD09;
                case "2":
                    // WGS84坐标系
                    return MapConstant.CoordinateType.COORDINATE_WGS84;
                default:
                    // 未知类型，使用BD09坐标系并记录日志
                    LogUtil.e("未知的坐标系类型: " + type + ", 使用默认BD09坐标系");
                    return MapConstant.CoordinateType.COORDINATE_BD09;
            }
        }
    }

    /**
     * Builds the marker icon in three steps: the avatar masked by one bitmap, then combined with a
     * location icon, then a pin appended underneath with a spacing argument of 2. The anchor math
     * in addMarkers relies on this pin being the bottom part.
     */
    private Bitmap createHeadBitmap(Context context, WatchData watch) {
        // 创建头像地图图标
        Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), 2131232505);
        Drawable drawable = getMyApp().getHeadDrawableByFile(context.getResources(),
                watch.getHeadPath(), watch.getEid(),
                2131232146);
        // 头像图标
        Bitmap headBitmap = ImageUtil.getMaskBitmap(maskBitmap, drawable);
        // 定位图标
        Bitmap poke = BitmapFactory.decodeResource(getResources(), 2131235325);//位置图标

        headBitmap = ImageUtil.getLocationBitmap(headBitmap, poke);

        Bitmap drawable2 = BitmapFactory.decodeResource(getResources(), 2131234887);

        // 在下方拼接图钉
        return ImageUtil.appendBitmapBelow(headBitmap, drawable2, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1002 with RESULT_OK updates the position; other codes and cancellations are
        // ignored.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // 更新位置
            String desc = data.getStringExtra("desc");
            // A missing lat or lng reads as 0.
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);

            // 更新纠正后位置的经纬度
            correctedLatLng = new XunLatLng(this,lat,lng, MapConstant.CoordinateType.COORDINATE_BD09);
            // The returned point is always built as BD09, independent of the type extra parsed in
            // onCreate.
            description = desc;

            // 显示标记
            addMarkers(correctedLatLng);

            // 更新视图
            map.moveCamera(correctedLatLng, 18f, 250);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending retry tasks so none restarts location after the activity is gone; the
        // locator and map view are then shut down.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopPhoneLocation();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    /**
     * 启动手机定位
     */
    public void startPhoneLocation(MapConstant.MapProvider mapProvider) {
        // Stopping first means a restart never leaves the earlier locator running; a fresh locator
        // is created on every call.
        stopPhoneLocation();
        phoneLocator = LocationManagerFactory.getInstance().createLocationManager(mapProvider);

        // 初始化
        phoneLocator.init(this.getMyApp());
        // 设置监听
        phoneLocator.setOnLocationChangeListener(new PhoneLocationListener(this, mapProvider));
        // 开始定位
        phoneLocator.start();
    }

    /**
     * 停止手机定位
     */
    public void stopPhoneLocation() {
        // Does nothing before the first start; the reference is kept after stopping, so a later
        // call stops the same locator again.
        if (phoneLocator != null) {
            phoneLocator.stop();
        }
    }

    /**
     * 手机定位监听器
     */
    private class PhoneLocationListener implements LocationManager.OnLocationChangeListener {
        /**
         * Captured so retries restart location with the same map provider.
         */
        private final CorrectionDetailActivity activity;
        private final MapConstant.MapProvider provider;

        PhoneLocationListener(CorrectionDetailActivity activity, MapConstant.MapProvider provider) {
            this.activity = activity;
            this.provider = provider;
        }

        @Override
        public void onLocationChanged(boolean success, XunLatLng location) {
            // Callbacks that arrive once the activity is finishing or destroyed are dropped, so
            // nothing is drawn on a torn-down map.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            
            if (success && location != null) {
                // 检查坐标有效性
                if (location.latitudeBD09 == 0 && location.longitudeBD09 == 0 || 
                    (Math.abs(location.latitudeBD09) < 0.0000000001 && Math.abs(location.longitudeBD09) < 0.0000000001)) {
                    // A success whose BD09 coordinates are both within 1e-10 of zero counts as a
                    // bad fix. With retryCount at 0 or 1, another attempt is posted after 100 ms.
                    // A bad third attempt, when the count is 2, stops location, so at most three
                    // attempts run.
                    if (retryCount < 2) {
                        retryCount++;
                        handler.postDelayed(new RetryLocateTask(), 100);
                    } else {
                        stopPhoneLocation();
                    }
                    return;
                }
                
                // 重置重试计数器
                retryCount = 0;
                
                // 使用手机定位位置作为初始位置
                correctedLatLng = location;
                // A valid fix replaces the corrected position, draws the markers and stops the
                // locator, so one good fix ends location.
                addMarkers(location);
                stopPhoneLocation();
            } else {
                // Failure or a null location follows the same schedule as a bad fix and shares its
                // counter.
                if (retryCount < 2) {
                    retryCount++;
                    handler.postDelayed(new RetryLocateRunnable(), 100);
                } else {
                    stopPhoneLocation();
                }
            }
        }
        
        // 定位失败时的重试任务
        private class RetryLocateRunnable implements Runnable {
            @Override
            public void run() {
                // Restarts through the activity, which stops the current locator and attaches a
                // new listener.
                activity.startPhoneLocation(provider);
            }
        }
        
        // 坐标无效时的重试任务
        private class RetryLocateTask implements Runnable {
            @Override
            public void run() {
                activity.startPhoneLocation(provider);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is handled as the location request; either coarse or fine access is
        // enough to restart.
        if (1 == requestCode) {
            ShowAuthUseRequest.dismissDialogUseInfo(authDialog);

            if (PermissionUtils.hasPermissions(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PermissionUtils.hasPermissions(this,android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 权限已获取，重新开始定位
                stopPhoneLocation();
                // The reset gives the fresh attempt its full two retries.
                retryCount = 0; // 重置重试计数器
                startPhoneLocation(mapProvider);
            } else {
                // Without either permission a toast is shown, its text formatted with the app
                // name.
                ToastUtil3.showToast(this,getString(2131888827, getString(R.string.app_name)));
            }
        }
    }
}
