/*
 * Drives the map home screen: it builds a map from the stored provider and map type, shows a
 * horizontal, snapping list of watches below it, and keeps the focused watch's markers, status
 * strip and card up to date. Data arrives three ways: presenter location callbacks, cloud replies
 * to the requests sent here, and app broadcasts caught by the inner receiver. Each path ends in
 * refreshSelectedWatch or showWatchMarkers. Timed work (periodic refresh, failed-request notice,
 * camera zoom) goes through MapHandler on the main looper. onCreateView wires everything in a
 * fixed order, and onDestroyView tears down the handler and receiver.
 */
package com.evdevan.xun.cdb.location;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.evdevan.mapadapter.indoor.IndoorFloorListAdapter;
import com.welderex.wear.IndoorMapInfo;
import com.miui.zeus.landingpage.sdk.MapMoreMenu;
import com.miui.zeus.landingpage.sdk.PenStatusStrip;
import com.welderex.wear.WatchCardController;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.miui.zeus.landingpage.sdk.PenData;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapFactory;
import com.welderex.wear.MapLocationPresenter;
import com.welderex.wear.MapProviderManager;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.XunScoreUtils;
import com.evdevan.xun.views.MapFctItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/*
 * 地图首页 Fragment：负责地图装配、底部手表列表、定位状态展示以及相关广播和点击事件的分发。
 */
public class CdbMapFctFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout root; also used to find the rootview anchor for the more-menu popup and the
     * status-bar spacer.
     */
    private View rootView;

    private ImageView locateButton, menuButton, allWatchToggle, mapTypeButton, phoneLocateButton;
    private View zoomInButton, zoomOutButton, statusContainer;
    private ViewGroup infoPanel, mapInfoPanel, panelIndoor;
    private TextView locateHintText, detailsText, navigationText, statusTitle, statusSub, statusTime;
    private Button actionButton;
    private RecyclerView watchRecycler;
    private LinearLayoutManager watchLayoutManager;
    private ImageView statusIcon, indoorFloorIcon;
    private Group infoGroup;

    private BralalorApp app;
    private CdbMapFacActivity activity;
    /**
     * Watch the map is centred on; reloaded from the current user's focus pen on resume and on
     * watch-change broadcasts, and read by almost every handler here.
     */
    private PenData focusWatch;
    /**
     * GMT timestamp of the last app-score check, empty until the first successful new-location
     * notice; used to limit that check to once a day.
     */
    private String lastScoreTimestamp;

    private TextView indoorFloorText;
    private CdbMapFctAllWatchAdapter watchAdapter;
    private CdbMapFctAllWatchAdapter.CdbMapFctItemListener watchItemListener;
    private MapLocationPresenter mapController;
    private MapFactory mapLoader;
    private MapAdapterApi mapView;
    public WatchCardController watchActions;
    private PenStatusStrip locationTracker;
    private RecyclerView indoorListView;
    private IndoorFloorListAdapter indoorOverlay;

    /**
     * Read once in initData from the stored setting and then passed to every marker call so the
     * presenter draws for the right provider.
     */
    private MapConstant.MapProvider mapProvider;
    private MapConstant.MapType mapType;
    /**
     * Whether markers for all watches are shown instead of only the focused one; starts from a
     * stored flag and flips with the all-devices button.
     */
    private boolean showAllWatches;
    private ActionReceiver receiver;
    private MapHandler mapHandler;
    /**
     * Set when the list starts being dragged and cleared only after the drag settles on a
     * different watch, so settles caused by code-driven scrolling don't change focus.
     */
    boolean userScrolling;
    /**
     * Remembers whether the latest location request came from the user; only such requests may
     * show a failure toast in the location callback.
     */
    private boolean manualLocateRequest;

    /**
     * Must run after initData, because the indoor floor list setup needs mapController and
     * indoorOverlay to already exist.
     */
    private void bindClickListeners() {
        menuButton.setOnClickListener(this);
        mapTypeButton.setOnClickListener(this);
        allWatchToggle.setOnClickListener(this);
        phoneLocateButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        detailsText.setOnClickListener(this);
        navigationText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        mapController.setupIndoorFloorList(indoorListView, indoorOverlay);
    }

    /**
     * Creates the provider's map fragment inside map_container and registers two callbacks:
     * map-ready, which finishes map setup and checks authorisation, and location changes. mapView
     * stays null until onMapReady runs, so code before then must not touch it.
     */
    private void setupMap() {
        MapProviderManager.getInstance().init(activity, null, mapProvider);
        mapLoader = MapProviderManager.getInstance().getMapFactory(mapProvider);
        Fragment mapFragment = mapLoader.createMapFragment(activity);
        getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        mapLoader.setContext(activity);
        mapLoader.setMapReadyCallback(new MapFactory.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi mapView) {
                // From here on mapView is non-null; the location callback checks this before
                // drawing.
                CdbMapFctFragment.this.mapView = mapView;
                mapController.setMapOverlayManager(mapView);
                applyMapTypeDelayed();
                bindMapListeners();
                // Draws markers at once, before the cloud authorisation reply arrives, and again
                // afterwards depending on the result.
                mapController.showWatchMarkers(showAllWatches, focusWatch, mapProvider, "cdb map");
                PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusPen().getEid(), "map", app, new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int code, String msg) {
                        // The consent dialog is only considered while the page is visible, the
                        // focus watch's map data is not authorised and the first-show flag still
                        // allows it; within that, only an admin on API 23 or higher sees it.
                        if (getUserVisibleHint() && !PersonalAuth.isMapDataAuthorised(app, app.getCurUser().getFocusPen().getEid()) && PersonalAuth.isFirstMapDataAuthorisedDialogShow(app, app.getCurUser().getFocusPen().getEid())) {
                            if (app.isMeAdmin(app.getCurUser().getFocusPen()) && Build.VERSION.SDK_INT >= 23) {
                                PersonalAuth.showMapDataAuthorisedDialog(getContext(), app, app.getCurUser().getEid(), app.getCurUser().getFocusPen().getEid(), new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int status) {
                                        // Status 1 from the dialog is the only case that redraws
                                        // markers and starts an automatic, animated location
                                        // request.
                                        if (status == 1) {
                                            mapController.showWatchMarkers(showAllWatches, focusWatch, mapProvider, "cdb map");
                                            requestLocation(false, true);
                                        }
                                    }
                                });
                            }
                        } else if (getUserVisibleHint() && PersonalAuth.isMapDataAuthorised(app, app.getCurUser().getFocusPen().getEid())) {
                                mapController.showWatchMarkers(showAllWatches, focusWatch, mapProvider, "cdb map");
                        }
                    }
                });
            }
        });
        // Location results for watches, the phone and guard events all arrive here; guard events
        // reuse the watch path.
        mapController.setLocationCallback(new MapLocationPresenter.LocationCallback() {
            @Override
            public void onWatchLocationChange(String eid, int type, String infoStr) {
                LogUtil.i("CdbMapFctFragment onWatchLocationChange eid=" + eid + " focusWatch.eid=" + focusWatch.getEid() + " type=" + type + " error=" + infoStr);
                WatchData watch = app.getCurUser().queryPenDataByEid(eid);
                if (watch == null) return;
                // A failure toast needs all of these: it is the focused watch, type -1 with a
                // non-empty message, a request still marked in flight, the request was manual, and
                // the fragment is attached and visible.
                if (focusWatch.getEid().equals(eid) && type == -1 && !TextUtils.isEmpty(infoStr) && watch.isReqLocation && manualLocateRequest && isAdded() && getUserVisibleHint()) {
                    ToastUtil.show(activity, infoStr);
                }
                // Types -1 and 2 end the in-flight state so requestLocation can be called again;
                // any other type leaves the watch marked as still requesting.
                if (type == -1 || type == 2) watch.isReqLocation = false;
                // Non-focused watches only get their flag updated; nothing is redrawn for them.
                if (focusWatch.getEid().equals(eid) && mapView != null) {
                    mapController.showWatchMarkers(showAllWatches, focusWatch, mapProvider, "cdb map");
                    // Indoor floor follows the new fix only when the floor list is showing, indoor
                    // info is known and the type is positive.
                    if (indoorListView.getVisibility() == View.VISIBLE && mapController.indoorInfo != null && type > 0) {
                        mapController.updateIndoorFloorByLocation(focusWatch.getCurLocation(), indoorListView, indoorOverlay);
                    }
                    refreshSelectedWatch();
                    locationTracker.updateViews();
                }
            }

            @Override
            public void onPhoneLocationChange(boolean success, XunLatLng location) {
                if (success) mapController.showPhoneMarker(location);
            }

            @Override
            public void onGuardLocationChange(String eid, int type, String infoStr, JSONObject payload) {
                // The extra payload is dropped; guard updates are treated exactly like ordinary
                // watch location changes.
                onWatchLocationChange(eid, type, infoStr);
            }
        });
    }

    /**
     * Called from onMapReady only, since it needs a live mapView.
     */
    private void bindMapListeners() {
        mapView.setOnCameraChangeListener(new MapAdapterApi.CameraChangeListener() {
            @Override
            public void onCameraChange(float cameraPosition, double latitude, double longitude) {
                // Both camera callbacks post message 10 with the zoom value so zoom handling runs
                // on the main looper and can be muted by suppressMessages.
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = cameraPosition;
                mapHandler.sendMessage(msg);
            }

            @Override
            public void onCameraChangeFinish(float cameraPosition, double latitude, double longitude) {
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = cameraPosition;
                mapHandler.sendMessage(msg);
            }
        });
        mapView.setOnMapClickListener(new MapAdapterApi.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng p) {
                // The two views are flipped separately, each from its own current visibility, so
                // each click toggles both panels.
                mapInfoPanel.setVisibility(mapInfoPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                infoGroup.setVisibility(infoGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                locationTracker.onMapClick(mapView, p);
            }
        });
        mapView.setOnIndoorMapListener(new MapAdapterApi.IndoorMapListener() {
            @Override
            public void onIndoorBuildingActive(boolean show, IndoorMapInfo indoorMapInfo) {
                mapController.onIndoorMapChange(show, indoorMapInfo, focusWatch, mapProvider, indoorListView, indoorOverlay);
            }
        });
    }

    /**
     * The map type is applied 500 ms after setupMap, on the looper of the calling thread, rather
     * than in the same step.
     */
    private void applyMapTypeDelayed() {
        mapView.setupMap(activity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mapView.setMapType2(mapType);
            }
        }, 500L);
    }

    /**
     * Sets up the adapter's item callbacks; watchAdapter must already exist, so this runs after
     * initData.
     */
    private void bindWatchAdapterListener() {
        watchItemListener = new CdbMapFctAllWatchAdapter.CdbMapFctItemListener() {
            @Override
            public void onLocationOnoffChanged(PenData watch, int type) {
                // Type 1 picks the single-watch title and any other value picks the all-watches
                // title.
                String title = type == 1 ? getString(R.string.show_single_watch_location) : getString(R.string.show_all_watch_location);
                // 展示期间暂停处理地图相机变化消息，3 秒后恢复
                mapHandler.suppressMessages = true;
                mapController.updateWatchTitle(title, watch);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapHandler.suppressMessages = false;
                    }
                }, 3000L);
            }

            // Only the focused watch reacts, and it just shows a short toast saying footprint
            // viewing is not supported yet.
            @Override
            public void onLocateClick(PenData watch, int type) {
                if (watch.getEid().equals(focusWatch.getEid())) {
                    ToastUtils.showShort("暂不支持足迹查看");

                }
            }

            // Refresh counts as a manual request, so failures can be toasted, and it plays the
            // animation.
            @Override
            public void onRefreshClick(PenData watch, int type) {
                if (watch.getEid().equals(focusWatch.getEid())) {
                    requestLocation(true, true);
                }
            }

            @Override
            public void onCallClick(PenData watch, int type) {
                watchActions.makeCall(getActivity(), watch, null);
            }
        };
        watchAdapter.setListener(watchItemListener);
    }

    /**
     * Asks the cloud for one watch's loc_onoff key (command 60021). On a reply code of 1 with a
     * non-empty value, the value is parsed as an int onto the watch and the adapter reloads. A
     * non-numeric value would throw in parseInt.
     */
    private int requestLocationOnoff(final PenData watch) {
        MyMsgData myMsgData = new MyMsgData();
        PenCloudCallback callback = new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject rspMsg) {
                int ret = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                LogUtil.e("mapgetLocOnoff : " + rspMsg.toJSONString());
                if (ret == 1) {
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(rspMsg);
                    String onoff = (String) pl.get("loc_onoff");
                    if (onoff != null && !onoff.equals("")) {
                        watch.setLocationOnoff(Integer.parseInt(onoff));
                        watchAdapter.reloadPens();
                    }
                }
            }
        };
        myMsgData.setCallback(callback);
        JSONObject wifiCfgObj = new JSONObject();
        wifiCfgObj.put("EID", watch.getEid());
        wifiCfgObj.put("Key", "loc_onoff");
        // The request serial comes from the local timestamp string parsed as a long and then cut
        // to int, which keeps only the low 32 bits; for example 4294967297 becomes 1.
        int sn = Long.valueOf(TimeUtil.getTimeStampLocal()).intValue();
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, sn, app.getToken(), wifiCfgObj));
        // Without a net service the request is silently skipped, but the serial is still returned.
        if (app.getNetService() != null) {
            app.getNetService().sendNetMsg(myMsgData);
        }

        return sn;
    }

    /**
     * Must run after initView, because it binds the found views into the controller and status
     * strip. It also creates the receiver and handler that later steps rely on.
     */
    private void initData() {
        // 只取 Activity，再从 Activity 取 Application
        activity = (CdbMapFacActivity) getActivity();
        app = (BralalorApp) activity.getApplication();
        mapController = new MapLocationPresenter(app, activity);
        watchActions = new WatchCardController(app, activity);
        watchActions.bindViews(infoPanel, locateHintText, locateButton, actionButton, panelIndoor, null, null, null, null);
        focusWatch = app.getCurUser().getFocusPen();

        // A stored value of 1 (the default) selects AMAP and anything else BDMAP; satellite mode
        // is used only when its setting is non-zero.
        mapProvider = app.getIntValue("change_map", 1) == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
        mapType = app.getIntValue("is_show_satellite", 0) == 0 ? MapConstant.MapType.MAP_TYPE_NORMAL : MapConstant.MapType.MAP_TYPE_SATELLITE;
        showAllWatches = app.getBoolValue("flag_show_allwatch", false);

        locationTracker = new PenStatusStrip(app, activity);
        locationTracker.bindViews(statusIcon, statusContainer, statusTitle, statusSub, statusTime);
        locationTracker.fillViews();
        watchAdapter = new CdbMapFctAllWatchAdapter(activity);
        watchRecycler.setAdapter(watchAdapter);
        watchLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        watchRecycler.addItemDecoration(new MapFctItemDecoration());
        watchRecycler.setLayoutManager(watchLayoutManager);
        ((SimpleItemAnimator) watchRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Snapping settles the list on a single item, which the scroll listener then reads as the
        // newly chosen watch.
        new LinearSnapHelper().attachToRecyclerView(watchRecycler);
        indoorOverlay = new IndoorFloorListAdapter(activity);
        receiver = new ActionReceiver();
        receiver.registerActions(activity);
        mapHandler = new MapHandler(activity, activity.getMainLooper());
        // The toggle only makes sense with more than one watch; INVISIBLE keeps its layout space
        // when hidden.
        allWatchToggle.setVisibility(app.getCurUser().getPenList().size() > 1 ? View.VISIBLE : View.INVISIBLE);
        allWatchToggle.setBackgroundResource(showAllWatches ? R.mipmap.map_ico_signal : R.mipmap.map_ico_nosignal);
        mapTypeButton.setBackgroundResource(mapType == MapConstant.MapType.MAP_TYPE_NORMAL ? R.mipmap.map_ico_satellite : R.mipmap.map_ico_map);
    }

    private void initView(View view) {
        menuButton = view.findViewById(R.id.more_setting);
        allWatchToggle = view.findViewById(R.id.action_all_devices);

        mapTypeButton = view.findViewById(R.id.layersView);
        phoneLocateButton = view.findViewById(R.id.fit_to_mylocation);
        zoomInButton = view.findViewById(R.id.map_zoom_in_img);
        zoomOutButton = view.findViewById(R.id.map_zoom_out_img);
        infoPanel = view.findViewById(R.id.layout_status_container);
        locateHintText = view.findViewById(R.id.tv_location_status_hint);
        locateButton = view.findViewById(R.id.action_locate_device);
        actionButton = view.findViewById(R.id.btn_contact_device);
        panelIndoor = view.findViewById(R.id.indoor_layout);
        detailsText = view.findViewById(R.id.remain_switch_time);
        navigationText = view.findViewById(R.id.tv_switch_trace);
        indoorFloorIcon = view.findViewById(R.id.iv_indoor_building_arrow_direction);
        indoorFloorText = view.findViewById(R.id.tv_indoor_building_name);
        indoorListView = view.findViewById(R.id.indoor_listview);
        statusIcon = view.findViewById(R.id.battery_status);
        infoGroup = view.findViewById(R.id.group_watch_status);
        statusContainer = view.findViewById(R.id.layout_location_status);
        statusTitle = view.findViewById(R.id.tv_status_title);
        statusSub = view.findViewById(R.id.tv_status_subtitle);
        statusTime = view.findViewById(R.id.tv_status_time);
        mapInfoPanel = view.findViewById(R.id.layout_map_info);
        watchRecycler = view.findViewById(R.id.rv_watch_list);
        watchRecycler.setNestedScrollingEnabled(false);
        // The watch list is treated as a bottom sheet and starts fully expanded.
        BottomSheetBehavior.from(watchRecycler).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * smooth is true for broadcast-driven switches: the location request then skips the animation
     * and any navigation is stopped. From onResume it is false, so the camera animates and
     * navigation continues.
     */
    private void selectWatch(PenData watch, boolean smooth) {
        focusWatch = watch;
        int pos = watchAdapter.findPenIndex(watch);
        LogUtil.i("CdbMapFctFragment action targetPosition=" + pos);
        watchLayoutManager.smoothScrollToPosition(watchRecycler, null, pos);
        refreshSelectedWatch();
        // Passes !smooth as the animation flag, so the two modes never both animate.
        requestLocation(false, !smooth);
        if (smooth) {
            mapController.stopNavigation();
        }
        if (app.getNetService() != null) {
            // The navigation state is asked for the user's focus pen, which callers have already
            // set to match focusWatch.
            app.getNetService().requestNavigationState(app.getCurUser().getFocusPen().getEid(), null);
        }
        LogUtil.e("complete CdbMapFacActivity MapFct refreshSelectWatch");
    }

    /**
     * Central refresh: status card, the focused row, markers and then a cloud wear-status query.
     * So each call also sends a network request and may schedule the one-minute refresh.
     */
    private void refreshSelectedWatch() {
        watchActions.refreshStatus(focusWatch.getEid());
        LogUtil.i("CdbMapFctFragment MapFctAllWatchAdapter position = " + watchAdapter.findPenIndex(focusWatch));
        // If the watch is not in the adapter, the returned index is passed on unchanged.
        watchAdapter.notifyItemChanged(watchAdapter.findPenIndex(focusWatch));
        refreshFocusLocation();
        requestWearStatus();
    }

    /**
     * Rebuilds the adapter's pen list before a full redraw, then refreshes the focused watch on
     * top.
     */
    private void refreshAllWatches() {
        watchAdapter.reloadPens();
        watchAdapter.notifyDataSetChanged();
        refreshSelectedWatch();
    }

    /**
     * Asks for the focus pen's wear_status (command 60051) and only accepts a successful reply
     * whose CID is 60022. It is sent only while the cloud connection is up.
     */
    private void requestWearStatus() {
        MyMsgData myMsgData = new MyMsgData();
        PenCloudCallback callback = new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject rspMsg) {
                int result = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                int cid = CloudBridgeUtil.getCloudMsgCID(rspMsg);
                if (result == 1 && cid == 60022) {
                    JSONObject pl = (JSONObject) rspMsg.get("PL");
                    if (pl != null && pl.size() != 0) {
                        String wear_status = (String) pl.get("wear_status");
                        if (wear_status != null && !wear_status.equals("")) {
                            // The value is split on underscores and the second part is parsed, so
                            // a reply of x_2 sets wear status 2; a value with no underscore would
                            // fail here.
                            String[] str = wear_status.split("_");
                            focusWatch.setWearStatus(Integer.parseInt(str[1]));
                            watchAdapter.findPenIndex(focusWatch);
                        }
                    }
                }
            }
        };
        myMsgData.setCallback(callback);
        JSONObject wifiCfgObj = new JSONObject();
        JSONArray list = new JSONArray();
        list.add("wear_status");
        wifiCfgObj.put("EID", app.getCurUser().getFocusPen().getEid());
        wifiCfgObj.put("Keys", list);

        myMsgData.setReqMsg(app.obtainCloudMsgContent(60051, wifiCfgObj));
        if (app.getNetService() != null && app.getNetService().isCloudConnected()) {
            app.getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * isBySelf marks a user-started request; isNeedPalyAnim is handed to the presenter. Only one
     * request per watch runs at a time, guarded by isReqLocation.
     */
    private void requestLocation(boolean isBySelf, boolean isNeedPalyAnim) {
        if (focusWatch.isReqLocation) {
            return;
        }
        manualLocateRequest = isBySelf;
        // When the presenter accepts the request, other watches' positions are refreshed too and
        // the focus watch is marked in flight.
        if (mapController.requestWatchLocation(focusWatch, isBySelf, isNeedPalyAnim)) {
            mapController.refreshWatchLocations();
            focusWatch.isReqLocation = true;
        } else if (isBySelf) {
            focusWatch.isReqLocation = true;
            mapHandler.sendEmptyMessageDelayed(2, 2000L);
        }
        refreshSelectedWatch();
        // Status 0 is sent to the presenter after every attempt, accepted or not.
        mapController.notifyWatchLocationChange(focusWatch, 0);
    }

    /**
     * Runs once per view creation and only queries watches whose device config enables the
     * location on/off switch.
     */
    public void requestLocationOnoffAll() {
        List penList = app.getCurUser().getPenList();
        PenData watch;
        for (int i = 0; i < penList.size(); i++) {
            watch = (PenData) penList.get(i);
            if (app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getSwitch_location_onoff()) {
                requestLocationOnoff(watch);
            }
        }
    }

    /**
     * Does nothing until the focus pen has a current location. Otherwise it updates the row with
     * the location timestamp as payload, so only that part is rebound, and redraws markers.
     */
    public void refreshFocusLocation() {
        PenData watch = app.getCurUser().getFocusPen();
        if (watch == null || watch.getCurLocation() == null) {
            return;
        }
        watchAdapter.notifyItemChanged(watchAdapter.findPenIndex(watch), watch.getCurLocation().getTimestamp());
        mapController.showWatchMarkers(showAllWatches, watch, mapProvider, "cdb map");
        long interval = TimeUtil.getLocationTimeInterval(watch.getCurLocation().getTimestamp());
        long powerInterval = TimeUtil.getLocationTimeInterval(app.getStringValue(watch.getEid() + "battery_timestamp", ""));
        // 位置或电量在一小时内有更新时，每分钟刷新一次
        if (interval < 3600L || powerInterval < 3600L) {
            // Any pending refresh is removed first so only one is queued; message 1 calls back
            // here, so the loop repeats each minute and ends once both ages reach 3600.
            mapHandler.removeMessages(1);
            mapHandler.sendEmptyMessageDelayed(1, 60000L);
        }
    }

    /**
     * Every branch returns right away; ids not listed here, such as the details text, have no
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_setting:
                new MapMoreMenu(activity, menuButton, watchActions).showAsDropDown(rootView.findViewById(R.id.rootview));
                menuButton.setBackgroundResource(R.mipmap.map_ico_more_touch);
                return;
            case R.id.action_all_devices:
                // The presenter updates the button and returns the new state; turning it off
                // starts a fresh, non-manual, unanimated request for the focused watch.
                showAllWatches = mapController.toggleAllWatches(allWatchToggle, showAllWatches);
                if (showAllWatches) {
                    refreshMapLayers();
                    return;
                } else {
                    requestLocation(false, false);
                    return;
                }
            case R.id.fit_to_mylocation:
                mapController.checkPhoneLocation(activity, focusWatch, phoneLocateButton, mapProvider, showAllWatches);
                return;
            case R.id.map_zoom_in_img:
                mapView.zoomIn(500);
                return;
            case R.id.map_zoom_out_img:
                mapView.zoomOut(500);
                return;
            case R.id.layersView:
                // The presenter returns the switched type, which is applied right away without the
                // delay used at setup.
                mapType = mapController.toggleMapType(mapTypeButton, mapType);
                mapView.setMapType2(mapType);
                return;
            case R.id.action_locate_device:
                // The locate button only acts when the hint says locating or that the record is
                // old; it then sends a wake-up SMS to the focused watch. In every other state the
                // tap does nothing.
                if (locateHintText.getText().toString().contains(this.getString(R.string.CircleBandActivity_locating)) || locateHintText.getText().toString().contains(getString(R.string.tencent_test_map_record_long_time))) {
                    watchActions.sendWakeUpSms(activity, focusWatch);
                    return;
                }
                return;
            case R.id.btn_contact_device:
                watchActions.makeCall(activity, focusWatch, null);
                return;
            case R.id.tv_switch_trace:
                watchActions.showTraceDialog(focusWatch);
                return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cdb_fragment_map_fct, container, false);
        initView(rootView);
        initData();
        bindClickListeners();
        bindWatchAdapterListener();
        bindScrollListener();
        setupMap();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mapController != null) {
            mapController.stopPhoneLocation();
        }
        // Drops all queued refreshes, failure notices and zoom messages so none run after the view
        // is gone.
        mapHandler.removeCallbacksAndMessages(null);
        // Unregisters from the same activity context it was registered on in initData.
        receiver.unregisterActions(activity);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume CdbMapFacActivity MapFct refreshSelectWatch");
        // The focus may have changed on another screen while this one was paused.
        focusWatch = app.getCurUser().getFocusPen();
        // A watch without map data authorisation is not reselected, so no location request goes
        // out for it.
        if (focusWatch != null && PersonalAuth.isMapDataAuthorised(app,focusWatch.getEid())) {
            selectWatch(focusWatch, false);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setStatusbarSeatHeight(getActivity(), rootView.findViewById(R.id.rootview), 0);
        // The loc_onoff queries start only once the view exists, because replies reload the
        // adapter.
        requestLocationOnoffAll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (app != null) {
                CommonUtil.onDealPopUpAlertShowControl(app, getActivity(), app.getCurUser().getFocusPen());
                XunScoreUtils.updateXunTaskExecuteNum(app, "100003");
                PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusPen().getEid(), "map", app, new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int code, String msg) {
                        // The reply is asynchronous, so the focus pen is checked again when it
                        // arrives.
                        if (app.getCurUser().getFocusPen() == null) {
                            return;
                        }

                        if (!PersonalAuth.isMapDataAuthorised(app, app.getCurUser().getFocusPen().getEid()) && PersonalAuth.isFirstMapDataAuthorisedDialogShow(app, app.getCurUser().getFocusPen().getEid())) {
                            if (app.isMeAdmin(app.getCurUser().getFocusPen()) && Build.VERSION.SDK_INT >= 23) {
                                PersonalAuth.showMapDataAuthorisedDialog(getContext(), app, app.getCurUser().getEid(), app.getCurUser().getFocusPen().getEid(), new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int status) {
                                        if (status == 1) {
                                            requestLocation(false, true);
                                        }
                                    }
                                });
                            }
                        } else if (!PersonalAuth.isMapDataAuthorised(app, app.getCurUser().getFocusPen().getEid()) && !PersonalAuth.isFirstMapDataAuthorisedDialogShow(app, app.getCurUser().getFocusPen().getEid())) {
                                watchAdapter.notifyDataSetChanged();
                                mapController.showWatchMarkers(showAllWatches, focusWatch, mapProvider, "cdb map");
                        }
                    }
                });
            }
        }
    }

    private void bindScrollListener() {
        watchRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is dragging and 0 is idle. Focus only changes when a user drag ends idle
                // with more than one child laid out.
                if (newState == 1) {
                    userScrolling = true;
                }
                if (userScrolling && newState == 0 && watchLayoutManager.getChildCount() > 1) {
                    int pos = watchAdapter.getScrolledItemIndex(watchLayoutManager);
                    // When the snapped item is already the focused watch nothing happens and
                    // userScrolling stays set.
                    if (!watchAdapter.getPen(pos).getEid().equals(focusWatch.getEid())) {
                        PenData watch = app.getCurUser().queryPenDataByEid(watchAdapter.getPen(pos).getEid());
                        app.getCurUser().setFocusPen(watch);
                        // This receiver also gets the change broadcast, so selectWatch runs
                        // through it after the focus pen is set here.
                        activity.sendBroadcast(new Intent("com.evdevan.xun.action.change.watch"));
                        userScrolling = false;
                        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusPen().getEid(), "map", app, new PersonalAuth.AuthResultListener() {
                            @Override
                            public void onResult(int code, String msg) {
                                LogUtil.e("PersonalAuth getAuthResultFromCloud map : " + code);
                                // After a swipe the consent dialog shows only when all conditions
                                // hold together, including the admin and API 23 checks.
                                if (!PersonalAuth.isMapDataAuthorised(app, app.getCurUser().getFocusPen().getEid()) && PersonalAuth.isFirstMapDataAuthorisedDialogShow(app, app.getCurUser().getFocusPen().getEid()) && app.isMeAdmin(app.getCurUser().getFocusPen()) && Build.VERSION.SDK_INT >= 23) {
                                    PersonalAuth.showMapDataAuthorisedDialog(getContext(), app, app.getCurUser().getEid(), app.getCurUser().getFocusPen().getEid(), new PersonalAuth.DialogClickListener() {
                                        @Override
                                        public void onClick(int status) {
                                            LogUtil.e("getAuthResultFromCloud map status : " + status);
                                            if (status == 1) {
                                                requestLocation(false, true);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void refreshMapLayers() {
        mapController.showAllWatchMarkers();
    }


    /**
     * Runs on the looper given in initData, the activity's main looper. Message 1 is the periodic
     * focus refresh, 2 the failure notice and 10 a camera zoom change.
     */
    public class MapHandler extends Handler {
        final WeakReference<Activity> activityRef;
        /**
         * Set by the adapter listener for 3 seconds; while true, only zoom messages (10) are
         * dropped.
         */
        public boolean suppressMessages = false;

        MapHandler(Activity weakReference, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(weakReference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (suppressMessages && msg.what == 10) return;
            Activity weakReference = activityRef.get();
            switch (msg.what) {
                case 1:
                    refreshFocusLocation();
                    return;
                case 2:
                    mapController.notifyWatchLocationChange(focusWatch, -1);
                    return;
                case 10:
                    // The float zoom from the camera callback updates the indoor icon and label
                    // for the current level.
                    mapController.onCameraZoomChange(activity, (Float) msg.obj, indoorFloorIcon, indoorFloorText);
                    return;
                default:
            }
        }
    }

    /**
     * Registered in initData on the activity context and unregistered in onDestroyView. Each
     * action is dispatched to a refresh, a selection or a presenter call.
     */
    private class ActionReceiver extends BroadcastReceiver {
        public void registerActions(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evdevan.xun.action.device.state.update");
            intentFilter.addAction("com.evdevan.xun.action.location.resp");
            intentFilter.addAction("action.select.trace.to.mode");
            intentFilter.addAction("com.evdevan.xun.action.receive.bindend");
            intentFilter.addAction("com.evdevan.xun.action.receive.watch.state.change");
            intentFilter.addAction("com.evdevan.xun.action.watch.shutdown.check");
            intentFilter.addAction("com.evdevan.xun.action.receive.get.device.info");
            intentFilter.addAction("com.evdevan.xun.action.receive.set.device.info.change");
            intentFilter.addAction("com.evdevan.xun.action.downlaod.headimg.ok");
            intentFilter.addAction("com.evdevan.xun.action.refresh.allgroups");
            intentFilter.addAction("com.evdevan.xun.action.referesh.watchtitle");
            intentFilter.addAction("com.evdevan.xun.action.receive.new.location.notify");
            intentFilter.addAction("com.evdevan.xun.action.silenecetime.update");
            intentFilter.addAction("com.evdevan.xun.action.get.offline.chat.msg");
            intentFilter.addAction("com.evdevan.xun.action.watch.navi.start");
            intentFilter.addAction("com.evdevan.xun.action.watch.navi.cuerrent.point");
            intentFilter.addAction("com.evdevan.xun.action.watch.navi.end");
            intentFilter.addAction("com.evdevan.xun.action.band.netservice.is.ok");
            intentFilter.addAction("com.evdevan.xun.action.watch.navi.state");
            intentFilter.addAction("com.evdevan.xun.action.change.watch");
            intentFilter.addAction("com.evdevan.xun.action.check.phone.location");
            intentFilter.addAction("com.evdevan.xun.action.location.onoff");
            // From API 33 a dynamic receiver must declare export status; NOT_EXPORTED limits
            // delivery to this app's own broadcasts.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("CdbMapFctFragment action = " + intent.getAction());
            if (intent.getAction().equals("com.evdevan.xun.action.device.state.update") || intent.getAction().equals("com.evdevan.xun.action.referesh.watchtitle") || intent.getAction().equals("com.evdevan.xun.action.band.netservice.is.ok")) {
                refreshSelectedWatch();
            } else if (intent.getAction().equals("com.evdevan.xun.action.receive.watch.state.change")) {
                String watchId = intent.getStringExtra("watch_id");
                String recentBatteryTime = intent.getStringExtra("timestamp");
                if (recentBatteryTime != null) {
                    long time = TimeUtil.getMillisByTime(recentBatteryTime);
                    // The battery time is stored only when the app's battery time holder already
                    // exists.
                    if (app.gettimeOfRecentBattery() != null) {
                        app.settimeOfRecentBattery(watchId, time);
                    }
                }
                refreshSelectedWatch();
            } else if (intent.getAction().equals("com.evdevan.xun.action.change.watch")) {
                // 监听到焦点手表发生了变化
                focusWatch = app.getCurUser().getFocusPen();
                selectWatch(focusWatch, true);
            } else if (intent.getAction().equals("com.evdevan.xun.action.location.resp")) {
                String recvMsg = intent.getStringExtra("json_msg");
                if (recvMsg != null) {
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(recvMsg));
                    String sn = String.valueOf(CloudBridgeUtil.getCloudMsgSN((JSONObject) JSONValue.parse(recvMsg)));
                    // A serial of 0 is passed on as null.
                    if (sn.equals("0")) sn = null;
                    if (pl != null) {
                        // sub_action is stripped before the payload goes to the presenter.
                        pl.remove("sub_action");
                        mapController.sendLocationToService(pl, sn);
                    }
                }
            } else if (intent.getAction().equals("action.select.trace.to.mode")) {
                String message = intent.getStringExtra("json_msg");
                if (message != null) {
                    Object parsed = JSONValue.parse(message);
                    Objects.requireNonNull(parsed);
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL((JSONObject) parsed);
                    if (pl != null) {
                        watchActions.handleTraceUpdate(pl);
                    }
                }
            } else if (intent.getAction().equals("com.evdevan.xun.action.receive.bindend")) {
                selectWatch(app.getCurUser().getFocusPen(), true);
                // Checks whether a newly bound watch needs updating, but only when bluetooth or
                // e2e updates are switched on in its config.
                if (app.getCurWatchConfigData().getSwitch_bluetooth_update() || app.getCurWatchConfigData().getSwitch_e2e_update()) {
                    app.checkNeedUpdateWatch(activity, false, focusWatch);
                }
                allWatchToggle.setVisibility(app.getCurUser().getPenList().size() > 1 ? View.VISIBLE : View.INVISIBLE);
                if (getUserVisibleHint()) {
                    CommonUtil.onDealPopUpAlertShowControl(app, getActivity(), app.getCurUser().getFocusPen());
                }
            } else if (intent.getAction().equals("com.evdevan.xun.action.watch.shutdown.check")) {
                String ret = intent.getStringExtra("json_msg");
                String watch_id = CloudBridgeUtil.getCloudMsgSEID((JSONObject) JSONValue.parse(ret));
                if (ret != null && watch_id != null) {
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(ret));
                    // The status request and refresh only run when the reply code inside the
                    // payload is 1 and the watch is known to the user.
                    if (pl != null && CloudBridgeUtil.getCloudMsgRC(pl) == 1) {
                        if (app.getCurUser().queryWatchDataByEid(watch_id) != null) {
                            watchActions.sendWatchStatusRequest(app.getCurUser().queryWatchDataByEid(watch_id).getFamilyId(), 400, watch_id, 2, TimeUtil.getTimeStampLocal().substring(0, 12));
                            watchActions.refreshStatus(watch_id);
                        }
                    }
                }
            } else if (intent.getAction().equals("com.evdevan.xun.action.receive.get.device.info") || intent.getAction().equals("com.evdevan.xun.action.receive.set.device.info.change") || intent.getAction().equals("com.evdevan.xun.action.downlaod.headimg.ok") || intent.getAction().equals("com.evdevan.xun.action.location.onoff")) {
                refreshAllWatches();
            } else if (intent.getAction().equals("com.evdevan.xun.action.refresh.allgroups")) {
                refreshAllWatches();
                allWatchToggle.setVisibility(app.getCurUser().getPenList().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            } else if (intent.getAction().equals("com.evdevan.xun.action.receive.new.location.notify")) {
                String newLocMsg = intent.getStringExtra("json_msg");
                JSONObject jsonObject = (JSONObject) JSONValue.parse(newLocMsg);
                int retCode = CloudBridgeUtil.getCloudMsgRC(jsonObject);
                JSONObject pl = (JSONObject) jsonObject.get("PL");
                if (1 == retCode) {
                    // SOS locations (SOS equal to 1) do not move the marker here. Other locations
                    // take the message serial as sn before the update.
                    if (1 != ((Integer) pl.get("SOS")).intValue()) {
                        pl.put("sn", jsonObject.get("SN"));
                        mapController.updateCurrentLocation(pl);
                    }
                    // 距上次检查评分状态不足一天时不再检查
                    if (!TextUtils.isEmpty(lastScoreTimestamp) && TimeUtil.compareToDiffForTwoTime(lastScoreTimestamp, TimeUtil.getTimeStampGMT()) * 1000L <= 86400000L) {
                        return;
                    }
                    app.checkAppScoreState(getActivity());
                    lastScoreTimestamp = TimeUtil.getTimeStampGMT();
                }
            } else if (intent.getAction().equals("com.evdevan.xun.action.silenecetime.update")) {
                watchActions.refreshStatus(focusWatch.getEid());
            } else if (intent.getAction().equals("com.evdevan.xun.action.get.offline.chat.msg")) {
                // Only handled when the back-home flag is exactly 1 and a focus pen exists; it
                // then starts an automatic location request.
                if (app.getmBackHomeFlag() != 1) {
                    return;
                }
                if (app.getCurUser() == null || app.getCurUser().getFocusPen() == null) {
                    return;
                }
                requestLocation(false, false);
                if (app.getCurWatchConfigData().getSwitch_navigation()) {
                    app.getNetService().requestNavigationState(app.getCurUser().getFocusPen().getEid(), null);
                }
            } else if (intent.getAction().equals("com.evdevan.xun.action.watch.navi.cuerrent.point")) {
                // Points only drive the phone marker during navigation; otherwise the navigation
                // state is asked for again.
                if (focusWatch.isNavigating) {
                    String data = intent.getStringExtra("data");
                    mapController.updatePhoneLocation(data);
                } else {
                    app.getNetService().requestNavigationState(app.getCurUser().getFocusPen().getEid(), null);
                }
            } else if (intent.getAction().equals("com.evdevan.xun.action.watch.navi.start")) {
                LogUtil.d("CdbMapFctFragment  ACTION_WATCH_NAVI_START");
                String data = intent.getStringExtra("data");
                // Navigation starts only with a non-empty JSON object; missing or empty data
                // clears the flag and stops any navigation.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObj = (JSONObject) JSONValue.parse(data);
                    if (!dataObj.isEmpty()) {
                        mapController.requestNavigationState();
                        mapController.startNavigation(dataObj);
                        return;
                    }
                }
                focusWatch.isNavigating = false;
                mapController.stopNavigation();
            } else if (intent.getAction().equals("com.evdevan.xun.action.watch.navi.end")) {
                String type = intent.getStringExtra("watch_id");
                String value = intent.getStringExtra("Key");
                // The watch id and Key extras let the presenter decide whether this end event
                // matches the current navigation; a new location is requested either way.
                mapController.stopNavigationIfMatch(type, value);
                requestLocation(false, false);
            } else if (intent.getAction().equals("com.evdevan.xun.action.watch.navi.state")) {
                refreshSelectedWatch();
            } else if (intent.getAction().equals("com.evdevan.xun.action.check.phone.location")) {
                // Same phone location check as the locate-me button, started by a broadcast.
                mapController.checkPhoneLocation(activity, focusWatch, phoneLocateButton, mapProvider, showAllWatches);
            }
        }

        public void unregisterActions(Context context) {
            context.unregisterReceiver(this);
        }
    }
}
