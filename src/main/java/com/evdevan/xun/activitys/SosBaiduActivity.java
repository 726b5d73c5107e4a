package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.CoordinateConverter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.ChatListAdapter;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.SosWarning;
import com.evdevan.xun.beans.WarningInfo;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.DisplayUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.MyMediaPlayerUtil;
import com.evdevan.xun.utils.MyRecorder;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.RecordAnimView;
import com.evdevan.xun.views.RecordMaskOverlay;
import com.evdevan.xun.views.TimeoutButton;
import com.brarovia.ui_component.shapeview.ShapeLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONObject;

public class SosBaiduActivity extends NormalActivity implements View.OnClickListener, CloudCallback, OnGetRoutePlanResultListener {
    public String tag = "SosActivity";
    private BralalorApp app = null;

    private String sosTimestamp;
    private SosWarning sosWarning;
    private float lastTime;
    private String city;
    private double distance;

    private MapView mapView;
    private BaiduMap baiduMap;
    private Bitmap markerBitmap = null;
    /**
     * Vertical anchor fraction set by refreshMarkerIcon; 1.0 (bottom edge) until then.
     */
    private float markerAnchor = 1.0f;
    private float zoomLevel = 10f;

    private MarkerOptions markerOptions = null;

    private ArrayList<MarkerOptions> overlayList = null;

    private LatLng lastLatLng;
    private LatLng sosLatLng;

    private NetService netService = null;

    private ServiceConnection netConnection;
    /**
     * 1 means a walking route was searched, 2 a driving route.
     */
    private int routeMode = 1;
    RoutePlanSearch routeSearch = null;

    private List<LatLng> routePoints;
    private float routeDistance;

    private ListView chatList;
    private RecordMaskOverlay recordMask;
    private ChatListAdapter chatAdapter;
    private RecordAnimView recordAnim;

    private LocationClient locationClient;
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;


    private RelativeLayout loadingPanel;
    private RelativeLayout recordPanel;
    private TimeoutButton recordButton;
    private TextView countdownView;
    private TextView statusView;

    private ArrayList<ChatMsgEntity> chatMessages;
    private ChatMsgEntity sosMessage;
    private String familyId;
    private WatchData watch;
    private FamilyData family;

    private ImageView closeButton;
    private ShapeLinearLayout locationLayout;
    private ImageButton recordIcon;
    private TextView titleView;
    private ProgressBar recordProgress;

    /**
     * Request SN to the voice message still waiting for its 70092 reply.
     */
    private HashMap<Integer, ChatMsgEntity> pendingMessages;

    private long recordStartTime;

    private long recordEndTime;

    private int recordDuration;

    private File recordFile;

    private long lastPressTime = 0;

    private boolean recordAborted = false;

    private MioAsyncTask<String, Integer, String> recordTask = null;

    private View zoomInView;
    private View zoomOutView;

    private RelativeLayout detailPanel;
    private RelativeLayout bottomSheet;
    private ImageView avatarView;

    private View emptyView;

    private int contentHeight;

    private float slideOffset = 0f;

    private int peekHeight;

    /**
     * Set from the intent in initData before loadSosData and initViews unbox it.
     */
    private Boolean collide;

    private boolean alreadyProcessed = false;

    /**
     * Counts location restarts after a failed fix; at most 2 before the client stops.
     */
    private int locateRetryCount = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    Dialog authDialog;
    Runnable authRunnable;
    Handler authHandler;

    public SosLocationListener locationListener = new SosLocationListener();

    private int countdown = -1;
    private final android.os.Handler countdownHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Runs once a second on the main thread. startCountdown sets countdown to -1, so the first run
     * shows 00:00. Runs keep incrementing while the value is at most 15, so the last text shown is
     * 00:16 and then the runnable stops rescheduling itself.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 15) {
                countdown++;
                if (countdownView != null) {
                    countdownView.setText(formatDuration(countdown));
                }
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    private String formatDuration(int seconds) {
        // Minutes and seconds, each padded to two digits: 75 seconds gives "01:15".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The header entry that loadSosData inserts has type 5. A list holding only that header counts
     * as empty, and the empty view stays visible.
     */
    private boolean hasChatMessages() {
        if (chatMessages == null) return false;
        for (ChatMsgEntity msg : chatMessages) {
            if (msg != null && msg.getmType() != 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the setup only once; later calls keep the existing map and route search.
     */
    private void initMap() {
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
            //变成普通地图
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            mapView.showScaleControl(false);
            baiduMap.clear();
            // The route search lives as long as the map and is destroyed in onDestroy.
            routeSearch = RoutePlanSearch.newInstance();//创建路线规划搜索引擎
            routeSearch.setOnGetRoutePlanResultListener(this);
        }
    }

    /**
     * Finds this family's warning whose timestamp equals sosTimestamp, then builds the chat list
     * and the SOS marker. If nothing matches, it returns with sosWarning null, and initData then
     * finishes the activity.
     */
    private void loadSosData() {
        //初始化路径
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        }
        //初始化待发送消息
        if (pendingMessages == null) {
            pendingMessages = new HashMap<>();
        }
        try {
            ArrayList<WarningInfo> list = app.getmWarningMsg().get(familyId);
            for (WarningInfo warningInfo : list) {
                // If several warnings share the timestamp, the last one in the list wins.
                if (warningInfo.getmTimestamp().equals(sosTimestamp)) {
                    if (warningInfo.getmSos() != null && warningInfo.getmSos().getmLocation() != null) {
                        sosLatLng = warningInfo.getmSos().getmLocation().getBaidulatLng();
                    }
                    sosWarning = warningInfo.getmSos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sosWarning == null) {
            return;
        }
        app.setForegroundSosEid(sosWarning.getmEid());
        // collide is unboxed here, so initData must set it before calling this method. A collision
        // alarm always starts with a fresh list, even when history exists for the timestamp.
        if (app.getmSosCollectList().get(sosTimestamp) != null && !collide) {
            //包含此条报警，历史报警,如果是同时发生的碰撞和sos报警则不走这一条分支
            chatMessages = app.getmSosCollectList().get(sosTimestamp).get(familyId);
        } else {
            chatMessages = new ArrayList<ChatMsgEntity>();
        }
        watch = app.getCurUser().queryWatchDataByEid(sosWarning.getmEid());
        if (watch == null) {
            ToastUtil3.showToast(app, getString(R.string.group_watch_no_exist));
            finish();
            return;
        }
        sosMessage = new ChatMsgEntity();
        StringBuilder msgName = new StringBuilder();
        // Collision titles put the location description first; SOS titles put it last.
        if (collide) {
            msgName.append(sosWarning.getmLocation().getDescription());
            msgName.append(getString(R.string.collied_warning));
        } else {
            msgName.append(getString(R.string.sos_warning));
            msgName.append(sosWarning.getmLocation().getDescription());
        }

        sosMessage.setmUserName(msgName.toString());
        sosMessage.setmDate(sosWarning.getmTimestamp());
        // The header entry keeps the formatted alarm time in its audio path field. Type 5 marks it
        // as the header (see hasChatMessages).
        sosMessage.setmAudioPath(TimeUtil.getSosTime(sosTimestamp));
        sosMessage.setmType(5);
        sosMessage.setmFamilyId(familyId);
        app.getmSosChatList().add(sosMessage);
        //添加第一条消息
        chatMessages.add(0, sosMessage);
        ConnectEvent processedEvent = new ConnectEvent("com.evdevan.xun.action.processed.notify");
        LiveEventBus.get("connect").postOrderly(processedEvent);
        //位置
        refreshMarkerIcon();
        if (overlayList == null) {
            overlayList = new ArrayList<>();
        }

        overlayList.clear();
        baiduMap.clear();
        markerOptions = new MarkerOptions()
                .position(sosWarning.getmLocation().getBaidulatLng())
                .title(family.getWatchlist().get(0).getEid())
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                .anchor(0.5f, markerAnchor)
                .flat(true);
        // The marker is added 200 ms after the clear() above. Meanwhile the camera moves to zoom
        // 18 over 200 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                baiduMap.addOverlay(markerOptions);
            }
        }, 200);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(markerOptions.getPosition(), 18f);
        baiduMap.animateMapStatus(update, 200);
    }

    //服务链接
    private void bindNetService() {
        Intent intent = new Intent(SosBaiduActivity.this, NetService.class);
        netConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                NetService.LocalBinder binder = (NetService.LocalBinder) service;
                netService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // netService is set only once onServiceConnected runs.
        bindService(intent, netConnection, BIND_AUTO_CREATE);
    }

    //初始化控件
    private void initViews() {
        titleView = findViewById(R.id.commTitleText);
        //地图
        zoomInView = findViewById(R.id.zoomInView);
        zoomInView.setOnClickListener(this);
        zoomOutView = findViewById(R.id.zoomOutView);
        zoomOutView.setOnClickListener(this);
        locationLayout = findViewById(R.id.locationLayout);
        locationLayout.setOnClickListener(this);
        locationLayout.setTranslationY(-DensityUtil.dip2px(this, 10));
        closeButton = findViewById(R.id.commBackBtn);
        closeButton.setOnClickListener(this);
        recordProgress = findViewById(R.id.progress);
        loadingPanel = findViewById(R.id.log);
        recordIcon = findViewById(R.id.record_icon);
        // The icon starts in its recording look when the force-record state is already set for the
        // first watch.
        if (app.getForceRecordState(family.getWatchlist().get(0).getEid())) {
            recordIcon.setBackgroundResource(R.drawable.shape_light_orange_round);
            recordProgress.setVisibility(View.VISIBLE);
        }
        // The remote-record icon is shown only when the device config enables switch_take_record.
        if (app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getSwitch_take_record()) {
            recordIcon.setVisibility(View.VISIBLE);
        } else {
            recordIcon.setVisibility(View.GONE);
        }
        recordIcon.setOnClickListener(this);
        recordPanel = findViewById(R.id.recording_hint);
        recordButton = findViewById(R.id.send_button_voice);
        recordMask = findViewById(R.id.record_mask);
        View mRButton = findViewById(R.id.key_button);
        if (recordMask != null && mRButton != null) {
            recordMask.setCutoutViews(mRButton, recordButton);
            recordMask.setRecordButtonCornerRadiusDp(16f);
        }
        recordAnim = findViewById(R.id.volumnbar);
        countdownView = findViewById(R.id.text1);
        statusView = findViewById(R.id.status_text);
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ContextCompat.checkSelfPermission(SosBaiduActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (authDialog != null) {
                            return false;
                        }
                        // Without the microphone permission, the system request is made only on
                        // ACTION_UP, only while no usage explanation is open, and at most once a
                        // second. lastPressTime is shared with the recording path below.
                        if (lastPressTime != 0 && (SystemClock.uptimeMillis() - lastPressTime < 1000)) {
                            return false;
                        }
                        lastPressTime = SystemClock.uptimeMillis();
                        ActivityCompat.requestPermissions(SosBaiduActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                        // 500ms后弹出权限使用说明
                        authRunnable = new Runnable() {
                            @Override
                            public void run() {
                                String content = getString(R.string.string_privacy_permission_use_tips,
                                        getString(R.string.string_microphone),
                                        getString(R.string.string_group_chat))
                                        + getString(R.string.string_privacy_permission_remote_show_use_tips,
                                        getString(R.string.string_app_label));
                                authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(SosBaiduActivity.this, content);
                            }
                        };
                        authHandler = new Handler(Looper.getMainLooper());
                        // The usage explanation appears 500 ms after the request.
                        // closePendingShowUseRunnable cancels it when the user denies the
                        // permission permanently.
                        authHandler.postDelayed(authRunnable, 500);
                    }
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    statusView.setText(R.string.talktogether_before);
                    // A press within 1 s of the previous one is ignored, yet lastPressTime still
                    // moves forward. A quick series of taps is therefore ignored until the user
                    // waits a full second.
                    if (lastPressTime != 0 && (SystemClock.uptimeMillis() - lastPressTime < 1000)) {
                        lastPressTime = SystemClock.uptimeMillis();
                        return false;
                    }
                    // The back and remote-record buttons are disabled while recording and enabled
                    // again on ACTION_UP or ACTION_CANCEL.
                    closeButton.setClickable(false);
                    recordIcon.setClickable(false);
                    lastPressTime = SystemClock.uptimeMillis();
                    MyMediaPlayerUtil.getInstance().stopMediaPlayer(app);
                    chatAdapter.stopPlayback();
                    MyMediaPlayerUtil.getInstance().requestAudioFocus(app);
                    recordStartTime = SystemClock.uptimeMillis();
                    // Any earlier start task is cancelled. The background task also cancels a
                    // leftover recorder before it starts a new one.
                    if (recordTask != null) {
                        recordTask.cancel(true);
                    }
                    MyRecorder.getInstance().isRecording = true;

                    MyRecorder.getInstance().setVolumeListener(new MyRecorder.VolumeListener() {
                        @Override
                        public void onChange(double volume) {
                            if (recordAnim != null)
                                recordAnim.setVolume((float) volume);
                        }
                    });
                    MyRecorder.getInstance().startVolumeTask();
                    recordTask = new MioAsyncTask<String, Integer, String>() {
                        @Override
                        protected String doInBackground(String... param) {
                            try {
                                MyRecorder.getInstance().cancelRecorder();
                                MyRecorder.getInstance().startRecorder(app);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onCancelled() {
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                        }
                    };
                    recordTask.execute();
                    recordPanel.setVisibility(View.VISIBLE);
                    startCountdown();
                    if (recordMask != null) {
                        recordMask.onRecordStart();
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    MyRecorder.getInstance().stopVolumeTask();
                    MyRecorder.getInstance().isRecording = false;
                    stopCountdown();
                    statusView.setText(R.string.talktogether_after);
                    closeButton.setClickable(true);
                    recordIcon.setClickable(true);
                    recordPanel.setVisibility(View.GONE);
                    MyMediaPlayerUtil.getInstance().abandonAudioFocus();
                    // lastPressTime was set on ACTION_DOWN, so a release within 1 s is discarded
                    // as too short and nothing is sent.
                    if ((SystemClock.uptimeMillis() - lastPressTime < 1000)) {
                        MyRecorder.getInstance().cancelRecorder();
                        if (!recordAborted) {
                            recordAborted = true;
                        }
                        ToastUtil2.showToast(app, getString(R.string.talktogether_short), 1);
                        return false;
                    }
                    // Flag 2 becomes 3 and the recording is dropped with the record_canceled
                    // toast. Only flags 1 and -1 lead to a send.
                    if (recordButton.getmCancelFlag() == 2) {
                        recordButton.setmCancelFlag(3);
                        MyRecorder.getInstance().cancelRecorder();
                        ToastUtil2.showToast(app, getString(R.string.record_canceled), 1);
                    } else if (recordButton.getmCancelFlag() == 1 || recordButton.getmCancelFlag() == -1) {
                        // The time flag means the button reached its limit while still held. The
                        // duration is then fixed at 15 s rather than measured.
                        // setmRepeatAction(true) keeps the else branch from ending the recorder
                        // again for the same press.
                        if (recordButton.getmTimeFlag()) {//还在录着的时候，当时间达到
                            recordButton.setmTimeFlag(false);
                            recordButton.setmRepeatAction(true);
                            recordDuration = 15;
                            recordFile = MyRecorder.getInstance().endRecorder();
                            if (recordFile != null) {
                                ChatMsgEntity msg = new ChatMsgEntity();
                                msg.setmWatchId(family.getWatchlist().get(0).getWatchId());
                                msg.setmAudioPath(recordFile.getPath());
                                msg.setmDuration(recordDuration);
                                msg.setmSrcId(app.getCurUser().getEid());
                                msg.setmDate(TimeUtil.getTimeStampLocal());
                                msg.setmIsFrom(false);
                                msg.setmFamilyId(familyId);
                                msg.setmSended(0);
                                msg.setmTryTime(1);
                                msg.setmType(1);
                                app.getmSosChatList().add(msg);
                                for (String key : app.getmSosCollectList().keySet()) {
                                    HashMap<String, ArrayList<ChatMsgEntity>> hashMap = app.getmSosCollectList().get(key);
                                    if (hashMap.get(familyId) != null) {
                                        // The current alarm is skipped because chatMessages may be
                                        // that very list (loadSosData takes it from
                                        // getmSosCollectList when the alarm is in history), and
                                        // the message is added to chatMessages directly below.
                                        // Adding it here as well would show it twice. Every other
                                        // collected alarm of the same family also gets the new
                                        // voice message.
                                        if (!key.equals(sosTimestamp)) {
                                            hashMap.get(familyId).add(msg);
                                        }
                                    }
                                }
                                chatMessages.add(msg);
                                ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.processed.notify");
                                LiveEventBus.get("connect").postOrderly(event);
                                refreshChatList();
                                ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).insertChatMsg(familyId, msg);
                                // The message is stored in the database before the file is
                                // encrypted. encryptFile runs before sendVoiceMessage, so the
                                // Base64 content is read from the file after encryptFile has run
                                // on it.
                                AESUtil.encryptFile(recordFile);
                                sendVoiceMessage(msg);
                                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.group.send.message.notify"));
                            } else if (recordAborted) {
                                ToastUtil3.showToastWithDuration(app, getString(R.string.timetogether_fail), 1);
                            }
                        } else {//还没达到15s录音时间时
                            if (!recordButton.getmRepeatAction()) {
                                recordEndTime = SystemClock.uptimeMillis();
                                // Integer division truncates: 2999 ms gives 2 s. 999 ms gives 0
                                // and is rejected below.
                                recordDuration = (int) (recordEndTime - recordStartTime) / 1000;
                                if (recordDuration < 1) {
                                    MyRecorder.getInstance().cancelRecorder();
                                    ToastUtil2.showToast(app, getString(R.string.talktogether_short), 1);
                                } else {
                                    recordFile = MyRecorder.getInstance().endRecorder();
                                    if (recordFile != null) {

                                        ChatMsgEntity msg = new ChatMsgEntity();
                                        msg.setmWatchId(family.getWatchlist().get(0).getWatchId());
                                        msg.setmAudioPath(recordFile.getPath());
                                        msg.setmDuration(recordDuration);
                                        msg.setmSrcId(app.getCurUser().getEid());
                                        msg.setmDate(TimeUtil.getTimeStampLocal());
                                        msg.setmIsFrom(false);
                                        msg.setmFamilyId(familyId);
                                        msg.setmSended(0);
                                        msg.setmTryTime(1);
                                        msg.setmType(1);
                                        app.getmSosChatList().add(msg);
                                        chatMessages.add(msg);
                                        for (String key : app.getmSosCollectList().keySet()) {
                                            HashMap<String, ArrayList<ChatMsgEntity>> hashMap = app.getmSosCollectList().get(key);
                                            if (hashMap.get(familyId) != null) {
                                                // Same rule as the time-limit branch: the current
                                                // alarm is skipped because chatMessages may be its
                                                // collected list and already received the message
                                                // above.
                                                if (!key.equals(sosTimestamp)) {
                                                    hashMap.get(familyId).add(msg);
                                                }
                                            }
                                        }
                                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.processed.notify");
                                        LiveEventBus.get("connect").postOrderly(event);
                                        refreshChatList();
                                        ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).insertChatMsg(familyId, msg);
                                        AESUtil.encryptFile(recordFile);
                                        sendVoiceMessage(msg);
                                        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.group.send.message.notify"));

                                    } else if (recordAborted) {
                                        ToastUtil3.showToastWithDuration(app, getString(R.string.timetogether_fail), 1);
                                    }
                                }
                            }
                        }
                    }
                    if (!recordAborted) {
                        recordAborted = true;
                    }
                }
                // Every branch returns false, so the TimeoutButton still receives the event in its
                // own onTouchEvent.
                return false;
            }
        });
        chatList = findViewById(R.id.listView1);
        emptyView = findViewById(R.id.emptyView);
        detailPanel = findViewById(R.id.details_panel);
        bottomSheet = findViewById(R.id.bottom_sheet);
        avatarView = findViewById(R.id.avatar);
        // Collision alarms get no detail panel and no bottom sheet. The sheet setup below applies
        // to SOS alarms only.
        if (collide) {
            detailPanel.setVisibility(View.GONE);
            titleView.setText(getString(R.string.collied_title, watch.getNickname() + getString(R.string.happen_time) + TimeUtil.getSosTime(sosTimestamp)));
        } else {
            detailPanel.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.sos_title, watch.getNickname() + getString(R.string.happen_time) + TimeUtil.getSosTime(sosTimestamp)));
            CoordinatorLayout contentView = findViewById(R.id.detail);
            View titleLayout = findViewById(R.id.title);
            BottomSheetBehavior sheet = BottomSheetBehavior.from(bottomSheet);
            final int minimumPeekHeight = DensityUtil.dip2px(this, 200);
            // The sheet can never be hidden. It uses an explicit expanded offset instead of
            // fitting its content.
            sheet.setHideable(false);
            sheet.setFitToContents(false);
            titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once. The expanded offset is the title's bottom relative to the content
                    // top plus 40 dp, so the expanded sheet stops below the title.
                    titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int expanded = titleLayout.getBottom() - contentView.getTop() + DensityUtil.dip2px(SosBaiduActivity.this, 40);
                    if (expanded > 0) sheet.setExpandedOffset(expanded);
                }
            });
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself only once the content view has a height; passes with height 0
                    // are skipped.
                    int bottomInset = contentView.getHeight();
                    if (bottomInset <= 0) return;
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This local view shadows the BaiduMap field of the same name.
                    View baiduMap = findViewById(R.id.map);
                    // Content height is the space below the map plus 30 dp (430 dp when the map
                    // view is missing), at least 200 dp. Peek is that minus 12 dp, at least 200
                    // dp, plus 50 dp. Example with 3 px per dp: content 2000 px and map bottom
                    // 1400 px give 690 px. The peek is then max(654, 600) + 150 = 804 px.
                    int bottomInset2 = baiduMap == null ? DensityUtil.dip2px(SosBaiduActivity.this, 430) : bottomInset - baiduMap.getBottom() + DensityUtil.dip2px(SosBaiduActivity.this, 30);
                    final int resolvedContentHeight = bottomInset2 >= minimumPeekHeight ? bottomInset2 : minimumPeekHeight;
                    contentHeight = resolvedContentHeight;
                    peekHeight = contentHeight - DensityUtil.dip2px(SosBaiduActivity.this, 12);
                    if (peekHeight < minimumPeekHeight) {
                        peekHeight = minimumPeekHeight;
                    }
                    peekHeight += DensityUtil.dip2px(SosBaiduActivity.this, 50);
                    sheet.setPeekHeight(peekHeight, true);
                    setViewHeight(bottomSheet, contentView, peekHeight);
                    if (locationLayout != null) {
                        locationLayout.setVisibility(View.VISIBLE);
                        locationLayout.requestLayout();
                        contentView.requestLayout();
                    }
                    // The location button is shown now, again after the current frame, and once
                    // more after 150 ms. The last time applies only while the sheet is collapsed
                    // or half-expanded and the activity is not finishing.
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (locationLayout != null) {
                                locationLayout.setVisibility(View.VISIBLE);
                                locationLayout.requestLayout();
                                contentView.requestLayout();
                            }
                        }
                    });
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int state = sheet.getState();
                            if (locationLayout != null && !isFinishing() && (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HALF_EXPANDED)) {
                                locationLayout.setVisibility(View.VISIBLE);
                                locationLayout.requestLayout();
                                contentView.requestLayout();
                            } else {
                                LogUtil.d(tag + " postDelayed150 skip loc=" + (locationLayout != null) + " finishing=" + isFinishing() + " state=" + state);
                            }
                        }
                    }, 150);
                }
            });
            sheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Half-expanded counts as collapsed: the location button is visible and the
                    // sheet height is the peek height.
                    boolean isCollapsed = newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED;
                    if (locationLayout != null) {
                        if (isCollapsed) {
                            locationLayout.setVisibility(View.VISIBLE);
                            locationLayout.requestLayout();
                            contentView.requestLayout();
                            bottomSheet.post(new Runnable() {
                                @Override
                                public void run() {
                                    int state = sheet.getState();
                                    if (locationLayout != null && (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HALF_EXPANDED)) {
                                        locationLayout.setVisibility(View.VISIBLE);
                                        contentView.requestLayout();
                                    } else {
                                        LogUtil.d(tag + " onStateChanged post skip state=" + state);
                                    }
                                }
                            });
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int state = sheet.getState();
                                    if (locationLayout != null && !isFinishing() && (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HALF_EXPANDED)) {
                                        locationLayout.setVisibility(View.VISIBLE);
                                        contentView.requestLayout();
                                    } else {
                                        LogUtil.d(tag + " onStateChanged postDelayed80 skip state=" + state);
                                    }
                                }
                            }, 80);
                        } else {
                            locationLayout.setVisibility(View.GONE);
                        }
                    }
                    if (isCollapsed) {
                        setViewHeight(bottomSheet, contentView, peekHeight);
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        int expanded = titleLayout.getBottom() - contentView.getTop() + DensityUtil.dip2px(SosBaiduActivity.this, 40);
                        int bottomInset = contentView.getHeight();
                        int resolvedHeight = bottomInset - expanded;
                        if (resolvedHeight > 0) {
                            setViewHeight(bottomSheet, contentView, resolvedHeight);
                        } else {
                            setViewHeight(bottomSheet, contentView, -1);
                        }
                    } else {
                        // While dragging or settling, the sheet fills its parent. Settling is
                        // forced to expanded at slideOffset 0.5 or more, otherwise to collapsed,
                        // so the sheet never rests in between.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
                            setViewHeight(bottomSheet, contentView, -1);
                            if (newState == BottomSheetBehavior.STATE_SETTLING) {
                                if (slideOffset >= 0.5f) {
                                    sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                } else {
                                    sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    LogUtil.d(tag + " onStateChanged SETTLING->COLLAPSED");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    SosBaiduActivity.this.slideOffset = slideOffset;
                    ShapeLinearLayout loc = locationLayout;
                    // Logs only near offsets 0, 0.5 and 1 (within 0.02), or when the location
                    // layout is visible but not yet laid out.
                    if (loc != null && (Math.abs(slideOffset) < 0.02f || Math.abs(slideOffset - 1f) < 0.02f || (slideOffset > 0.48f && slideOffset < 0.52f) || (loc.getVisibility() == View.VISIBLE && loc.getLeft() == 0 && loc.getTop() == 0 && loc.getWidth() == 0))) {
                        LogUtil.d(tag + " onSlide slideOffset=" + slideOffset + " locVis=" + loc.getVisibility() + " locRect=(" + loc.getLeft() + "," + loc.getTop() + "," + loc.getRight() + "," + loc.getBottom() + ") size=" + loc.getWidth() + "x" + loc.getHeight());
                    }
                }
            });
        }
        View callView = (View) findViewById(R.id.call_mobile);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the watch number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + watch.getCellNum()));
                startActivity(intent);
            }
        });
    }

    //接收连接事件通知
    private void onConnectEvent(ConnectEvent event) {
        // Both events refresh the list. The record icon returns to its normal look once this
        // watch's force-record state is cleared.
        if (event.getEventName().equals("com.evdevan.xun.action.processed.notify")
                || event.getEventName().equals("com.evdevan.xun.action.receive.group.message.notify")) {
            refreshChatList();
            if (!app.getForceRecordState(watch.getEid())) {
                recordIcon.setBackgroundResource(R.drawable.shape_circle_translucent_round);
                recordProgress.setVisibility(View.INVISIBLE);
            }
        } else if (event.getEventName().equals("com.evdevan.xun.action.resend.chat")) {
            // position indexes chatMessages, where the header sits at 0. The message gets sended
            // state 3 and is sent again with its tryTime unchanged.
            int index = event.getIntExtra("position", -1);
            if (index != -1) {
                ChatMsgEntity msg = chatMessages.get(index);
                msg.setmSended(3);
                refreshChatList();
                ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).updateChatMsgByDate(familyId, msg, msg.getmDate());
                sendVoiceMessage(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Date curD = new Date();
        switch (v.getId()) {
            case R.id.commBackBtn:
                showExitConfirm();
                break;
            case R.id.locationLayout: {
                // The route starts at the map's current centre, not the device location. Without a
                // map, start is null and navigateRoute only shows the alarm point.
                LatLng userLatLng = baiduMap != null ? baiduMap.getMapStatus().target : null;
                navigateRoute(userLatLng, sosLatLng, null, 1);
            }
            break;
            case R.id.zoomInView: {
                MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(update, 500);
            }
            break;
            case R.id.zoomOutView:
                MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(update, 500);
                break;
            case R.id.record_icon:
                // While a remote recording is already running for this watch, only the 2 s loading
                // panel is shown and no new request is sent.
                if (!app.getForceRecordState(sosWarning.getmEid())) {
                    DialogUtil.CustomNormalDialog(this,
                            getText(R.string.record_start_title).toString(),
                            getText(R.string.record_start_content).toString(),
                            new DialogClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            },
                            getText(R.string.string_cancel).toString(),
                            new DialogClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendRecordRequest(family.getWatchlist().get(0).getEid());
                                }
                            }, getText(R.string.record_start_remote)
                            .toString()).show();
                } else {
                    showLoadingDelayed();
                }
                break;

            default:
                break;
        }
    }

    //进度条显示
    private MioAsyncTask<String, Long, String> loadTask;

    /**
     * Shows loadingPanel for about 2 s. A new call cancels the previous task first.
     */
    private void showLoadingDelayed() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new MioAsyncTask<String, Long, String>() {
            @Override
            protected String doInBackground(String... varArgs) {
                String param = varArgs[0];
                publishProgress(2000L);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return param;
            }

            @Override
            protected void onProgressUpdate(Long... progress) {
                loadingPanel.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(String param) {
                super.onPostExecute(param);
                loadingPanel.setVisibility(View.INVISIBLE);
            }
        };
        loadTask.execute("eewewerewr234");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_baidu);
        setTintColor(getResources().getColor(R.color.content_bg));
        app = (BralalorApp) getApplication();
        initData(getIntent());
    }

    /**
     * Shared by onCreate and onNewIntent. The duplicate check runs before the new intent's
     * timestamp is read, so it compares against the previously shown alarm. On the first call
     * sosTimestamp and sosWarning are null and the check never matches. When it does match, the
     * same alarm is already on screen and nothing is reloaded.
     */
    private void initData(Intent intent) {
        try {
            alreadyProcessed = false;
            familyId = intent.getStringExtra("familyid");
            ArrayList<WarningInfo> list = app.getmWarningMsg().get(familyId);
            for (WarningInfo warningInfo : list) {
                if (warningInfo.getmTimestamp().equals(sosTimestamp)) {
                    if (sosWarning != null && sosWarning.getmEid().equals(warningInfo.getmSos().getmEid())) {
                        alreadyProcessed = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (alreadyProcessed) {
            return;
        }
        // Before switching to another alarm, the previous alarm's collected history is removed
        // from the app.
        if (!TextUtils.isEmpty(sosTimestamp)) {
            if (sosWarning != null) {
                if (app.getmSosCollectList().get(sosTimestamp) != null) {
                    app.getmSosCollectList().remove(sosTimestamp);
                }
            }
        }
        sosTimestamp = intent.getStringExtra("sos");
        collide = intent.getBooleanExtra("collide", false);
        family = app.getCurUser().queryFamilyByGid(familyId);
        if (family == null) {
            ToastUtil3.showToast(app, getString(R.string.group_watch_no_exist));
            finish();
        }
        // The map must exist before loadSosData, which clears it and places the marker.
        mapView = (MapView) findViewById(R.id.map);
        mapView.showZoomControls(false);
        initMap();
        loadSosData();
        // No matching warning: the activity finishes without setting up views, location or the
        // service.
        if (sosWarning == null) {
            finish();
            return;
        }
        initViews();
        locateRetryCount = 0;
        startLocation();
        bindNetService();
        app.sdcardLog("sos SosActivity Oncreate time=" + TimeUtil.getTimeStampLocal() + "line=" + LogUtil.getLineNumber());

        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            onConnectEvent(event);
        });
    }

    //调用百度获取定位信息
    private void startLocation() {
        // Location is requested when neither coarse nor fine location is granted. The result
        // arrives in onRequestPermissionsResult with request code 1, which calls this method again
        // on grant.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, PermissionUtils.locationPermissions, 1);
            // 500ms后弹出权限使用说明
            authRunnable = new Runnable() {
                @Override
                public void run() {
                    String content = getString(R.string.string_privacy_permission_use_tips, getString(R.string.string_precise_location),
                            getString(R.string.string_location_usage))
                            + getString(R.string.string_privacy_permission_remote_show_location_tips,
                            getString(R.string.string_app_label));
                    authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(SosBaiduActivity.this, content);
                }
            };
            authHandler = new Handler(Looper.getMainLooper());
            authHandler.postDelayed(authRunnable, 500);
        } else {
            // Nothing starts while baiduMap is null, as it is after onDestroy.
            if (baiduMap != null) {
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, null));
                baiduMap.setMyLocationEnabled(true);
                try {
                    locationClient = new LocationClient(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                locationClient.registerLocationListener(locationListener);
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                // bd09ll matches the Baidu map and sosLatLng, so DistanceUtil compares points in
                // the same coordinate system.
                option.setCoorType("bd09ll");
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                // A fix is requested every 1000 ms, but the listener stops the client after the
                // first usable fix.
                option.setScanSpan(1000);
                locationClient.setLocOption(option);
                locationClient.start();
            }
        }
    }

    private void showExitConfirm() {
        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog(
                this,
                getString(R.string.string_exit_app_title),
                getString(R.string.string_group_dialog_exit_and_send_msg),
                getString(R.string.string_cancel),
                getString(R.string.string_exit),
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }
        );
    }

    private void startCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
        countdown = -1;
        countdownHandler.post(countdownRunnable);
    }

    private void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MyMediaPlayerUtil.getInstance().stopMediaPlayer(app);
        MyRecorder.getInstance().stopVolumeTask();
        app.setGroupMsgOpenGid(null);
        app.sdcardLog("sos SosActivity onPause time=" + TimeUtil.getTimeStampLocal() + "line=" + LogUtil.getLineNumber());
        app.setmSosStartFlag(false);
        app.setHasNewGroupMsg(familyId, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The SOS start flag is true while this screen is in the foreground and reset in onPause.
        app.setmSosStartFlag(true);
        app.setmSosFamily(familyId);
        LayoutInflater inflater = getLayoutInflater();
        // The adapter is rebuilt on every resume, over the same chatMessages list.
        chatAdapter = new ChatListAdapter(this, inflater, chatMessages, 2, watch);
        chatList.setAdapter(chatAdapter);
        refreshChatList();
        NotificationManager manager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String tag = familyId;
        // Cancels the notification posted under this family's tag.
        manager.cancel(tag, 0x28);
        app.setGroupMsgOpenGid(familyId);
    }

    //释放定位资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("SosBaiduActivity onDestroy start");
        MyRecorder.getInstance().stopVolumeTask();
        stopCountdown();
        app.setForegroundSosEid(null);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (locationClient != null) {
            // The client is stopped before its listener is unregistered.
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
            baiduMap.clear();
            baiduMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (routeSearch != null) {
            routeSearch.destroy();
            routeSearch = null;
        }
        // Collected history for this alarm is dropped when the screen is destroyed.
        if (app.getmSosCollectList().get(sosTimestamp) != null) {
            app.getmSosCollectList().remove(sosTimestamp);
        }
        // netConnection is null when initData returned before bindNetService. Unbind errors are
        // only logged.
        try {
            if (netConnection != null) {
                unbindService(netConnection);
                netConnection = null;
            }
        } catch (Exception e) {
            LogUtil.e("unbindService error: " + e.getMessage());
        }
        LogUtil.d("SosBaiduActivity onDestroy finish");
    }

    @Override
    public void doCallBack(JSONObject list, JSONObject msg) {
        int curRC = CloudBridgeUtil.getCloudMsgRC(msg);
        int cID = (int) msg.get("CID");
        Date curD = new Date();

        Integer curSN = (Integer) list.get("SN");


        // Only 30012 replies with sub_action 103 (the value sendRecordRequest sends) and 70092
        // replies are handled.
        switch (cID) {
            case 30012:
                JSONObject operatePL = (JSONObject) list.get("PL");
                int oper = (int) operatePL.get("sub_action");
                if (103 == oper) {
                    // The first TEID entry names the watch whose force-record state is cleared.
                    String wrongTargetEID = ((String[]) list.get("TEID"))[0];
                    // -200 and -202 clear the force-record state only if it is still set. -201 and
                    // any other negative code clear it unconditionally. Non-negative codes leave
                    // the icon in its recording look.
                    if (-200 == curRC || -202 == curRC) {
                        recordIcon.setBackgroundResource(R.drawable.shape_circle_translucent_round);
                        recordProgress.setVisibility(View.INVISIBLE);
                        if (app.getForceRecordState(wrongTargetEID)) {
                            ToastUtil3.showToastWithDuration(app, getString(R.string.record_set_wrong), 1);
                            app.setForceRecordState(wrongTargetEID, false);
                            ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.processed.notify");
                            LiveEventBus.get("connect").postOrderly(event);
                        }

                    } else if (-201 == curRC) {
                        recordIcon.setBackgroundResource(R.drawable.shape_circle_translucent_round);
                        recordProgress.setVisibility(View.INVISIBLE);
                        ToastUtil3.showToastWithDuration(app, getString(R.string.record_no_exist), 1);
                        app.setForceRecordState(wrongTargetEID, false);
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.processed.notify");
                        LiveEventBus.get("connect").postOrderly(event);
                    } else if (curRC < 0) {
                        //其它情况
                        recordIcon.setBackgroundResource(R.drawable.shape_circle_translucent_round);
                        recordProgress.setVisibility(View.INVISIBLE);
                        ToastUtil3.showToastWithDuration(app, getString(R.string.record_set_wrong), 1);
                        app.setForceRecordState(wrongTargetEID, false);
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.processed.notify");
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                }
                break;
            case 70092:
                ChatMsgEntity msg3;
                if (1 == curRC) {//发送成功
                    if (null != netService) {
                        netService.resetCounter();
                    }
                    JSONObject replyPL = (JSONObject) msg.get("PL");
                    String msgKey2 = (String) replyPL.get("Key");
                    // Every 70092 reply is matched to its message through the SN that
                    // sendVoiceMessage stored.
                    msg3 = pendingMessages.get(curSN);
                    msg3.setmSended(1);
                    // The old date must be read before setmDate overwrites it, because the
                    // database row is looked up by that old date.
                    String date2 = msg3.getmDate();
                    // The + 5 skips the "/MSG/" marker itself. For a Key of the form
                    // GP/<gid>/MSG/<time>, only <time> is left and becomes the message date.
                    String str = msgKey2.substring(msgKey2.indexOf("/MSG/") + 5);
                    msg3.setmDate(TimeUtil.getOrderTime(str));
                    ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).updateChatMsgByDate(familyId, msg3, date2);
                    pendingMessages.remove(curSN);
                    refreshChatList();
                } else if (-201 == curRC) {
                    msg3 = pendingMessages.get(curSN);
                    msg3.setmTryTime(0);
                    msg3.setmSended(2);
                    ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).updateChatMsgByDate(familyId, msg3, msg3.getmDate());
                    pendingMessages.remove(curSN);
                    refreshChatList();
                } else if (-202 == curRC || -203 == curRC) {
                    msg3 = pendingMessages.get(curSN);
                    // Retry rule: tryTime is 1 when a message is recorded and grows by one per
                    // resend. Once it exceeds MAX_TRY_SEND_TIME, the message gets sended state 2
                    // and tryTime 0 and is no longer resent. A -201 reply takes that path at once,
                    // without retries.
                    if (msg3.getmTryTime() > ChatMsgEntity.MAX_TRY_SEND_TIME) {
                        app.sdcardLog("devuser 333 send num:" + msg3.getmTryTime());
                        msg3.setmSended(2);
                        msg3.setmTryTime(0);
                        ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).updateChatMsgByDate(familyId, msg3, msg3.getmDate());
                        pendingMessages.remove(curSN);
                        refreshChatList();
                    } else {
                        int a = msg3.getmTryTime();
                        msg3.setmTryTime(a + 1);
                        app.sdcardLog("devuser 444 send num:" + msg3.getmTryTime());
                        // sendVoiceMessage has already stored the message under a new SN, so only
                        // the SN of this reply is removed here.
                        sendVoiceMessage(msg3);
                        pendingMessages.remove(curSN);
                    }
                } else if (-200 == curRC) {
                    msg3 = pendingMessages.get(curSN);
                    if (null != netService) {
                        // A -200 reply also raises the NetService counter, and a success resets it
                        // (see the success branch above).
                        netService.incrementCounter();
                    }
                    if (msg3.getmTryTime() > ChatMsgEntity.MAX_TRY_SEND_TIME) {
                        app.sdcardLog("devuser 1111 send num:" + msg3.getmTryTime());
                        msg3.setmSended(2);
                        msg3.setmTryTime(0);
                        ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).updateChatMsgByDate(familyId, msg3, msg3.getmDate());
                        pendingMessages.remove(curSN);
                        refreshChatList();
                    } else {
                        int a = msg3.getmTryTime();
                        msg3.setmTryTime(a + 1);
                        app.sdcardLog("devuser 2222 send num:" + msg3.getmTryTime());
                        sendVoiceMessage(msg3);
                        pendingMessages.remove(curSN);
                    }
                } else {
                    msg3 = pendingMessages.get(curSN);
                    if (msg3.getmTryTime() > ChatMsgEntity.MAX_TRY_SEND_TIME) {
                        app.sdcardLog("devuser 111 send num:" + msg3.getmTryTime());
                        msg3.setmSended(2);
                        msg3.setmTryTime(0);
                        ChatHistoryDao.getInstance(SosBaiduActivity.this.getApplicationContext()).updateChatMsgByDate(familyId, msg3, msg3.getmDate());
                        pendingMessages.remove(curSN);
                        refreshChatList();
                    } else {
                        int a = msg3.getmTryTime();
                        msg3.setmTryTime(a + 1);
                        app.sdcardLog("devuser 222 send num:" + msg3.getmTryTime());
                        sendVoiceMessage(msg3);
                        pendingMessages.remove(curSN);
                    }
                }
                break;
            default:
                break;
        }
    }

    //发送语音
    private void sendVoiceMessage(ChatMsgEntity message) {
        // Replies arrive in doCallBack as 70092. The timeout is 60 s.
        MyMsgData curMyMsg2 = new MyMsgData();
        curMyMsg2.setTimeout(60 * 1000);
        curMyMsg2.setCallback(this);
        JSONObject msgContent = new JSONObject();
        msgContent.put("TGID", message.getmFamilyId());
        msgContent.put("Key", "GP/" + message.getmFamilyId() + "/MSG/#TIME#");
        JSONObject msgInfo = new JSONObject();
        msgInfo.put("Type", "voice");
        msgInfo.put("EID", message.getmSrcId());
        msgInfo.put("Duration", message.getmDuration());
        // If the audio file cannot be encoded, Content is left out and the message is still sent.
        try {
            String data = StrUtil.encodeBase64File(message.getmAudioPath());
            msgInfo.put("Content", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        msgContent.put("Value", msgInfo);
        int msgSN = TimeUtil.generateMsgSN();
        String destGroup = message.getmFamilyId();
        StringBuffer sb = new StringBuffer();
        sb.append("<" + msgSN + "," + destGroup + ",G105,1@GP/" + destGroup + "/MSG/#TIME#>");
        msgContent.put("SMS", sb.toString());
        LogUtil.d("Sms = " + sb.toString());

        message.setmSendStartTime(System.currentTimeMillis());

        // The entry must be in pendingMessages before the request goes out, because doCallBack
        // finds the message by this SN. Each resend draws a fresh SN, and doCallBack removes the
        // old SN only after the new one is stored.
        pendingMessages.put(msgSN, message);

        curMyMsg2.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70091, msgSN, app.getToken(), msgContent));
        // The protocol version comes from the family's first watch.
        curMyMsg2.getReqMsg().put("Version", family.getWatchlist().get(0).getDeviceProtocolVersion());
        netService.sendMessage2(curMyMsg2);
    }

    //发送远程录音请求
    private void sendRecordRequest(String destEID) {
        // The force-record state and orange icon are set as soon as the request is sent, not on
        // reply. doCallBack and onConnectEvent restore the normal look once the state is cleared.
        // The timeout is 100 s.
        MyMsgData curMyMsg2 = new MyMsgData();
        curMyMsg2.setTimeout(100 * 1000);
        curMyMsg2.setCallback(this);
        String[] destEIDs = new String[]{destEID};
        JSONObject msgParam = new JSONObject();
        msgParam.put("sub_action", 103);
        int msgSN = TimeUtil.generateMsgSN();
        StringBuffer sb = new StringBuffer();
        sb.append("<" + msgSN + "," + app.getCurUser().getEid() + ",E103,0>");
        msgParam.put("SMS", sb.toString());
        LogUtil.d("Sms = " + sb.toString());
        curMyMsg2.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, msgSN, app.getToken(), null, destEIDs, msgParam));
        netService.sendMessage2(curMyMsg2);
        app.setForceRecordState(destEID, true);
        recordIcon.setBackgroundResource(R.drawable.shape_light_orange_round);
        recordProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Draws the first walking route with start and end markers and a polyline per step, then
     * appends the distance to the header name.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        //显示路线
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (null == baiduMap) {
                return;
            }
            routeDistance = 0;
            if (walkingRouteResult.getRouteLines().size() >= 1) {
                List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
                WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines()
                        .get(0);
                // clear() also removes the marker placed in loadSosData. The terminal marker below
                // takes its place with the same icon and anchor.
                baiduMap.clear();
                if (walkingRouteLine.getStarting() != null) {
                    Bitmap startBmp = ImageUtil.decodeBitmapRes(
                            getResources(), R.drawable.share_location_location);
                    BitmapDescriptor startBmpDes = startBmp != null ? BitmapDescriptorFactory.fromBitmap(startBmp)
                            : BitmapDescriptorFactory.fromResource(R.drawable.share_location_location);
                    overlayList.add(new MarkerOptions()
                            .position(walkingRouteLine.getStarting().getLocation())
                            .icon(startBmpDes).zIndex(0x0A));
                }
                if (walkingRouteLine.getTerminal() != null) {
                    if (markerBitmap == null || markerBitmap.isRecycled()) {
                        refreshMarkerIcon();
                    }
                    overlayList.add(new MarkerOptions()
                            .position(walkingRouteLine.getTerminal().getLocation())
                            .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                            .anchor(0.5f, markerAnchor)
                            .flat(true).zIndex(0x0A));
                }
                if (walkingRouteLine.getAllStep() != null
                        && walkingRouteLine.getAllStep().size() > 0) {
                    LatLng mLastLatLng = null;
                    for (WalkingRouteLine.WalkingStep step : walkingRouteLine.getAllStep()) {
                        routeDistance += step.getDistance();
                        List<LatLng> wayPoints = step.getWayPoints();
                        if (wayPoints != null) {
                            List<LatLng> points = new ArrayList<>();
                            // Each step's polyline starts at the previous step's last point, so
                            // consecutive segments join without a gap.
                            if (mLastLatLng != null) {
                                points.add(mLastLatLng);
                            }
                            points.addAll(wayPoints);
                            overlayList.add(new PolylineOptions().points(points).width(10)
                                    .color(Color.parseColor("#FF8846")).zIndex(0));
                            mLastLatLng = wayPoints.get(wayPoints.size() - 1);
                        }
                    }
                }
                List<Overlay> listOverlay = new ArrayList<Overlay>();
                for (OverlayOptions itemOverLay : overlayList) {
                    //添加路线
                    Overlay item = baiduMap.addOverlay(itemOverLay);
                    listOverlay.add(item);
                }
                if (listOverlay.size() > 0) {
                    // Bounds include only markers, so the view fits start and end with 100 dp
                    // padding on every side. Polylines are not included.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Overlay overlay : listOverlay) {
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker) overlay;
                            builder.include(marker.getPosition());
                        }
                    }
                    int px = DisplayUtil.INSTANCE.dip2pxCalc(this, 100f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), px, px, px, px));
                }
                StringBuffer sosMsg = new StringBuffer();
                sosMsg.append(sosMessage.getmUserName());
                sosMsg.append(getString(R.string.string_distance));
                // From 1000 m on, whole kilometres are shown, truncated: 2599 m shows 2 km. Below
                // that, whole metres are shown.
                if (routeDistance >= 1000) {
                    int km = ((int) routeDistance) / 1000;
                    sosMsg.append(km);
                    sosMsg.append(getString(R.string.string_km));
                } else {
                    sosMsg.append((int) routeDistance);
                    sosMsg.append(getString(R.string.string_m));
                }
                sosMessage.setmUserName(sosMsg.toString());
                refreshChatList();
            } else {
                LogUtil.e("route result结果数<0");
                return;
            }
        } else {
            LogUtil.e("walkingRouteResult.error");
        }
    }

    /**
     * 规划开车路线
     *
     * @param drivingRouteResult
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        //显示路线
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (null == baiduMap) {
                return;
            }
            routeDistance = 0;
            if (drivingRouteResult.getRouteLines().size() >= 1) {
                List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
                DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines()
                        .get(0);
                baiduMap.clear();
                //设置起点图层
                if (drivingRouteLine.getStarting() != null) {
                    Bitmap startBmp = ImageUtil.decodeBitmapRes(
                            getResources(), R.drawable.share_location_location);
                    BitmapDescriptor startBmpDes = startBmp != null ? BitmapDescriptorFactory.fromBitmap(startBmp)
                            : BitmapDescriptorFactory.fromResource(R.drawable.share_location_location);
                    overlayList.add(new MarkerOptions()
                            .position(drivingRouteLine.getStarting().getLocation())
                            .icon(startBmpDes).zIndex(0x0A));
                }
                //设置终点图标
                if (drivingRouteLine.getTerminal() != null) {
                    if (markerBitmap == null || markerBitmap.isRecycled()) {
                        refreshMarkerIcon();
                    }
                    overlayList.add(new MarkerOptions()
                            .position(drivingRouteLine.getTerminal().getLocation())
                            .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                            .anchor(0.5f, markerAnchor)
                            .flat(true).zIndex(0x0A));
                }

                if (drivingRouteLine.getAllStep() != null
                        && drivingRouteLine.getAllStep().size() > 0) {
                    List<DrivingRouteLine.DrivingStep> list = drivingRouteLine.getAllStep();
                    int count = list.size();
                    // All steps' waypoints go into one polyline, unlike the walking route's
                    // per-step lines.
                    List<LatLng> points = new ArrayList<>();

                    for (int j = 0; j < count; j++) {
                        routeDistance += list.get(j).getDistance();
                        points.addAll(list.get(j).getWayPoints());
                    }
                    overlayList.add(new PolylineOptions().points(points).width(7).focus(true)
                            .color(Color.parseColor("#FF8846")).zIndex(0));
                }
                List<Overlay> listOverlay = new ArrayList<>();
                for (OverlayOptions itemOverLay : overlayList) {
                    Overlay item = baiduMap.addOverlay(itemOverLay);
                    listOverlay.add(item);
                }
                if (listOverlay.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Overlay overlay : listOverlay) {
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker) overlay;
                            builder.include(marker.getPosition());
                        }
                    }
                    int px = DisplayUtil.INSTANCE.dip2pxCalc(this, 100f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), px, px, px, px));
                }
                StringBuffer sosMsg = new StringBuffer();
                sosMsg.append(sosMessage.getmUserName());
                sosMsg.append(getString(R.string.string_distance));
                if (routeDistance >= 1000) {
                    int km = ((int) routeDistance) / 1000;
                    sosMsg.append(km);
                    sosMsg.append(getString(R.string.string_km));
                } else {
                    sosMsg.append((int) routeDistance);
                    sosMsg.append(getString(R.string.string_m));
                }
                sosMessage.setmUserName(sosMsg.toString());
                refreshChatList();
            } else {
                LogUtil.e("route result结果数<0");
                return;
            }
        } else {
            LogUtil.e("drivingRouteResult.error");
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

    }

    public class SosLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (SosBaiduActivity.this.isFinishing()) return;
            // The listed loc types are treated as failures; any other type is a usable fix. Type
            // 69 stops the client at once, and the other failure types retry.
            if (bdLocation.getLocType() != 0
                    && bdLocation.getLocType() != 62
                    && bdLocation.getLocType() != 63
                    && bdLocation.getLocType() != 67
                    && bdLocation.getLocType() != 68
                    && bdLocation.getLocType() != 505
                    && bdLocation.getLocType() != 162
                    && bdLocation.getLocType() != 167
                    && bdLocation.getLocType() != 69) {
                // A fix at (0, 0) is rejected too. It shares the retry budget with failure types:
                // at most 2 restarts, 100 ms apart, then the client stops. A good fix resets the
                // count.
                boolean isInvalidZero = (bdLocation.getLatitude() == 0 && bdLocation.getLongitude() == 0)
                        || (Math.abs(bdLocation.getLatitude()) < 1e-10 && Math.abs(bdLocation.getLongitude()) < 1e-10);
                if (isInvalidZero) {
                    if (locateRetryCount < 2) {
                        locateRetryCount++;
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && mapView != null) {
                                    startLocation();
                                }
                            }
                        }, 100);
                    } else {
                        if (locationClient != null) {
                            locationClient.stop();
                        }
                    }
                    return;
                }
                locateRetryCount = 0;
                // One usable fix is enough. The client stops here, so a later route update needs a
                // new startLocation.
                locationClient.stop();
                if (mapView != null && baiduMap != null) {
                    city = bdLocation.getCity();
                    double distance2 = DistanceUtil.getDistance(sosLatLng, new LatLng(bdLocation.getLatitude(),
                            bdLocation
                                    .getLongitude()));
                    // Within 200 m the user is at the alarm spot. No route is searched; only the
                    // SOS marker is shown, at zoom 21.
                    if (distance2 < 200) {
                        baiduMap.clear();
                        overlayList.clear();
                        refreshMarkerIcon();
                        zoomLevel = 21f;
                        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoomLevel);
                        baiduMap.setMapStatus(update);
                        markerOptions = new MarkerOptions()
                                .position(sosLatLng)
                                .title(family.getWatchlist().get(0).getEid())
                                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                                .anchor(0.5f, markerAnchor)
                                .flat(true);
                        overlayList.add(markerOptions);
                        baiduMap.addOverlay(markerOptions);

                        StringBuffer sosMessageName = new StringBuffer();
                        sosMessageName.append(sosMessage.getmUserName());
                        sosMessage.setmUserName(sosMessageName.toString());
                        refreshChatList();
                    } else {
                        if (lastLatLng == null) {
                            lastLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                            lastTime = System.currentTimeMillis();
                            // The first fix seeds lastLatLng and sets distance to 1001, so the
                            // distance > 1 check below passes and a route is searched.
                            distance = 1001;
                        } else {
                            distance = DistanceUtil.getDistance(lastLatLng, new LatLng(bdLocation.getLatitude(),
                                    bdLocation.getLongitude()));
                        }
                        // Up to 1000 m from the alarm a walking route is searched (routeMode 1);
                        // beyond that a driving route (routeMode 2). A new search starts only when
                        // the user has moved more than 1 m since the last one.
                        if (distance2 <= 1000) {
                            if (distance > 1) {
                                lastLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                                searchWalkingRoute(lastLatLng, sosLatLng);
                                routeMode = 1;
                            }
                        } else {
                            if (distance > 1) {
                                lastLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                                searchDrivingRoute(lastLatLng, sosLatLng);
                                routeMode = 2;
                            }
                        }
                    }
                }
            } else if (bdLocation.getLocType() == 69) {
                if (locationClient != null) {
                    locationClient.stop();
                }
            } else {
                if (locateRetryCount < 2) {
                    locateRetryCount++;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && mapView != null) {
                                startLocation();
                            }
                        }
                    }, 100);
                } else {
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                }
            }


        }
    }

    /***
     * 百度地图路线规划
     */
    private void searchWalkingRoute(LatLng start, LatLng end) {
        //发起步行规划
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
    }

    private void searchDrivingRoute(LatLng start, LatLng end) {
        //发起驾车规划
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is location (startLocation); 2 is the microphone (record button).
        if (1 == requestCode) {
            boolean isLocationAuth = true;
            boolean silentlyDenied = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A denial with no rationale to show means the user chose not to be asked
                        // again. The pending usage explanation is cancelled and closed.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {//权限不在提醒(静默拒绝)
                            closePendingShowUseRunnable();
                            silentlyDenied = true;
                            break;
                        }
                    }
                }
            }
            if (!silentlyDenied) {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                authDialog = null;
            }
            if (!PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                isLocationAuth = false;
                ToastUtil3.showToast(this, getString(R.string.location_permission_notice, getString(R.string.app_name)));
            }
            // On grant, location starts and the route button is shown.
            if (isLocationAuth) {
                startLocation();
                locationLayout.setVisibility(View.VISIBLE);
            }
        } else if (2 == requestCode) {
            boolean silentlyDenied = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {//权限不在提醒(静默拒绝)
                            closePendingShowUseRunnable();
                            silentlyDenied = true;
                            break;
                        }
                    }
                }
            }
            if (!silentlyDenied) {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                authDialog = null;
            }
            // When the microphone is denied, a prompt points the user to the settings page.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 跳到设置-权限管理页面 打开录音权限
                PermissionUtils.showPermissionPromptDialog(this, getString(R.string.record_permission_notice), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                        authDialog = null;
                    }
                }, true);
            }
        }
    }

    //关闭申请权限还没给与权限的提示
    private void closePendingShowUseRunnable() {
        //静默拒绝
        if (authRunnable != null && authHandler != null) {
            authHandler.removeCallbacks(authRunnable);
            authRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
        authDialog = null;
    }

    /**
     * Builds the marker image: the avatar is masked into the pin, and the pin is drawn over the
     * lower part of the dynamic background. markerAnchor is the fraction of the image height where
     * the pin tip sits on the coordinate. With watch null, the previous bitmap and anchor stay.
     */
    private void refreshMarkerIcon() {
        if (watch == null) return;
        String imagePath = watch.getHeadPath();
        Drawable headDrawable = app.getHeadDrawableByFile(getResources(), imagePath, watch.getEid(), R.drawable.head_default, true);
        Bitmap bitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.diwei_zhezhao);
        Bitmap markerHeadBitmap = ImageUtil.getMaskBitmap(bitmapArrow, headDrawable);
        markerHeadBitmap = ImageUtil.addCornerRadius(markerHeadBitmap, markerHeadBitmap.getWidth() / 2.0f);

        Bitmap backround = ImageUtil.decodeBitmapRes(getResources(), R.drawable.map_icon_bg_blue);
        Bitmap backHead = ImageUtil.getWatchLocationBitmap(markerHeadBitmap, backround, ImageUtil.decodeBitmapRes(getResources(), R.drawable.share_location_location));

        // Sizes scale with the background width, with 50 px as the base. Width 100 gives density
        // 2, pinRadius max(24, 24) = 24 and tail margin max(8, 8) = 8. The tail half width is then
        // 12, so the tip sits at background height + 20.
        float density = backround.getWidth() / 50.0f;
        int pinRadius = Math.max(Math.round(12 * density), Math.round(backround.getWidth() * 0.24f));

        int tailMarginBottom = Math.max(Math.round(4 * density), Math.round(backround.getWidth() * 0.08f));
        int tailHalfWidth = pinRadius / 2;
        int pinVisualBottom = backround.getHeight() + tailMarginBottom + tailHalfWidth;

        int collideBottomPx = pinVisualBottom;

        Bitmap mBackGround = BitmapFactory.decodeResource(getResources(), R.drawable.chat_to_map_icon_bg_dynamic);

        if (mBackGround != null) {
            int h_bg = backHead.getHeight();

            // Canvas height is the dynamic background plus the head plus 24 dp. The head is drawn
            // 24 dp above the dynamic background's bottom, so the two overlap.
            int topSpace = mBackGround.getHeight() + h_bg + DensityUtil.dip2px(this, 24);

            int totalWidth = Math.max(backHead.getWidth(), mBackGround.getWidth());
            int totalHeight = topSpace;
            Bitmap combinedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combinedBitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            int xHead = (totalWidth - mBackGround.getWidth()) / 2;
            int xForeground = (totalWidth - backHead.getWidth()) / 2;
            int overlapY = mBackGround.getHeight() - DensityUtil.dip2px(this, 24);
            canvas.drawBitmap(mBackGround, xHead, 0f, paint);
            canvas.drawBitmap(backHead, xForeground, overlapY, paint);

            float absoluteContactYPx = overlapY + collideBottomPx;
            // Example with 24 dp = 48 px: dynamic background height 80, head 120 and background
            // 100 give totalHeight 248 and overlapY 32. The tip is then at 32 + 120 = 152, so the
            // anchor is 152 / 248 ≈ 0.61.
            markerAnchor = absoluteContactYPx / totalHeight;
            markerBitmap = combinedBitmap;
        } else {
            // Without the dynamic background, the anchor is measured against backHead alone.
            float absoluteContactYPx2 = collideBottomPx;
            markerAnchor = absoluteContactYPx2 / backHead.getHeight();
            markerBitmap = backHead;
        }
    }

    private void refreshChatList() {
        if (null != chatAdapter) {
            chatAdapter.notifyDataSetChanged();
        }
        updateListTouchLock();
        // Scrolls to the newest row after each refresh.
        if (null != chatList && chatList.getCount() > 0) {
            chatList.setSelection(chatList.getCount() - 1);
        }
    }

    private void updateListTouchLock() {
        if (emptyView == null || chatList == null) return;
        boolean show = hasChatMessages();
        if (show) {
            emptyView.setVisibility(View.GONE);
            chatList.setOnTouchListener(null);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // While only the header is present, touches are consumed, so the list behind the empty
            // view cannot scroll.
            chatList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    protected void unbindOtherWatch(String watchEid) {
        super.unbindOtherWatch(watchEid);
        if (watchEid.equals(familyId)) {
            finish();
        }
    }

    /**
     * Applies only to children of a CoordinatorLayout. Layout is requested only when the height
     * actually changes, so repeated calls from the sheet callbacks add no extra passes.
     */
    private void setViewHeight(View view, CoordinatorLayout parent, int height) {
        if (view == null || parent == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    //打开外部地图导航
    public void navigateRoute(LatLng start, LatLng end, String region, int mode) {
        // Order: the Baidu map app, then the AMap app, then the web page. The first launch that
        // does not throw wins.
        if (end == null) {
            ToastUtil3.showToast(this, getString(R.string.outside_map_toast_no_point));
            return;
        }
        // Without a start point, only the alarm point is shown.
        if (start == null) {
            openExternalMap(end);
            return;
        }
        Boolean naviSuccess = false;
        if (isBaiduMapInstalled()) {
            String baiduMode = "walking";
            if (mode == 1) {
                baiduMode = "walking";
            } else if (mode == 2) {
                baiduMode = "driving";
            }
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/direction"
                        + "?origin=name:" + getResources().getString(R.string.my_location) + "|latlng:" + start.latitude + "," + start.longitude
                        + "&destination=name:" + getResources().getString(R.string.crash_mark) + "|latlng:" + end.latitude + "," + end.longitude
                        + "&mode=" + baiduMode));
                startActivity(intent);
                naviSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isAmapInstalled() && !naviSuccess) {
            int t = 4;
            if (mode == 1) {
                t = 4;
            } else if (mode == 2) {
                t = 2;
            }
            try {
                // AMap expects its own coordinates, so both points are converted from Baidu
                // coordinates first.
                com.amap.api.maps.model.LatLng slatLng = new com.amap.api.maps.model.LatLng(start.latitude, start.longitude);
                CoordinateConverter converter = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(slatLng);
                slatLng = converter.convert();
                com.amap.api.maps.model.LatLng dlatLng = new com.amap.api.maps.model.LatLng(end.latitude, end.longitude);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(dlatLng);
                dlatLng = converter.convert();
                Uri uri = Uri.parse("androidamap://route?sourceApplication=bbwatch" + "&slat=" + (slatLng == null ? "" : slatLng.latitude) + "&slon=" + (slatLng == null ? "" : slatLng.longitude) +
                        "&sname=" + getResources().getString(R.string.my_location) + "&dlat=" + dlatLng.latitude + "&dlon=" + dlatLng.longitude + "&dname=" + getResources().getString(R.string.crash_mark) + "&dev=0&&t=" + t);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
                naviSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The web page is the last fallback; a launch error is only logged.
        if (!naviSuccess) {
            String baiduMode = "walking";
            if (mode == 1) {
                baiduMode = "walking";
            } else if (mode == 2) {
                baiduMode = "driving";
            }
            try {
                String uri = "http://api.map.baidu.com/direction"
                        + "?origin=latlng:" + start.latitude + "," + start.longitude + "|name:" + getString(R.string.outside_map_my_location)
                        + "&destination=latlng:" + end.latitude + "," + end.longitude + "|name:" + getString(R.string.outside_map_target_location)
                        + "&mode=" + baiduMode
                        + "&output=html&region=" + (region != null ? region : "")
                        + "&src=" + getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A NameNotFoundException means the package is absent and the method returns false.
     */
    public boolean isBaiduMapInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public boolean isAmapInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Same fallback order for a single point. The toast appears only if the web page also fails to
     * launch. The title is Uri-encoded for the web URL.
     */
    private void openExternalMap(LatLng end) {
        boolean naviSuccess = false;
        try {
            if (isBaiduMapInstalled()) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/marker?location=" + end.latitude + "," + end.longitude));
                startActivity(intent);
                naviSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!naviSuccess && isAmapInstalled()) {
            try {
                com.amap.api.maps.model.LatLng dlatLng = new com.amap.api.maps.model.LatLng(end.latitude, end.longitude);
                CoordinateConverter converter = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(dlatLng);
                dlatLng = converter.convert();
                Uri uri = Uri.parse("androidamap://viewMap" + "?sourceApplication=bbwatch"
                        + "&lat=" + dlatLng.latitude + "&lon=" + dlatLng.longitude
                        + "&poiname=" + getString(R.string.crash_mark));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
                naviSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!naviSuccess) {
            try {
                String url = "http://api.map.baidu.com/marker?location=" + end.latitude + "," + end.longitude 
                        + "&title=" + android.net.Uri.encode(getString(R.string.crash_mark))
                        + "&output=html&src=" + getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil3.showToast(this, getString(R.string.outside_map_toast_no_point));
            }
        }
    }
}
