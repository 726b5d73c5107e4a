/*
 * Lets the user correct a watch's reported position by panning a map under a marker pinned to the
 * screen center, then uploads the correction. The "change_map" setting picks AMap (1) or Baidu
 * (2). The original point goes into latitude/longitude and the moving center into lat/lng. Each
 * finished camera move starts a reverse geocode, and the two result callbacks update the address
 * text according to isFirst and isFirstMoved. The finish button checks distance and floor and then
 * calls onReasonSelected. submitRectifyInfoIfNew blocks duplicate requests before
 * buildUploadPayload and uploadRectifyInfo run, and the response handler clears those guards.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.correction.CorrectionLogActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.CustomerPickerView;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class RectifyLocationAMapActivity extends NormalActivity implements View.OnClickListener, 
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, OnGetGeoCoderResultListener{
    public String logTag = "RectifyLocationAMapActivity";
    private BralalorApp app=null;
    private MapView mapView = null;
    private com.baidu.mapapi.map.MapView mapView_baidu = null;
    private AMap amap = null;
    private BaiduMap baiduMap=null;
    /**
     * Becomes true once the fixed marker at the original position exists. On the Baidu path it
     * also stops the whole marker setup from running a second time.
     */
    private boolean mIsLocationMarkerInitialized = false;
    /**
     * Set only by onAmapLoaded. The AMap branch of updateCenterMarker returns early until it is
     * true, because placing a marker by screen pixels needs a loaded map.
     */
    private boolean isAMapLoaded = false;
    private Marker locationMarker;
    private com.baidu.mapapi.map.Marker locationMarker_baidu;

    /**
     * lat and lng start equal to the original position in onCreate, so the measured correction
     * distance is 0 until the map moves.
     */
    private double lat;//地图中心纬度
    private double lng;//地图中心经度
    /**
     * latitude and longitude are fixed after onCreate. They are the start point of the correction,
     * and the grey original-position marker is drawn there.
     */
    private double latitude;//手表原位置纬度
    private double longitude;//手表原位置经度

    private TextView address;
    /**
     * Set only by a geocode result that arrives after the user has touched the map. While it is
     * null, the payload's "address" falls back to the watch's stored address.
     */
    private String addressContent;
    /**
     * Both reverse-geocode callbacks fill this with the watch's stored address from
     * getLocationAddress, whichever SDK is active. The payload sends it as "erraddress".
     */
    private String baiduAddressContent;

    /**
     * The first geocode result of either SDK shows the stored address instead of the geocoded one
     * and then clears this flag.
     */
    private boolean isFirst = true;//标识位：用以表示现在为首次进入页面。

    private Button button;
    private RelativeLayout searchLayout;
    private TextView clean;
    private TextView search;
    private EditText editText;
    private View btn_add;
    private View btn_sub;

    /**
     * Set true by the first map touch in either SDK. After that, geocode results replace the shown
     * address and finished moves reset the floor row.
     */
    private boolean isFirstMoved=false;

    private GeocodeSearch geocoderSearch;

    private ImageButton back_img_btn;
    private TextView titleview;
    private TextView head_text;

    private String reasonText;
    private WatchData watchData;

    /**
     * Built on the first Baidu map touch and reused for every later touch, so the composed bitmap
     * is made only once. onDestroy drops it.
     */
    private BitmapDescriptor locationBitmapIcon = null;
    private LatLng baiduLatLng;

    /**
     * onCreate replaces this default with the stored "change_map" value, whose own default is 1.
     * Value 1 sets up the AMap view and value 2 sets up the Baidu view.
     */
    private int mapType = 2;

    private com.amap.api.maps.model.BitmapDescriptor amapLocationBitmapIcon = null;
    private ImageButton btn_log;

    private boolean indoor_correction = false;

    /**
     * "-1" means no door value was picked. The picker opened for reason type 7 overwrites it, and
     * buildUploadPayload checks it against "-1".
     */
    private String door = "-1";

    private LoadingDialog2 loadingDialog;

    private ConstraintLayout constraintLayout_floor;
    private TextView tv_floor;

    /**
     * Holds either a bare floor number such as "3" (the "楼" suffix is kept only in tv_floor) or
     * the placeholder "请选择楼层". The payload sends the placeholder as an empty string.
     */
    String floor = null;
    /**
     * Snapshot of floor taken at the end of initView. The finish button compares against it to
     * decide whether the floor changed. It stays null when the 3D floor switch is off.
     */
    String init_floor = null;

    /**
     * Builds the center-marker image in three steps. The watch head image is masked by the
     * identification icon, then placed into the location frame, and finally the pointer icon is
     * appended below it with a 2-pixel gap. calculateAnchorY relies on that pointer sitting at the
     * bottom.
     */
    private Bitmap createLocationBitmap(String location) {
        // 首先创建遮罩后的头像
        Bitmap authorMaskBitmap = ImageUtil.getMaskBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.corr_pho_identification_ico),
                getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.default_watch_head)
        );

        // 创建位置相关Bitmap
        Bitmap locationBitmap = ImageUtil.getLocationBitmap(
                authorMaskBitmap,
                BitmapFactory.decodeResource(getResources(), R.drawable.sub_pho_identification_img)
        );

        // 合并位置信息到图标
        return ImageUtil.appendBitmapBelow(
                locationBitmap,
                BitmapFactory.decodeResource(getResources(), R.drawable.corr_sel_pointer_cor),
                2
        );
    }
    /**
     * Takes two "lat,lng" strings and returns metres, or -1 when either string does not split into
     * exactly two parts. A non-numeric part makes Double.parseDouble throw. Example: "30.0,120.0"
     * to "30.0,120.001" is roughly 96 m.
     */
    private double calculateDistance(String startPos, String endPos, String mapType) {
        String[] start = startPos.split(",");
        String[] end = endPos.split(",");

        if (start.length != 2 || end.length != 2) {
            return -1;
        }

        double startLat = Double.parseDouble(start[0]);
        double startLng = Double.parseDouble(start[1]);
        double endLat = Double.parseDouble(end[0]);
        double endLng = Double.parseDouble(end[1]);

        // Here mapType is the location's own type string, not the mapType field. "0" uses the AMap
        // line distance, and every other value, null excepted, uses the Baidu distance.
        if (mapType.equals("0")) {
            return AMapUtils.calculateLineDistance(
                    new com.amap.api.maps.model.LatLng(startLat, startLng),
                    new com.amap.api.maps.model.LatLng(endLat, endLng)
            );
        } else {
            return DistanceUtil.getDistance(
                    new LatLng(startLat, startLng),
                    new LatLng(endLat, endLng)
            );
        }
    }

    /**
     * Called only for response codes that are not treated as success. -99, -10 and -9 get specific
     * messages, and every other code gets the generic upload-failure string.
     */
    private String buildErrorMessage(int rc) {
        String errorMessage = "";
        switch (rc) {
            case -99:
                errorMessage = "无法连接到服务器，请稍后重试";
                break;
            case -10:
                errorMessage = "纠偏信息已达上限，请删除后添加";
                break;
            case -9:
                errorMessage = "提交过于频繁，请稍后重试";
                break;
            default:
                errorMessage = getString(R.string.str_rectify_upload_fail);
        }
        return errorMessage;
    }

    /**
     * Returns the anchor as a fraction of the bitmap height, measured from the top, so that the
     * middle of the bottom pointer icon lands on the map point. Example: bitmap height 200 and
     * logo height 30 give (200-2-30+2+15)/200 = 0.925.
     */
    private float calculateAnchorY(Bitmap bitmap) {
        // 获取logo图标的高度
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.corr_sel_pointer_cor);
        int logoHeight = logoBitmap != null ? logoBitmap.getHeight() : 30; // 默认30px作为后备值
        final int LOGO_BOTTOM_MARGIN = 2;

        return ((float)(bitmap.getHeight() - LOGO_BOTTOM_MARGIN - logoHeight + LOGO_BOTTOM_MARGIN + (logoHeight / 2.0f)))
                / (float)bitmap.getHeight();
    }

    /**
     * Picks the label shown for a stored location. If both the address and the POI name are
     * non-empty, it returns the POI name. Otherwise it derives a label from the description, with
     * separate trimming rules for Baidu ("1") and AMap results. A null location gives "".
     */
    private String getLocationAddress(LocationData location) {
        if (location == null) {
            return "";
        }

        // 获取address和poiName
        String address = location.getAddress();
        String poiName = location.getPoiName();

        // 如果address和poiName都存在，直接返回poiName
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(poiName)) {
            return poiName;
        }

        // 否则返回description
        String desc = location.getDescription();
        if (desc == null) {
            desc = "";
        }

        // 根据地图类型处理地址格式
        if ("1".equals(location.getMapType())) { // 百度地图
            // For Baidu descriptions holding both markers, it returns the text between them. The
            // substring starts two characters after the opening marker, skipping the "(" and the
            // one character after it.
            String baiduStartText = "(" + getString(R.string.str_classification_type_room);
            String baiduEndText = getString(R.string.s3);

            // 如果包含特定格式，截取需要的部分
            if (desc.contains(baiduStartText) && desc.contains(baiduEndText)) {
                int startIndex = desc.indexOf(baiduStartText);
                int endIndex = desc.indexOf(baiduEndText);
                return desc.substring(startIndex + 2, endIndex);
            }
            return desc;
        } else { // 高德地图
            // For AMap-style descriptions, only the last space-separated token is kept, with the
            // "presumably" string removed. Example: "A B C" yields "C".
            String[] desStrs = desc.split(" ");
            if (desStrs.length > 0) {
                String lastPart = desStrs[desStrs.length - 1];
                String removeText = getString(R.string.str_presumably_what);

                // 移除特定文本
                if (lastPart.contains(removeText)) {
                    return lastPart.replace(removeText, "");
                }
                return lastPart;
            }
        }

        return desc;
    }

    /**
     * AMap's end-of-move callback. It records the new center and starts an async reverse geocode,
     * whose answer arrives in onRegeocodeSearched. The floor is cleared only after a touch, so the
     * opening camera animation keeps the floor that initView found.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        com.amap.api.maps.model.LatLng tempLatLng = cameraPosition.target;
        lat = tempLatLng.latitude;
        lng = tempLatLng.longitude;
        
        reverseGeocode(new LatLonPoint(lat, lng));//经纬度
        
        // 地图移动时重置楼层信息显示，但保留用户选择的reason状态
        if (isFirstMoved) {
            clearFloorInfo();
        }
    }

    /**
     * Runs once, guarded by the null check. It disables scale, zoom, compass, overlook and
     * rotation controls, clears overlays, and installs the status and touch listeners that feed
     * lat/lng and the reverse geocode.
     */
    private void initBaiduMap() {
        if (baiduMap == null) {
            baiduMap = mapView_baidu.getMap();
            mapView_baidu.showScaleControl(false);
            mapView_baidu.showZoomControls(false);
            baiduMap.getUiSettings().setCompassEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            // 设置不可旋转
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);

            baiduMap.clear();
            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                    //移动时不做任何请求，Finish之后再查
                }

                // After the first touch, the address shows the "locating" placeholder during a
                // move. The finish button refuses to submit while that placeholder is displayed.
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                    //检测到移动之后，先重置地址
                    if (isFirstMoved) {
                        address.setText("位置识别中...");
                    }
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                // Records the final center as the corrected point and asks the Baidu geocoder for
                // its address. The answer comes back in onGetReverseGeoCodeResult, and the floor
                // is cleared only after a touch.
                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // 检查mapStatus是否为null，避免空指针异常
                    if (mapStatus != null) {
                        LogUtil.e("status:" + mapStatus.target.toString());
                        lat = mapStatus.target.latitude;
                        lng = mapStatus.target.longitude;
                        baiduGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                        //移动结束后，先重置楼层信息
                        if(isFirstMoved){
                            clearFloorInfo();
                        }
                    }
                }
            });
            // Every touch marks the map as moved and re-applies the icon. The cached version is
            // built without text on the first touch, and its anchor is set at the same moment.
            baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    isFirstMoved = true;
                    if (locationMarker_baidu != null) {
                        if (locationBitmapIcon == null) {
                            Bitmap bitmap = createLocationBitmap("");
                            locationBitmapIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                            locationMarker_baidu.setAnchor(0.5f, calculateAnchorY(bitmap));
                        }
                        locationMarker_baidu.setIcon(locationBitmapIcon);
                    }
                }
            });

        }
    }

    /** 查询经纬度信息 */
    private void reverseGeocode(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示经纬度点；第二个参数表示范围，单位米；第三个参数表示使用高德坐标系
        geocoderSearch.getFromLocationAsyn(query);// 异步查询
    }



    /**
     * Registered as AMap's map-loaded listener. If the view already has a size, it places the
     * center marker now; otherwise onWindowFocusChanged places it once the size is known.
     */
    private void onAmapLoaded() {
        isAMapLoaded = true;
        // 如果地图已经有尺寸，尝试添加标记
        if (mapView != null && mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            updateCenterMarker(mapView.getWidth() / 2, mapView.getHeight() / 2, 1);
        }
    }

    /**
     * 处理坐标转换
     * @param lat 原始纬度
     * @param lng 原始经度
     * @param targetMapType 当前显示的地图类型
     * @param originalMapType 原始地图类型
     * @return 转换后的坐标字符串
     */
    private String formatCoordinate(double lat, double lng, int targetMapType, String originalMapType) {
        if (targetMapType == 1) {//高德
            if (originalMapType.equals("1")) {//高德转百度
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(new LatLng(lat, lng));
                return String.valueOf(converter.convert().latitude) + ","
                        + String.valueOf(converter.convert().longitude);
            } else {
                return String.valueOf(lat) + "," + String.valueOf(lng);
            }
        } else if (targetMapType == 2) {//百度
            if (originalMapType.equals("0")) {//百度转高德
                com.amap.api.maps.CoordinateConverter converter =
                        new com.amap.api.maps.CoordinateConverter(app);
                converter.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
                converter.coord(new com.amap.api.maps.model.LatLng(lat, lng));
                return String.valueOf(converter.convert().latitude) + ","
                        + String.valueOf(converter.convert().longitude);
            } else {
                return String.valueOf(lat) + "," + String.valueOf(lng);
            }
        }
        return String.valueOf(lat) + "," + String.valueOf(lng);
    }

    /**
     * 构建上传参数
     */
    private String buildUploadPayload(String startPos, String endPos, String mapType,
                                     String timestamp, String bdId, String reason) {
        JSONObject json = new JSONObject();
        json.put("imei", watchData.getImei());
        json.put("eid", watchData.getEid());
        json.put("time", timestamp);
        json.put("errlnglat", startPos);
        json.put("lnglat", endPos);
        json.put("type", mapType);
        json.put("CUID", bdId);
        json.put("content", reason);
        json.put("update_time", TimeUtil.getTimeStampLocal());
        json.put("uid", myApp.getCurUser().getEid());
        json.put("rectify_distance", calculateDistance(startPos, endPos, mapType));

        // 室内修正相关
        if (indoor_correction) {
            LocationData locationData = watchData.getCurLocation();
            // If an exception is raised here, for example by missing floor info, it is printed and
            // the remaining door fields are skipped rather than aborting the upload.
            if (locationData.getIndoorFlag() == 1) {
                try {
                    if (!door.equals("-1")) {
                        json.put("door", door);
                        json.put("errdoor", locationData.getPtFloorInfo().floor);
                    } else {
                        json.put("door", locationData.getPtFloorInfo().floor);
                        json.put("errdoor", locationData.getPtFloorInfo().floor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 楼层信息
        if (constraintLayout_floor.getVisibility() == View.VISIBLE) {
            // 处理修正后楼层
            if ("0".equals(floor) || "请选择楼层".equals(floor)) {
                json.put("floor", "");
            } else {
                String cleanedFloor = floor;
                if (floor != null && floor.endsWith("楼")) {
                    cleanedFloor = floor.replaceAll("楼", "");
                }
                json.put("floor", cleanedFloor);
            }
            
            // 处理原楼层
            String originalFloor = "0";
            if (watchData.getCurLocation().getPtFloorInfo() != null) {
                originalFloor = watchData.getCurLocation().getPtFloorInfo().floor;
            }
            if ("0".equals(originalFloor)) {
                json.put("errfloor", "");
            } else {
                json.put("errfloor", originalFloor);
            }
        }

        // 地址信息
        String finalAddress = addressContent != null ? addressContent : getLocationAddress(watchData.getCurLocation());
        String errorAddress = baiduAddressContent != null ? baiduAddressContent : getLocationAddress(watchData.getCurLocation());
        json.put("address", finalAddress != null ? finalAddress : "");
        json.put("erraddress", errorAddress != null ? errorAddress : "");

        return json.toString();
    }

    /**
     * Offers floors 1 to 99. Each entry is padded with three spaces on both sides so that the
     * preselected value, padded the same way, can match an entry. The picker reads the context and
     * the fourth value of the info object as the current floor. Confirming trims the padding,
     * keeps the bare number in floor and shows it with the suffix.
     */
    private void showFloorPicker(BaseVPInfo bvi) {
        Context context = bvi.getmContext();
        bvi.getmInfo1();
        bvi.getmInfo2();
        bvi.getmInfo3();
        String currentFloor = bvi.getmInfo4();

        ArrayList<String> floors = new ArrayList<>();
        for (int i = 1; i < 100; i++) {
            floors.add("   " + String.valueOf(i) + "   ");
        }
        ArrayList<String> units = new ArrayList<>();
        units.add(context.getString(R.string.elec_floor));
        ArrayList<String> selectedIndexes = new ArrayList<>();
        selectedIndexes.add("   " + currentFloor + "   ");

        PickViewSelectDialog pickViewSelectDialog = new PickViewSelectDialog<ArrayList<String>>(
                context,
                context.getString(R.string.str_rectify_location_floor_select),
                "",
                floors,
                units,
                selectedIndexes,
                new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String seek, @NonNull String dangerValue, @NonNull String dangerTime) {
                        // 处理用户选择的楼层 - 只更新UI显示
                        floor = seek.trim();
                        tv_floor.setText(floor + "楼");
                    }

                    @Override
                    public void onCancel() {
                        // 用户取消选择，不做任何操作
                    }
                }
        );
        pickViewSelectDialog.show();

    }
    
    // 清除楼层信息
    private void clearFloorInfo() {
        // 只有当楼层选择框可见时才重置文本
        if (constraintLayout_floor.getVisibility() == View.VISIBLE) {
            // 保留用户选择的reason状态，只重置楼层信息
            floor = "请选择楼层";
            tv_floor.setText("请选择楼层");
            LogUtil.d("resetFloorInfo: 重置楼层文本为'请选择楼层'");
        } else {
            LogUtil.d("resetFloorInfo: 楼层选择框不可见，跳过重置");
        }
    }
    
    /**
     * Type 7 sets the mark reason and opens a door picker, which writes door and submits when
     * confirmed. Type 6 only reveals the free-text layout, whose submit is handled by the search
     * button. Types 1 to 5 and any other value set a reason string and submit at once; 5 and
     * unknown values share the same text.
     */
    private void onReasonSelected(int type) {
        if (type == 7) {
            reasonText = getText(R.string.button_right_mark).toString();
            CustomSelectDialogUtil.CustomSelectInfoByFlig(this, 0,
                    new CustomerPickerView.OnSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            door = text;
                        }
                    },
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitRectifyInfoIfNew();
                        }
                    }
            ).show();
            return;
        }
        
        if (type == 6) {
            searchLayout.setVisibility(View.VISIBLE);
            return;
        }
        
        // 处理其他类型的reason选择
        if (type == 1) {
            reasonText = getText(R.string.button_has_offset).toString();
        } else if (type == 2) {
            reasonText = getText(R.string.button_land).toString();
        } else if (type == 3) {
            reasonText = getText(R.string.button_lhnoeepak).toString();
        } else if (type == 4) {
            reasonText = getText(R.string.button_not_inside).toString();
        } else if (type == 5) {
            reasonText = getText(R.string.button_not_the_correct_position).toString();
        } else {
            reasonText = getText(R.string.button_not_the_correct_position).toString();
        }
        
        // 普通提交流程 - 使用带指纹校验的方法
        submitRectifyInfoIfNew();
    }

    private GeoCoder baiduGeoCoder;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * On an error or a null result nothing changes, so a "locating" placeholder stays and the
     * finish button keeps refusing. Otherwise it prefers the formatted POI address and falls back
     * to the plain address, applying the same isFirst/isFirstMoved rules as the AMap callback.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址获取失败
        } else {
            LogUtil.d("onGetReverseGeoCodeResult 原始  = " +
                    getLocationAddress(watchData.getCurLocation()));
            String addressName = TextUtils.isEmpty(reverseGeoCodeResult.getFormattedPoiAddress()) ?
                    reverseGeoCodeResult.getAddress() : reverseGeoCodeResult.getFormattedPoiAddress();
            //详细地址获取成功
            LogUtil.d("onGetReverseGeoCodeResult  =  " + addressName);
            LogUtil.d("onGetReverseGeoCodeResult  getAddress =  " + reverseGeoCodeResult.getAddress());
            if (isFirst) {
                baiduAddressContent =  getLocationAddress(watchData.getCurLocation());
                address.setText(getLocationAddress(watchData.getCurLocation()));
                isFirst = false;

            } else {
                // 如果用户触摸过地图，显示新的地址；否则记录原始地址
                if (isFirstMoved) {
                    addressContent = addressName;
                    address.setText(addressName);
                } else {
                    baiduAddressContent = getLocationAddress(watchData.getCurLocation());
                }
            }
        }
    }

    /**
     * AMap animates over 250 ms and Baidu over 500 ms. A mapType other than 1 or 2 does nothing.
     */
    private void zoomOutMap() {
        if (mapType == 1) {
            amap.animateCamera(CameraUpdateFactory.zoomOut(), 250, null);
        } else if (mapType == 2) {
            MapStatusUpdate msUpdate2 = MapStatusUpdateFactory.zoomOut();
            baiduMap.animateMapStatus(msUpdate2, 500);
        }
    }

    private void zoomInMap() {
        if (mapType == 1) {
            amap.animateCamera(CameraUpdateFactory.zoomIn(), 250, null);
        } else if (mapType == 2) {
            MapStatusUpdate msUpdate2 = MapStatusUpdateFactory.zoomIn();
            baiduMap.animateMapStatus(msUpdate2, 500);
        }
    }

    /**
     * Single click handler for the back, finish, clear, search and zoom buttons registered in
     * initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                this.finish();
                break;
            case R.id.finish:
                //保存并返回
                //判断修正前后位置之间的距离
                if (address.getText().toString().isEmpty() || address.getText().toString().equals("位置识别中...")) {
                    ToastUtil3.show(this,getString(R.string.tips_waiting_address));
                    return;
                }

                // The correction is rejected as unchanged only when the center is under 0.5 m from
                // the original and floor still equals init_floor. Example: leaving the map
                // untouched (distance 0) and keeping floor 3 is blocked, while the same spot with
                // floor changed from 3 to 5 passes.
                if (mapType == 1) {
                    double distance = AMapUtils
                            .calculateLineDistance(new com.amap.api.maps.model.LatLng(latitude, longitude), new com.amap.api.maps.model.LatLng(lat, lng));
                    if (distance < 0.5 && Objects.equals(init_floor,floor)) {
                        ToastUtil3.show(this,getString(R.string.tips_same_address));
                        return;
                    }
                } else if (mapType == 2) {
                    LatLng latlong = new LatLng(lat, lng);
                    double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude),latlong);
                    if (distance < 0.5 && Objects.equals(init_floor,floor)) {
                        ToastUtil3.show(this,getString(R.string.tips_same_address));
                        return;
                    }
                }

                onReasonSelected(1);
                break;
            case R.id.clean:
                editText.setText("");
                searchLayout.setVisibility(View.GONE);
                break;

            // An empty text is refused. Otherwise the typed text becomes the reason, goes through
            // the duplicate-guarded submit, and the field is cleared afterwards.
            case R.id.search:
                if(editText.getText().toString().equals("")){
                    ToastUtil3.show(this,getString(R.string.share_no_empty));
                    return;
                }
                searchLayout.setVisibility(View.GONE);
                reasonText=editText.getText().toString();
                // 其他内容提交 - 使用带指纹校验的方法
                submitRectifyInfoIfNew();
                editText.setText("");
                break;
            case R.id.btn_add_zoom:
                zoomInMap();
                break;
            case R.id.btn_sub_zoom:
                zoomOutMap();
                break;
            default:
                break;
        }
    }

    /**
     * On the AMap path (1), it adds the fixed original-position marker until an addMarker call
     * succeeds, then keeps the center marker pinned at pixel (x, y), so the camera moves under it.
     * Zero sizes are skipped. On the Baidu path (2), the whole setup runs once, with
     * fixedScreenPosition keeping the marker at the center point.
     */
    private void updateCenterMarker(int x, int y, int maptype) {
        if (maptype == 1) {
            if(amap == null || !isAMapLoaded) return;//地图加载完成前不处理
            if (!mIsLocationMarkerInitialized) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.corr_sel_pointer_cor);
                MarkerOptions optionsGPS = new MarkerOptions().position(new com.amap.api.maps.model.LatLng(latitude, longitude))
                        .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(icon))
                        .anchor(0.5f, 0.5f);
                optionsGPS.zIndex(1);
                Marker temp = amap.addMarker(optionsGPS);
                if (temp != null) {
                    mIsLocationMarkerInitialized = true;
                }
            }
            if (x > 0 && y > 0) {
                if (locationMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.draggable(false);
                    Bitmap bitmap = createLocationBitmap(getString(R.string.help_address_touch));
                    markerOptions.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
                    markerOptions.anchor(0.5f, calculateAnchorY(bitmap));
                    markerOptions.setFlat(true);
                    markerOptions.zIndex(2);
                    locationMarker = amap.addMarker(markerOptions);
                }
                if (locationMarker != null) {
                    locationMarker.setPositionByPixels(x, y);
                }
            }

            //高德
        } else if (maptype == 2) {
            if (mIsLocationMarkerInitialized) return;
            //百度
            Point point = new Point(x, y);
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus == null)
                return;
            LatLng currentLatLng = new LatLng(latitude, longitude);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.corr_sel_pointer_cor);
            OverlayOptions optionsGPS = new com.baidu.mapapi.map.MarkerOptions().position(currentLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f)
                    .zIndex(1);
            baiduMap.addOverlay(optionsGPS);

            Bitmap tempBitmap = createLocationBitmap(getString(R.string.help_address_touch));
            OverlayOptions overlayOptions = new com.baidu.mapapi.map.MarkerOptions().position(currentLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(tempBitmap))
                    .anchor(0.5f, calculateAnchorY(tempBitmap))
                    .perspective(true).fixedScreenPosition(point).zIndex(2);//标记固定在屏幕位置
            locationMarker_baidu = (com.baidu.mapapi.map.Marker) baiduMap.addOverlay(overlayOptions);
            mIsLocationMarkerInitialized = true;
        }
    }

    /**
     * Runs once, guarded by the null check. It disables zoom controls, rotation and tilt, and
     * registers this activity for camera changes, the map-loaded callback and a touch listener
     * that swaps in a cached textless marker icon.
     */
    private void initMap() {
        if (amap == null) {
            amap = mapView.getMap();
            amap.getUiSettings().setZoomControlsEnabled(false);
            amap.getUiSettings().setRotateGesturesEnabled(false);
            amap.getUiSettings().setTiltGesturesEnabled(false);
            amap.clear();
            amap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            amap.setOnCameraChangeListener(this);

            amap.setOnMapLoadedListener(this::onAmapLoaded);

            amap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    isFirstMoved=true;
                    if (locationMarker != null) {
                        if (amapLocationBitmapIcon == null) {
                            Bitmap bitmap = createLocationBitmap("");
                            amapLocationBitmapIcon = com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
                            locationMarker.setAnchor(0.5f, calculateAnchorY(bitmap));
                        }
                        locationMarker.setIcon(amapLocationBitmapIcon);
                    }
                }
            });
        }
    }

    /**
     * Must run after app and watchData are set and before address, tv_floor or
     * constraintLayout_floor are used. onCreate calls it right after reading the focus watch.
     * Besides binding the buttons, it decides whether the floor row is shown.
     */
    private void initView() {
        btn_log=findViewById(R.id.btn_log);
        btn_log.setVisibility(View.VISIBLE);
        btn_log.setBackgroundResource(R.drawable.corr_ico_history);
        btn_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiDuStatCollect.onBaiDuStatHandlerById(RectifyLocationAMapActivity.this, 7);
                startActivity(new Intent(RectifyLocationAMapActivity.this, CorrectionLogActivity.class));
            }
        });
        titleview = (TextView) findViewById(R.id.tv_title_name);
        titleview.setText(R.string.button_correct_location);
        back_img_btn = findViewById(R.id.back_img_btn);
        head_text = (TextView) findViewById(R.id.tv_text);
        head_text.setText(R.string.button_fix_location_to_more_accurate_location);
        clean=findViewById(R.id.clean);
        search=findViewById(R.id.search);
        searchLayout=findViewById(R.id.rl);
        editText=findViewById(R.id.edittext);
        btn_add=findViewById(R.id.btn_add_zoom);
        btn_sub=findViewById(R.id.btn_sub_zoom);
        button = findViewById(R.id.finish);
        address = (TextView) findViewById(R.id.tv_address);

        back_img_btn.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        clean.setOnClickListener(this);
        search.setOnClickListener(this);
        button.setOnClickListener(this);

        loadingDialog = new LoadingDialog2(this, R.style.inDialog, null);
        // 初始化楼层选择控件
        constraintLayout_floor = findViewById(R.id.cl_floor_info);
        tv_floor = findViewById(R.id.tv_floor);

        // 设置楼层选择点击事件
        constraintLayout_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloorPickerDialog();
            }
        });

        // 初始化楼层信息 - 添加3d_location开关判断和室外状态检查
        String key = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "3d_location", "1");
        boolean switch_3d_location = app.getCurWatchConfigData().getSwitch_3d_location();
        
        if (switch_3d_location && (key.equals("1") || TextUtils.isEmpty(key))) {
            // 只有开关打开且用户设置为显示3D楼层位置时才显示楼层信息
            LocationData currentLocation = watchData.getCurLocation();
            
            // 检查是否在室内（indoorFlag = 1）
            if (currentLocation.getIndoorFlag() == 1) {
                // 只有在室内时才显示楼层信息
                //检查项目属性，确定是否为779项目
                WatchData watchData = app.getCurUser().getFocusWatch();
                // This local watchData is read again from the app's focus watch. It hides the
                // field of the same name only inside this block.
                boolean isDevice779 = watchData.isDevice779();
                
                LogUtil.d(logTag + ": deviceType=" + watchData.getDeviceType() + 
                          ", isDevice779=" + isDevice779 + 
                          ", floor=" + currentLocation.getFloor() + 
                          ", ptFloorInfo.floor=" + (currentLocation.getPtFloorInfo() != null ? currentLocation.getPtFloorInfo().floor : "null"));
                
                // 对于非779项目，优先检查floor字段；对于779项目，只检查ptFloorInfo
                String floorValue = null;
                // When isDevice779 is false and getFloor is non-empty, getFloor wins. Otherwise a
                // non-empty ptFloorInfo floor is used. Example: "5楼" is stored as "5" and shown as
                // "5楼".
                if (!isDevice779 && currentLocation.getFloor() != null && !currentLocation.getFloor().isEmpty()) {
                    floorValue = currentLocation.getFloor();
                    LogUtil.d(logTag + ": 非779项目使用floor字段: " + floorValue);
                } else if (currentLocation.getPtFloorInfo() != null && currentLocation.getPtFloorInfo().floor != null && !currentLocation.getPtFloorInfo().floor.isEmpty()) {
                    floorValue = currentLocation.getPtFloorInfo().floor;
                    LogUtil.d(logTag + ": 使用ptFloorInfo.floor字段: " + floorValue);
                }

                if (floorValue != null) {
                    if (floorValue.endsWith("楼")) {
                        floorValue = floorValue.replaceAll("楼", "");
                    }
                    floor = floorValue;
                    tv_floor.setText(floor + "楼");
                    constraintLayout_floor.setVisibility(View.VISIBLE);
                } else {
                    floor = "请选择楼层";
                    tv_floor.setText("请选择楼层");
                    constraintLayout_floor.setVisibility(View.GONE);
                }
            } else {
                // 室外时不显示楼层信息
                floor = "请选择楼层";
                tv_floor.setText("请选择楼层");
                constraintLayout_floor.setVisibility(View.GONE);
            }
            // Recorded only when the switch path ran. With the switch off, floor and init_floor
            // both stay null, so the finish check treats the floor as unchanged.
            init_floor = floor;
        } else {
            // 隐藏楼层信息
            constraintLayout_floor.setVisibility(View.GONE);
        }
    }

    /**
     * 带指纹校验的提交方法，防止发送重复请求
     */
    private long lastSubmitTime = 0;
    private boolean ready = true;
    private boolean submitting = false;
    private final Set<String> submittedKeys = new HashSet<>();

    /**
     * The key joins the eid, both coordinate strings, the location type, the bdid, the reason and
     * the visible floor. lastSubmitTime moves only when a request really starts. Example: two taps
     * 1 s apart send once. The key is removed in uploadRectifyInfo's finally, so the same
     * correction can be resent once the upload finishes and 3 s have passed.
     */
    private void submitRectifyInfoIfNew() {
        if (submitting) {
            LogUtil.d("setRectifyInfoUpload: 正在提交中，拒绝重复提交");
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastSubmitTime < 3000) {
            return;
        }

        String mapType = watchData.getCurLocation().getMapType();
        String startPos = formatCoordinate(latitude, longitude, this.mapType, mapType);
        String endPos = formatCoordinate(lat, lng, this.mapType, mapType);
        String bdId = watchData.getCurLocation().getBdid();

        String addressText = (reasonText != null) ? reasonText : "";
        String floorText = (constraintLayout_floor.getVisibility() == View.VISIBLE && floor != null)
                ? floor : "";
        String key = watchData.getEid() + "|" + startPos + "|" + endPos + "|" + mapType + "|" + bdId + "|" + addressText + "|" + floorText;
        if (submittedKeys.contains(key)) {
            LogUtil.d("setRectifyInfoUpload: 检测到重复参数请求，已拦截");
            return;
        }

        // The current location's timestamp becomes the payload's "time" field.
        String realLocationAddress = watchData.getCurLocation().getTimestamp();
        String json = buildUploadPayload(startPos, endPos, mapType, realLocationAddress, bdId, reasonText);
        lastSubmitTime = now;
        submitting = true;
        submittedKeys.add(key);
        LogUtil.d("setRectifyInfoUpload: 开始提交，时间戳: " + now);
        uploadRectifyInfo(json, key);
    }

    /**
     * Packs the context, a request string from CommonUtil, the network AES key, the token and the
     * current floor into a BaseVPInfo, then hands it to showFloorPicker.
     */
    private void openFloorPickerDialog() {
        // 使用 CommonUtil.getRectifyLocationInfo 构造请求参数
        WatchData focusWatch = app.getCurUser().getFocusWatch();
        String httpResult = getText(R.string.button_right_mark).toString();
        String temp = CommonUtil.getRectifyLocationInfo(focusWatch, floor, httpResult);
        String netService = app.getNetService().getAesKey();
        String token = app.getToken();
        Context mcon = this;

        BaseVPInfo BVI = new BaseVPInfo(mcon,temp,netService,token,floor);
        showFloorPicker(BVI);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        

    }
    /**
     * Order matters here. app and watchData must be set before initView, which reads the current
     * location. mapType then picks the SDK, and both the original point and the center come from
     * that SDK's coordinates for the location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rectify_location_amapactivity);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white_FF));
        app=(BralalorApp)getApplication();
        watchData=app.getCurUser().getFocusWatch();
        /** 获取地图的切换类型*/
        mapType = app.getIntValue("change_map", 1);
        /** 映射控件*/
        initView();

        // 初始化地址文本
        address.setText(getLocationAddress(watchData.getCurLocation()));

        // AMap issues the first reverse geocode directly for the start point, then animates to
        // zoom 18 over 500 ms.
        if (mapType == 1) {
            latitude = watchData.getCurLocation().getLatLng().latitude;//纬度
            longitude = watchData.getCurLocation().getLatLng().longitude;//经度
            lat = latitude;
            lng = longitude;
            mapView = findViewById(R.id.amap_map);
            mapView.setVisibility(View.VISIBLE);
            mapView.onCreate(savedInstanceState);
            initMap();
            try {
                geocoderSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            geocoderSearch.setOnGeocodeSearchListener(this);

            reverseGeocode(new LatLonPoint(lat, lng));
            amap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new com.amap.api.maps.model.LatLng(lat, lng), 18.0F), 500, null);
        } else if (mapType == 2) {
            // 百度地图初始化
            latitude = watchData.getCurLocation().getBaidulatLng().latitude;
            longitude = watchData.getCurLocation().getBaidulatLng().longitude;
            lat = latitude;
            lng = longitude;
            baiduLatLng = new LatLng(latitude, longitude);

            mapView_baidu = findViewById(R.id.baidu_map);
            mapView_baidu.setVisibility(View.VISIBLE);
            mapView_baidu.onCreate(this, savedInstanceState);
            initBaiduMap();
            baiduGeoCoder = GeoCoder.newInstance();
            baiduGeoCoder.setOnGetGeoCodeResultListener(this);


            if (baiduLatLng != null) {
                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(baiduLatLng, 19f);
                baiduMap.animateMapStatus(msUpdate, 500);
            }
        }




    }

    /**
     * Forwards destruction to whichever map view was created, releases the Baidu geocoder,
     * dismisses the loading dialog if it is showing and drops the cached marker icons.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapType == 1) {
        if(mapView!=null)
            mapView.onDestroy();
        } else if (mapType == 2) {
            if (mapView_baidu != null) {
                mapView_baidu.onDestroy();
            }
            if (baiduGeoCoder != null) {
                baiduGeoCoder.destroy();
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        
        if (locationBitmapIcon != null) {
            locationBitmapIcon = null;
        }
        if (amapLocationBitmapIcon != null) {
            amapLocationBitmapIcon = null;
        }
    }

    /**
     * Only the map view of the active type was created, so only that one receives the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapType == 1) {
            mapView.onSaveInstanceState(outState);
        } else if (mapType == 2) {
            mapView_baidu.onSaveInstanceState(outState);
        }
    }

    /**
     * Window focus is the first point where the map views have measured sizes, so the center
     * marker is placed at half the width and height. On later focus gains the guards inside
     * updateCenterMarker prevent duplicate markers, and the AMap marker is only repositioned.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int x, y;
            if (mapType == 1) {
                LogUtil.e(mapView.getWidth() / 2 + ":" + mapView.getHeight() / 2);
                x = mapView.getWidth() / 2;
                y = mapView.getHeight() / 2;
            } else {
                x = mapView_baidu.getWidth() / 2;
                y = mapView_baidu.getHeight() / 2;
            }
            updateCenterMarker(x, y, mapType);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        LogUtil.e("here is geocodesearched...");
    }

    //逆地理信息编码
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        LogUtil.e("onRegeocodeSearched  =  " + i);
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

            LogUtil.e("onRegeocodeSearched  = " + regeocodeResult.getRegeocodeAddress().getFormatAddress());
            LogUtil.e("onRegeocodeSearched getDescription  = " + getLocationAddress(watchData.getCurLocation()));
            if (isFirst) {
                baiduAddressContent = getLocationAddress(watchData.getCurLocation());
                address.setText(getLocationAddress(watchData.getCurLocation()));
                isFirst = false;
            } else {
                // 如果用户触摸过地图，显示新的地址；否则记录原始地址
                if (isFirstMoved) {
                    addressContent = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    address.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                } else {
                    baiduAddressContent = getLocationAddress(watchData.getCurLocation());
                }
            }
        }
    }
    
    /**
     * The background step AES-encrypts the JSON, passing the network AES key as both the second
     * and third arguments. It Base64-encodes the result, appends the token and posts it to
     * uploadUrl together with an asset stream. Any exception yields null, which the result step
     * reports as a failure.
     */
    private void uploadRectifyInfo(String json, String key) {
  new MioAsyncTask<String, Void, String>() {
      @Override
      protected String doInBackground(String... strings) {
           try {
                    LogUtil.e("Rectify submit payload:" + json);
            String enc = BASE64Encoder.encode(AESUtil.encryptAESCBC(json, myApp.getNetService().getAesKey(), myApp.getNetService().getAesKey())) + myApp.getToken();
                    String result = BralalorApp.PostJsonWithURLConnection(enc, uploadUrl, false, myApp.getAssets().open("dxclient_t.bks"));
          return result;
           } catch (Exception e) {
               e.printStackTrace();
                return null;
           }
       }

         @Override
         protected void onPostExecute(String s) {
             super.onPostExecute(s);
           try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
           }
                    LogUtil.e("Rectify resp:" + s);
                    // A null or non-object response makes the parse or the casts throw. The catch
                    // below turns that into the generic failure toast.
                    JSONObject object = (JSONObject) JSONValue.parse(s);
                    int rc = (Integer) object.get("RC");
                    // rc为 1 或 -7  -8  都表示提交成功
                    if (rc == 1 || rc == -7 || rc == -8) {
                        // On success, a single-button dialog is shown that cannot be dismissed by
                        // tapping outside. Its confirm callback shows a toast and closes the
                        // activity.
                        BottomSelectorDialog build = new MiCustomDialog.Builder(RectifyLocationAMapActivity.this).setType(BottomSelectorDialog.TYPE.TYPE_NOR).setOnlyBotton(true).setTitle(RectifyLocationAMapActivity.this.getString(R.string.dialog_hxvbttio_in_submission)).setTvContent(RectifyLocationAMapActivity.this.getString(R.string.dialog_text_rectify_submit)).setLeftText(RectifyLocationAMapActivity.this.getText(R.string.button_i_get_it).toString()).setTvIsCenter(false).setTouchOutsideCancel(false).create();
                        build.setConfirmCallback(() -> {
                            finishAfterConfirm();
                            return null;
                        });
                        build.show();
                    } else {
                        // 提交失败，根据rc值提示具体错误信息
                        String errorMessage = buildErrorMessage(rc);
                        ToastUtil3.show(RectifyLocationAMapActivity.this, errorMessage);
               }
           } catch (Exception e) {
                    ToastUtil3.show(RectifyLocationAMapActivity.this, getString(R.string.str_rectify_upload_fail));
               e.printStackTrace();
           } finally {
                    submitting = false;
                    submittedKeys.remove(key);
                    LogUtil.d("SetRectifyInfoUploadTask: 提交完成，重置状态");
           }
         }
       }.execute();
    }
    
    /**
     * Invoked from the success dialog's confirm callback. It shows the success toast and finishes
     * the activity.
     */
    private Unit finishAfterConfirm() {
        ToastUtil3.show(RectifyLocationAMapActivity.this, "纠偏成功");
        finish();
        return null;
    }
    
    // 在类中定义URL
    private final String uploadUrl = DomainConfig.getInstance().getDcenterDomain() + "/xx/V2/loccorrect";
}
