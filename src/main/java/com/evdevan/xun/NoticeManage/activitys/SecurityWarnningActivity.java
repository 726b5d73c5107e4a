/*
 * Shows one notice message on an AMap map: the device's reported position as a marker and, when
 * the notice carries one, the fence or guard area it concerns. onCreate parses the notice content
 * into noticeJson, fenceJson and locationJson according to the notice type (2, 25, 3, 20 or 23)
 * and closes the screen for any other type. It then sets up the map, fills in the texts and draws
 * the overlays, in that order. The two overlay methods both finish by placing the location marker.
 * onMapLoaded later fits the camera, and for type 2 it posts a delayed message so DistanceHandler
 * can zoom out according to the fence distance and radius.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welderex.wear.GuardNoticeHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Listens for clicks on the back and zoom buttons, and for the map-loaded callback so that camera
 * fitting waits until the map has a size.
 */
public class SecurityWarnningActivity extends NormalActivity implements View.OnClickListener, AMap.OnMapLoadedListener {
    private MapView mapView = null;
    private AMap aMap = null;
    private TextView titleView;
    private TextView descView;
    private TextView timeView;
    private ImageButton backButton;
    /**
     * Notice passed in through the intent under NoticeMsgData.EXTRA_KEY; its type selects every
     * branch in this screen.
     */
    private NoticeMsgData noticeMsg;
    private WatchData watchData;
    private JSONObject noticeJson;
    /**
     * Holds "EFence" for types 2 and 25 and "Guard" for type 23; it stays null for types 3 and 20,
     * which then get only a location marker.
     */
    private JSONObject fenceJson;
    private JSONObject locationJson;
    private String mapType;
    /**
     * Converted device position, set in showLocationMarker and read by onMapLoaded and
     * DistanceHandler.
     */
    private LatLng centerLatLng;

    /**
     * Set only when a circular fence or guard is drawn (types 2 and 23); adjustZoom reads its
     * radius.
     */
    CircleOptions circleOptions;
    private MarkerOptions marker = null;
    /**
     * Created lazily in initMap; showLocationMarker clears it before adding, so the batch it hands
     * to the map holds only the location marker.
     */
    private ArrayList<MarkerOptions> markers = null;
    /**
     * Centre of the circular fence or guard; left null for other types, in which case
     * DistanceHandler does nothing.
     */
    private LatLng fenceLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_security_warnning_layout);
        noticeMsg = getIntent().getParcelableExtra(NoticeMsgData.EXTRA_KEY);
        watchData = getMyApp().getCurUser().queryWatchDataByEid(noticeMsg.getEid());
        // Types 2 and 25 carry an "EFence" object, 3 and 20 only a "Location", and 23 a "Guard"
        // object plus an optional "Trip".
        if (noticeMsg.getType() == 2) {
            ((TextView) findViewById(R.id.homeTitle)).setText(R.string.security_warnning);
            noticeJson = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            fenceJson = (JSONObject) noticeJson.get("EFence");
            locationJson = (JSONObject) noticeJson.get("Location");
        } else if (noticeMsg.getType() == 25) {
            ((TextView) findViewById(R.id.homeTitle)).setText(R.string.security_warnning);
            noticeJson = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            fenceJson = (JSONObject) noticeJson.get("EFence");
            locationJson = (JSONObject) noticeJson.get("Location");
        } else if (noticeMsg.getType() == 3) {
            ((TextView) findViewById(R.id.homeTitle)).setText(R.string.device_low_power_notice);
            noticeJson = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            locationJson = (JSONObject) noticeJson.get("Location");
        } else if (noticeMsg.getType() == 20) {
            ((TextView) findViewById(R.id.homeTitle)).setText(getString(R.string.device_shutdown_notice));
            noticeJson = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            locationJson = (JSONObject) noticeJson.get("Location");
        }else if (noticeMsg.getType() == 23) {
            ((TextView) findViewById(R.id.homeTitle)).setText(R.string.nearlyreg_guard_protocol_title);
            noticeJson = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            fenceJson = (JSONObject) noticeJson.get("Guard");
            locationJson = (JSONObject) noticeJson.get("Location");
            // A trip whose tripType is neither 1 nor 2 switches to the trip title; a null tripType
            // keeps the guard title.
            if (noticeJson != null && noticeJson.containsKey("Trip")) {
                JSONObject trip = (JSONObject) noticeJson.get("Trip");
                Integer tripType = (Integer) trip.get("tripType");
                if (tripType != null && tripType != 1 && tripType != 2) {
                    ((TextView) findViewById(R.id.homeTitle)).setText(getString(R.string.nearlyreg_trip_protocol_title));
                }
            }
        }else {
            // Unknown types close the screen; returning here means mapView is never assigned,
            // which is why onDestroy checks it for null.
            finish();
            return;
        }

        // Created here so it exists before onMapLoaded can post to it; being built on the main
        // thread, it handles messages there.
        handler = new DistanceHandler();

        // Points the map SDK at the app's offline map directory before the MapView is given its
        // lifecycle start.
        MapsInitializer.sdcardDir = BralalorApp.getMapOfflineDir().getPath();
        watchData = getMyApp().getCurUser().queryWatchDataByEid(noticeMsg.getEid());
        mapView = (MapView) findViewById(R.id.security_warnning_mapview);
        // MapView needs each activity lifecycle call forwarded; the matching resume, pause, save
        // and destroy calls are below.
        mapView.onCreate(savedInstanceState);
        // The order matters: initMap creates aMap and markers, which the overlays use, and
        // initViews must set the title before drawFenceOverlay, because type 2 picks its icon and
        // colours from the title text.
        initMap();
        initViews();
        drawFenceOverlay();
        drawGuardOverlay();
    }

    private void showLocationMarker() {

        // Clearing first keeps marker entries that were queued by the overlay methods out of the
        // batch, since those markers were already added one by one.
        markers.clear();
        mapType = (String) locationJson.get("mapType");
        String fixedPosition = (String) locationJson.get("location");
        // The location string is "longitude,latitude"; for example "116.39,39.90" gives latitude
        // 39.90 and longitude 116.39.
        String position[] = fixedPosition.split(",");

        double latitude = Double.valueOf(position[1]);
        double longitude = Double.valueOf(position[0]);

        centerLatLng = convertCoordinate(locationJson, latitude, longitude);

        // The anchor at 0.5, 0.95 puts the bottom tip of the bubble on the point instead of its
        // centre.
        marker = new MarkerOptions().position(centerLatLng).anchor(0.5f, 0.95f).setFlat(true);
        BitmapDescriptor descriptor = buildMarkerIcon(this);
        marker.icon(descriptor);
        markers.add(marker);
        aMap.addMarkers(markers, true);
        // Without a fence, the camera centres on the device at zoom 16; with a fence, onMapLoaded
        // fits the view instead.
        if (fenceJson == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 16));
        }

    }

    /**
     * Zooms out only, and only when the target is below the current zoom and above 11. The target
     * starts at 16.4 and drops 0.15 per whole 250 m of distance and per whole 150 m of radius.
     * Integer division truncates, so a distance of 1000 m and a radius of 300 m give 4 + 2 = 6
     * steps and a zoom of 16.4 - 0.9 = 15.5, while 249 m adds no step.
     */
    private void adjustZoom(double distance) {
        float currentZoom = 16.4f;
        // If the camera has no position yet, 16.4 is used, so the comparison then treats the map
        // as already at the top zoom.
        if (aMap.getCameraPosition() != null) {
            currentZoom = aMap.getCameraPosition().zoom;
        }
        float zoom = (float) (16.4 - ((int) distance / 250 + (int) circleOptions.getRadius() / 150) * 0.15);
        if (currentZoom > zoom && zoom > 11) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }

    }

    /**
     * Runs once from onCreate; the null checks keep a second call from replacing the map or the
     * list.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();//就是获取那个地图啦
            aMap.setOnMapLoadedListener(this);

            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setMyLocationType(1);
            // Removes any overlays before the fence and location markers are drawn.
            aMap.clear();
        }
        if (markers == null) {
            markers = new ArrayList<MarkerOptions>();
        }

        markers.clear();

    }

    /**
     * Fills the title, description and time from the parsed JSON; each type reads only the objects
     * onCreate parsed for it.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        findViewById(R.id.map_zoom_in_btn).setOnClickListener(this);
        findViewById(R.id.map_zoom_out_btn).setOnClickListener(this);
        descView = (TextView) findViewById(R.id.desc);
        timeView = (TextView) findViewById(R.id.time);
        titleView = (TextView) findViewById(R.id.title);
        // The nickname of the device that sent the notice is inserted into most of the title
        // strings.
        String tempChoosePhoneNickName = getMyApp().getCurUser().queryNicknameByEid(noticeMsg.getEid());
        if (noticeMsg.getType() == 2) {
            String timestamp = (String) locationJson.get("timestamp");

            // Fence Type 1 selects the entering texts and 2 the leaving texts; any other value
            // leaves the title empty.
            if ((Integer) fenceJson.get("Type") == 1) {
                // With no location timestamp, the variant without a time is used and the time view
                // falls back to the notice's own timestamp.
                if (timestamp == null) {
                    titleView.setText(getString(R.string.security_warnning_in_fence_after, tempChoosePhoneNickName, fenceJson.get("Name")));
                } else {
                    titleView.setText(getString(R.string.security_warnning_in_fence, tempChoosePhoneNickName, TimeUtil.getTimeHHMM(timestamp), fenceJson.get("Name")));
                }
            } else if ((Integer) fenceJson.get("Type") == 2) {
                if (timestamp == null) {
                    titleView.setText(getString(R.string.security_warnning_out_fence_after, tempChoosePhoneNickName, fenceJson.get("Name")));
                } else {
                    titleView.setText(getString(R.string.security_warnning_out_fence, tempChoosePhoneNickName, TimeUtil.getTimeHHMM(timestamp), fenceJson.get("Name")));
                }
            }
            descView.setText((String) locationJson.get("desc"));
            if (timestamp == null) {
                timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
            } else {
                timeView.setText(TimeUtil.getTime(timestamp));
            }
        } else if (noticeMsg.getType() == 25) {
            String notifyType = (String) noticeJson.get("msg_type");
            String event = (String) noticeJson.get("event");
            String desc = (String) locationJson.get("desc");
            String timestamp = (String) locationJson.get("timestamp");
            String newEvent = (String) noticeJson.get("newEvent");

            // Only a "city" notice whose newEvent is "out_in" takes the else branch, which uses
            // GuardNoticeHelper's location-change text; every other type 25 notice builds an in or
            // out fence title here.
            if(!("city".equals(notifyType) && (newEvent != null && !TextUtils.isEmpty(newEvent)) && "out_in".equals(newEvent))) {
                descView.setText(desc);
                if (timestamp == null) {
                    timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
                } else {
                    timeView.setText(TimeUtil.getTime(timestamp));
                }
                // "danger" and "safe" each map to a fixed label and a blank etype to a third one;
                // any other non-blank etype leaves strType empty, which chooses the named-fence
                // texts below.
                String eType = null; /*围栏类型*/
                String strType = "";
                eType = (String) fenceJson.get("etype");
                if ("danger".equals(eType)) {
                    strType = "\u5371\u9669\u533a\u57df";
                } else if("safe".equals(eType)) {
                    strType = "\u5b89\u5168\u533a\u57df";
                } else if(!StrUtil.isNotBlank(eType)) {
                    strType = "\u57ce\u5e02";
                }

                if ("in".equals(event)) {
                    if (TextUtils.isEmpty(strType)) {
                        // The fence name falls back to "..." so the formatted title never shows a
                        // null name.
                        String eFName = (String) fenceJson.get("efname");
                        if (eFName == null) eFName = "...";
                        if (timestamp == null) {
                            titleView.setText(getString(R.string.security_warnning_in_fence_after, tempChoosePhoneNickName, eFName));
                        } else {
                            titleView.setText(getString(R.string.security_warnning_in_fence, tempChoosePhoneNickName, TimeUtil.getTimeHHMM(timestamp), eFName));
                        }
                    } else {
                        titleView.setText(getString(R.string.security_warnning_type_in_fence, tempChoosePhoneNickName, strType));
                    }
                } else if ("out".equals(event)) {
                    if (TextUtils.isEmpty(strType)) {
                        String eFName = (String) fenceJson.get("efname");
                        if (eFName == null) eFName = "...";
                        if (timestamp == null) {
                            titleView.append(getString(R.string.security_warnning_out_fence_after, tempChoosePhoneNickName, eFName));
                        } else {
                            titleView.setText(getString(R.string.security_warnning_out_fence, tempChoosePhoneNickName, TimeUtil.getTimeHHMM(timestamp), eFName));
                        }
                    } else {
                        titleView.setText(getString(R.string.security_warnning_type_out_fence, tempChoosePhoneNickName, strType));
                    }
                }
            } else {
                descView.setText(desc);
                // Unlike the branch above, an empty timestamp also falls back to the notice
                // timestamp here.
                if (TextUtils.isEmpty(timestamp)) {
                    timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
                } else {
                    timeView.setText(TimeUtil.getTime(timestamp));
                }
                titleView.setText(GuardNoticeHelper.buildLocationChangeText(this,  tempChoosePhoneNickName, fenceJson));
            }

        } else if (noticeMsg.getType() == 3) {
            // Low-power and shutdown notices always show the notice's own timestamp, never one
            // from the location.
            titleView.setText(getString(R.string.device_low_power_text, getMyApp().getCurUser().queryNicknameByEid(noticeMsg.getEid())));
            descView.setText((String) locationJson.get("desc"));
            timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
        } else if (noticeMsg.getType() == 20) {
            titleView.setText(getString(R.string.device_shutdown_text,getMyApp().getCurUser().queryNicknameByEid(noticeMsg.getEid())));
            descView.setText((String) locationJson.get("desc"));
            timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
        }  else if(noticeMsg.getType() == 23) {
            // With a Trip, tripType 1 or 2 gives the trip message text, another value gives the
            // trip guard status, and a null tripType leaves the title unset; without a Trip the
            // guard message text is used.
            if (noticeJson.containsKey("Trip")) {
                JSONObject trip = (JSONObject) noticeJson.get("Trip");
                Integer tripType = (Integer) trip.get("tripType");
                if (tripType != null) {
                    if (tripType != 1 && tripType != 2) {
                        titleView.setText(GuardNoticeHelper.getTripGuardStatusText(getMyApp(), noticeJson, watchData.getEid()));
                    } else {
                        titleView.setText(GuardNoticeHelper.getTripMessageText(getMyApp(), noticeJson, watchData.getEid(), true));
                    }
                }
            } else {
                titleView.setText(GuardNoticeHelper.getGuardMessageText(getMyApp(), noticeJson, watchData.getEid()));
            }

            descView.setText((String) locationJson.get("desc"));
            timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
        }
    }

    /**
     * Returns the point unchanged unless a "region" is present. For regions 460, 461, 454 and 455,
     * mapType "1" converts from BAIDU and "2" from GOOGLE. For region 466, only "1" is converted.
     * Any other region, a missing mapType or an unknown mapType returns the input. For example,
     * region 460 with mapType "2" is converted, while region 466 with "2" is not.
     */
    private LatLng convertCoordinate(JSONObject position, double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter(this);
        if (position.containsKey("region")) {
            int region = (Integer) position.get("region");
            if (region != 460 && region != 461 && region != 454 && region != 455) {
                if (region == 466) {
                    if (position.containsKey("mapType")) {
                        String type = (String) position.get("mapType");
                        if (type.equals("0")) {
                            return latLng;
                        } else if (type.equals("1")) {
                            converter.from(CoordinateConverter.CoordType.BAIDU);
                            converter.coord(latLng);
                            return converter.convert();
                        } else {
                            if (type.equals("2")) {
                                return latLng;
                            }
                            return latLng;
                        }
                    }
                }
            } else if (position.containsKey("mapType")) {
                String type = (String) position.get("mapType");
                if (type.equals("0")) {
                    return latLng;
                } else if (type.equals("1")) {
                    converter.from(CoordinateConverter.CoordType.BAIDU);
                    converter.coord(latLng);
                    return converter.convert();
                } else if (type.equals("2")) {
                    converter.from(CoordinateConverter.CoordType.GOOGLE);
                    converter.coord(latLng);
                    return converter.convert();
                }
            }
        }

        return latLng;
    }

    /**
     * Handles only message 0, posted by onMapLoaded 200 ms after the bounds move, so adjustZoom
     * works from the camera position reached by that fit.
     */
    private class DistanceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (fenceLatLng != null) {
                    // Straight-line distance in metres between the device and the fence centre,
                    // which feeds adjustZoom.
                    double distance = AMapUtils.calculateLineDistance(centerLatLng, fenceLatLng);
                    adjustZoom(distance);
                }
            }
        }
    }

    /**
     * Renders the bubble layout into a marker icon: the title row and leftmost image are hidden
     * and offsets reset, so only the main image shows.
     */
    private BitmapDescriptor buildMarkerIcon(Activity activity) {
        View bubbleView = LayoutInflater.from(activity).inflate(R.layout.layout_baidu_bubbleview, null);
        RelativeLayout titleLayout = (RelativeLayout) bubbleView.findViewById(R.id.rl_title);
        ImageView mainImage = (ImageView) bubbleView.findViewById(R.id.iv_main);
        titleLayout.setVisibility(View.GONE);
        bubbleView.findViewById(R.id.iv_leftmost).setVisibility(View.GONE);
        titleLayout.setTranslationX(0.0F);
        mainImage.setTranslationX(0.0F);
        Bitmap pointerBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pointer);
        String headPath = watchData.getHeadPath();
        BralalorApp app = this.getMyApp();
        Drawable headDrawable = app.getHeadDrawableByFile(activity.getResources(), headPath, watchData.getEid(), 2131234813);
        // The device's head image is combined with the pointer shape and placed on the point
        // background by ImageUtil, then used as the background of the main image.
        mainImage.setBackground(new BitmapDrawable(activity.getResources(), ImageUtil.getLocationBitmap(ImageUtil.getMaskBitmap(pointerBitmap, headDrawable), BitmapFactory.decodeResource(activity.getResources(), R.drawable.point_bg))));
        // fromView draws the inflated view into a bitmap, so later changes to bubbleView would not
        // affect the marker.
        BitmapDescriptor markerView = BitmapDescriptorFactory.fromView(bubbleView);
        return markerView;
    }

    /**
     * Draws a circle and centre marker only for type 23; other types with a fence skip straight to
     * the location marker.
     */
    private void drawGuardOverlay() {
        if (fenceJson == null) {
            return;
        }
        if (noticeMsg.getType() == 23) {
            fenceLatLng = new LatLng((double) fenceJson.get("Lat"), (double) fenceJson.get("Lng"));
            int gType = (Integer) noticeJson.get("GType");
            marker = new MarkerOptions().position(fenceLatLng);

            // GType 1, 3, 5 and 7 get the trip-order icon and the blue resource colours; every
            // other value gets the guard icon and the fixed translucent colours.
            switch (gType) {
                case 1:
                case 3:
                case 5:
                case 7:
                    marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_nearlyreg_trip_order_poi)));
                    break;

                default:
                    marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_nearlyreg_guard_poi)));
                    break;
            }

            marker.anchor(0.5f, 0.5f);
            markers.add(marker);
            // The marker is added directly, because showLocationMarker clears the list before it
            // adds its own batch.
            aMap.addMarker(marker);

            // 添加半径
            circleOptions = new CircleOptions();
            circleOptions.center(fenceLatLng);
            // Radius is read as an Integer from the fence JSON and used as the circle radius in
            // metres.
            circleOptions.radius((Integer) fenceJson.get("Radius"));
            switch (gType) {
                case 1:
                case 3:
                case 5:
                case 7:
                    circleOptions.fillColor(getResources().getColor(R.color.guard_circle_blue_f_color));
                    circleOptions.strokeColor(getResources().getColor(R.color.guard_circle_blue_s_color));
                    break;

                default:
                    circleOptions.fillColor(0x1A12A7E5);
                    circleOptions.strokeColor(0x8012A7E5);
                    break;
            }

            circleOptions.strokeWidth(2f);//描边宽度
            circleOptions.visible(true);
            // zIndex 3 sets where the circle sits in the drawing order among the map overlays.
            circleOptions.zIndex(3f);
            aMap.addCircle(circleOptions);
        }

        // Called even when there is no type 23 guard, so the location marker is placed again after
        // drawFenceOverlay's own call and replaces the list contents.
        showLocationMarker();
    }

    /**
     * Handles the two fence types: type 2 is a circle like the guard, and type 25 is a polygon;
     * with no fence, only the location marker is drawn.
     */
    private void drawFenceOverlay() {
        if (fenceJson == null) {
            showLocationMarker();
            return;
        }
        if (noticeMsg.getType() == 2) {
            fenceLatLng = new LatLng((double) fenceJson.get("Lat"), (double) fenceJson.get("Lng"));
            marker = new MarkerOptions().position(fenceLatLng);
            // The icon and circle colours depend on whether the title set by initViews contains a
            // particular string resource, so initViews must run first.
            if (titleView.getText().toString().contains(getString(2131888744))) {
                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_nearlyreg_trip_order_poi)));
            } else {
                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_nearlyreg_guard_poi)));
            }
            marker.anchor(0.5f, 0.5f);
            markers.add(marker);
            aMap.addMarker(marker);

            // 添加半径
            circleOptions = new CircleOptions();
            circleOptions.center(fenceLatLng);
            circleOptions.radius((Integer) fenceJson.get("Radius"));
            if (titleView.getText().toString().contains(getString(2131888744))) {
                circleOptions.fillColor(getResources().getColor(R.color.guard_circle_blue_f_color));
                circleOptions.strokeColor(getResources().getColor(R.color.guard_circle_blue_s_color));
            } else {
                circleOptions.fillColor(0x1A12A7E5);
                circleOptions.strokeColor(0x8012A7E5);
            }
            circleOptions.strokeWidth(2f);//描边宽度
            circleOptions.visible(true);
            circleOptions.zIndex(3f);
            aMap.addCircle(circleOptions);
        } else if (noticeMsg.getType() == 25) {
            List<LatLng> fenceBorderList = new ArrayList<>();
            Type listType = new TypeToken<String[]>(){}.getType();
            Gson gson = new Gson();
            // "points" is a JSON array of "longitude,latitude" strings; it is turned back into
            // text and parsed with Gson into a String array.
            String pointsJson = String.valueOf(fenceJson.get("points"));
            String[] points = gson.fromJson(pointsJson, listType);
            for (int index = 0; index < points.length; index++) {
                String pointStr = points[index];
                String[] point = pointStr.split(",");
                // fence points are Baidu coordinates and are converted for AMap
                double longitude = Double.parseDouble(point[0]);
                double latitude = Double.parseDouble(point[1]);
                LatLng fenceLatLng = new LatLng(latitude, longitude);
                CoordinateConverter converter = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(fenceLatLng);
                fenceBorderList.add(converter.convert());
            }
            // One polygon joins every converted point in array order, with an 8 pixel border.
            PolygonOptions polygonOptions = new PolygonOptions().addAll(fenceBorderList).strokeWidth(8);
            // "danger" draws red and "safe" draws green, each with a fill alpha of 0x10; any other
            // etype uses the translucent blue also used for plain circles.
            if ("danger".equals(fenceJson.get("etype"))) {
                polygonOptions.strokeColor(Color.parseColor("#FF0000"));
                polygonOptions.fillColor(Color.parseColor("#10FF0000"));
            } else if ("safe".equals(fenceJson.get("etype"))) {
                polygonOptions.strokeColor(Color.parseColor("#00BC81"));
                polygonOptions.fillColor(Color.parseColor("#1000BC81"));
            } else {
                polygonOptions.strokeColor(0x8012A7E5);
                polygonOptions.fillColor(0x1A12A7E5);
            }

            aMap.addPolygon(polygonOptions);
        }
        showLocationMarker();
    }

    @Override
    public void onClick(View v) {
        // Zoom buttons animate one zoom step over 250 ms; the back button just closes the screen.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.map_zoom_in_btn:
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 250, null);
                break;
            case R.id.map_zoom_out_btn:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 250, null);
                break;
        }
    }

    private DistanceHandler handler;

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // mapView is null when onCreate finished early for an unknown type, so the check avoids a
        // crash.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onMapLoaded() {
        // Runs once the map has a size, because bounds with 300 pixel padding need the view
        // dimensions.
        if (noticeMsg.getType() == 2) {
            LatLngBounds bounds = (new LatLngBounds.Builder()).include(centerLatLng).include(fenceLatLng).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
            // Type 2 fits both the device and the fence centre, then asks DistanceHandler to
            // adjust the zoom 200 ms later.
            handler.sendMessageDelayed(handler.obtainMessage(0), 200);
        } else if (noticeMsg.getType() == 25) {
            ((TextView) findViewById(R.id.homeTitle)).setText(R.string.security_warnning);
            // For type 25, the title and the JSON objects are set again from the notice content;
            // the camera is not moved.
            noticeJson = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            fenceJson = (JSONObject) noticeJson.get("EFence");
            locationJson = (JSONObject) noticeJson.get("Location");
        } else if (noticeMsg.getType() == 3) {
            // Types 3, 20 and 23 fit bounds built from the device position alone.
            LatLngBounds bounds = (new LatLngBounds.Builder()).include(centerLatLng).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
        } else if (noticeMsg.getType() == 20) {
            LatLngBounds bounds = (new LatLngBounds.Builder()).include(centerLatLng).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
        } else if (noticeMsg.getType() == 23) {
            LatLngBounds bounds = (new LatLngBounds.Builder()).include(centerLatLng).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
        }

    }
}
