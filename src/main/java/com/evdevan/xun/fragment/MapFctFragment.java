/*
 * Drives the watch map page. onCreateView looks up the views, builds the presenters and the watch
 * list adapter, and wires the listeners. It then adds the map provider's child fragment, whose
 * ready callback supplies the MapAdapterApi that marker, AOI and indoor drawing need. Updates from
 * other components arrive as named events on the LiveEventBus "connect" channel, and
 * handleConnectEvent routes them to refresh the list, markers, navigation or AOI outline. The
 * focused watch is cached in focusWatch and re-read from the app's current user on resume, on
 * visibility changes and on watch switches. While the page is shown, AutoLocationHandler polls the
 * focus watch position every 60 seconds, and PersonalAuth cloud checks gate location requests,
 * feature pages and dialogs.
 */
package com.evdevan.xun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.Building;
import com.baidu.mapapi.map.EncodePointType;
import com.baidu.mapapi.map.OverlayUtil;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.aoi.AoiResult;
import com.baidu.mapapi.search.aoi.AoiSearchOption;
import com.baidu.mapapi.search.aoi.OnGetAoiSearchResultListener;
import com.baidu.mapapi.search.core.AoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.util.EncryptSpatialRelationUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welderex.wear.AdMarkerPanel;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DensityUtil3;
import com.welderex.wear.GuardAreaApi;
import com.welderex.wear.IndoorMapInfo;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapFactory;
import com.welderex.wear.MapLocationPresenter;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.TripGuardPresenter;
import com.welderex.wear.WatchCardController;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bdmapimpl.BDAoiSearchManager;
import com.evdevan.mapadapter.bean.BDAoiAndPointInfo;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.indoor.IndoorFloorListAdapter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.HistoryTraceActivity;
import com.evdevan.xun.activitys.HistoryTraceBaiduActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.MapFctSettingActivity;
import com.evdevan.xun.adapter.MapFctAllWatchAdapter;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WeatherStateInfo;
import com.evdevan.xun.dialBg.RoundImageView;
import com.evdevan.xun.securityarea.guardReport.GuardReportActivity;
import com.evdevan.xun.securityarea.guardReport.GuardReportWelcomeActivity;
import com.evdevan.xun.securityarea.view.MainGuardProgressView;
import com.evdevan.xun.tempTrip.TempTripGuardActivity;
import com.evdevan.xun.tempTrip.TempTripSettingActivity;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.BaiDuStatUtils;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LocationAnimalBitmap;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.TabSignLayout;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 地图主页面，根据地图提供商加载对应的地图组件
 */
public class MapFctFragment extends Fragment implements View.OnClickListener {

    /**
     * initData hands the trace title, bottom button, panel group and call image to
     * WatchCardController, which updates them. This class reads textTraceTitle's text in onClick
     * to decide what a tap on the panel group does.
     */
    private Button buttonBottom;
    private ViewGroup viewPanelGroup;
    private TextView textTraceTitle;
    /**
     * These three text views are bound to the AdMarkerPanel in initData, together with the
     * recenter image, panel and watch avatar views.
     */
    private TextView textAddress, textLocation, textDistance;

    /**
     * Public so the static auth listener classes can reach it through their weak fragment
     * reference. It is created in initData and bound to the card and overlay views before any
     * click handler can use it.
     */
    public WatchCardController watchOperationPresenter;
    /**
     * Main-looper handler created in initData. Message 1 repaints the location time and message 2
     * re-notifies the presenter of the focus watch position. onDestroyView clears its queue.
     */
    private MapMessageHandler messageHandler;
    private final int unsetIndex = -1;

    /**
     * Bound in initData to the wear, battery, signal and progress views. It answers trip-type
     * queries and fills the bottom info panel when guard locations arrive.
     */
    private TripGuardPresenter guardPresenter;
    /**
     * Draws the watch and phone markers, issues location requests, and handles navigation and
     * indoor floors. It receives the map controller only in onMapReady, so it has no map to draw
     * on before the provider map exists.
     */
    private MapLocationPresenter locationPresenter;
    /**
     * Null whenever polling is stopped. Each place that starts polling creates one on demand, and
     * removeLocHandler drops it after clearing its queue, so every restart gets a fresh instance.
     */
    private AutoLocationHandler autoLocHandler;
    /**
     * Shows the ad when the page becomes visible and places a marker where the map is clicked. It
     * is released after each focus-watch and guard location update.
     */
    private AdMarkerPanel watchMapPresenter;
    /**
     * Factory for the chosen provider. It creates the child map fragment and delivers the
     * MapAdapterApi through its ready callback.
     */
    private MapFactory mapFragmentProvider;
    private RecyclerView recyclerWatch;
    BralalorApp app;
    private MainActivity mainActivity;
    /**
     * Cached copy of the current user's focus watch. It is reassigned from app state in initData,
     * onResume, setUserVisibleHint and refreshSelectWatch, and it is null when the user has no
     * focused watch.
     */
    private WatchData focusWatch;

    /**
     * Assigned only in initData from the "change_map" preference and only read afterwards. It
     * selects the map factory, the history-trace activity and the marker drawing mode.
     */
    private MapConstant.MapProvider mapProvider;
    /**
     * Read in initData and again in onActivityResult when the settings page returns, then applied
     * through setMapType2.
     */
    private MapConstant.MapType mapType;

    private CardView cardNavigation, cardMessage, cardDeviceCtrl, cardHistoryTrace;
    private ImageView imageTopRight;

    private View rootView;
    private ImageView imageToggle;
    private CardView cardSettingOn;
    private CardView cardSettingOff;

    /**
     * Starts true. Each map click flips it and decides whether the overlay cards slide out of view
     * or back in.
     */
    private boolean mapPanelShown = true;
    private ConstraintLayout mapOverlayPanel;
    private CoordinatorLayout coordinatorRoot;

    private ConstraintLayout layoutDeviceInfo;
    private ConstraintLayout layoutHintBuilding;
    private ConstraintLayout layoutGuardReport;
    private ConstraintLayout layoutTempTrip;
    private ViewGroup layoutOverlay;
    private ConstraintLayout layoutBottomInfo;
    private ConstraintLayout layoutRoot;
    private ConstraintLayout layoutIndoorFloor;
    private TextView textSidebar;
    private TextView textRelative;
    private RecyclerView recyclerNearby;
    private IndoorFloorListAdapter indoorFloorAdapter;
    private LinearLayoutManager linearLayoutManager;
    private MapFctAllWatchAdapter watchAdapter;
    private MapFctAllWatchAdapter.OnWatchActionListener watchItemListener;
    private ConstraintLayout layoutLocate, layoutOffline, layoutSetting;

    private View panelView, viewSpacer;

    private ImageView imageWatchAvatar, imageWatchStatus, imageRecenter, imageCallTrace;
    private ImageView imageWearStatus, imageBattery, imageSignal;
    private TextView textWearStatus;

    private RoundImageView avatarImage;
    private ImageView imageLocate, imageMapTarget;
    private TextView textWatchName;

    private MainGuardProgressView guardProgressView;
    private View viewStatus;

    private TabSignLayout watchTabLayout;
    /**
     * SystemClock.uptimeMillis value of the last accepted auth click. traceAuthHandle ignores
     * clicks that arrive within 1500 ms of it.
     */
    private long lastTraceAuthTime = 0;
    long lastRefreshTime = 0;
    /**
     * True only while the latest reqFocusWatchLocation call was user-initiated. Both location
     * callbacks show the error toast only when it is set, so failed background polls produce no
     * toast.
     */
    private boolean requestingLocation;
    // 地图 API 对象
    private MapAdapterApi mapController;
    /**
     * Set only when the user drags the watch list. Smooth scrolls started by refreshWatchView
     * never enter the dragging state, so they cannot change the focus watch by themselves.
     */
    boolean scrolledBySelect;
    private float lastHeadingAngle = -90f;
    /**
     * GMT timestamp of the last app-score check, empty until the first location notification. It
     * limits that check to at most once per 24 hours.
     */
    private String lastAppScoreTime;

    /**
     * When the page becomes visible, this reports a statistic, shows pending pop-ups and the ad,
     * re-reads the focus watch, starts the 60-second poll and asks the cloud for map-data
     * authorisation. When the page is hidden, it only stops the poll. app is assigned in initData,
     * so a call before the view exists does nothing beyond attempting to stop a poll that is not
     * running.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("setUserVisibleHint MainActivity MapFct refreshSelectWatch");
        if (isVisibleToUser && app != null) {
            /* 百度埋点 */
            BaiDuStatUtils.setBaiDuStatNavigationBtnClick(app.getString(R.string.evdevan_menu_map), app, 183, app);
            app.sdcardLog("setUserVisibleHint MainActivity MapFct refreshSelectWatch isVisibleToUser = true");
            CommonUtil.onDealPopUpAlertShowControl(app, getActivity(), app.getCurUser().getFocusWatch());
            watchMapPresenter.showAd();
            if (app.getCurUser() != null && app.getCurUser().getFocusWatch() != null) {
                focusWatch=app.getCurUser().getFocusWatch();
                String mapDataAuthMsg = "Battery_level info:isVisibleToUser MapFct refreshSelectWatch:" + PersonalAuth.isMapDataAuthorised(app, focusWatch.getEid()) + ":" + focusWatch.getEid();
                app.sdcardLog(mapDataAuthMsg);
                refreshSelectWatch(false);
                // removeLocHandler nulls the handler, so a new one is created here on each return
                // to visibility.
                if (autoLocHandler == null){
                    autoLocHandler = new AutoLocationHandler(this);
                }
                LogUtil.e("mapFct VisibleToUser , locHandler sendLocMessage");
                // Message 0 runs one location request immediately and then re-posts itself every
                // 60 seconds, until message 1 or removeLocHandler clears it.
                autoLocHandler.sendEmptyMessage(0);
                // The callback re-reads the focus watch from app state because the user may switch
                // watches while the query is pending. It returns early when no watch is focused.
                PersonalAuth.getLocAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(),app,new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int result,String msg) {
                        if(app.getCurUser().getFocusWatch() == null){
                            return;
                        }
                        // 是否有地图数据权限
                        if(!PersonalAuth.isMapDataAuthorised(app,app.getCurUser().getFocusWatch().getEid())){
                            boolean isAdmin = app.isMeAdmin(app.getCurUser().getFocusWatch());
                            // 是管理员显示弹框
                            if(isAdmin){
                                // Only admins get the authorisation dialog, and their choice there
                                // picks between a new location request and a plain redraw.
                                // Non-admins get a notice dialog instead.
                                PersonalAuth.showWatchLocationAuthorisedDialog(getContext(),app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int result) {
                                        // A result of 1 sends a passive request with canReqHis
                                        // true, which skips the offline-state check in
                                        // canRequestLocation. Any other result redraws the list
                                        // and markers from cached data only.
                                        if (result == 1){
                                            reqFocusWatchLocation(false, true);
                                        }else{
                                            watchAdapter.notifyDataSetChanged();
                                            locationPresenter.showWatchMarkers(showAllWatch, focusWatch, mapProvider, "auth denied show");
                                        }
                                    }
                                });
                            }else{
                                // 不是管理员时的提示弹窗
                                PersonalAuth.showMapDataAuthorisedNotAdminDialog(getActivity(),app,false);
                            }
                        } else if(PersonalAuth.isMapDataAuthorised(app,app.getCurUser().getFocusWatch().getEid())
                                && !PersonalAuth.isFirstMapDataAuthorisedDialogShow(app,app.getCurUser().getFocusWatch().getEid())){
                            // This branch runs when the watch is already authorised and
                            // isFirstMapDataAuthorisedDialogShow returns false. Only the list and
                            // markers are redrawn, without a dialog or a new request.
                            watchAdapter.notifyDataSetChanged();
                            locationPresenter.showWatchMarkers(showAllWatch, focusWatch, mapProvider, "main auth show");
                        }
                    }
                });
            }
            return;
        }
        if (app != null) app.sdcardLog("setUserVisibleHint MainActivity MapFct refreshSelectWatch isVisibleToUser = false");
        // Stops the periodic poll. The argument only labels the log line written by
        // removeLocHandler.
        removeLocHandler(1);
    }

    private void updateSettingVisibility(){
        // Exactly one of the two setting cards is visible. The "is_setting_onoff" preference
        // defaults to false, which shows the collapsed card, and onClick writes the same key
        // whenever the panel is toggled.
        if(app.getBoolValue("is_setting_onoff", false)){
            cardSettingOn.setVisibility(View.VISIBLE);
            cardSettingOff.setVisibility(View.GONE);
        }else{
            cardSettingOn.setVisibility(View.GONE);
            cardSettingOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes events from the "connect" channel by exact event name, and unknown names do nothing.
     * Many branches end in refreshWatchView or refreshWatchScroll, which redraw the list, tabs,
     * cards and markers for the current focusWatch.
     */
    private void handleConnectEvent(ConnectEvent event) {
        LogUtil.i("MapFctFragment action = " + event.getEventName());
        if (event.getEventName().equals("com.evdevan.xun.action.device.state.update")
                || event.getEventName().equals("com.evdevan.xun.action.referesh.watchtitle")
                || event.getEventName().equals("com.evdevan.xun.action.band.netservice.is.ok")) {
            refreshWatchView();
        } else if (event.getEventName().equals("com.evdevan.xun.action.receive.watch.state.change")) {
            //接收到手表状态的变化信息
            String watchEid = event.getStringExtra("watch_id");
            // The timestamp extra is converted to milliseconds and stored as that watch's most
            // recent battery time, but only when the app already holds its battery-time map.
            String timeStamp = event.getStringExtra("timestamp");
            if (timeStamp != null) {
                long serverUtc = TimeUtil.getMillisByTime(timeStamp);
                if (app.gettimeOfRecentBattery() != null) {
                    app.settimeOfRecentBattery(watchEid, serverUtc);
                }
            }
            refreshWatchView();
        } else if (event.getEventName().equals("com.evdevan.xun.action.change.watch")) {
            //刷新手表信息（切换主要的手表）
            refreshSelectWatch(true);
            // Switching watches first drops the previous watch's 3D buildings, AOI polygon, map
            // overlays and markers, and resets the tilt. This way nothing drawn for the old watch
            // remains when the new watch's AOI and markers appear.
            if(BuildInfoAssistLoction.getCurBuildings() != null){
                BuildInfoAssistLoction.removeBuildings();
            }
            if (app.getmAoiPolygon() != null) {
                ((Polygon) app.getmAoiPolygon()).remove();
                app.setmAoiPolygon(null);
            }
            mapController.clear();
            locationPresenter.clearWatchMarkers();
            // Resets the overlook angle to 0 so the newly focused watch is not shown with the
            // previous camera tilt.
            mapController.setOverlookAngle(0);

            refreshSelectWatch(true);
            // 重新绘制AOI区域
            if (focusWatch.getCurLocation() != null) {
                // Redraws the AOI outline for the new watch from its current location. A watch
                // with no location gets no outline until a location callback draws one.
                onDrawMapOnAoiInfo(focusWatch.getCurLocation().getXunLatLng(), focusWatch.getEid());
            }

            WatchData curWatch = focusWatch;
            if (curWatch != null) {
                // Lets the app decide whether the newly focused watch needs an update prompt.
                app.checkNeedUpdateWatch(mainActivity, false, curWatch);
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.location.resp")) {
            //定位响应
            String jsonMsg = event.getStringExtra("json_msg");
            // The raw JSON is parsed once for the payload and again for the serial number. A
            // serial of 0 becomes null so none is forwarded: SN 0 gives "0", then null, while SN
            // 57 stays "57". sub_action is removed from the payload before it reaches
            // sendLocationToService.
            if (jsonMsg != null) {
                JSONObject msgPL = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(jsonMsg));
                String msgSN = String.valueOf(CloudBridgeUtil.getCloudMsgSN((JSONObject) JSONValue.parse(jsonMsg)));
                //SN为0时不传SN
                if (msgSN.equals("0")) msgSN = null;
                if (msgPL != null) {
                    msgPL.remove("sub_action");
                    locationPresenter.sendLocationToService(msgPL, msgSN);
                }
            }
        } else if (event.getEventName().equals("action.select.trace.to.mode")) {
            String jsonMsg = event.getStringExtra("json_msg");
            if (jsonMsg != null) {
                Object parsed = JSONValue.parse(jsonMsg);
                // requireNonNull turns text that does not parse into an immediate
                // NullPointerException here, rather than passing null on to getCloudMsgPL.
                Objects.requireNonNull(parsed);
                JSONObject msgPL = CloudBridgeUtil.getCloudMsgPL((JSONObject) parsed);
                if (msgPL != null) {
                    // The extracted payload is handed to the card controller, which updates the
                    // trace mode shown on the panel.
                    watchOperationPresenter.handleTraceUpdate(msgPL);
                }
            }

        } else if (event.getEventName().equals("com.evdevan.xun.action.receive.bindend")) {
            //获取手表信息
            refreshSelectWatch(true);
            // After a bind finishes, the watch is refreshed. The update check runs only when the
            // current config enables either the bluetooth or e2e update switch, and pop-ups are
            // shown only while the page is visible.
            if (app.getCurWatchConfigData().getSwitch_bluetooth_update() || app.getCurWatchConfigData().getSwitch_e2e_update())
                app.checkNeedUpdateWatch(mainActivity, false, focusWatch);
            mainActivity.refreshSettingBadge();
            if (getUserVisibleHint()) {
                CommonUtil.onDealPopUpAlertShowControl(app, getActivity(), app.getCurUser().getFocusWatch());
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.watch.shutdown.check")) {
            String jsonMsg = event.getStringExtra("json_msg");
            String watchEid = CloudBridgeUtil.getCloudMsgSEID((JSONObject) JSONValue.parse(jsonMsg));
            if (jsonMsg != null && watchEid != null) {
                JSONObject jsonObject = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(jsonMsg));
                if (jsonObject != null) {
                    int CloudMsgRC = CloudBridgeUtil.getCloudMsgRC(jsonObject);
                    // Only a reply code of 1 for a watch the current user knows triggers a status
                    // request and a status refresh. The request is stamped with the first 12
                    // characters of the local timestamp.
                    if (CloudMsgRC == 1) {
                        WatchData watchData = app.getCurUser().queryWatchDataByEid(watchEid);
                        if (watchData != null) {
                            watchOperationPresenter.sendWatchStatusRequest(app.getCurUser().queryWatchDataByEid(watchEid).getFamilyId(), 400, watchEid, 2, TimeUtil.getTimeStampLocal().substring(0, 12));
                            watchOperationPresenter.refreshStatus(watchEid);
                        }
                    }
                }
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.receive.get.device.info")
                || event.getEventName().equals("com.evdevan.xun.action.receive.set.device.info.change")
                || event.getEventName().equals("com.evdevan.xun.action.downlaod.headimg.ok")
                || event.getEventName().equals("com.evdevan.xun.action.location.onoff")
        ) {
            //刷新watchScroll控件
            refreshWatchScroll();
        } else if (event.getEventName().equals("com.evdevan.xun.action.refresh.allgroups")) {
            //刷新watchScroll控件
            refreshWatchScroll();
        } else if (event.getEventName().equals("com.evdevan.xun.action.receive.new.location.notify")) {
            //接收新的位置
            String jsonMsg = event.getStringExtra("json_msg");
            // The notification is parsed once, and its reply code and PL payload are read from the
            // same object.
            JSONObject jsonObject = (JSONObject) JSONValue.parse(jsonMsg);
            int CloudMsgRC = CloudBridgeUtil.getCloudMsgRC(jsonObject);
            JSONObject datas = (JSONObject) jsonObject.get("PL");
            // Only reply code 1 is handled. Payloads whose SOS value equals 1 are not passed to
            // the presenter here. Others first get the message SN copied in under the lowercase
            // key sn.
            if (1 == CloudMsgRC) {
                if (1 != (Integer) datas.get("SOS")) {
                    datas.put("sn", jsonObject.get("SN"));
                    locationPresenter.updateCurrentLocation(datas);
                }

                // compareToDiffForTwoTime is scaled by 1000 and compared with 86,400,000 ms, so
                // its result is taken as seconds. A gap of 90,000 becomes 90,000,000 ms, which
                // passes, while 3,600 becomes 3,600,000 ms and skips the check.
                if (TextUtils.isEmpty(lastAppScoreTime)
                        || TimeUtil.compareToDiffForTwoTime(lastAppScoreTime, TimeUtil.getTimeStampGMT()) * 1000L > 86400000L) {
                    app.checkAppScoreState(getActivity());
                    lastAppScoreTime = TimeUtil.getTimeStampGMT();
                }

                // A failure while reading the sender id or requesting battery data is printed and
                // does not stop the rest of the handler.
                try {
                    String watchEIMEI = CloudBridgeUtil.getCloudMsgSEID((JSONObject) JSONValue.parse(jsonMsg));
                    mainActivity.requestBatteryIfNeeded(watchEIMEI);
                } catch (Exception e) {
                    // 捕获并处理异常
                    e.printStackTrace(); // 打印异常堆栈信息用于调试
                }
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.silenecetime.update")) {
            // A silent-time change only refreshes the focus watch's status on the cards.
            watchOperationPresenter.refreshStatus(focusWatch.getEid());
        } else if (event.getEventName().equals("com.evdevan.xun.action.get.offline.chat.msg")) {
            // Offline chat messages trigger a passive location request only when the back-home
            // flag equals 1 and a watch is focused. A watch-state request follows when the current
            // config enables navigation.
            if (app.getmBackHomeFlag() != 1)
                return;
            if (app.getCurUser() == null || app.getCurUser().getFocusWatch() == null)
                return;
            reqFocusWatchLocation(false, false);
            //若支持导航
            if (app.getCurWatchConfigData().getSwitch_navigation()) {
                mainActivity.getNetService3().requestWatchState(app.getCurUser().getFocusWatch().getEid(), null);
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.watch.navi.cuerrent.point")) {
            //导航中刷新当前位置
            if (focusWatch.isNavigating) {
                // While the focus watch is navigating, the event's data string is passed to the
                // presenter as the phone position. Otherwise the watch state is requested again.
                String jsonMsg = event.getStringExtra("data");
                locationPresenter.updatePhoneLocation(jsonMsg);
            } else {
                mainActivity.getNetService3().requestWatchState(app.getCurUser().getFocusWatch().getEid(), null);
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.watch.navi.start")) {
            //开始导航
            LogUtil.d("MapFctFragment  ACTION_WATCH_NAVI_START");
            // A non-empty JSON object starts navigation after requesting the navigation state. An
            // empty or missing payload falls through to clear isNavigating and stop navigation, so
            // a start event can also end a session.
            String jsonMsg = event.getStringExtra("data");
            if (!TextUtils.isEmpty(jsonMsg)) {
                JSONObject jsonObject = (JSONObject) JSONValue.parse(jsonMsg);
                if (!jsonObject.isEmpty()) {
                    locationPresenter.requestNavigationState();
                    locationPresenter.startNavigation(jsonObject);
                    return;
                }
            }
            focusWatch.isNavigating = false;
            locationPresenter.stopNavigation();

        } else if (event.getEventName().equals("com.evdevan.xun.action.watch.navi.end")) {
            // The presenter decides from the watch id and key whether to stop navigation. A
            // passive location request follows either way.
            String eid = event.getStringExtra("watch_id");
            String key = event.getStringExtra("Key");
            //是否需要停止导航
            locationPresenter.stopNavigationIfMatch(eid, key);
            reqFocusWatchLocation(false, false);
        } else if (event.getEventName().equals("com.evdevan.xun.action.watch.navi.state")) {
            //刷新手表状态
            refreshWatchView();
        } else if (event.getEventName().equals("com.evdevan.xun.action.check.phone.location")) {
            //检查手机定位
            locationPresenter.checkPhoneLocation(mainActivity,focusWatch,imageTopRight,mapProvider, showAllWatch);
        }

    }

    /**
     * Refreshes everything shown for focusWatch: card status, list items, scroll position,
     * location time, wear status and tabs. refreshWearStatus sends its cloud query at most once
     * per 10 minutes, so calling this often does not flood the network.
     */
    private void refreshWatchView() {
        watchOperationPresenter.refreshStatus(focusWatch.getEid());
        LogUtil.i("MapFctFragment MapFctAllWatchAdapter position = " + watchAdapter.indexOfWatch(focusWatch));
        watchAdapter.notifyDataSetChanged();
        // A failed scroll is logged and ignored so the time, wear status and tab refreshes below
        // still run.
        try {
            linearLayoutManager.smoothScrollToPosition(recyclerWatch, null, watchAdapter.indexOfWatch(focusWatch));
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLocationTime();
        refreshWearStatus();
        // Tabs are rebuilt only when their count differs from the user's watch count. For example,
        // 2 tabs for 3 watches triggers a rebuild, and the bar is shown only when more than one
        // tab exists.
        if (watchTabLayout.getTabCount() != app.getCurUser().getWatchList().size()) {
            watchTabLayout.setWatchList(watchAdapter.getWatchItems());
            if (watchTabLayout.getTabCount() > 1) watchTabLayout.setVisibility(View.VISIBLE);
            else watchTabLayout.setVisibility(View.GONE);
        }

        // Tab selection runs on every refresh, so the bar follows focus changes even when no
        // rebuild happened.
        watchTabLayout.selectWatch(focusWatch.getEid());
        watchOperationPresenter.updateCardVisibility(focusWatch);
    }

    private void initBehaviorClickListener() {
        // The adapter's action button toggles the watch list's bottom sheet.
        watchAdapter.setEventListener(new MapFctAllWatchAdapter.OnActionClickListener() {
            @Override
            public void onActionClicked() {
                LogUtil.e("onBehaviorClick.");
                BottomSheetBehavior<RecyclerView> bottomSheetBehavior = BottomSheetBehavior.from(recyclerWatch);
                LogUtil.e("onBehaviorClick : status = " + bottomSheetBehavior.getState());
                // Expanded goes to half-expanded, and every other state, collapsed included, goes
                // to expanded. The button therefore never collapses the sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * Drives the periodic location poll. It holds the fragment only through a WeakReference, so a
     * queued 60-second message does not keep a destroyed fragment reachable, and it returns once
     * the fragment is gone.
     */
    private static class AutoLocationHandler extends Handler {
        private final WeakReference<MapFctFragment> fragmentRef;

        public AutoLocationHandler(MapFctFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MapFctFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            switch (msg.what) {
                case 0:
                    LogUtil.e("xlk auto location.");
                    // The request is skipped when no watch is focused, but the next poll is still
                    // scheduled.
                    if(fragment.focusWatch != null){
                        fragment.reqFocusWatchLocation(false,false);
                    }
                    // Each message 0 schedules the next one, so the loop runs until message 1,
                    // removeLocHandler or onDestroyView clears the queue.
                    sendEmptyMessageDelayed(0, 60000);
                    break;
                case 1:
                    // Cancels the pending poll but keeps the handler instance, unlike
                    // removeLocHandler.
                    removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner, non-static handler so its cases can read the fragment's focusWatch and presenters. It
     * runs on the looper passed in, which initData sets to the activity's main looper.
     */
    public class MapMessageHandler extends Handler {
        final WeakReference<Activity> activityRef;
        /**
         * Set for 3 seconds after a location on/off toggle. Messages handled in that window are
         * dropped, not replayed later.
         */
        public boolean suppressMessages = false;

        MapMessageHandler(Activity aty, Looper loop) {
            super(loop);
            activityRef = new WeakReference<>(aty);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (suppressMessages) {
                return;
            }
            Activity currentAty = activityRef.get();
            // Only what values 1 and 2 have cases, and any other value falls through with no
            // effect.
            switch (msg.what) {
                case 1:
                    refreshLocationTime();
                    break;
                case 2:
                    // Message 2 is posted by reqFocusWatchLocation 2 seconds after a throttled
                    // user request, so the marker and title update even when no new request was
                    // sent.
                    if (focusWatch == null){
                        return;
                    }
                    locationPresenter.notifyWatchLocationChange(focusWatch,0);
                    break;
            }
        }
    }

    private void initData() {
        // Needs the views from initView. It reads the map preferences, creates the presenters and
        // the list adapter, registers the event observer, and sets up tabs and card visibility.
        // initListener and initMap rely on the presenters created here.
        mainActivity = (MainActivity) getActivity();
        // Falls back to ActivityUtils' top activity for the Application when getActivity() returns
        // null.
        app = (BralalorApp) (mainActivity != null ? mainActivity : ActivityUtils.getTopActivity()).getApplication();
        locationPresenter = new MapLocationPresenter(app, mainActivity);

        watchOperationPresenter = new WatchCardController(app,mainActivity);
        watchOperationPresenter.bindViews(viewPanelGroup,textTraceTitle,imageCallTrace,buttonBottom,layoutOverlay,cardHistoryTrace,cardDeviceCtrl,layoutGuardReport,layoutTempTrip);

        focusWatch = app.getCurUser().getFocusWatch();

        // "change_map" defaults to 1, which selects AMAP. Any other stored value, for example 2,
        // selects BDMAP.
        int providerIndex = app.getIntValue("change_map", 1);
        mapProvider = providerIndex == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;

        // "is_show_satellite" defaults to 0, the normal map. Any other stored value selects
        // satellite.
        int typeIndex = app.getIntValue("is_show_satellite", 0);
        mapType = typeIndex == 0 ? MapConstant.MapType.MAP_TYPE_NORMAL : MapConstant.MapType.MAP_TYPE_SATELLITE;
        // Read once here and then passed to every marker redraw and phone-location check in this
        // class.
        showAllWatch = app.getBoolValue("flag_show_allwatch", false);

        watchMapPresenter = new AdMarkerPanel(app, mainActivity);
        watchMapPresenter.bindViews(imageRecenter,panelView,viewSpacer,imageWatchAvatar,textWatchName,imageWatchStatus,viewStatus,textAddress,textLocation,textDistance);
        watchMapPresenter.initBackground();
        watchAdapter = new MapFctAllWatchAdapter(mainActivity);
        recyclerWatch.setAdapter(watchAdapter);
        // The watch list scrolls horizontally in normal order.
        linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerWatch.setLayoutManager(linearLayoutManager);
        // LinearSnapHelper settles each fling with one item centred, which the selection listener
        // reads back with findCenteredPosition.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerWatch);
        indoorFloorAdapter = new IndoorFloorListAdapter(mainActivity.getBaseContext());

        initEvents();
        messageHandler = new MapMessageHandler(mainActivity, mainActivity.getMainLooper());

        // Tabs use the sorted watch list and are shown only when there is more than one watch.
        watchTabLayout.setWatchList(CommonUtil.sortWatchList(app.getWatchList()));
        if (focusWatch != null) {
            watchTabLayout.selectWatch(focusWatch.getEid());
        }
        if (watchTabLayout.getTabCount() > 1) {
            watchTabLayout.setVisibility(View.VISIBLE);
        } else {
            watchTabLayout.setVisibility(View.GONE);
        }
        if (focusWatch != null) {
            // The offline layout is shown only when the focus watch's device config enables trace.
            // It stays hidden when no watch is focused.
            layoutOffline.setVisibility(app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSwitch_trace() ? View.VISIBLE : View.GONE);
        } else {
            layoutOffline.setVisibility(View.GONE);
        }
        watchOperationPresenter.updateCardVisibility(focusWatch);

        // Created last because the location callbacks set up in initMap call into it.
        guardPresenter = new TripGuardPresenter(app, mainActivity);
        guardPresenter.bindViews(imageWearStatus, textWearStatus, guardProgressView, imageBattery, imageSignal);

        // Restores the expanded or collapsed settings card saved under "is_setting_onoff".
        updateSettingVisibility();
    }


    private void initEvents() {
        // Every event posted to the "connect" channel reaches handleConnectEvent. This includes
        // the change.watch event that this fragment posts itself after a drag selection.
        MapFctFragment _this = this;
        // The observer is registered with the fragment's view as the lifecycle owner, so event
        // delivery follows the view's lifecycle.
        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(getViewLifecycleOwner(), event -> {
                    _this.handleConnectEvent(event);
                });
    }

    private void initMap(){
        // The provider manager is initialised for the chosen provider before its factory is
        // fetched.
        MapProviderManager.getInstance().init(mainActivity, null, mapProvider);
        mapFragmentProvider = MapProviderManager.getInstance().getMapFactory(mapProvider);
        // The provider-specific map fragment is added as a child into layout_fct_map. The map
        // controller becomes available only later, through the ready callback.
        Fragment fragment = mapFragmentProvider.createMapFragment(mainActivity);
        getChildFragmentManager().beginTransaction().add(R.id.layout_fct_map, fragment).commit();
        mapFragmentProvider.setContext(mainActivity);
        mapFragmentProvider.setMapReadyCallback(new MapFactory.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi adapter) {
                // Order matters here: the presenter needs the controller before markers are drawn,
                // and map settings and listeners are applied before the first showWatchMarkers
                // call.
                mapController = adapter;
                locationPresenter.setMapOverlayManager(mapController);
                initMapSetting();
                initMapListener();
                // Obtains the shared AOI search manager for the activity, the same instance that
                // onDestroyView releases.
                BDAoiSearchManager.Companion.getInstance(mainActivity);
                locationPresenter.showWatchMarkers(showAllWatch,focusWatch,mapProvider, "map init finish");

                // 查询定位授权结果
                if(app.getCurUser() !=null && app.getCurUser().getFocusWatch() != null) {
                    // Authorisation is queried again once the map exists, so dialogs and the first
                    // real location request happen only after there is a map to draw on.
                    PersonalAuth.getLocAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(),app,new PersonalAuth.AuthResultListener() {
                        @Override
                        public void onResult(int result,String msg) {
                            if(app.getCurUser().getFocusWatch() == null){
                                return;
                            }
                            // 是否有地图数据权限
                            // 无权限并且页面可见时显示弹窗
                            if(getUserVisibleHint() && !PersonalAuth.isMapDataAuthorised(app,app.getCurUser().getFocusWatch().getEid())){
                                boolean isAdmin = app.isMeAdmin(app.getCurUser().getFocusWatch());
                                // 是管理员显示弹框
                                if(isAdmin){
                                    PersonalAuth.showWatchLocationAuthorisedDialog(getContext(),app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                        @Override
                                        public void onClick(int result) {
                                            if (result == 1){
                                                locationPresenter.showWatchMarkers(showAllWatch, focusWatch, mapProvider, "main page after auth");
                                                reqFocusWatchLocation(false, true);
                                            }else{
                                                watchAdapter.notifyDataSetChanged();
                                                locationPresenter.showWatchMarkers(showAllWatch, focusWatch, mapProvider, "auth denied show");
                                            }
                                        }
                                    });
                                }else{
                                    // 不是管理员时的提示弹窗
                                    PersonalAuth.showMapDataAuthorisedNotAdminDialog(getActivity(),app,false);
                                }
                            } else if(getUserVisibleHint() && PersonalAuth.isMapDataAuthorised(app,app.getCurUser().getFocusWatch().getEid())){
                                // 有权限显示当前手表的marker
                                reqFocusWatchLocation(false,true);
                                // The markers are drawn right after the request is sent, so they
                                // show cached data until the location callback redraws them.
                                locationPresenter.showWatchMarkers(showAllWatch, focusWatch, mapProvider, "main page open on the authed");
                            }
                        }
                    });
                }
            }
        });

        // The presenter reports three kinds of updates here: watch location results, phone
        // position and guard trip locations. Each one is checked against focusWatch before
        // anything is redrawn.
        locationPresenter.setLocationCallback(new MapLocationPresenter.LocationCallback() {
            @Override
            public void onWatchLocationChange(String eid,int type,String errorMsg) {
                // Watch location results: pending-request bookkeeping, the bottom trip panel,
                // markers, indoor floor, AOI outline and the list are updated for the focus watch.
                // Results for other watches only clear their pending flag.
                if (focusWatch == null){
                    return;
                }
                String msg = "MapFctFragment onWatchLocationChange eid=" + eid + " focusWatch.eid=" + focusWatch.getEid() + " type=" + type + " error=" + errorMsg + "time" + TimeUtil.getTimeStampGMT();
                LogUtil.i(msg);
                app.sdcardLog(msg);
                // Ids that the current user does not know are ignored.
                WatchData watch = app.getCurUser().queryWatchDataByEid(eid);
                if (watch == null){
                    return ;
                }
                boolean success = false;
                // The error toast needs all of the following: the focus watch, type -1 with a
                // message, a pending request started by the user, and an attached, visible
                // fragment.
                if (focusWatch.getEid().equals(eid)) {
                    // 加载失败
                    if(type == -1 && !TextUtils.isEmpty(errorMsg) && watch.isReqLocation && requestingLocation){
                        if(isAdded() && getUserVisibleHint()){
                            ToastUtil3.showToast(mainActivity,errorMsg);
                        }
                    }
                }

                if (watch.getCurLocation() != null){
                    String logMsg = "MapFctFragment refresh time:" + watch.getCurLocation().getTimestamp() + ":" + TimeUtil.getTimeStampLocal() + ":" + TimeUtil.compareToDiffForTwoTime(watch.getCurLocation().getTimestamp(),TimeUtil.getTimeStampLocal()) + ":" + watch.getEid();
                    app.sdcardLog(logMsg);
                    LogUtil.e(logMsg);
                    // Only a type 1 result stamped less than 120 units ago counts as success. A
                    // fix 45 old clears isReqLocation, while one 300 old leaves the request
                    // pending.
                    success = (type == 1 && TimeUtil.compareToDiffForTwoTime(watch.getCurLocation().getTimestamp(),TimeUtil.getTimeStampLocal())<120);
                }else{
                    String logMsg = "MapFctFragment refresh time:" + watch.getCurLocation() + ":" + TimeUtil.getTimeStampLocal() +  ":" + watch.getEid();
                    app.sdcardLog(logMsg);
                    LogUtil.e(logMsg);
                }
                // Types -1, 2 and -2, or a successful type 1, end the pending request.
                if(type == -1 || type == 2 || type== -2 || success){
                    watch.isReqLocation = false;
                    if (layoutBottomInfo.getVisibility() == View.VISIBLE && type == 2){
                        // With the panel visible and a type 2 result, trip types 1 and 2 hide and
                        // reset it at once. Otherwise the cloud is asked, and the panel stays only
                        // for tripType 1 or 3.
                        if (guardPresenter.getTripType() != 1
                                && guardPresenter.getTripType() != 2){
                            guardPresenter.requestTripStatus(focusWatch.getEid(), new TripGuardPresenter.ResultCallback() {
                                @Override
                                public void onResult(int tripType) {
                                    if (tripType != 1 && tripType != 3) {
                                        layoutBottomInfo.setVisibility(View.GONE);
                                        guardPresenter.reset();
                                    } else {
                                        layoutBottomInfo.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, false);
                        }else {
                            layoutBottomInfo.setVisibility(View.GONE);
                            guardPresenter.reset();
                        }
                    }
                }

                if (focusWatch.getEid().equals(eid) && mapController != null) {
                    // Types 2 and -2 also fetch health info and redraw once it arrives. The
                    // unconditional redraw just below runs immediately, so markers are drawn
                    // twice.
                    if (type == 2 || type == -2) {
                        locationPresenter.requestWatchHealthInfo(eid, new ResultCallback<String>() {
                            @Override
                            public void onCallBack(String healthData) {
                                LogUtil.d("位置变化回调-收到健康信息响应: " + eid + ", 数据: " + (healthData != null ? "有数据" : "无数据"));
                                locationPresenter.showWatchMarkers(showAllWatch,focusWatch,mapProvider, "onWatchLocationChange with health info");
                            }
                        });
                    }
                    // 刷新定位点
                    locationPresenter.showWatchMarkers(showAllWatch,focusWatch,mapProvider, "onWatchLocationChange refresh");
                    // 判断手表是否在建筑物内
                    if (layoutIndoorFloor.getVisibility() == View.VISIBLE && locationPresenter.indoorInfo != null && type > 0){
                        // The floor list is refreshed only when it is already showing, indoor info
                        // exists and the type is positive. If the map is no longer ready, the list
                        // is hidden instead.
                        LogUtil.e("xlk indoor mode = " + mapController.isMapReady());
                        if (mapController.isMapReady()){
                            locationPresenter.updateIndoorFloorByLocation(focusWatch.getCurLocation(),recyclerNearby,indoorFloorAdapter);
                        }else{
                            layoutIndoorFloor.setVisibility(View.GONE);
                        }
                    }
                    // Types 1 and 2 with a known location redraw the AOI outline, from the cache
                    // when it still contains the point.
                    if((type==2 || type==1) && focusWatch.getCurLocation() != null) {
                        onDrawMapOnAoiInfo(focusWatch.getCurLocation().getXunLatLng(), focusWatch.getEid());
                    }
                    // refreshWatchView updates the list, tabs and cards after the markers.
                    refreshWatchView();
                    watchMapPresenter.release();
                }
            }

            @Override
            public void onPhoneLocationChange(boolean success,XunLatLng xunLatLng) {
                // Only successful fixes move the phone marker. Failures only write the log line.
                app.sdcardLog("onPhoneLocationChange:xunLatLng:" + xunLatLng.latitudeBD09 + ":" + xunLatLng.longitudeBD09 + ":" + "gcj" + xunLatLng.latitudeGCJ02 + ":" + xunLatLng.longitudeGCJ02);
                if (success) {
                    locationPresenter.showPhoneMarker(xunLatLng);
                }
            }

            // Guard trip locations follow the watch path, but without the freshness check and
            // without health or AOI work. They always show the bottom panel and feed the JSON to
            // the guard presenter.
            @Override
            public void onGuardLocationChange(String eid,int type,String msg, JSONObject json) {
                if (focusWatch == null){
                    return;
                }
                LogUtil.e("xxxxx onWatchLocationChange eid=" + eid + " focusWatch.eid=" + focusWatch.getEid() + " type=" + type + " error=" + msg);
                WatchData watch = app.getCurUser().queryWatchDataByEid(eid);
                if (watch == null){
                    return ;
                }
                if (focusWatch.getEid().equals(eid)) {
                    // 加载失败
                    if(type == -1 && !TextUtils.isEmpty(msg) && watch.isReqLocation && requestingLocation){
                        if(isAdded() && getUserVisibleHint()){
                            ToastUtil3.showToast(mainActivity,msg);
                        }
                    }
                }
                // There is no success case here, so a type 1 guard update leaves isReqLocation
                // set.
                if(type == -1 || type == 2 || type== -2){
                    watch.isReqLocation = false;
                }

                if (focusWatch.getEid().equals(eid) && mapController != null) {
                    // 刷新定位点
                    locationPresenter.showWatchMarkers(showAllWatch,focusWatch,mapProvider, "onGuardLocationChange refresh");
                    // 判断手表是否在建筑物内
                    if (layoutIndoorFloor.getVisibility() == View.VISIBLE && locationPresenter.indoorInfo != null && type > 0){
                        LogUtil.e("xlk indoor mode = " + mapController.isMapReady());
                        if (mapController.isMapReady()){
                            locationPresenter.updateIndoorFloorByLocation(focusWatch.getCurLocation(),recyclerNearby,indoorFloorAdapter);
                        }else{
                            layoutIndoorFloor.setVisibility(View.GONE);
                        }
                    }
                    // The panel is forced visible before onTripUpdate fills it from the guard
                    // JSON.
                    layoutBottomInfo.setVisibility(View.VISIBLE);
                    guardPresenter.onTripUpdate(json,eid);
                    watchMapPresenter.release();
                }
            }
        });
    }

    private void initMapListener(){
        // Both camera callbacks post message 10 with the first float argument boxed into obj.
        // Message.obtain reuses pooled messages instead of allocating new ones.
        mapController.setOnCameraChangeListener(new MapAdapterApi.CameraChangeListener() {


            @Override
            public void onCameraChange(float v, double v1, double v2) {
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = v;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onCameraChangeFinish(float v, double v1, double v2) {
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = v;
                messageHandler.sendMessage(msg);
            }
        });
        // Each map click toggles the overlay: the cards slide out past their own width plus a
        // margin, or slide back to 0. Then an ad marker is placed at the click and the device info
        // row is toggled.
        mapController.setOnMapClickListener(new MapAdapterApi.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng latLng) {
                LogUtil.e("setOnMapClickListener pos = " + latLng.toString());
                if (mapPanelShown) {
                    mapPanelShown = false;
                    // Right-side cards move by their width plus 10 dp. For a 300 px panel at
                    // density 3, 10 dp is 30 px, so it slides to translationX 330.
                    CommonUtil.startAnimationSlipEdge(mapOverlayPanel, "translationX", 0, mapOverlayPanel.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10));
                    CommonUtil.startAnimationSlipEdge(cardMessage, "translationX", 0,cardMessage.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10));
                    CommonUtil.startAnimationSlipEdge(cardHistoryTrace, "translationX", 0,cardHistoryTrace.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10));
                    CommonUtil.startAnimationSlipEdge(cardDeviceCtrl, "translationX", 0,cardDeviceCtrl.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10));
                    // The navigation card leaves to the left by its width plus 20 dp, while the
                    // tabs and the watch list drop down by their heights plus 20 dp and 21 dp.
                    CommonUtil.startAnimationSlipEdge(cardNavigation, "translationX", 0,-cardNavigation.getWidth() - (int) DensityUtil3.dpToPx(mainActivity,20));
                    CommonUtil.startAnimationSlipEdge(watchTabLayout, "translationY", 0,watchTabLayout.getHeight() + (int) DensityUtil3.dpToPx(mainActivity,20));
                    CommonUtil.startAnimationSlipEdge(recyclerWatch, "translationY", 0,recyclerWatch.getHeight() + (int) DensityUtil3.dpToPx(mainActivity,21));
                    if(panelView.getVisibility() == View.VISIBLE){
                        CommonUtil.startAnimationSlipEdge(panelView, "translationX", 0,-panelView.getWidth() - (int) DensityUtil3.dpToPx(mainActivity,10));
                    }
                } else {
                    // Showing replays the same offsets in reverse, from the off-screen offset to
                    // 0. Changing a margin on one side only would make that card jump when it
                    // returns.
                    mapPanelShown = true;
                    CommonUtil.startAnimationSlipEdge(cardNavigation, "translationX", -cardNavigation.getWidth() - (int) DensityUtil3.dpToPx(mainActivity,20) , 0);
                    CommonUtil.startAnimationSlipEdge(mapOverlayPanel, "translationX", mapOverlayPanel.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10), 0);
                    CommonUtil.startAnimationSlipEdge(cardMessage, "translationX", cardMessage.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10), 0);
                    CommonUtil.startAnimationSlipEdge(cardHistoryTrace, "translationX",cardHistoryTrace.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10) ,0 );
                    CommonUtil.startAnimationSlipEdge(cardDeviceCtrl, "translationX", cardDeviceCtrl.getWidth() + (int) DensityUtil3.dpToPx(mainActivity,10), 0);
                    CommonUtil.startAnimationSlipEdge(watchTabLayout, "translationY", watchTabLayout.getHeight() + (int) DensityUtil3.dpToPx(mainActivity,20), 0);
                    CommonUtil.startAnimationSlipEdge(recyclerWatch, "translationY", recyclerWatch.getHeight() + (int) DensityUtil3.dpToPx(mainActivity,21), 0);
                    if(panelView.getVisibility() == View.VISIBLE){
                        CommonUtil.startAnimationSlipEdge(panelView, "translationX",-panelView.getWidth() - (int) DensityUtil3.dpToPx(mainActivity,10) ,0);
                    }
                }
                watchMapPresenter.showMarker(mapController,latLng);
                // The device info row toggles only while the bottom info panel is visible.
                if(layoutBottomInfo.getVisibility() == View.VISIBLE){
                    layoutDeviceInfo.setVisibility(layoutDeviceInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        mapController.setOnIndoorMapListener(new MapAdapterApi.IndoorMapListener() {
            @Override
            public void onIndoorBuildingActive(boolean result, IndoorMapInfo ii) {
                LogUtil.e("xlk indoor listener : isIndoor = " + result);
                locationPresenter.hideIndoorLayout(result, ii, focusWatch, mapProvider, layoutIndoorFloor, imageLocate, imageMapTarget, recyclerNearby, indoorFloorAdapter);
                if(BuildInfoAssistLoction.curBuildings != null && !BuildInfoAssistLoction.curBuildings.isEmpty()){
                    for (int i = 0; i < BuildInfoAssistLoction.curBuildings.size(); i++){
                        ((Building) BuildInfoAssistLoction.curBuildings.get(i).building).setVisible(!result);
                    }
                }
            }
        });

        mapController.setOn3DBuildingAnimationListener(new MapAdapterApi.BuildingAnimationListener() {
            // The 3D building animation callback only logs its id.
            @Override
            public void onAnimationFinish(int n1) {
                LogUtil.e("building On3DBuildingAnimationListener onAnimationStop id = " + n1);
            }
        });
    }


    private void initMapSetting(){
        // setupMap runs immediately. The map type is applied 500 ms later on the looper of the
        // thread running onMapReady.
        mapController.setupMap(mainActivity);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapController.setMapType2(mapType);
            }
        }, 500);
    }

    private void initListener() {
        // Most clickable views route to onClick, which sends the gated entries through
        // traceAuthHandle.
        cardNavigation.setOnClickListener(this);
        cardHistoryTrace.setOnClickListener(this);
        cardMessage.setOnClickListener(this);
        layoutOffline.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
        layoutGuardReport.setOnClickListener(this);
        layoutLocate.setOnClickListener(this);
        layoutTempTrip.setOnClickListener(this);
        cardDeviceCtrl.setOnClickListener(this);
        imageToggle.setOnClickListener(this);
        cardSettingOff.setOnClickListener(this);
        viewPanelGroup.setOnClickListener(this);
        textSidebar.setOnClickListener(this);
        textRelative.setOnClickListener(this);
        layoutBottomInfo.setOnClickListener(this);
        buttonBottom.setOnClickListener(this);
        // The floor list needs locationPresenter, so initListener must run after initData.
        locationPresenter.setupIndoorFloorList(recyclerNearby,indoorFloorAdapter);
        layoutHintBuilding.setOnClickListener(this);
    }

    private void initOnWatchItemClick() {
        // List item actions apply only to the focus watch: a tap on any other item's location or
        // refresh buttons is ignored.
        watchItemListener = new MapFctAllWatchAdapter.OnWatchActionListener() {
            @Override
            public void onFocusWatchLocation(WatchData watch) {
                if (watch != null && focusWatch != null && watch.getEid() != null && watch.getEid().equals(focusWatch.getEid())) {
                    locationPresenter.showWatchMarkers(showAllWatch,watch,mapProvider, "click watch list item");
                }
            }

            @Override
            public void onLocationRefresh(WatchData watch, int type) {
                if (watch != null && focusWatch != null && watch.getEid() != null && watch.getEid().equals(focusWatch.getEid())) {
                    // A user refresh from the list sets requestingLocation so failures toast.
                    // canReqHis true skips the offline check.
                    reqFocusWatchLocation(true, true);
                }
            }

            @Override
            public void onLocationOnoffChanged(WatchData watch,int type) {
                String title;
                // Type 1 picks the "receive" title and any other type picks the "not receive"
                // title.
                if (type == 1){
                    title = getString(R.string.map_not_in_home_receive);
                }else{
                    title = getString(R.string.map_not_in_home_not_receive);
                }
                // Message handling is suppressed for 3 seconds so a queued location-time repaint
                // cannot overwrite the title just set.
                messageHandler.suppressMessages = true;
                locationPresenter.updateWatchTitle(title,watch);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageHandler.suppressMessages = false;
                    }
                }, 3000);
            }

            @Override
            public void onMakeCall(WatchData currWatch, int type) {
                // Reports a statistic, then places the call through the card controller with the
                // activity's auth dialog.
                BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 159);
                watchOperationPresenter.makeCall(getActivity(),currWatch,mainActivity.getAuthUseDialog());
            }
        };
        watchAdapter.setWatchListener(watchItemListener);
    }

    private void refreshWatchScroll() {
        // Watch data is reloaded before the notify, so the list reflects the latest groups before
        // refreshWatchView scrolls to the focus watch.
        watchAdapter.reloadWatches();
        watchAdapter.notifyDataSetChanged();
        refreshWatchView();
    }

    private void initSelectWatchListener() {
        // A drag that settles on a different watch makes it the focus watch. The change.watch
        // event then clears and redraws the map, and an authorisation check runs for the new
        // watch.
        recyclerWatch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag sets the flag. Programmatic scrolls never do.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolledBySelect = true;
                }
                if (scrolledBySelect && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With no children laid out there is nothing centred to select.
                    if (linearLayoutManager.getChildCount() < 1) {
                        return;
                    }
                    // Reads the item the snap helper centred.
                    int selectIndex = watchAdapter.findCenteredPosition(linearLayoutManager);
                    WatchData selectWatch = watchAdapter.getWatch(selectIndex);
                    if (selectWatch != null && focusWatch != null && selectWatch.getEid() != null && !selectWatch.getEid().equals(focusWatch.getEid())) {
                        if (watchAdapter.getWatch(selectIndex) == null) {
                            return;
                        }
                        // The focus watch is taken from the user's own data by eid, not from the
                        // adapter object, so app state holds the canonical instance.
                        WatchData newFocusWatch = app.getCurUser().queryWatchDataByEid(watchAdapter.getWatch(selectIndex).getEid());
                        app.getCurUser().setFocusWatch(app, newFocusWatch);
                        layoutBottomInfo.setVisibility(View.GONE);
                        // postOrderly sends the event through the same channel that initEvents
                        // observes, so handleConnectEvent performs the map reset.
                        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.change.watch"));
                        // The flag is cleared only after a focus change. A drag that settles on
                        // the current watch leaves it set.
                        scrolledBySelect = false;

                        if(app.getCurUser() !=null && app.getCurUser().getFocusWatch() != null) {
                            PersonalAuth.getLocAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(),app,new PersonalAuth.AuthResultListener() {
                                @Override
                                public void onResult(int result,String msg) {
                                    LogUtil.e("PersonalAuth getAuthResultFromCloud map : " + result);
                                    // Only the unauthorised case is handled here. The change.watch
                                    // handler covers the authorised case through
                                    // refreshSelectWatch.
                                    if(!PersonalAuth.isMapDataAuthorised(app,app.getCurUser().getFocusWatch().getEid())){
                                        boolean isAdmin = app.isMeAdmin(app.getCurUser().getFocusWatch());
                                        // 是管理员显示弹框
                                        if(isAdmin){
                                            PersonalAuth.showWatchLocationAuthorisedDialog(getContext(),app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                                @Override
                                                public void onClick(int result) {
                                                    LogUtil.e("getAuthResultFromCloud map status : " + result);
                                                    if (result == 1){
                                                        reqFocusWatchLocation(false, true);
                                                    }else{
                                                        watchAdapter.notifyDataSetChanged();
                                                        locationPresenter.showWatchMarkers(showAllWatch, focusWatch, mapProvider, "auth denied show");
                                                    }
                                                }
                                            });
                                        }else{
                                            // 不是管理员时的提示弹窗
                                            PersonalAuth.showMapDataAuthorisedNotAdminDialog(getActivity(),app,false);
                                        }

                                    }

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void initView(View view) {
        // View lookups only, apart from disabling nested scrolling on the watch list and setting
        // the bottom panel click. It must run before initData binds these views.
        cardMessage = view.findViewById(R.id.card_message);
        cardHistoryTrace = view.findViewById(R.id.cardHistoryTrace);
        cardDeviceCtrl = view.findViewById(R.id.fct_device_ctrl);
        mapOverlayPanel = view.findViewById(R.id.overlay_panel);
        cardSettingOn = view.findViewById(R.id.card_setting_on);
        imageToggle = view.findViewById(R.id.img_toggle);
        cardSettingOff = view.findViewById(R.id.card_setting_off);
        cardNavigation = view.findViewById(R.id.cardNavigation);
        imageTopRight = view.findViewById(R.id.imageTopRight);
        viewStatus = view.findViewById(R.id.view_status);
        textAddress = view.findViewById(R.id.text_address);
        textLocation = view.findViewById(R.id.text_location);
        textDistance = view.findViewById(R.id.text_distance);

        panelView = view.findViewById(R.id.panel);
        viewSpacer = view.findViewById(R.id.view_spacer);
        coordinatorRoot = view.findViewById(R.id.coordinator_root);
        recyclerWatch = view.findViewById(R.id.recycler_watch_pager);
        recyclerWatch.setNestedScrollingEnabled(false);
        layoutRoot = view.findViewById(R.id.layout_fct_map);
        layoutBottomInfo = view.findViewById(R.id.layout_slide_location_info);
        layoutBottomInfo.setOnClickListener(this);
        layoutDeviceInfo = view.findViewById(R.id.layout_bottom_jiankong);
        layoutGuardReport = view.findViewById(R.id.layout_guard_report);
        imageWearStatus = view.findViewById(R.id.image_wear_status);
        textWearStatus = view.findViewById(R.id.text_wearstatus);
        imageBattery = view.findViewById(R.id.image_state_battery);
        imageSignal = view.findViewById(R.id.image_signal);
        layoutTempTrip = view.findViewById(R.id.layout_trip);
        guardProgressView = view.findViewById(R.id.pregress);
        layoutHintBuilding = view.findViewById(R.id.layout_state_intro_activity);
        buttonBottom = view.findViewById(R.id.btnBottom);
        viewPanelGroup = view.findViewById(R.id.viewPanelGroup);
        textTraceTitle = view.findViewById(R.id.textTraceTitle);
        textSidebar = view.findViewById(R.id.textSidebar);
        textRelative = view.findViewById(R.id.textRelative);
        imageCallTrace = view.findViewById(R.id.imageCallTrace);
        layoutOverlay = view.findViewById(R.id.layoutOverlay);
        layoutIndoorFloor = view.findViewById(R.id.layout_all_floor);
        recyclerNearby = view.findViewById(R.id.recycler_floor_align);
        imageLocate = view.findViewById(R.id.imageLocationAnimal);
        textWatchName = view.findViewById(R.id.text_name);
        imageWatchAvatar = view.findViewById(R.id.image_watch);
        imageWatchStatus = view.findViewById(R.id.image);
        imageMapTarget = view.findViewById(R.id.img_open_map);
        layoutLocate = view.findViewById(R.id.layout_location);
        imageRecenter = view.findViewById(R.id.image_recenter);

        layoutOffline = view.findViewById(R.id.layout_watch_line);
        layoutSetting = view.findViewById(R.id.layout_map_fct_setting);
        watchTabLayout = view.findViewById(R.id.watch_tab_pager);
        avatarImage = view.findViewById(R.id.image_avatar);
    }

    private void onActionSearchAoiInfo(String eid, XunLatLng xunLatLng) {
        // The search uses BD09 coordinates because the result polygons are Baidu AOI shapes.
        LatLng latLng = new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09);
        // Clears this watch's cached AOI and the drawn polygon first, so a failed or empty search
        // leaves neither behind.
        app.setValue("baidu_aoi_point_info" + eid, "");
        if (app.getmAoiPolygon() != null) {
            ((Polygon) app.getmAoiPolygon()).remove();
            app.setmAoiPolygon(null);
        }
        // The listener is registered before requestAoi is called, so the response is handled here.
        app.getmAoiSearch().setOnGetAoiSearchResultListener(new OnGetAoiSearchResultListener() {
            @Override
            public void onGetAoiResult(AoiResult aoiResult) {
                // A null result, an error code or a missing list leaves the cache empty and
                // nothing drawn.
                if (aoiResult == null) {
                    return;
                }
                if (aoiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                List<AoiInfo> aoiList = aoiResult.getAoiList();
                if (aoiList == null) {
                    return;
                }
                try {
                    OverlayUtil.setOverlayUpgrade(false);
                    // 取第一个包含该点的AOI区域并缓存、绘制
                    for (AoiInfo aoiInfo : aoiList) {
                        // The first AOI with a nearest distance of 0 is cached and drawn. For
                        // distances [12, 0, 0], the second entry wins and the loop stops.
                        if (aoiInfo.getNearestDistance() == 0) {
                            app.setValue("baidu_aoi_point_info" + eid, new Gson().toJson(new BDAoiAndPointInfo(eid, xunLatLng.latitudeBD09, xunLatLng.longitudeBD09, aoiInfo.getPolygon())));
                            // The polygon is stored on the app, so the watch-switch handler and
                            // the next redraw can remove it.
                            app.setmAoiPolygon(mapController.drawPolygon(null, aoiInfo.getPolygon()));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ArrayList<LatLng> latLngList = new ArrayList<>();
        latLngList.add(latLng);
        AoiSearchOption aoiSearchOption = new AoiSearchOption();
        aoiSearchOption.setLatLngList(latLngList);
        app.getmAoiSearch().requestAoi(aoiSearchOption);
    }

    private void onDrawMapOnAoiInfo(XunLatLng xunLatLng, String eid) {
        // Reuses the per-watch cached AOI while it still contains the current point. Otherwise it
        // searches again, so a watch that stays inside one area costs no repeated search.
        String aoiInfoJson = app.getStringValue("baidu_aoi_point_info" + eid, "");
        LatLng latLng = new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09);
        if (!TextUtils.isEmpty(aoiInfoJson)) {
            BDAoiAndPointInfo aoiInfo = null;
            try {
                // A cached string that fails to parse is cleared, and aoiInfo stays null, which
                // leads to a new search below.
                aoiInfo = new Gson().fromJson(aoiInfoJson, BDAoiAndPointInfo.class);
            } catch (Exception e) {
                // the stored AOI info cannot be parsed, so it is cleared and searched again
                app.setValue("baidu_aoi_point_info" + eid, "");
            }
            // 缓存的AOI区域仍包含当前位置时直接绘制，否则重新查询
            if (aoiInfo != null && EncryptSpatialRelationUtil.isEncodedGeoPointsContainsPoint(latLng, aoiInfo.getMPolygon(), EncodePointType.AOI)) {
                // The previous polygon is removed before the cached one is drawn, so only one
                // outline is ever kept on the app.
                if (app.getmAoiPolygon() != null) {
                    ((Polygon) app.getmAoiPolygon()).remove();
                    app.setmAoiPolygon(null);
                }
                app.setmAoiPolygon(mapController.drawPolygon(null, aoiInfo.getMPolygon()));
            } else {
                // The point has left the cached area, for example after the child walked out of
                // the school grounds, so a fresh search replaces the cache.
                onActionSearchAoiInfo(eid, xunLatLng);
            }
        } else {
            onActionSearchAoiInfo(eid, xunLatLng);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("mapFctFragment:" + requestCode + ":" + resultCode);
        // Request 1 is the settings page started from onClick. Result 2 makes the fragment re-read
        // the map type preference and apply it.
        if (requestCode == 1 && resultCode == 2) {
            int mapTypeValue = app.getIntValue("is_show_satellite", 0);
            mapType = mapTypeValue == 0 ? MapConstant.MapType.MAP_TYPE_NORMAL : MapConstant.MapType.MAP_TYPE_SATELLITE;
            mapController.setMapType2(mapType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views, then data and presenters, then listeners that use them, and
        // finally the map, whose ready callback needs everything else in place.
        rootView = inflater.inflate(R.layout.map_fct, container, false);
        initView(rootView);
        initData();
        initListener();
        initOnWatchItemClick();
        initSelectWatchListener();
        initBehaviorClickListener();
        initMap();
        return rootView;
    }

    public void removeLocHandler(int where) {
        // Clears every pending message and nulls the handler, so the next start creates a new one.
        // where only labels the log line.
        if (autoLocHandler != null) {
            String msg = "mapFct removeLocHandler -- " + where;
            if (app != null) app.sdcardLog(msg);
            LogUtil.e(msg);
            autoLocHandler.removeCallbacksAndMessages(null);
            autoLocHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Phone location and both handlers are stopped before super.onDestroyView. The AOI manager
        // is released afterwards.
        if (locationPresenter != null) {
            locationPresenter.stopPhoneLocation();
        }
        messageHandler.removeCallbacksAndMessages(null);
        removeLocHandler(3);
        super.onDestroyView();
        BDAoiSearchManager.Companion.getInstance(mainActivity).release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("xlk mapFct onHiddenChanged : " + hidden);
        //切换到此页面
        if (!hidden){
            if (autoLocHandler == null) {
                autoLocHandler = new AutoLocationHandler(this);
            }
            autoLocHandler.sendEmptyMessage(0);

            //此页面被隐藏
        }else {
            removeLocHandler(4);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("xlk mapFct onPause");
        app.sdcardLog("mapFct onPause");
        // Pausing always stops the poll. onResume restarts it only when the fragment is visible.
        removeLocHandler(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume MainActivity MapFct refreshSelectWatch");
        app.sdcardLog("Battery_level info: onResume MapFct refreshSelectWatch");
        // Re-reads the focus watch, since it may have changed in another screen.
        focusWatch = app.getCurUser().getFocusWatch();
        if (focusWatch != null) {
            String mapDataAuthMsg = "Battery_level info:onResume MapFct refreshSelectWatch:" + PersonalAuth.isMapDataAuthorised(app, focusWatch.getEid()) + ":" + focusWatch.getEid();
            app.sdcardLog(mapDataAuthMsg);
            refreshSelectWatch(false);
        }
        // isVisible is false for hidden or detached fragments, so a resumed but hidden page does
        // not poll.
        if (isVisible()) {
            if (autoLocHandler == null) {
                autoLocHandler = new AutoLocationHandler(this);
            }
            autoLocHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setStatusbarSeatHeight(getActivity(), rootView.findViewById(R.id.tabSeat), 0);
        // Asks the cloud for the location on/off state of every watch whose config supports it,
        // once the view is in place.
        getAllWathcLocOnoff();
    }


    private void refreshSelectWatch(boolean refreshHistory) {
        // Re-reads the focus watch and redraws its cards. With no watch or without map-data
        // authorisation it stops there, clearing the weather for unauthorised watches. Otherwise
        // it requests location, watch state and weather.
        focusWatch = app.getCurUser().getFocusWatch();
        refreshWatchView();
        watchOperationPresenter.showWatchDetail(focusWatch,mainActivity);
        if (focusWatch == null) {
            return;
        }
        if (!PersonalAuth.isMapDataAuthorised(app, focusWatch.getEid())) {
            watchAdapter.setWeatherInfo(null);
            watchAdapter.notifyItemChanged(watchAdapter.indexOfWatch(focusWatch));
            return;
        }
        // canReqHis is the inverse of refreshHistory. A watch switch passes true, so the request
        // is passive and skipped for an offline watch. onResume passes false, which requests
        // regardless of offline state.
        reqFocusWatchLocation(false, !refreshHistory);
        if (refreshHistory) {
            locationPresenter.stopNavigation();
        }
        //请求手表状态
        if (mainActivity.getNetService3() != null) {
            // The watch-state request is sent only once the activity has its network service.
            mainActivity.getNetService3().requestWatchState(app.getCurUser().getFocusWatch().getEid(), null);
        }
        LogUtil.e("complete MainActivity MapFct refreshSelectWatch");
        if (PersonalAuth.isMapDataAuthorised(app, focusWatch.getEid())) {
            // The callback reads focusWatch when the reply arrives, so the weather is attached to
            // whichever watch is focused at that time.
            new CloudApi2.Builder()
                    .setTestMode(false)
                    .build()
                    .getWeatherInfo(focusWatch.getEid(), app.getAES_KEY(), app.getToken(), new ResultCallback<WeatherStateInfo>() {
                @Override
                public void onCallBack(WeatherStateInfo result) {
                    if (result == null) {
                        LogUtil.e("getWeather: weatherInfo null");
                        return;
                    }
                    LogUtil.e("getWeather:" + result + ":curFoceus:" + focusWatch.getEid() + ":" + result.getmEid());
                    watchAdapter.setWeatherInfo(result);
                    watchAdapter.notifyItemChanged(watchAdapter.indexOfWatch(focusWatch));
                }
            }, null);
        } else {
            watchAdapter.setWeatherInfo(null);
            watchAdapter.notifyItemChanged(watchAdapter.indexOfWatch(focusWatch));
        }
         PersonalAuth.getLocAuthResultFromCloud(focusWatch.getEid(), app, new PersonalAuth.AuthResultListener() {
             @Override
             public void onResult(int result, String msg) {

             }
         });
    }

    public void refreshLocationTime() {
        LogUtil.e("gan--- refreshLocationTime:");
        // Reads the focus watch straight from app state rather than the cached field.
        WatchData watch = app.getCurUser().getFocusWatch();
        if (watch != null && watch.getCurLocation() != null) {
            // Passes the location timestamp as the change payload, so the adapter can update just
            // the time on that item.
            watchAdapter.notifyItemChanged(watchAdapter.indexOfWatch(watch), watch.getCurLocation().getTimestamp());
            locationPresenter.showWatchMarkers(showAllWatch,watch,mapProvider, "refreshLocationTime");

            // 计算位置时间和电量时间的间隔
            long locationInterval = TimeUtil.getLocationTimeInterval(watch.getCurLocation().getTimestamp());
            long batteryInterval = TimeUtil.getLocationTimeInterval(app.getStringValue(watch.getEid() + "battery_timestamp", ""));

            // When either the location time or the stored battery time is under 3600 old, the
            // repaint repeats every minute. For example, a 600-old fix keeps it ticking, and once
            // both exceed 3600 the loop stops.
            if (locationInterval < 3600 || batteryInterval < 3600) {
                // Removing first keeps at most one pending repaint, however often this is called.
                messageHandler.removeMessages(1);
                messageHandler.sendEmptyMessageDelayed(1, 60000);
            }
        }
    }

    /**
     * 刷新手表的佩戴状态
     */
    private void refreshWearStatus() {
        //检查能否发送消息（是否发送时间相隔10分钟）
        if (!wearStatusMsgCanSend()) {
            return;
        }

        // Throttled by wearStatusMsgCanSend. It then asks the cloud for the focus watch's
        // wear_status and, on a matching reply, stores the number after the underscore on the
        // watch.
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject res) {
                int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(res);
                int cloudMsgCID = CloudBridgeUtil.getCloudMsgCID(res);
                //查询成功后, 刷新佩戴状态和主界面手表列表
                if (cloudMsgRC == 1 && cloudMsgCID == 60052) {
                    // Only reply code 1 with CID 60052 and a non-empty payload is used.
                    JSONObject pl = (JSONObject) res.get("PL");
                    if (pl != null && pl.size() != 0) {
                        String wearStatus = (String) pl.get("wear_status");
                        if (wearStatus != null && !wearStatus.equals("")) {
                            // The value is split on "_" and the second part parsed. "x_2" gives
                            // ["x", "2"], which is stored as 2.
                            String[] str = wearStatus.split("_");
                            String status_ = str[1];
                            focusWatch.setWearStatus(Integer.parseInt(status_));
                            int index = watchAdapter.indexOfWatch(focusWatch);
                            watchAdapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        });
        // The request is built only while a watch is focused.
        if (app.getCurUser() != null && app.getCurUser().getFocusWatch() != null) {
            AbstractMap<String, Object> obj = new JSONObject();
            JSONArray keys = new JSONArray();
            keys.add("wear_status");
            obj.put("EID", app.getCurUser().getFocusWatch().getEid());
            obj.put("Keys", keys);
            msgData.setReqMsg(app.obtainCloudMsgContent(60051, obj));
            if (app.getNetService() != null && app.getNetService().isConnected()) {
                long time = Calendar.getInstance().getTime().getTime();    //获取当前时间
                // The request time is stored only when the service is connected, and before
                // sending, so the 10-minute throttle starts even if no reply comes.
                app.setValue(focusWatch.getEid() + "wear_status_req_time", String.valueOf(time));
                app.getNetService().sendMsg(msgData);
            }
        }

    }

    private void toClickActivity(int layoutId) {
        // Opens the page for the clicked view after the auth check in TraceAuthListener has
        // passed.
        if (layoutGuardReport.getId() == layoutId) {
            if (focusWatch == null) {
                return;
            }
            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 158);
            // The welcome page is shown while the per-watch "is_first_time_to_guard_report" flag
            // is unset, which defaults to true.
            if (app.getBoolValue(focusWatch.getEid() + "is_first_time_to_guard_report", true)) {
                startActivity(new Intent(getActivity(), GuardReportWelcomeActivity.class));
            } else {
                startActivity(new Intent(getActivity(), GuardReportActivity.class));
            }
        } else if (cardHistoryTrace.getId() == layoutId) {
            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 154);
            // The history trace activity matches the map provider chosen in initData.
            if (mapProvider == MapConstant.MapProvider.AMAP) {
                Intent traceIntent = new Intent(mainActivity, HistoryTraceActivity.class);
                startActivity(traceIntent);
            } else {
                Intent traceIntent = new Intent(mainActivity, HistoryTraceBaiduActivity.class);
                startActivity(traceIntent);
            }
        } else if (layoutOffline.getId() == layoutId) {
            // An offline state of 1 shows a toast and stops. Any other value, or none, continues
            // to the video call.
            Integer status = (Integer) app.getmWatchOfflineState().get(focusWatch.getEid());
            if (status != null && 1 == status) {
                String prompt = PromptUtils.getOfflinePrompt8(app, focusWatch.getEid()) + getString(R.string.trace_separation_device);
                ToastUtil3.showToast(getActivity(), prompt);
                return;
            }
            /* 大数据统计 */
            BaiDuStatCollect.onBaiDuStatHandlerById(mainActivity, 32);
            watchOperationPresenter.handleVideoCallClick(focusWatch);
        } else if (cardMessage.getId() == layoutId) {
            watchOperationPresenter.openMessagePage();
        } else if (cardDeviceCtrl.getId() == layoutId) {
            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 155);
            // "dev_server_flag" equal to 1 opens the guard page through GuardAreaApi. Otherwise
            // the safe-area page opens.
            if (app.getIntValue("dev_server_flag", 0) == 1) {
                GuardAreaApi.openGuardPage(app, getActivity(), focusWatch.getEid());
            } else {
                watchOperationPresenter.openSafeArea(focusWatch);
            }
        } else if (layoutTempTrip.getId() == layoutId) {
            if (focusWatch == null) {
                return;
            }
            BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 157);
            //获取手表当前行程状态，决定进入行程界面或设置页面
            guardPresenter.requestTripStatus(focusWatch.getEid(), new TripGuardPresenter.ResultCallback() {
                @Override
                public void onResult(int tripType) {
                    // Trip types 0 and 2 open trip settings, and any other type opens the
                    // running-trip page with its start time.
                    if (tripType == 0 || tripType == 2) {
                        Intent intent = new Intent(new Intent(getActivity(), TempTripSettingActivity.class));
                        // in_school_guard is 1 when the presenter's trip type is 1 or 2, else 0.
                        if (guardPresenter.getTripType() == 1
                                || guardPresenter.getTripType() == 2) {
                            intent.putExtra("in_school_guard", 1);
                        } else {
                            intent.putExtra("in_school_guard", 0);
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TempTripGuardActivity.class);
                        intent.putExtra("trip_start_time", guardPresenter.getStartTime());
                        startActivity(intent);
                    }
                }
            }, false);
        } else if (layoutLocate.getId() == layoutId) {
            // Opens the location page for the focus watch.
            watchOperationPresenter.openLocationPage(focusWatch);
        }

    }

    /**
     * 请求前先查询定位授权.
     */
    private void traceAuthHandle(int what) {
        // Runs only while the fragment is attached, and debounces clicks before querying the cloud
        // authorisation.
        if (!isAdded()) {
            return;
        }
        // 防止短时间内重复点击
        long now = SystemClock.uptimeMillis();
        // Clicks at 10000 and 11200 ms differ by 1200, under 1500, so the second is ignored. One
        // at 11600 is accepted.
        if (now - lastTraceAuthTime < 1500) {
            return;
        }

        // The time is stamped before the network check, so a click while offline also starts the
        // cooldown.
        lastTraceAuthTime = now;
        if (app.getNetService() != null && app.getNetService().isServiceReady()) {
            // The location entry uses LocationAuthListener. Every other gated view uses
            // TraceAuthListener with its view id.
            if (what == layoutLocate.getId()) {
                PersonalAuth.getLocAuthResultFromCloud(focusWatch.getEid(), app, new LocationAuthListener(this, what));
            } else {
                PersonalAuth.getLocAuthResultFromCloud(focusWatch.getEid(), app, new TraceAuthListener(this, what));
            }

        } else {
            ToastUtil3.showToast(getActivity(), getString(R.string.network_error));
        }
    }

    /**
     * 定位授权权限判定
     */
    private static class LocationAuthListener implements PersonalAuth.AuthResultListener {
        /**
         * Weak reference so a slow cloud reply does not keep the fragment reachable. what carries
         * the clicked view id.
         */
        WeakReference<MapFctFragment> actRef;
        int what;

        LocationAuthListener(MapFctFragment activity, int what) {
            this.actRef = new WeakReference<>(activity);
            this.what = what;
        }

        @Override
        public void onResult(int status,String msg) {
            MapFctFragment aty = actRef.get();
            // Replies arriving after the fragment is gone or hidden are dropped.
            if (aty == null || !aty.isVisible()) {
                return;
            }

            LogUtil.i("LocationAuthListener : " + status);
            //如果查询成功并且已授权. 进入请求定位授权页面
            if (status == Config.AUTH_STATE_SUCCESS) {
                // Success passes a map holding the focus watch's EID to the card controller, which
                // handles the location request.
                AbstractMap<String, Object> obj = new JSONObject();
                obj.put(Config.EID, aty.app.getCurUser().getFocusWatch().getEid());
                aty.watchOperationPresenter.handleLocationClick(obj);
            } else if (status == Config.AUTH_STATE_APPLY_SUCCESS) {
                ToastUtil3.showToast(aty.getContext(), aty.getResources().getString(R.string.location_auth_info9));
            } else if (status == Config.AUTH_STATE_FAILED) {
                // Failure shows the location-auth request dialog. Any other status is ignored.
                PersonalAuth.showAlertDialog(aty.getContext(), aty.app, Config.LOCATION_AUTH, aty.app.getCurUser().getEid(), aty.app.getCurUser().getFocusWatch().getEid(), null,aty.mainActivity);

            }
        }
    }

    /**
     * 使用时间段授权并且使用倒数限制
     */
    private static class TraceAuthListener implements PersonalAuth.AuthResultListener {
        /**
         * Same weak-reference pattern as LocationAuthListener. what is the clicked view id used to
         * open the page and to label the dialogs.
         */
        WeakReference<MapFctFragment> actRef;
        int what;

        TraceAuthListener(MapFctFragment aty, int what) {
            this.actRef = new WeakReference<>(aty);
            this.what = what;
        }

        @Override
        public void onResult(int status,String msg) {
            MapFctFragment aty = actRef.get();
            if (aty == null || !aty.isVisible()) {
                return;
            }
            LogUtil.i("traceAuth time : " + status);
            // The status decides between a timeout dialog, opening the page, a time-use request,
            // an expiry dialog, or by default an authorisation request dialog.
            switch (status) {
                // 使用时间达到最大限制
                case Config.AUTH_STATE_ACROSS:
                    // Shows the limit recorded for this user and watch.
                    PersonalAuth.showUseTimeOutDialog(aty.getActivity(), aty.app.getCurUser().getLimitedTime(aty.app.getCurUser().getEid(), aty.app.getCurUser().getFocusWatch().getEid()));
                    break;
                // 授权使用时间剩余的时间
                case Config.AUTH_STATE_REMAIN:
                    // Statistics are sent only for the history line and call ids. Other ids open
                    // their page without one.
                    if (what == R.id.layout_history_line) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(aty.mainActivity,218);
                    } else if (what == R.id.layout_call) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(aty.mainActivity,222);
                    }
                    // Time remains, so the page for the clicked view opens.
                    aty.toClickActivity(what);
                    break;
                // 申请授权申请使用时间
                case Config.AUTH_STATE_APPLY_USE_TIME:
                    PersonalAuth.applyTimeAuth(aty.getActivity(),aty.app, aty.app.getCurUser().getEid(), aty.app.getCurUser().getFocusWatch().getEid(), what);
                    break;
                // 申请授权结束时间到期
                case Config.AUTH_STATE_APPLY_TIME_OVER:
                    // Only a double confirmation resets the admin info in the cloud.
                    PersonalAuth.showDialog2(aty.getActivity(), aty.app.getCurUser().getFamilyData(), "", false, msg, result -> {
                        if (Config.ALERT_DOUBLE_CONFIRM == result) {
                            PersonalAuth.reSetAdminInfoCloud(aty.app,aty.app.getCurUser().getEid(), aty.app.getCurUser().getFocusWatch().getEid());
                        }
                    });
                    break;
                default:
                    // 没有授权显示对话框申请对话框
                    PersonalAuth.showAlertDialog(aty.getActivity(), aty.app, what, aty.app.getCurUser().getEid(), aty.app.getCurUser().getFocusWatch().getEid(),null, aty.mainActivity);
                    if(what == R.id.layout_history_line){
                         BaiDuStatCollect.onBaiDuStatHandlerById(aty.mainActivity,221);
                    }
                    else if(what == R.id.layout_call){
                         BaiDuStatCollect.onBaiDuStatHandlerById(aty.mainActivity,223);
                    }
                    break;
            }
        }
    }

    /**
     * 手环佩戴状态发送判定
     */
    private boolean wearStatusMsgCanSend() {
        // The focus watch's last wear-status request time is stored as millis under its eid. No
        // focus watch blocks the request, and no stored time allows it.
        boolean flag = false;
        if (focusWatch == null) {
            return false;
        }
        //上次请求时间
        String currentTime = app.getStringValue(focusWatch.getEid() + "wear_status_req_time", "");
        if (TextUtils.isEmpty(currentTime)) {
            return true;
        } else {
            long time = Long.parseLong(currentTime);
            //获取当前时间
            long currentTime1 = Calendar.getInstance().getTime().getTime();
            // Stored 1,000,000 and now 1,500,000 gives 500,000 ms, which is under 600,000, so no
            // request. At 1,700,000 it is allowed.
            if ((currentTime1 - time) > 10 * 60 * 1000) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean canRequestLocation(WatchData watch, boolean active) {
        LocationData curLocation = watch.getCurLocation();
        // A watch without any location can always be asked.
        if (curLocation == null) {
            return true;
        }

        // 非主动请求且手表离线状态为1时不请求
        Integer status = (Integer) app.getmWatchOfflineState().get(app.getCurUser().getFocusWatch().getEid());
        // Passive requests skip a watch whose offline state is 1. Active ones still go through.
        if(!active && status != null && 1 == status){
            return  false;
        }

        long currentTime = new Date().getTime();
        long intervaiTime = currentTime - watch.lastTargetTime;
        LogUtil.e("lastTargetTime  " + watch.getEid() + "  intervaiTime = " + intervaiTime);
        // Blocks only when the last request was 1 to 19,999 ms ago. For example, 5,000 is blocked,
        // while 0, 25,000 or a negative value after a clock change are allowed.
        return !(intervaiTime < 20000 && intervaiTime > 0);
    }

    private void reqFocusWatchLocation(boolean active, boolean canReqHis) {
        // active only sets requestingLocation for the toast logic. canRequestLocation receives
        // canReqHis as its active flag.
        this.requestingLocation = active;
        if (canRequestLocation(focusWatch, canReqHis)) {
            // The time is stamped before the request, so the 20-second throttle starts now.
            focusWatch.lastTargetTime = new Date().getTime();
            locationPresenter.refreshWatchLocations();
            focusWatch.isReqLocation = true;
            LogUtil.e("gan--- reqFocusWatchLocation::mLocationPresenter.reqFocusWatchLocation()" + TimeUtil.getTimeStampGMT());
        } else {
            // A throttled user request clears the pending flag and re-notifies through message 2
            // after 2 seconds.
            if (active) {
                focusWatch.isReqLocation = false;
                messageHandler.sendEmptyMessageDelayed(2,
                        2 * 1000);
                LogUtil.e("gan--- reqFocusWatchLocation::isActive");
            }
        }

        // The view and presenter are refreshed whether or not a request was sent.
        refreshWatchView();
        locationPresenter.notifyWatchLocationChange(focusWatch,0);
    }

    public void getAllWathcLocOnoff() {
        List<WatchData> watchList = app.getWatchList();
        // A query is sent for each non-null watch whose device config enables location on/off.
        for (int i = 0; i < watchList.size(); i++) {
            WatchData watchData = watchList.get(i);
            if (watchData != null) {
                boolean switch_location_onoff = app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_location_onoff();
                if (switch_location_onoff) {
                    mapgetLocOnoff(watchData);
                }
            }
        }
    }

    private int mapgetLocOnoff(WatchData watchData) {
        // On reply code 1, the loc_onoff string is parsed into the watch and the adapter reloads.
        // The generated SN is returned even when no service is available to send.
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject res) {
                int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(res);
                LogUtil.e("mapgetLocOnoff : " + res.toJSONString());
                if (cloudMsgRC == 1) {
                    String loc_onoff = (String) CloudBridgeUtil.getCloudMsgPL(res).get("loc_onoff");
                    // "1" becomes 1 on the watch. Empty or missing values leave the watch
                    // unchanged.
                    if (loc_onoff != null && !loc_onoff.equals("")) {
                        watchData.setLocationOnoff(Integer.parseInt(loc_onoff));
                        watchAdapter.reloadWatches();
                    }
                }
            }
        });

        JSONObject obj = new JSONObject();
        if (watchData != null) {
            obj.put("EID", watchData.getEid());
        }

        obj.put("Key", "loc_onoff");
        // A fresh SN is generated for each query.
        int sn = TimeUtil.generateMsgSN();
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, sn, app.getToken(), obj));
        if (app.getNetService() != null)
            app.getNetService().sendMsg(myMsgData);
        return sn;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // Dispatches by view id. The gated group goes through traceAuthHandle, and the others act
        // directly.
        switch (viewId) {
            case R.id.btnBottom:
                // Sends a wake-up SMS for the focus watch through the card controller.
                watchOperationPresenter.sendWakeUpSms(mainActivity,focusWatch);
                break;
            case R.id.layout_state_intro_activity:
                // Dismissing the building intro stores the flag, so it stays hidden.
                app.setValue("first_use_building_intro",false);
                layoutHintBuilding.setVisibility(View.GONE);
                break;
            case R.id.img_toggle:
                // Collapses the settings panel. The cards swap in the animation's end callback,
                // and the preference is written at once.
                LocationAnimalBitmap.animateToggle(mapOverlayPanel,
                        false, (int) DensityUtil3.dpToPx(getActivity(), 330), (int) DensityUtil3.dpToPx(getActivity(), 55),new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cardSettingOn.setVisibility(View.GONE);
                                cardSettingOff.setVisibility(View.VISIBLE);
                            }
                        });
                app.setValue("is_setting_onoff", false);
                break;
            case R.id.cardHistoryTrace:
            case R.id.card_message:
            case R.id.fct_device_ctrl:
            case R.id.layout_trip:
            case R.id.layout_guard_report:
            case R.id.layout_location:
            case R.id.layout_watch_line:
                // These views open their pages only after the cloud authorisation check.
                traceAuthHandle(viewId);
                break;
            case R.id.layout_map_fct_setting:
                BaiDuStatCollect.onBaiDuStatHandlerById(getActivity(), 156);
                // Request code 1 lets onActivityResult re-apply the map type when the page returns
                // result 2.
                startActivityForResult(new Intent(mainActivity, MapFctSettingActivity.class), 1);
                break;
            case R.id.cardNavigation:
                locationPresenter.checkPhoneLocation(mainActivity,focusWatch,imageTopRight,mapProvider, showAllWatch);
                break;
            case R.id.card_setting_off:
                // Expanding swaps the cards before the animation starts and saves the state for
                // updateSettingVisibility.
                cardSettingOn.setVisibility(View.VISIBLE);
                cardSettingOff.setVisibility(View.GONE);
                LocationAnimalBitmap.animateToggle(mapOverlayPanel, true,
                        (int) DensityUtil3.dpToPx(getActivity(), 330),
                        (int) DensityUtil3.dpToPx(getActivity(), 55), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                app.setValue("is_setting_onoff", true);
                break;
            case R.id.viewPanelGroup:
                if (focusWatch == null) {
                    return;
                }
                // A focus watch in super power saving mode is called first, when the config
                // supports it.
                if (app.getCurWatchConfigData().getSwitch_super_power_saving() && app.getIntValue(focusWatch.getEid() + "super_power_saving", 0) == 1) {
                    watchOperationPresenter.callWatch(focusWatch);
                }
                // The panel's current title text decides the action: a "recently online" title
                // places a call, and a smart-mode title opens the long-battery page.
                if (textTraceTitle.getText().toString().contains(getString(R.string.recently_online))
                        || textTraceTitle.getText().toString().contains(getString(R.string.action_recently_online))) {
                    watchOperationPresenter.makeCall(mainActivity,focusWatch,mainActivity.getAuthUseDialog());
                }else {
                    imageCallTrace.getVisibility();
                }
                if(textTraceTitle.getText().toString().contains(getString(R.string.watch_smart_mod))){
                    watchOperationPresenter.openLongBattery();
                }
                break;
            case R.id.layout_slide_location_info:
                // Expands or collapses the trip details in the bottom panel.
                guardPresenter.toggleDetail();
                break;
            case R.id.textRelative:
                // Shows the call fallback dialog for the focus watch.
                watchOperationPresenter.showCallFallbackDialog(mainActivity,focusWatch,mainActivity.getAuthUseDialog());
                break;
            default:
                break;
        }
    }

    /**
     * Set in initData from "flag_show_allwatch", default false. It is passed to every marker
     * redraw so the map shows either all watches or only the focused one.
     */
    private boolean showAllWatch = false;
}
