/*
 * Group chat screen for the group id passed as "gid". It reads the newest page of stored history
 * on a background task, holds that page until the window's entry animation ends (or a 500 ms
 * fallback fires), then shows it, and loads older pages as the list is scrolled up. Text, emoji,
 * image and held-to-record voice messages are added to the shared messages list, written through
 * ChatHistoryDao and then sent. Each send stores its entity in pendingMessages under a fresh SN,
 * so doCallBack can find it and mark it sent, retry it or mark it failed. Events on the
 * LiveEventBus "connect" channel bring in new messages, resend requests, playback and dissolve
 * notices, a multi-select mode swaps the input area for a delete action, and proximity readings
 * restart any playing audio.
 */
package com.evdevan.xun.groupchat.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.ChatMsgSorter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.GroupChatDao;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.GroupChatBean;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.MsgSendStatusUtil;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.AlbumSelectorActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.adapter.ChatRecyclerViewAdaper;
import com.evdevan.xun.adapter.EmojiAdapter;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.BadgeUtils;
import com.evdevan.xun.utils.ChatInputCursorImeHelper;
import com.evdevan.xun.utils.ChatSendTextEditHelper;
import com.evdevan.xun.utils.ClickDeBouncer;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomFileUtils;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.EmojiUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.MyMediaPlayerUtil;
import com.evdevan.xun.utils.MyRecorder;
import com.evdevan.xun.utils.NotificationUtils;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.UriUtil;
import com.evdevan.xun.views.RecordAnimView;
import com.evdevan.xun.views.RecordMaskOverlay;
import com.evdevan.xun.views.TimeoutButton;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;
import com.brarovia.ui_component.emptyview.EmptyView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import net.minidev.json.JSONObject;

/** 群聊界面 Activity */
public class GroupChatActivity extends NormalAppCompatActivity
        implements CloudCallback, SensorEventListener {
    /**
     * Emoji ids in display order. EmojiAdapter renders them, and the click handler maps a clicked
     * grid position back into this same array, so adding, removing or reordering entries changes
     * both together. There are twelve entries, which a five-column grid lays out as rows of five,
     * five and two.
     */
    private final int[] sendSNArray = {2131234219,
                                            2131234220,
                                            2131234221,
                                            2131234222,
                                            2131234223,
                                            2131234224,
                                            2131234225,
                                            2131234226,
                                            2131234227,
                                            2131234228,
                                            2131234229,
                                            2131234230};
    private final boolean groupChatAnimationDone = false;
    /**
     * Shared debouncer for emoji taps; each tap schedules its send 300 ms later through it.
     */
    private final ClickDeBouncer clickDebouncer = ClickDeBouncer.getInstance();
    /**
     * Dialog opened by the recording-permission path or returned by AlbumPermissionHelper. While
     * it is non-null the recording touch listener starts no new permission request, and
     * onRequestPermissionsResult sets it back to null.
     */
    Dialog permissionDialog;
    ImageView settingsButton;
    ImageView backButton;
    LinearLayout bottomBar;
    /**
     * Handler and runnable for the explanation dialog that is posted 500 ms after the recording
     * permission is requested; closePendingShowUseRunnable removes the runnable when the dialog
     * must not appear.
     */
    Handler delayHandler;
    Runnable showPermissionRunnable;
    private BralalorApp app;
    private ChatRecyclerViewAdaper chatAdapter;
    private String groupId;
    /**
     * Number of history pages already in the list; the next older page starts at historyPage *
     * pageSize. After the first load it is 1, so with pageSize 20 the next read starts at row 20,
     * and if that read returns rows the count becomes 2.
     */
    private int historyPage;
    private int pageSize = 20;
    /**
     * historyLoading blocks a second older-page read while one is running. hasMoreHistory turns
     * false once a read returns fewer than pageSize rows, which stops further scroll-triggered
     * reads.
     */
    private boolean historyLoading = false;
    private boolean hasMoreHistory = true;
    private TextView titleText;
    private ImageView callIndicator;
    private EmptyView emptyView;
    private RecyclerView chatRecyclerView;
    /**
     * Second output list of readChatFromFamilyByPage2 for the first page; each loadHistoryAsync
     * run clears and refills it.
     */
    private ArrayList<ChatMsgEntity> loadedHistory = new ArrayList<>();
    // 首次加载的消息延后到入场动画结束后再刷新到列表
    private boolean animationDone = false;
    /**
     * First-page result waiting for the entry animation. loadHistoryAsync stores it here while
     * animationDone is still false, and applyPendingMessages consumes it once.
     */
    private ArrayList<ChatMsgEntity> pendingMessageList = null;
    private ImageButton switchInputButton;
    private RelativeLayout inputPanel;
    private RelativeLayout voicePanel;
    private RelativeLayout functionPanel;
    private EditText inputEditText;
    private ChatInputCursorImeHelper cursorImeHelper;
    private TextView charCountView;
    private TimeoutButton recordButton;
    private TextView recordHintText;
    private RelativeLayout recordMaskLayout;
    private ImageButton albumButton;
    private RecordAnimView recordAnimView;
    private TextView countdownText;
    private RecordMaskOverlay recordMaskOverlay;
    private View topHintBar;
    private TextView topHintText;
    private ImageView topHintClose;
    private RecyclerView emojiRecyclerView;
    private ImageButton extraButton;
    private ImageButton emojiToggleButton;
    private ImageButton sendTextButton;
    private ImageView selectionBackView;

    /**
     * Captured by enterSelectionMode so exitSelectionMode can return the user to text or voice
     * input, whichever was showing before.
     */
    private boolean wasInputPanelVisible = false;
    /**
     * True between onResume and onPause; volume-change events reach the adapter only while it is
     * set.
     */
    private boolean isResumed;

    /**
     * Set true by the recording task only after the recorder starts without throwing, and reset on
     * every press and at the end of a gesture. A release with it still false is treated as a short
     * tap.
     */
    private boolean touchHeld = false;
    /**
     * Time of the last accepted press or permission tap. It drives the 200 ms repeat guard on
     * press and the short-tap check on release.
     */
    private long lastTouchTime = 0;
    /**
     * Set true when a gesture ends; finishVoiceRecording shows its toast for a missing recording
     * file only while this is true.
     */
    private boolean recordAborted = false;

    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;
    /**
     * Last classified proximity state. onSensorChanged acts only when a reading moves it to the
     * other value, and it starts as FAR.
     */
    private State proximityState = State.FAR;
    public enum State {
        NEAR,
        FAR
    }



    /*录音所用*/
    private long recordStartTime;
    /**
     * Recording bounds in uptime milliseconds. recordDuration is their difference in whole
     * seconds, or 15 when the record button reports its time limit.
     */
    private long recordEndTime;
    private int recordDuration;
    private File recordedFile;
    /**
     * SN of each in-flight request mapped to the message it carries. Every send method adds an
     * entry before handing off to the network service, and doCallBack removes it after handling
     * the reply.
     */
    private HashMap<Integer, ChatMsgEntity> pendingMessages;
    /**
     * The adapter is built over this same list instance, so every add, remove or clear here must
     * be followed by the matching notify call on the main thread.
     */
    private final ArrayList<ChatMsgEntity> messages = new ArrayList<>();
    private WatchData watchData;
    /**
     * Background task that restarts the recorder. It is cancelled on a new press, a short tap, a
     * recording under one second and in onPause.
     */
    private MioAsyncTask<String, Integer, String> voiceTask = null;

    /**
     * Starts at -1 so that the first timer tick, which increments before drawing, shows 00:00.
     */
    private int recordSeconds = -1;
    /**
     * True while the adapter is in multi-select mode. It keeps incoming-message events from
     * rewriting the title and routes the back key to exitSelectionMode.
     */
    private boolean inSelectionMode = false;
    private RelativeLayout voiceRecordPanel;
    private ImageView mediaButton;
    private TextView mediaLabel;

    /**
     * Holds the activity only weakly; it redraws the countdown text for what 0.
     */
    private final TimerTextHandler timerTextHandler = new TimerTextHandler(this);

    // 录音计时：每秒刷新一次倒计时文本，最多到 16 秒
    private Runnable recordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // With recordSeconds starting at -1 the ticks draw 00:00, 00:01 and so on. The last
            // tick runs while the value is 15, draws 00:16 and schedules nothing more, so the
            // chain stops by itself unless stopRecordTimer removes it earlier.
            if (recordSeconds <= 15) {
                recordSeconds++;
                countdownText.setText(formatTime(recordSeconds));
                if (recordTimerHandler != null) {
                    recordTimerHandler.postDelayed(this, 1000);
                }
            }
        }
    };
    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity, the
     * main thread, where countdownText may be touched.
     */
    private Handler recordTimerHandler = new Handler();

    // 同步当前关注手表在群内的成员信息
    private Handler memberSyncHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // What 1 is sent once from initData. The isDestroyed check drops a message that
            // arrives after the screen is gone, and onDestroy also clears the queue.
            if (msg.what == 1 && !isDestroyed()) {
                GroupChatProtocol.syncFocusWatchMember(app, groupId);
            }
        }
    };

    // Handler 弱引用，避免内存泄漏
    private static class TimerTextHandler extends Handler {
        /**
         * A weak reference lets the activity be collected even while messages are still queued on
         * this handler.
         */
        private final WeakReference<GroupChatActivity> activityRef;
        public TimerTextHandler(GroupChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            GroupChatActivity activity = activityRef.get();
            // Messages other than what 0, and any message arriving after the activity is
            // collected, are ignored.
            if (activity != null && msg.what == 0) {
                activity.countdownText.setText(activity.formatTime(activity.recordSeconds));
            }
        }
    }


    /** 输入框文本变化监听 */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides both buttons. Any text shows the send button and makes the extra
            // button INVISIBLE rather than GONE, so it keeps its layout space.
            if (s.toString().equals("")) {
                extraButton.setVisibility(View.GONE);
                sendTextButton.setVisibility(View.GONE);
            } else {
                extraButton.setVisibility(View.INVISIBLE);
                sendTextButton.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The counter text is kept as "length/1000", the same limit as the input's
            // LengthFilter, while the view itself stays hidden in both branches.
            if (s.length() > 0) {
                charCountView.setVisibility(View.GONE);
                charCountView.setText(s.length() + "/1000");
            } else {
                charCountView.setVisibility(View.GONE);
            }
        }
    };

    /** 软键盘回车操作监听 */
    private final EditText.OnEditorActionListener editorActionListener = new EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Android passes a null event when the editor action comes from the soft keyboard's
            // action button rather than a key press; returning false leaves that case to default
            // handling.
            if (event == null) return false;
            // 回车键收起键盘
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                app.hideKeyboard(inputEditText);
                return true;
            }
            return false;
        }
    };

    // 相册选择请求所需参数
    private int albumRequestType = -1;
    /**
     * Staged album request values, read again by onRequestPermissionsResult to open the selector
     * after the album permission result. A value of -1 and empty strings mean nothing is staged.
     */
    private int albumRequestCount = -1;
    private String albumRequestTitle = "";
    private String albumRequestHint = "";
    private final View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // ================= 没有权限=============================
            if (ContextCompat.checkSelfPermission(GroupChatActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Without RECORD_AUDIO every touch is consumed and only the release acts. A
                // release asks for the permission with request code 2, which
                // onRequestPermissionsResult handles, unless a permission dialog is already open
                // or the previous tap was under 200 ms ago.
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (permissionDialog == null) {
                        boolean isDoubleClick = false;
                        if (lastTouchTime != 0 && (SystemClock.uptimeMillis() - lastTouchTime) < 200) {// 防止连续点击
                            isDoubleClick = true;
                        }

                        if (!isDoubleClick) {
                            lastTouchTime = SystemClock.uptimeMillis();
                            showPermissionRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(GroupChatActivity.this, getString(2131886580, getString(2131890015),
                                            getString(2131889029)) + getString(2131889986, getString(2131889889)));
                                }
                            };
                            // The explanation dialog appears 500 ms after the system request, so
                            // closePendingShowUseRunnable can still drop it if the result arrives
                            // first as a denial that will not be asked again.
                            delayHandler = new Handler(GroupChatActivity.this.getMainLooper());
                            delayHandler.postDelayed(showPermissionRunnable, 500);
                            //申请权限
                            ActivityCompat.requestPermissions(GroupChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                        }
                    }
                }
                // Consuming the event keeps the button from starting any recording while the
                // permission is missing.
                return true;
            }



            ///=========================有权限=====================================///
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // A press within 200 ms of the last accepted press is ignored and moves the
                // timestamp forward, so a run of quick taps keeps being ignored. Otherwise
                // recording starts, and startVoiceRecording records this press time.
                LogUtil.d("chatdev MotionEvent.ACTION_DOWN");
                touchHeld = false;
                if (lastTouchTime != 0 && (SystemClock.uptimeMillis() - lastTouchTime) < 200) {
                    lastTouchTime = SystemClock.uptimeMillis();
                    return false;
                } else {
                    startVoiceRecording();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release and cancel undo what startVoiceRecording set up on screen: the mask is
                // hidden, the album button becomes clickable again, and emoji clicks, which are
                // detached during recording, are reattached.
                MyRecorder.getInstance().stopVolumeTask();
                LogUtil.d("chatdev MotionEvent.ACTION_UP");
                recordMaskLayout.setVisibility(View.GONE);

                if (recordMaskOverlay != null) recordMaskOverlay.setAnchorLifted(false);
                albumButton.setClickable(true);
                // 恢复录音期间移除的表情点击
                if (emojiAdapter != null) {
                    emojiAdapter.setOnItemClickListener(emojiClickListener);
                }
                recordHintText.setText(2131887160);

                // This is the short-tap path. Either the recorder never reported started
                // (touchHeld false), or the release came within 200 ms of the press. The recording
                // is abandoned without finishRecordingGesture, so no message is created: a recorder
                // the task already started is cancelled and the audio focus is given back.
                if (!touchHeld || (SystemClock.uptimeMillis() - lastTouchTime) < 200) {
                    if (voiceTask != null) {
                        voiceTask.cancel(true);
                    }

                    if(!recordAborted){
                        recordAborted = true;
                    }
                    if(MyRecorder.getInstance().isRecording){
                        MyRecorder.getInstance().isRecording = false;
                    }
                    MyRecorder.getInstance().cancelRecorder();
                    MyMediaPlayerUtil.getInstance().abandonAudioFocus();
                    return false;
                }
                // Past the short-tap checks, finishRecordingGesture decides between discarding,
                // rejecting the recording as too short and sending it.
                finishRecordingGesture();

            }
            return false;
        }
    };

    /**
     * Kept in a field because startVoiceRecording detaches it from the emoji adapter, and the
     * release path reattaches this same instance.
     */
    private ItemClickListener2 emojiClickListener;

    // 延后初始化表情 adapter
    private Runnable initEmojiRunnable;

    /**
     * Null until the posted initEmojiRunnable runs setupEmojiAdapter, which is why the recording
     * code checks it before use.
     */
    private EmojiAdapter emojiAdapter;

    // 入场动画结束后应用挂起的消息（兜底延迟 500ms）
    private final Runnable enterAnimRunnable = () -> applyPendingMessages();

    /**
     * Removes the delayed explanation dialog if it has not been shown yet, and dismisses whatever
     * permission dialog is current.
     */
    private void closePendingShowUseRunnable() {
        // 取消之前的待执行动作
        if (showPermissionRunnable != null && delayHandler != null) {
            delayHandler.removeCallbacks(showPermissionRunnable);
            showPermissionRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
    }




    /**
     * Setup runs in a set order. The "gid" extra finds the group entry whose description is the
     * watch EID, and that EID gives watchData. pendingMessages is created, views are bound,
     * history loading starts, the sensor is looked up and the event observer is attached. A 500 ms
     * delayed call to enterAnimRunnable is posted last, so history is applied even if
     * onEnterAnimationComplete never runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558593);
        // 状态栏颜色设置
        StatusBarUtil.changeStatusBarColor(this, getColor(2131101026));

        this.app = (BralalorApp) getApplication();
        this.groupId = getIntent().getStringExtra("gid");

        // The first group entry whose id equals groupId supplies the watch EID; when none matches,
        // the EID stays empty and the screen finishes.
        String watchEid = "";
        for (int i = 0; i < app.getCurUser().getGroupChatList().size(); i++) {
            GroupChatBean member = (GroupChatBean) app.getCurUser().getGroupChatList().get(i);
            if (groupId.equals(member.getId())) {
                watchEid = member.getDescription();
                break;
            }
        }
        if (!watchEid.equals("")) {
            WatchData localWatchData = app.getCurUser().queryWatchDataByEid(watchEid);
            watchData = localWatchData;
        } else {
            finish();
        }


        // pendingMessages must exist before initData, because a message can be sent as soon as the
        // views respond.
        if (pendingMessages == null) {
            pendingMessages = new HashMap<>();
        }
        initViews();
        initData();
        // ==================== 传感器初始化 ====================
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only the sensor is looked up here. The listener is registered in onResume and
        // unregistered in onPause.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // 监听群聊相关事件
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, new Observer<ConnectEvent>() {
            // observe(this, ...) ties the observer to this activity's lifecycle, so delivery stops
            // when the activity is destroyed. Each event is routed by its name string.
            @Override
            public void onChanged(final ConnectEvent event) {
                String action = event.getEventName();


                if (action.equals("com.evdevan.xun.action.receive.group.message.notify")) {
                    LogUtil.e("GroupChat activity receive ACTION_RECEIVE_GROUP_MESSAGE_NOTIFY");
                    String latestMessage = event.getStringExtra("Date");
                    // The "Date" extra names the stored message to append, and events marked
                    // isCreateGroupChat append nothing. In selection mode the title is left alone
                    // because it then shows the selected count.
                    boolean isCreateGroupChat = event.getBooleanExtra("isCreateGroupChat", false);
                    // 选择模式下也插入消息，但不刷新标题，保留选择状态
                    if (!isCreateGroupChat){
                        loadLatestMessage(latestMessage);
                    }
                    if (!inSelectionMode){
                        refreshTitle();
                    }
                } else if (action.equals("com.evdevan.xun.action.resend.chat")) {
                    //重发消息
                    int position = event.getIntExtra("position", -1);
                    resendAt(position);
                } else if (action.equals("com.evdevan.xun.action.adpater.data.change")) {
                    // A data-change event reloads the newest page and replaces the whole list.
                    loadHistoryAsync();
                } else if (action.equals("com.evdevan.xun.action.play.record.completion")) {
                    //完成播放，清除动画
                    int position = event.getIntExtra("position", -1);
                    playVoiceAnimation(position);
                } else if (action.equals("com.evdevan.xun.action.stop.voice.animation")) {
                    stopVoiceAnimation();
                } else if (action.equals("com.evdevan.xun.action.change.audio.mode")) {
                    chatAdapter.removeOverlay();
                    updateCallIndicator();
                } else if (action.equals("com.evdevan.xun.action.clear.message")) {
                    updateEmptyState();
                } else if (action.equals("com.evdevan.xun.action.clear.message2")) {
                    chatAdapter.clearFamilyMessages(groupId);
                } else if (action.equals("com.evdevan.xun.action.receive.get.device.info")) {
                } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")){
                    if (isResumed) {
                        // Acts only while resumed; the adapter receives the current call-mode
                        // flag.
                        chatAdapter.checkVolumeIfPlaying(app.getmUseCall());
                    }
                } else if (action.equals("com.evdevan.xun.group_chat_dissolve")) {
                    String giddis = event.getStringExtra("chat_gid");
                    // A dissolve event closes the screen only when the dissolved group id is this
                    // screen's group.
                    if (giddis.equals(groupId)) {
                        finish();
                    }
                } else if (action.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {  // 头像下载成功
                    refreshHeadImage();
                }

            }
        });

        // 入场动画未回调时兜底应用首屏消息
        getWindow().getDecorView().postDelayed(enterAnimRunnable, 500);
    }


    /** 从缓存取关注的手表，并将其头像路径更新到群成员数据库 */
    private void refreshHeadImage() {
        // The focus watch's head image path is written to the member row whose member id equals
        // that watch's EID. A null path is stored as an empty string, and nothing is written when
        // no member matches.
        WatchData updated = app.getCurUser().getFocusWatch();
        String headPath = updated.getHeadPath();
        String eid  = updated.getEid();
        // 更新群成员的头像路径并回写数据库
        Memberbean m = findMember(groupId, eid);
        if (m != null) {
            m.setAvatarUrl(headPath != null ? headPath : "");
            GroupChatDao.getInstance(this).updateMember(m);
        }
    }

    /** 找到watch对应的member */
    private Memberbean findMember(String gid, String eid) {
        // Linear scan of the group's stored members. The first member id equal to eid wins, and
        // null means no match.
        List<Memberbean> memberList = GroupChatDao.getInstance(this).queryMembers(gid);
        for (int i= 0; i < memberList.size(); i++) {

            if (eid.equals(memberList.get(i).getMemberId())) {
                return  memberList.get(i);
            }
        }
        return null;
    }
    private void initData() {
        // History loading starts here, and the member sync message is handled on the main looper
        // by memberSyncHandler.
        loadHistoryAsync();
        recordButton.setOnTouchListener(recordTouchListener);
        memberSyncHandler.sendEmptyMessage(1);
    }

    /**聊天初始化界面 */
    private void initViews() {
        // ==================== 顶部按钮 ====================
        backButton = findViewById(2131363957);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { finish(); }
        });

        // The launcher is registered during onCreate, because the activity result API requires
        // registration before the activity starts. A settings result carrying chat_dissolve 1
        // closes this screen too.
        final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override public void onActivityResult(ActivityResult activityResult) {
                        if (activityResult.getResultCode() == RESULT_OK && activityResult.getData() != null) {
                            if (activityResult.getData().getIntExtra("chat_dissolve", 0) == 1) finish();
                        }
                    }
                });

        settingsButton = findViewById(2131364267);
        settingsButton.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(GroupChatActivity.this, GroupChatSettingActivity.class);
                intent.putExtra("gid", groupId);
                settingsLauncher.launch(intent);
            }
        });

        // ==================== 标题 ====================
        titleText = findViewById(2131369413);
        titleText.setSingleLine(true);
        refreshTitle();
        callIndicator = findViewById(2131364200);
        bottomBar = findViewById(2131362117);
        // ==================== 空状态 ====================
        emptyView = findViewById(2131366643);
        // ==================== 消息列表 ====================
        chatRecyclerView = findViewById(2131362722);
        // Touching the list hides the keyboard and both panels. Returning false lets the list
        // still scroll and handle the touch.
        chatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                app.hideKeyboard(inputEditText);
                if (functionPanel.getVisibility() == View.VISIBLE) functionPanel.setVisibility(View.GONE);
                if (emojiRecyclerView.getVisibility() == View.VISIBLE) emojiRecyclerView.setVisibility(View.GONE);
                return false;
            }
        });
        // A negative dy means the list is scrolling toward older messages. Once the first visible
        // row is at position 5 or above and no read is running, the next older page is requested.
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // 向上滑动且接近顶部时加载更多
                if (dy < 0 && firstVisibleItemPosition <= 5 && !historyLoading && hasMoreHistory) {
                    loadMoreHistory();
                }
            }
        });

        // The adapter gets the messages list itself, so every change to that list is what it
        // draws.
        chatAdapter = new ChatRecyclerViewAdaper(this, messages, 1, watchData);
        chatRecyclerView.setAdapter(chatAdapter);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // prefillRecycledPool is posted so it runs after the first layout pass.
        getWindow().getDecorView().post(new Runnable() {
            @Override public void run() {
                chatAdapter.prefillRecycledPool(chatRecyclerView);
            }
        });

        chatRecyclerView.scrollToPosition(messages.size() - 1);

        // Long-press selection in the adapter enters selection mode here, and every change of the
        // selected count rewrites the title.
        chatAdapter.setMultiSelectListener(new ChatRecyclerViewAdaper.MultiSelectListener() {
            @Override
            public void onSelectionModeEntered() {
                enterSelectionMode();
            }

            @Override
            public void onSelectionChanged(int selectedCount) {
                updateSelectionTitle(selectedCount);
            }
        });

        // ==================== 输入切换按钮 ====================
        switchInputButton = findViewById(2131362250);
        switchInputButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { toggleInputPanel(); }
        });
        // ==================== 三个面板容器 ====================
        functionPanel = findViewById(2131365691);
        // toggleMorePanel and toggleEmojiPanel each hide the other panel when opening theirs, and
        // touching the list hides both.
        emojiRecyclerView = findViewById(2131366984);
        inputPanel = findViewById(2131365860);
        // ==================== 输入面板内部控件 ====================
        sendTextButton = findViewById(2131362381);
        sendTextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { sendTextInput(); }
        });

        voicePanel = findViewById(2131362721);
        extraButton = findViewById(2131362336);
        extraButton.setVisibility(View.GONE);
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { toggleMorePanel(); }
        });
        emojiToggleButton = findViewById(2131362308);
        emojiToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { toggleEmojiPanel(); }
        });
        inputEditText = findViewById(2131363320);
        ChatSendTextEditHelper.setup(inputEditText);
        // Input is capped at 1000 characters, the same number shown in the counter text.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { focusInputField(); }
        });
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setOnEditorActionListener(editorActionListener);
        // Registered here and unregistered in onDestroy before the activity is torn down.
        cursorImeHelper = new ChatInputCursorImeHelper(this, inputEditText, inputPanel);
        cursorImeHelper.register();
        charCountView = findViewById(2131368530);

        // 按住录音
        recordButton = findViewById(2131366942);
        // initData sets this same listener again.
        recordButton.setOnTouchListener(recordTouchListener);
        recordHintText = findViewById(2131363588);
        recordMaskLayout = findViewById(2131366134);


        // 相册入口
        albumButton = findViewById(2131367330);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { requestAlbumPermission(); }
        });

        // The emoji grid is built on a posted runnable so it does not delay the first frame;
        // onDestroy removes the runnable if it has not run yet.
        initEmojiRunnable = new Runnable() {
            @Override public void run() {
                setupEmojiAdapter();
            }
        };
        getWindow().getDecorView().post(initEmojiRunnable);

        recordAnimView = findViewById(2131369852);
        countdownText = findViewById(com.heytap.msp.mobad.api.R.id.text1);

        // 遮罩初始化
        recordMaskOverlay = findViewById(2131366946);
        // The overlay gets the cutout view and the record button only when both views exist in the
        // layout.
        View cutoutView = findViewById(2131366945);
        if (recordMaskOverlay != null && cutoutView != null) {
            recordMaskOverlay.setCutoutViews(cutoutView, recordButton);
        }
        topHintBar = findViewById(2131369666);
        topHintText = findViewById(2131369664);
        topHintClose = findViewById(2131364050);
        bindAlbumViews();
    }

    /** 绑定表情点击：点击后防抖发送表情消息 */
    private void bindEmojiClicks() {
        // The clicked position indexes sendSNArray, so it must stay in step with the adapter's
        // data. Each tap schedules its send through the debouncer with a 300 ms delay, and the
        // runnable cancels itself after adding a type 9 message.
        emojiClickListener = new ItemClickListener2() {
            @Override public void onItemClick(View view, final int position) {
                Runnable sendEmo = new Runnable() {
                    @Override public void run() {
                        addLocalMessage(EmojiUtil.getEmojiText(sendSNArray[position]), 9);
                        clickDebouncer.cancelDebounce(this);
                    }
                };
                clickDebouncer.debounceClick(sendEmo, 300);
            }
            @Override public void onItemLongClick(View view, int position) {}
        };
        emojiAdapter.setOnItemClickListener(emojiClickListener);
    }

    /**
     * Binds the selection-mode controls: the back arrow leaves selection mode, and the action
     * button opens the delete chooser.
     */
    private void bindAlbumViews() {
        selectionBackView = findViewById(2131364006);
        selectionBackView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                exitSelectionMode();
            }
        });
        voiceRecordPanel = findViewById(2131367087);
        mediaButton = findViewById(2131364097);
        mediaLabel = findViewById(2131368332);
        mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showMediaChooser();
            }
        });
    }
    /** 延迟初始化 emoji RecyclerView，不影响首屏 */
    private void setupEmojiAdapter() {
        // The adapter receives the same id array that the click handler indexes, and with five
        // columns the twelve ids take three rows. Clicks are bound last, once the adapter exists.
        emojiAdapter = new EmojiAdapter(this, sendSNArray);
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        emojiRecyclerView.setAdapter(emojiAdapter);
        bindEmojiClicks();
    }

    /** 弹出多选消息的操作对话框 */
    private void showMediaChooser() {
        // Nothing opens when no message is selected. The lower option only dismisses the dialog;
        // the upper one deletes the selection through onUpSelected.
        if (chatAdapter.getSelectedCount() == 0) return;
        final XunBottomSingleDialog dialog = new XunBottomSingleDialog(this);
        dialog.setItemName(getString(2131889212));
        dialog.setDownText(getString(2131886966));
        dialog.setUpText(getString(2131890265));
        dialog.setDownCallback(() -> dismissBottomDialog(dialog));
        dialog.setUpCallback(() -> onUpSelected(dialog));
        dialog.show();
    }

    /** 请求相册权限并启动选择 */
    private void requestAlbumPermission() {
        // The values are staged for onRequestPermissionsResult in case the helper has to ask for
        // permission first, and whatever dialog the helper returns becomes permissionDialog.
        albumRequestType = 4;
        albumRequestCount = 2;
        albumRequestTitle = getString(2131886318);
        albumRequestHint = getString(2131886962);
        permissionDialog = (AlbumPermissionHelper.handleAlbumPermissionAndLaunch(
                this, permissionDialog, albumRequestType, albumRequestCount,
                albumRequestTitle, albumRequestHint));
    }

    /**
     * Order matters here. Playback and list animations stop and audio focus is taken before the
     * recorder is restarted on the background task, and the on-screen timer, mask and disabled
     * controls are set up right after that task is queued.
     */
    private void startVoiceRecording() {
        // 记录按下时间
        lastTouchTime = SystemClock.uptimeMillis();

        MyMediaPlayerUtil.getInstance().stopMediaPlayer(app);
        chatAdapter.stopAllAnimations();
        chatAdapter.removeOverlay();
        MyMediaPlayerUtil.getInstance().requestAudioFocus(app);



        recordStartTime = SystemClock.uptimeMillis();
        if (voiceTask != null) {
            voiceTask.cancel(true);
        }
        MyRecorder.getInstance().isRecording = true;
        // Each volume reading other than -1000 drives the recording animation; a reading of -1000
        // instead resets recordSeconds to 0.
        MyRecorder.getInstance().setVolumeListener(new MyRecorder.VolumeListener() {
            @Override
            public void onChange(double db) {
                LogUtil.d("VolumeListener onChange : "+ db);
                if (db != -1000){
                    recordAnimView.setVolume((float) db);
                }else{
                    timerTextHandler.removeCallbacks(null);
                    recordSeconds = 0;
                }

            }
        });
        MyRecorder.getInstance().startVolumeTask();
        // The recorder is cancelled and restarted off the main thread. touchHeld turns true only
        // if both recorder calls return normally, so a failed start leaves the release path
        // treating the gesture as a short tap.
        voiceTask = new MioAsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    MyRecorder.getInstance().cancelRecorder();
                    MyRecorder.getInstance().startRecorder(app);
                    touchHeld = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        voiceTask.execute();
        startRecordTimer();
        recordMaskLayout.setVisibility(View.VISIBLE);
        // The mask's anchor is lifted when the emoji grid is showing. Emoji clicks are detached
        // and the album button is disabled until the release restores them.
        if (recordMaskOverlay != null) {
            recordMaskOverlay.setAnchorLifted(emojiRecyclerView != null && emojiRecyclerView.getVisibility() == View.VISIBLE);
        }
        if (emojiAdapter != null) {
            emojiAdapter.setOnItemClickListener(null);
        }
        albumButton.setClickable(false);
        recordHintText.setText(2131887161);
    }

    /**
     * Removing any pending tick first keeps two timer chains from running at once; the count then
     * restarts from -1.
     */
    private void startRecordTimer() {
        if (recordTimerHandler != null) {
            recordTimerHandler.removeCallbacks(recordTimerRunnable);
        }
        recordSeconds = -1;
        recordTimerHandler.post(recordTimerRunnable);
    }

    /** 测量可用宽度，截断群名并将成员数追加到标题 */
    private void setTitleWithCount(final String name, final int count) {
        // Builds "name（count）" with full-width parentheses and drops the suffix when the count is
        // 0. Before the first layout the width is 0 or less, so the call is repeated from a
        // runnable posted to the title view. If the full text fits it is shown as it is; otherwise
        // the name is cut.
        String suffix = count > 0 ? "\uff08" + count + "\uff09" : "";
        String prefix = TextUtils.isEmpty(name) ? "" : name;
        titleText.setSingleLine(true);
        titleText.setEllipsize(null);
        int padding = titleText.getCompoundPaddingLeft() + titleText.getCompoundPaddingRight();
        int availableWidth = titleText.getWidth() - padding;
        if (availableWidth <= 0) {
            titleText.post(new Runnable() {
                @Override public void run() {
                    setTitleWithCountDeferred(name, count);
                }
            });
            return;
        }
        Paint paint = titleText.getPaint();
        String candidate = prefix + suffix;
        // 无需截断，直接显示
        if (paint.measureText(candidate) <= availableWidth) {
            titleText.setText(candidate);
            return;
        }
        // 可截断预算 = 总宽 - 后缀宽 - 省略号宽
        float textBudget = availableWidth - paint.measureText(suffix) - paint.measureText("...");
        // Example: with 300 px available, a 60 px suffix and 20 px for "...", the name may use 220
        // px. When the suffix and the ellipsis alone use all the width, only the suffix is shown.
        if (textBudget <= 0) {
            titleText.setText(suffix);
            return;
        }
        int cutLen = prefix.length();
        // The name shrinks one character at a time until the measured prefix fits the budget. If
        // not even one character fits, cutLen reaches 0 and the title becomes "..." followed by
        // the suffix.
        while (cutLen > 0 && paint.measureText(prefix, 0, cutLen) > textBudget) {
            cutLen--;
        }
        cutLen = Math.max(cutLen, 0);
        titleText.setText(prefix.substring(0, cutLen) + "..." + suffix);
    }

    /** 必须等待视图 layout 完成后才有有效宽度，首次 getWidth 为 0 */
    private void setTitleWithCountDeferred(final String name, final int count) {
        setTitleWithCount(name, count);
    }

    /**
     * Runs on a release that passed the short-tap checks, and audio focus is released first. The
     * record button's cancel flag decides the outcome: 2 discards the recording, sets the flag to
     * 3 and shows a toast; 1 or -1 go on to the time-limit and duration checks; any other value
     * sends nothing. The resets at the end run in every case.
     */
    private void finishRecordingGesture() {
        MyMediaPlayerUtil.getInstance().abandonAudioFocus();
        if (recordButton.getmCancelFlag() == 2) {
            recordButton.setmCancelFlag(3);
            MyRecorder.getInstance().cancelRecorder();
            ToastUtil2.show(app, getString(2131890583));
        } else if (recordButton.getmCancelFlag() == 1 || recordButton.getmCancelFlag() == -1) {
            // When the button's time flag is set, the duration is fixed at 15 seconds and the
            // repeat-action flag is set. While that flag stays set, a later release takes neither
            // branch and sends nothing.
            if (recordButton.getmTimeFlag()) {
                //录音到时自动停止
                recordButton.setmTimeFlag(false);
                recordButton.setmRepeatAction(true);
                recordDuration = 15;
                finishVoiceRecording();
            } else if (!recordButton.getmRepeatAction()) {
                recordEndTime = SystemClock.uptimeMillis();
                // The cast applies before the division, so the milliseconds are truncated to whole
                // seconds. 1800 ms gives 1 and is sent; 999 ms gives 0 and is rejected with a
                // toast after the recorder and the task are cancelled.
                recordDuration = (int) (recordEndTime - recordStartTime) / 1000;
                if (recordDuration < 1) {
                    MyRecorder.getInstance().cancelRecorder();
                    if (voiceTask != null) {
                        voiceTask.cancel(true);
                    }
                    ToastUtil2.show(app, getString(2131890177));
                } else {
                    finishVoiceRecording();
                }
            }
        }
        // These resets run on every path so the next press starts from a known state.
        MyRecorder.getInstance().isRecording = false;
        stopRecordTimer();
        touchHeld = false;
        if(!recordAborted){
            recordAborted = true;
        }
    }

    /**
     * The indicator is visible only while the application is in call mode.
     */
    private void updateCallIndicator() {
        if (app.getmUseCall()) {
            callIndicator.setVisibility(View.VISIBLE);
        } else {
            callIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void stopRecordTimer() {
        if (recordTimerHandler != null) {
            recordTimerHandler.removeCallbacks(recordTimerRunnable);
        }
    }


    /** 根据消息列表是否为空切换空状态和列表显隐 */
    private void updateEmptyState() {
        // Exactly one of the list and the empty view is visible.
        if (messages.size() == 0) {
            chatRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            chatRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /** 停止当前播放语音的动画 */
    private void stopVoiceAnimation() {
        chatAdapter.stopAllAnimations();
    }

    /** 切换输入方式：语音按住 / 文字打字 */
    private void toggleInputPanel() {
        // The two states are keyed on the text panel's visibility. If it is visible, the switch
        // goes to voice, which hides the keyboard and clears focus. Otherwise text input is shown,
        // focus is requested and the keyboard is opened, and the send button comes back if text is
        // waiting.
        functionPanel.setVisibility(View.GONE);
        emojiRecyclerView.setVisibility(View.GONE);
        // 当前为文字输入，切换为语音
        if (inputPanel.getVisibility() == View.VISIBLE) {
            switchInputButton.setBackgroundResource(2131231752);
            inputPanel.setVisibility(View.GONE);
            sendTextButton.setVisibility(View.GONE);
            voicePanel.setVisibility(View.VISIBLE);
            extraButton.setVisibility(View.GONE);
            app.hideKeyboard(inputEditText);
            inputEditText.clearFocus();
        } else {
            switchInputButton.setBackgroundResource(2131231753);
            voicePanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
            if (inputEditText.getText().toString().length() > 0) {
                sendTextButton.setVisibility(View.VISIBLE);
                extraButton.setVisibility(View.INVISIBLE);
            }
            app.showKeyboard(inputEditText);
            // 下一帧重新应用光标显示状态
            inputEditText.post(new Runnable() {
                @Override public void run() {
                    if (cursorImeHelper != null) cursorImeHelper.applyCursorVisibility();
                }
            });
        }
        // 延迟250ms滚动到底部
        chatRecyclerView.postDelayed(new Runnable() {
            // The 250 ms delay gives the keyboard or panel change time to resize the list before
            // it scrolls to the last message.
            @Override public void run() {
                chatRecyclerView.scrollToPosition(messages.size() - 1);
            }
        }, 250);
    }


    /** 将输入框内容转为消息发送。空内容弹出提示框 */
    private void sendTextInput() {
        // The input is trimmed, so text made only of spaces counts as empty. Empty input shows a
        // dialog whose button clears the field; anything else clears the field and is sent as type
        // 6.
        String inputText = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            app.hideKeyboard(inputEditText);
            DialogUtil.CustomNormalDialog(
                    this,
                    getString(2131890097),
                    getString(2131890585),
                    new DialogClickListener() {
                        @Override public void onClick(View v) {
                            inputEditText.setText("");
                        }
                    }, getString(2131887298)).show();
        } else {
            inputEditText.setText("");
            addLocalMessage(inputText, 6);
        }
    }

    /** 上传图片文件，成功后经网络服务发送图片消息，失败则标记发送失败 */
    private void uploadImage(final ChatMsgEntity msg) {
        // The image's local path is held in mAudioPath. On upload success mContent is replaced by
        // the returned URL and the message goes out as "photo"; on failure it is marked failed and
        // persisted.
        CustomFileUtils inst = CustomFileUtils.getInstance(app);
        String eid = watchData.getEid();
        inst.uploadFile(eid, groupId, null, msg.getmAudioPath(), new CustomFileUtils.UploadListener() {
            @Override
            public void uploadFail(String error) {
                markSendFailed(msg);
            }
            @Override
            public void uploadSuccess(String url) {
                msg.setmContent(url);
                sendViaNetService(msg, "photo");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 carries the album selector's result.
        if (requestCode == 4) {
            handleAlbumResult(data);
        }
    }


    private void handleAlbumResult(@Nullable Intent data) {
        // A null result, as when the user backs out, does nothing. Any exception while compressing
        // or sending is logged and swallowed.
        if (data != null) {
            try {
                // the album selector hands the picked file's path back under "selected_image"
                String srcPath = data.getStringExtra("selected_image");
                compressAndSendImage(srcPath);
            } catch (Exception e) {
                LogUtil.e(getString(2131887827), e);
                e.printStackTrace();
            }
        }
    }

    /**
     * endRecorder hands back the recorded file or null. A file becomes a type 1 message with send
     * state 0 and try count 1; it is shown, stored synchronously and then uploaded through
     * sendVoice. A null file only shows a toast, and only once recordAborted is set.
     */
    private void finishVoiceRecording() {
        //关闭空视图并显示列表
        emptyView.setVisibility(View.GONE);
        chatRecyclerView.setVisibility(View.VISIBLE);
        recordedFile = MyRecorder.getInstance().endRecorder();

        if (recordedFile != null) {
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();

            chatMsgEntity.setmWatchId(watchData.getWatchId());
            chatMsgEntity.setmAudioPath(recordedFile.getPath());
            chatMsgEntity.setmDuration(recordDuration);
            chatMsgEntity.setmSrcId(app.getCurUser().getEid());
            chatMsgEntity.setmDate(TimeUtil.getTimeStampLocal());
            chatMsgEntity.setmIsFrom(false);
            chatMsgEntity.setmFamilyId(groupId);
            chatMsgEntity.setmSended(0);
            chatMsgEntity.setmTryTime(1);
            chatMsgEntity.setmType(1);

            messages.add(chatMsgEntity);
            // Right after the add, indexOf gives the last position, which is where the new row is
            // reported.
            chatAdapter.notifyItemInserted(messages.indexOf(chatMsgEntity));
            chatRecyclerView.scrollToPosition(messages.size() - 1);
            ChatHistoryDao.getInstance(app).insertChatMsg(groupId, chatMsgEntity);

            sendVoice(chatMsgEntity);
            notifyGroupMessage();
        } else if(recordAborted) {
            ToastUtil3.show(app, getString(2131890171));
        }
    }


    /**
     * 读取指定路径的语音文件，以当前用户 EID 前 16 位作为密钥和 IV 进行 AES 加密。
     * 失败时返回 null。
     */
    // VoiceUploadCallback works on the screen's voice message through these three.
    static byte[] encryptVoiceFile(GroupChatActivity activity, String path) {
        return activity.readAndEncryptVoice(path);
    }

    static void refreshMessageItemFor(GroupChatActivity activity, ChatMsgEntity item) {
        activity.refreshMessageItem(item);
    }

    static void sendVoiceCloudFor(GroupChatActivity activity, ChatMsgEntity item, String cloudPath) {
        activity.sendVoiceCloud(item, cloudPath);
    }

    /**
     * The whole file is read into a single buffer sized by available() before it is encrypted.
     */
    private byte[] readAndEncryptVoice(String path) {
        String key = app.getCurUser().getEid().substring(0, 16);
        File file = new File(path);
        byte[] result = null;

        try (FileInputStream fis = new FileInputStream(file)) {
            int len = fis.available();
            byte[] src = new byte[len];
            fis.read(src);
            fis.close();
            LogUtil.e("getEncryptVoiceFile src length=" + src.length);
            result = AESUtil.encryptAESCBC(src, key, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Without a network connection the message is marked failed straight away. Otherwise the cloud
     * path is built from the group id and the entity's date, for example
     * "GP/g1/MSG/VOICE/<date>.amr" for group g1, and an upload URL is requested.
     * VoiceUploadCallback then works on the entity through the three static bridges above.
     */
    private void sendVoice(ChatMsgEntity chatMsgEntity) {
        if (!ToolUtils.isNetworkAvailable(this)) {
            refreshMessageItem(chatMsgEntity);
            return;
        }
        TimeUtil.getTimeStampLocal();
        String cloudPath = "GP/" + groupId + "/MSG/VOICE/" + chatMsgEntity.getmDate() + ".amr";
        GroupChatProtocol.fetchVoiceUploadUrl(app, cloudPath, new VoiceUploadCallback(this, chatMsgEntity, cloudPath));
    }

    /**
     * A retry counts one more try and sends the message record again under the same cloud path
     * derived from the entity's date, without requesting a new upload URL.
     */
    private void resendVoice(final ChatMsgEntity chatMsgEntity) {
        int trytime = chatMsgEntity.getmTryTime() + 1;
        chatMsgEntity.setmTryTime(trytime);
        String cloudPath = "GP/" + groupId + "/MSG/VOICE/" +  chatMsgEntity.getmDate() +
                ".amr";
        sendVoiceCloud(chatMsgEntity, cloudPath);
    }

    /**
     * The message appears in the list at once. The database insert runs on a background task, and
     * only its onPostExecute sends the message and posts the group send event, so the row exists
     * before any reply can update it.
     */
    private void addLocalMessage(final String content, int msgType) {
        emptyView.setVisibility(View.GONE);
        chatRecyclerView.setVisibility(View.VISIBLE);

        // buildLocalEntity stores the content in both mAudioPath and mContent, and the cloud send
        // reads mAudioPath.
        final ChatMsgEntity msg = buildLocalEntity(content, msgType);
        messages.add(msg);
        chatAdapter.notifyItemInserted(messages.indexOf(msg));
        chatRecyclerView.scrollToPosition(messages.size() - 1);

        // 异步写库，完成后再发送到后台，保证数据落地
        new AsyncTask<ChatMsgEntity, Void, Void>() {
            @Override protected Void doInBackground(ChatMsgEntity... msgs) {
                ChatHistoryDao.getInstance(app).insertChatMsg(groupId, msg);
                return null;
            }
            @Override protected void onPostExecute(Void result) {
                sendTextOrEmojiToCloud(msg);
                notifyGroupMessage();
            }
        }.execute(msg);
    }
    /**
     * Builds a request with 60 s timeouts. TGID is the group id, Key is the "GP/<group
     * id>/MSG/#TIME#" template, and Value holds Type ("emoji" for type 9, "text" otherwise), the
     * sender EID, Duration and Content.
     */
    private void sendTextOrEmojiToCloud(ChatMsgEntity chatMsgEntity) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setTimeout(60000L);
        myMsgData.setFinalTimeout(60000);
        myMsgData.setNeedNetTimeout(false);
        myMsgData.setCallback(this);

        JSONObject jsonObject4 = new JSONObject();
        jsonObject4.put("TGID", chatMsgEntity.getmFamilyId());
        jsonObject4.put("Key", "GP/" + chatMsgEntity.getmFamilyId() + "/MSG/#TIME#");
        JSONObject jsonObject5 = new JSONObject();
        String typekey = "text";
        if (chatMsgEntity.getmType() == 9){
            typekey = "emoji";
        }
        jsonObject5.put("Type", typekey);
        jsonObject5.put("EID", chatMsgEntity.getmSrcId());
        jsonObject5.put("Duration", chatMsgEntity.getmDuration());
        jsonObject5.put("Content", chatMsgEntity.getmAudioPath());


        jsonObject4.put("Value", jsonObject5);

        // The entity is registered under a fresh SN, with its send start time, before the request
        // goes to the network service, so doCallBack can find it from the reply's SN.
        int sn = TimeUtil.generateMsgSN();
        chatMsgEntity.setmSendStartTime(System.currentTimeMillis());
        pendingMessages.put(sn, chatMsgEntity);

        // Request CID 70091 wraps the payload with the session token, and the watch's protocol
        // version is added to the outer message.
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70091, sn, app.getToken(), jsonObject4));
        myMsgData.getReqMsg().put("Version", watchData.getDeviceProtocolVersion());

        if (app.getNetService() != null) {
            app.getNetService().sendMyMsg(myMsgData);
        }
    }

    /** 压缩选中的图片并作为图片消息发送 */
    private void compressAndSendImage(String srcPath) {
        // The source is compressed to JPEG at quality 75, with 480 and 480 passed as the size
        // arguments, into the icon cache dir as "<source name>_compress.jpg". If compression
        // throws, a toast is shown and no message is created.
        File srcFile = new File(srcPath);
        File outFile;
        try {
            outFile = ImageUtil.compressImage(srcFile, 480, 480, Bitmap.CompressFormat.JPEG, 75,
                    BralalorApp.getIconCacheDir().getAbsolutePath() + "/" + srcFile.getName() + "_compress.jpg");
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil3.show(this, getString(2131888971));
            return;
        }
        emptyView.setVisibility(View.GONE);
        chatRecyclerView.setVisibility(View.VISIBLE);
        final String outPath = outFile.getAbsolutePath();
        // The compressed path becomes a type 10 entity that is shown, stored on the main thread
        // and then uploaded. Exceptions from starting the upload are printed, and the group send
        // event is posted anyway.
        final ChatMsgEntity chatMsgEntity1 = buildLocalEntity(outPath, 10);
        messages.add(chatMsgEntity1);
        chatAdapter.notifyItemInserted(messages.indexOf(chatMsgEntity1));
        chatRecyclerView.scrollToPosition(messages.size() - 1);

        ChatHistoryDao.getInstance(app).insertChatMsg(groupId, chatMsgEntity1);
        try {
            uploadImage(chatMsgEntity1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyGroupMessage();
    }

    /** 构建本地待发送的消息条目，图片类型同时记录图片宽高 */
    private ChatMsgEntity buildLocalEntity(String path, int msgType) {
        // Sets the common fields for a new outgoing message: the current local timestamp as its
        // date, send state 0, try count 1 and the current user as sender. The path or text goes
        // into both mAudioPath and mContent.
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setmWatchId(watchData.getWatchId());
        chatMsgEntity.setmDuration(recordDuration);
        chatMsgEntity.setmAudioPath(path);
        chatMsgEntity.setmSrcId(app.getCurUser().getEid());
        chatMsgEntity.setmDate(TimeUtil.getTimeStampLocal());
        chatMsgEntity.setmIsFrom(false);
        chatMsgEntity.setmFamilyId(groupId);
        chatMsgEntity.setmSended(0);
        chatMsgEntity.setmTryTime(1);
        chatMsgEntity.setmType(msgType);
        chatMsgEntity.setmContent(path);
        // 图片类型读取宽高
        if (msgType == 10) {
            // inJustDecodeBounds reads only the image header, so width and height are known
            // without loading pixels; if the file cannot be decoded, Android leaves both at -1.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int w = options.outWidth;
            int h = options.outHeight;
            chatMsgEntity.setImageWith(w);
            chatMsgEntity.setImageHeight(h);
        }
        return chatMsgEntity;
    }

    /**
     * Photo and video messages go through sendChatText with the given type string. As on the other
     * send paths, the entity is registered under its new SN first.
     */
    private void sendViaNetService(ChatMsgEntity msg, String groupType) {
        int sn = TimeUtil.generateMsgSN();
        pendingMessages.put(sn, msg);
        if (app.getNetService() != null) {
            app.getNetService().sendChatText(sn, app.getCurUser().getEid(), groupId, groupType, msg, this);
        }
    }

    /**
     * 向云端发送语音消息。
     *
     * @param chatMsgEntity 语音消息
     * @param cloudPath 云端存储路径
     */
    private void sendVoiceCloud(final ChatMsgEntity chatMsgEntity, String cloudPath) {
        // Same request shape as the text path, but Type is "voicenew" and Content is the cloud
        // path rather than a local file.
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setTimeout(60000L);
        myMsgData.setFinalTimeout(60000);
        myMsgData.setNeedNetTimeout(false);
        myMsgData.setCallback(this);

        JSONObject jsonObject4 = new JSONObject();
        jsonObject4.put("TGID", chatMsgEntity.getmFamilyId());
        jsonObject4.put("Key", "GP/" + chatMsgEntity.getmFamilyId() + "/MSG/#TIME#");


        JSONObject jsonObject5 = new JSONObject();// Value
        jsonObject5.put("Type", "voicenew");
        jsonObject5.put("EID", chatMsgEntity.getmSrcId());
        jsonObject5.put("Duration", chatMsgEntity.getmDuration());


        // 语音发送时，发送路径为云端路径，不需要本地路径
        jsonObject5.put("Content", cloudPath);


        jsonObject4.put("Value", jsonObject5);

        int sn = TimeUtil.generateMsgSN();
        // An extra SMS field is attached in the form "<sn,group id,G105,1@GP/group
        // id/MSG/#TIME#>", for example "<123,g1,G105,1@GP/g1/MSG/#TIME#>" for SN 123 and group g1.
        StringBuffer sms = new StringBuffer();
        sms.append("<" + sn + "," + chatMsgEntity.getmFamilyId() + ","
                + "G105,1@"
                + "GP/" + chatMsgEntity.getmFamilyId() + "/MSG/#TIME#" + ">");
        jsonObject4.put("SMS", sms.toString());
        LogUtil.d("Sms = "+ sms);



        chatMsgEntity.setmSendStartTime(System.currentTimeMillis());
        // The entity is registered before the request is sent under CID 70081, so the reply's SN
        // resolves to it.
        pendingMessages.put(sn, chatMsgEntity);

        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70081, sn, app.getToken(), jsonObject4));
        myMsgData.getReqMsg().put("Version", watchData.getDeviceProtocolVersion());

        if (app.getNetService() != null) {
            app.getNetService().sendMyMsg(myMsgData);
        }

    }

    /**
     * 进入多选模式：隐藏输入相关控件与顶部按钮，显示多选操作栏。
     */
    private void enterSelectionMode() {
        // Hides every input control and the top buttons, shows the selection action panel, clears
        // the title's drawables and scrolls to the selected message. The title text itself is set
        // through updateSelectionTitle.
        inSelectionMode = true;

        // This must be read before inputPanel is hidden below; otherwise exitSelectionMode would
        // always restore voice input.
        wasInputPanelVisible = inputPanel.getVisibility() == View.VISIBLE;
        backButton.setVisibility(View.GONE);
        selectionBackView.setVisibility(View.VISIBLE);

        voicePanel.setVisibility(View.GONE);
        inputPanel.setVisibility(View.GONE);
        functionPanel.setVisibility(View.GONE);
        emojiRecyclerView.setVisibility(View.GONE);
        switchInputButton.setVisibility(View.GONE);
        emojiToggleButton.setVisibility(View.GONE);

        extraButton.setVisibility(View.GONE);
        sendTextButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        voiceRecordPanel.setVisibility(View.VISIBLE);
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        scrollToPending();
    }

    /**
     * 退出多选模式：清除选择，恢复标题，并按设备配置和进入前的输入状态还原输入区域。
     */
    private void exitSelectionMode() {
        // The adapter's selection is cleared and the title rebuilt first. After that, each input
        // control comes back only if the watch's device config enables it.
        inSelectionMode = false;
        chatAdapter.exitSelectMode();
        refreshTitle();

        backButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        selectionBackView.setVisibility(View.GONE);
        voiceRecordPanel.setVisibility(View.GONE);

        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_input_text()) {
            switchInputButton.setVisibility(View.VISIBLE);
        }
        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_emoji()) {
            emojiToggleButton.setVisibility(View.VISIBLE);
        }

        // With text input enabled, the panel that was active before selection mode comes back,
        // keyboard included. With it disabled, voice input is always shown.
        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_input_text()) {
            if (wasInputPanelVisible) {
                switchInputButton.setBackgroundResource(2131231753);

                voicePanel.setVisibility(View.GONE);
                inputPanel.setVisibility(View.VISIBLE);
                // A null or blank field keeps the send button hidden.
                sendTextButton.setVisibility(inputEditText.getText() == null || inputEditText.getText().toString().trim().length() <= 0 ? View.GONE : View.VISIBLE);
                functionPanel.setVisibility(View.GONE);
                emojiRecyclerView.setVisibility(View.GONE);
                inputEditText.requestFocus();
                app.showKeyboard(inputEditText);
                // 下一帧重新应用光标显示状态
                inputEditText.post(new Runnable() {
                    @Override public void run() {
                        if (cursorImeHelper != null) cursorImeHelper.applyCursorVisibility();
                    }
                });
            } else {
                switchInputButton.setBackgroundResource(2131231752);
                inputPanel.setVisibility(View.GONE);
                voicePanel.setVisibility(View.VISIBLE);
                sendTextButton.setVisibility(View.GONE);
                app.hideKeyboard(inputEditText);
                inputEditText.clearFocus();
                functionPanel.setVisibility(View.GONE);
                emojiRecyclerView.setVisibility(View.GONE);
            }
        } else {
            inputPanel.setVisibility(View.GONE);
            voicePanel.setVisibility(View.VISIBLE);
            sendTextButton.setVisibility(View.GONE);
            app.hideKeyboard(inputEditText);
            inputEditText.clearFocus();
            functionPanel.setVisibility(View.GONE);
            emojiRecyclerView.setVisibility(View.GONE);
        }

        extraButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
    }


    /**
     * The adapter's selected index is checked against the list size before a smooth scroll is
     * posted, so an index of -1 or one past the end does nothing.
     */
    private void scrollToPending() {
        int scrollIndex = chatAdapter.findSelectedIndex();
        if (scrollIndex >= 0 && scrollIndex < messages.size()) {
            final int pos = scrollIndex;
            chatRecyclerView.post(new Runnable() {
                @Override public void run() {
                    chatRecyclerView.smoothScrollToPosition(pos);
                }
            });
        }
    }


    /** 重发单条消息：移到列表末尾，更新数据库记录，根据类型重新发送 */
    private void resendAt(int position) {
        // The message leaves its old position and moves to the end with a new local date and send
        // state 3. The database row is found by the old date and replaced. The message is then
        // sent again by type: 6 and 9 as text or emoji, 10 as an image upload, and anything else
        // through sendVoice.
        if (position != -1) {
            ChatMsgEntity msg = messages.get(position);
            String originalDate = msg.getmDate();
            messages.remove(position);
            chatAdapter.notifyItemRemoved(position);

            msg.setmDate(TimeUtil.getTimeStampLocal());
            msg.setmSended(3);
            messages.add(msg);
            chatAdapter.notifyItemInserted(messages.indexOf(msg));
            chatRecyclerView.scrollToPosition(messages.size() - 1);

            ChatHistoryDao.getInstance(app).replaceChatMsg(groupId, msg, originalDate);

            if (msg.getmType() == 6) {
                sendTextOrEmojiToCloud(msg);
            } else if (msg.getmType() == 9) {
                sendTextOrEmojiToCloud(msg);
            } else if (msg.getmType() == 10) {
                uploadImage(msg);
            } else {
                sendVoice(msg);
            }

            notifyGroupMessage();
        }
    }




    /**
     * In selection mode the back key only leaves selection mode.
     */
    @Override
    public void onBackPressed() {
        if (inSelectionMode) {
            exitSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // 动画真正结束时尽快应用挂起的消息，避免露出空列表
        getWindow().getDecorView().removeCallbacks(enterAnimRunnable);
        applyPendingMessages();
    }


    /**
     * Only the first call does anything. Because animationDone then stays true, a history load
     * that finishes later goes straight to applyMessages instead of being parked.
     */
    private void applyPendingMessages() {
        if (animationDone) return;
        animationDone = true;

        if (pendingMessageList != null) {
            applyMessages(pendingMessageList);
            pendingMessageList = null;
        }
    }

    /**
     * Replaces the list contents. The old range is reported removed and the new one inserted, each
     * only when non-empty. The scroll to the last row is posted so it runs after the list lays out
     * the new rows, and an empty result shows the empty view.
     */
    private void applyMessages(ArrayList<ChatMsgEntity> list) {
        int oldSize = messages.size();
        messages.clear();
        messages.addAll(list);
        int newSize = messages.size();
        if (oldSize > 0) chatAdapter.notifyItemRangeRemoved(0, oldSize);
        if (newSize > 0) chatAdapter.notifyItemRangeInserted(0, newSize);
        if (newSize > 0) {
            chatRecyclerView.post(new Runnable() {
                @Override public void run() {
                    chatRecyclerView.scrollToPosition(newSize - 1);
                }
            });
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** 将秒数格式化为 mm:ss */
    private String formatTime(int second) {
        // Whole minutes and leftover seconds, each zero-padded: 16 gives "00:16" and 75 gives
        // "01:15".
        return String.format("%02d", second / 60) + ":" + String.format("%02d", second % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        ToastUtil.cancelMyToast();


        // The open group id that onResume sets is cleared here.
        app.setGroupMsgOpenGid(null);
        // With watchData present, playback is reset, the sensor listener is removed, and any
        // recording task and recorder are stopped, so nothing keeps recording while the screen is
        // paused.
        if (watchData != null) {
            // 停止播放
            chatAdapter.resetPlayback();
            sensorManager.unregisterListener(this);

            if (voiceTask != null) {
                voiceTask.cancel(true);
            }
            MyRecorder.getInstance().stopVolumeTask();
            MyRecorder.getInstance().cancelRecorder();
        }
    }

    @Override
    protected void onDestroy() {
        // Posted runnables are removed first so none of them runs against a destroyed screen. The
        // running history task is then cancelled, and the timer and member-sync handlers are
        // emptied.
        getWindow().getDecorView().removeCallbacks(initEmojiRunnable);
        getWindow().getDecorView().removeCallbacks(enterAnimRunnable);
        pendingMessageList = null;
        if (cursorImeHelper != null) {
            cursorImeHelper.unregister();
            cursorImeHelper = null;
        }
        ChatSendTextEditHelper.teardown(inputEditText);
        super.onDestroy();
        MyRecorder.getInstance().stopVolumeTask();
        if (historyTask != null) {
            historyTask.cancel(true);
            historyTask = null;
        }
        if (recordTimerHandler != null) {
            recordTimerHandler.removeCallbacks(recordTimerRunnable);
        }
        if (memberSyncHandler != null) {
            memberSyncHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only the most recent first-page load is kept here, so a new load or onDestroy can cancel it.
     * A cancelled AsyncTask calls onCancelled instead of onPostExecute, so an older result never
     * overwrites a newer one.
     */
    @SuppressLint("StaticFieldLeak")
    private AsyncTask<Void, Void, ArrayList<ChatMsgEntity>> historyTask;

    @SuppressLint("StaticFieldLeak")
    private void loadHistoryAsync() {
        if (historyTask != null) {
            historyTask.cancel(true);
            historyTask = null;
        }
        historyTask = new AsyncTask<Void, Void, ArrayList<ChatMsgEntity>>() {
            @Override protected ArrayList<ChatMsgEntity> doInBackground(Void... params) {
                // Reads rows 0 to pageSize - 1, reverses them and sorts them with ChatMsgSorter
                // before returning them.
                loadedHistory.clear();
                final ArrayList<ChatMsgEntity> readchatMsgs = new ArrayList<>();
                ChatHistoryDao.getInstance(app).readChatFromFamilyByPage2(groupId, 0,
                        pageSize, readchatMsgs, loadedHistory);
                Collections.reverse(readchatMsgs);
                ChatMsgSorter.sort(readchatMsgs);
                return readchatMsgs;
            }
            @Override protected void onPostExecute(ArrayList<ChatMsgEntity> data) {
                super.onPostExecute(data);
                // A full page (20 rows with pageSize 20) means older rows may exist, while 13 rows
                // means there are none. The page count restarts at 1, and the result is applied
                // now or parked until the entry animation is done.
                hasMoreHistory = (data.size() == pageSize);
                historyPage = 1;
                if (animationDone) {
                    applyMessages(data);
                } else {
                    pendingMessageList = data;
                }
            }
        };
        historyTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadMoreHistory() {
        // Returns at once while a read is running or once no older rows remain.
        if (historyLoading || !hasMoreHistory) return;
        historyLoading = true;
        new AsyncTask<Void, Void, ArrayList<ChatMsgEntity>>() {
            @Override protected ArrayList<ChatMsgEntity> doInBackground(Void... params) {
                final ArrayList<ChatMsgEntity> readchatMsgs = new ArrayList<>();
                ArrayList<ChatMsgEntity> tempHistory = new ArrayList<>();
                // Reads the page starting at historyPage * pageSize; the second output list here
                // is discarded.
                ChatHistoryDao.getInstance(app).readChatFromFamilyByPage2(groupId,
                        historyPage * pageSize, pageSize, readchatMsgs, tempHistory);
                Collections.reverse(readchatMsgs);
                ChatMsgSorter.sort(readchatMsgs);
                return readchatMsgs;
            }
            @Override protected void onPostExecute(ArrayList<ChatMsgEntity> data) {
                super.onPostExecute(data);
                // Older rows are inserted at the top and the page count goes up. A short page ends
                // further loads, and so does an empty one.
                if (data.size() > 0) {
                    messages.addAll(0, data);
                    chatAdapter.notifyItemRangeInserted(0, data.size());
                    historyPage++;
                    if (data.size() < pageSize) hasMoreHistory = false;
                } else {
                    hasMoreHistory = false;
                }
                historyLoading = false;
            }
        }.execute();
    }

    /** 将消息标记为发送失败并刷新对应条目 */
    private void refreshMessageItem(ChatMsgEntity item) {
        // Marks the entity failed and persists that. The row update goes through runOnUiThread so
        // callers on any thread can use this method, and entities no longer in the list are only
        // persisted.
        markSendFailed(item);
        final int position = messages.indexOf(item);
        if (position >= 0) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    chatAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /** 处理指定位置语音播放完成后的动画 */
    private void playVoiceAnimation(final int position) {
        // Positions outside the list and entities without a play animation are ignored; otherwise
        // the adapter handles the entity as a download click.
        if (position != -1 && messages.size() > position) {
            ChatMsgEntity targetMsg = messages.get(position);
            if (targetMsg == null || targetMsg.getmPlayAnimation() == null) return;
            chatAdapter.handleDownloadClick(targetMsg);
        }
    }

    /** 根据日期字段同步最新消息到底部。有 date 时查指定消息，否则查最新 */
    private void loadLatestMessage(final String date) {
        // With a date, the stored message with that date is read; without one, the newest stored
        // message is read. Both reads run on the calling thread.
        ChatMsgEntity latestMessage = null;

        if (!TextUtils.isEmpty(date)) {
            latestMessage = ChatHistoryDao.getInstance(app.getApplicationContext()).readChatMsgByDate(groupId, date);
        } else {
            latestMessage = ChatHistoryDao.getInstance(app.getApplicationContext()).readLatestChatMsg(groupId);
        }
        // Nothing found means nothing to add. The check below compares only with the last shown
        // message: a message whose date equals it is taken as already shown and is not added
        // again.
        if (latestMessage == null) return;
        // 避免重复追加
        if (messages.size() > 0 && latestMessage.getmDate().equals(messages.get(messages.size() - 1).getmDate())) return;

        emptyView.setVisibility(View.GONE);
        chatRecyclerView.setVisibility(View.VISIBLE);
        // 当前聊天，消除未读
        app.setHasNewGroupChatMsg(groupId, false);
        LogUtil.e("groupchat latestMessage content: " + latestMessage.getmAudioPath());
        messages.add(latestMessage);
        chatAdapter.notifyItemInserted(messages.indexOf(latestMessage));
        chatRecyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Each time the screen comes forward, the group's unread flag is cleared and an update-notice
     * event is posted. The call indicator and the overlay are refreshed, and the notification with
     * tag groupId and id 40 is cancelled. The launcher badge is set from the total unread count,
     * this group is marked as the open one until onPause, the notification hint is refreshed, the
     * proximity listener is registered, and the input switch is shown according to the device
     * config.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // 当前聊天，消除未读
        app.setHasNewGroupChatMsg(groupId, false);
        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.update.new.message.notice"));
        if (app.getmUseCall()) {
            callIndicator.setVisibility(View.VISIBLE);
        } else {
            callIndicator.setVisibility(View.GONE);
        }
        chatAdapter.removeOverlay();

        // 取消当前群聊的通知
        ((NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(groupId, 40);
        LogUtil.i("LauncherBadge",
                "GroupChatActivity cancel notification gid=" + groupId);

        // 按未读总数刷新角标
        BadgeUtils.updateLauncherBadge(getApplicationContext(),
                app.getTotalUnreadMsgCount(), "GroupChatActivity.onResume");

        app.setGroupMsgOpenGid(groupId);
        updateTopHint();
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_input_text()) {
            switchInputButton.setVisibility(View.VISIBLE);
        } else {
            switchInputButton.setVisibility(View.GONE);
        }
    }

    /** 根据通知权限状态显示顶部提示条，并绑定打开权限/关闭提示的点击事件 */
    private void updateTopHint() {
        String topHint = null;
        if (!NotificationUtils.checkNotificationAbled(this)) {
            topHint = getString(2131889602);
        }
        if (!TextUtils.isEmpty(topHint)) {
            topHintBar.setVisibility(View.VISIBLE);
            topHintText.setText(topHint);
            // isGroupChatTopHintsClose lives on the application object, so closing the bar keeps
            // it hidden on every group chat screen for as long as that object lives.
            if (!app.isGroupChatTopHintsClose) {
                topHintBar.setVisibility(View.VISIBLE);
                topHintClose.setVisibility(View.VISIBLE);
                topHintBar.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        NotificationUtils.requestNotificationPermission(GroupChatActivity.this,
                                NotificationUtils.mPermissionReqCode);
                    }
                });
                topHintClose.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        app.isGroupChatTopHintsClose = true;
                        topHintBar.setVisibility(View.GONE);
                    }
                });
            } else {
                topHintClose.setVisibility(View.GONE);
                topHintBar.setVisibility(View.GONE);
            }
        } else {
            topHintClose.setVisibility(View.GONE);
            topHintBar.setVisibility(View.GONE);
        }
    }

    /** 处理录音、通知、相册的运行时权限申请结果 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 comes from the recording touch listener, and this branch expects a single
        // result.
        if (2 == requestCode && grantResults.length == 1) {
            // A denial without a rationale means the system will not ask again, and in that case
            // the delayed explanation is cancelled rather than shown; any other outcome dismisses
            // the explanation dialog. A denial of either kind also opens a prompt dialog.
            // permissionDialog is then cleared so the next tap can ask again.
            boolean permanentlyDenied = false;
            if ((grantResults.length > 0)) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        closePendingShowUseRunnable();
                        permanentlyDenied = true;
                        break;
                    }
                }
            }
            if (!permanentlyDenied) {
                ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
            }
            // 录音权限不授予，弹框
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.showPermissionPromptDialog(GroupChatActivity.this, getString(2131888991), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
                    }
                }, true);
            }
            permissionDialog = null;

        } else if (requestCode == NotificationUtils.mPermissionReqCode) {
            // If the notification permission is still missing after the request,
            // NotificationUtils.enableNotification is called.
            if (!PermissionUtils.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS)) {
                NotificationUtils.enableNotification(this);
            }
        } else if (requestCode == 120203
                || requestCode == 120202) {
            // 相册权限授予后从暂存参数启动相册
            if (grantResults != null && grantResults.length > 0) {
                // For the two album request codes, any permission denied without a rationale
                // cancels the helper's pending dialog, and other results dismiss it. The selector
                // then launches from the staged values when they are set, and the staged values
                // are reset either way.
                boolean allDenied = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        allDenied = true;
                        break;
                    }
                }
                if (allDenied) AlbumPermissionHelper.cancelPendingDialog(this);
                else AlbumPermissionHelper.dismissDialog(this);
            } else {
                AlbumPermissionHelper.dismissDialog(this);
            }
            if (albumRequestType != -1 && albumRequestCount != -1) {
                AlbumSelectorActivity.launchSingleSelect(this, albumRequestType, albumRequestCount, albumRequestTitle, albumRequestHint);
            }
            albumRequestType = -1;
            albumRequestCount = -1;
            albumRequestTitle = "";
            albumRequestHint = "";
            permissionDialog = null;
        }
    }

    // 距离传感器变化时切换听筒/扬声器播放
    @Override
    public void onSensorChanged(SensorEvent e) {
        // Empty readings are ignored, and so is every reading while call mode is on.
        if (e.values == null) {
            return;
        }

        if (e.values.length == 0) {
            return;
        }

        // 听筒模式下不处理
        if (!app.getmUseCall()){
            State curstate = classifyDistance(e.values[0]);
            // Only a change of state acts: FAR clears the adapter's call override and NEAR sets
            // it.
            if (curstate == proximityState) return;
            proximityState = curstate;
            if (proximityState == State.FAR) {
                if (chatAdapter != null) {
                    chatAdapter.setUseCallOverride(false);
                }
                // Audio that is playing restarts through the speaker on FAR and through the earpiece
                // on NEAR. With nothing playing, nothing starts. The adapter is told which is in use.
                if (MyMediaPlayerUtil.getInstance().isPlaying()) {
                    MyMediaPlayerUtil.getInstance().StarMediaPlayer(app.mAudioPath, app, false);
                }
            } else {
                if (chatAdapter != null) {
                    chatAdapter.setUseCallOverride(true);
                }
                if (MyMediaPlayerUtil.getInstance().isPlaying()) {
                    MyMediaPlayerUtil.getInstance().StarMediaPlayer(app.mAudioPath, app, true);
                }
            }
        }
    }




    /**
     * A reading of 5 or more, or one at the sensor's maximum range, counts as FAR. A reading of 0
     * gives NEAR, 8 gives FAR, and 1 on a sensor whose maximum range is 1 also gives FAR.
     */
    private State classifyDistance(float distance) {
        return (distance >= 5 || distance >= proximitySensor.getMaximumRange()) ? State.FAR : State.NEAR;
    }

    @Override
    public void onAccuracyChanged(Sensor s, int acc) {
    }

    /** 获取当前群聊成员人数 */
    private int getMemberCount() {
        // Takes the member count from the cached group entry. A missing group, a missing member
        // list or any exception gives 0, which drops the count from the title.
        try {
            GroupChatBean group = app.getCurUser().getGrouopChatByGid(groupId);
            if (group != null && group.getMembers() != null) return group.getMembers().size();
        } catch (Exception e) {
            LogUtil.e("GroupChatActivity getGroupMemberCount", e);
        }
        return 0;
    }


    /** 获取本群聊组名 */
    private String getGroupName() {
        // A missing group gives an empty name, which leaves only the count in the title.
        GroupChatBean group = app.getCurUser().getGrouopChatByGid(groupId);
        return group != null ? group.getName() : "";
    }

    /** 刷新标题：群名（人数） */
    private void refreshTitle() {
        setTitleWithCount(getGroupName(), getMemberCount());
    }

    /** 切换更多功能面板显隐，展开时隐藏键盘 */
    private void toggleMorePanel() {
        // Opening the function panel hides the keyboard and the emoji grid, and either way the
        // list scrolls to its last message.
        app.hideKeyboard(inputEditText);
        emojiRecyclerView.setVisibility(View.GONE);
        if (functionPanel.getVisibility() == View.GONE) {
            functionPanel.setVisibility(View.VISIBLE);
        } else {
            functionPanel.setVisibility(View.GONE);
        }
        chatRecyclerView.scrollToPosition(messages.size() - 1);
    }

    /** 切换表情面板显隐，同时隐藏键盘 */
    private void toggleEmojiPanel() {
        // Opening the emoji grid hides the keyboard and the function panel.
        functionPanel.setVisibility(View.GONE);
        app.hideKeyboard(emojiRecyclerView);
        if (emojiRecyclerView.getVisibility() == View.VISIBLE) {
            emojiRecyclerView.setVisibility(View.GONE);
        } else {
            emojiRecyclerView.setVisibility(View.VISIBLE);
        }
        chatRecyclerView.scrollToPosition(messages.size() - 1);
    }

    /** 聚焦输入框并收起其他面板 */
    private void focusInputField() {
        // The 250 ms delay lets the keyboard open and shrink the list before the scroll, and both
        // panels are hidden so only the keyboard shows.
        inputEditText.requestFocus();
        // 延迟滚动到底部,等待键盘弹出完成
        chatRecyclerView.postDelayed(new Runnable() {
            @Override public void run() {
                chatRecyclerView.scrollToPosition(messages.size() - 1);
            }
        }, 250);
        functionPanel.setVisibility(View.GONE);
        emojiRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The dialog callbacks are Kotlin functions returning Unit, and returning null satisfies that
     * signature from Java.
     */
    private static Unit dismissBottomDialog(XunBottomSingleDialog dialog) {
        dialog.dismiss();
        return null;
    }

    /**
     * 删除选中的消息并退出多选模式
     */
    private Unit onUpSelected(XunBottomSingleDialog menuDialog) {
        // The selection is deleted before exitSelectionMode clears it in the adapter, and then the
        // menu is closed.
        chatAdapter.deleteSelectedMessages();
        exitSelectionMode();
        menuDialog.dismiss();
        return null;
    }

    /** 更新已选数量标题与操作按钮状态：有选中时可用，未选中时置灰不可用 */
    private void updateSelectionTitle(int count) {

        // The title shows the selected count through a format string. With nothing selected, the
        // action button is disabled and dimmed to half opacity.
        if (count > 0) {
            titleText.setText(getString(2131890578, count));
            mediaButton.setEnabled(true);
            mediaButton.setAlpha(1f);
            mediaLabel.setTextColor(getColor(com.kwad.sdk.R.color.black));
        } else {
            titleText.setText(2131890559);
            mediaButton.setEnabled(false);
            mediaButton.setAlpha(0.5f);
            mediaLabel.setTextColor(getColor(2131099920));
        }
    }

    /** 处理云端请求的返回结果 */
    @Override
    public void doCallBack(JSONObject jsonObject3, JSONObject jsonObject4) {
        // The first argument supplies the SN and a CID of its own; the second, the reply, supplies
        // the CID, RC and PL used below.
        int cid = CloudBridgeUtil.getCloudMsgCID(jsonObject4);
        int rc = CloudBridgeUtil.getCloudMsgRC(jsonObject4);
        int sn = (int)jsonObject3.get("SN");

        // For CID 30032 with a first-argument CID of 30031, RC 0 and a PL sub_action of 105, the
        // reply is reposted on the "connect" channel as a receive-chat-message event carrying the
        // reply JSON.
        if (cid == 30032) {
            JSONObject jsonObject = (JSONObject) jsonObject3.get("PL");
            if (CloudBridgeUtil.getCloudMsgCID(jsonObject3) == 30031 && rc == 0) {
                JSONObject js = (JSONObject) jsonObject4.get("PL");
                if (js != null && ((Integer) js.get("sub_action")).intValue() == 105) {
                    ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.receive.chatmsg");
                    event.putExtra("json_msg", jsonObject4.toJSONString());
                    LiveEventBus.get("connect").postOrderly(event);
                }
            }
        } else if (cid == 70092) {
            // Replies whose SN is not in pendingMessages are ignored. RC 1 marks the server alive
            // and applies the server's Key; -201, -202 and -203 mark the message failed; -200
            // marks a server timeout, reconnects when the server is reported available, then
            // retries; any other RC retries.
            ChatMsgEntity msg = pendingMessages.get(sn);
            if (msg != null) {
                int pendingListIndex = messages.indexOf(msg);
                if (1 == rc) {
                    if (app.getNetService() != null) {
                        app.getNetService().markServerAlive();
                    }
                    JSONObject jsonObject2 = (JSONObject) jsonObject4.get("PL");
                    String serverKey = (String) jsonObject2.get("Key");
                    onSendSuccess(msg, serverKey);
                } else if (-201 == rc) {
                    markSendFailed(msg);
                } else if (-203 == rc || -202 == rc) {
                    app.sdcardLog("chatdev 333 send num:" + msg.getmTryTime());
                    markSendFailed(msg);
                } else if (-200 == rc) {
                    if(app.getNetService() != null){
                        app.getNetService().markServerTimeout();
                    }
                    if (app.getNetService() != null && app.getNetService().isServerAvailable()) {
                        app.getNetService().reconnectServer();
                    }
                    retrySend(msg, sn);
                } else{
                    retrySend(msg, sn);

                }
                // A retry has already stored the entity under its new SN, so removing the old SN
                // here leaves the retry pending. The row is then redrawn.
                pendingMessages.remove(sn);
                if (pendingListIndex >= 0) {
                    chatAdapter.notifyItemChanged(pendingListIndex);
                }
            }
        }else if (cid == 70082) {
            ChatMsgEntity msg = pendingMessages.get(sn);
            if (msg != null) {
                int pendingListIndex = messages.indexOf(msg);
                if (1 == rc) {
                    if(app.getNetService() != null){
                        app.getNetService().markServerAlive();
                    }
                    JSONObject jsonObject2 = (JSONObject) jsonObject4.get("PL");
                    String serverKey = (String)jsonObject2.get("Key");
                    onSendSuccess(msg, serverKey);
                    // The report reads pendingMessages with this SN before the removal further
                    // down, so it still finds the entity.
                    MsgSendStatusUtil.report(app, true,pendingMessages.get(sn));
                } else if (-201 == rc) {
                    markSendFailed(msg);
                } else if (-203 == rc || -202 == rc) {
                    MsgSendStatusUtil.report(app, false,pendingMessages.get(sn));
                    app.sdcardLog("chatdev 333 send num:" + msg.getmTryTime());
                    markSendFailed(msg);
                } else if (-200 == rc) {
                    if(app.getNetService() != null){
                        app.getNetService().markServerTimeout();
                    }
                    if (app.getNetService() != null && app.getNetService().isServerAvailable()) {
                        app.getNetService().reconnectServer();
                    }
                    retrySend(msg, sn);
                } else{
                    retrySend(msg, sn);

                }
                // As in the text branch, removal comes after any retry has registered its new SN
                // and after the reports have read this one.
                pendingMessages.remove(sn);
                if (pendingListIndex >= 0) {
                    chatAdapter.notifyItemChanged(pendingListIndex);
                }
            }
        }
    }

    /** 发送成功：按服务器返回的 Key 更新消息时间并回写数据库 */
    private void onSendSuccess(ChatMsgEntity msg, String serverKey) {
        // The part of the server Key after "/MSG/" becomes the message's order time. The database
        // row is found by the old local date and replaced, so later lookups by date use the
        // server's time.
        msg.setmSended(1);
        String oldDate = msg.getmDate();
        msg.setmDate(TimeUtil.getOrderTime(serverKey.substring(serverKey.indexOf("/MSG/") + 5)));
        ChatHistoryDao.getInstance(app).replaceChatMsg(groupId, msg, oldDate);
        app.sdcardLog("chatdev send num:" + msg.getmTryTime());
    }

    private void retrySend(ChatMsgEntity chatMsgEntity, int sn) {
        // Past ChatMsgEntity.MAX_TRY_SEND_TIME tries the message is marked failed. Otherwise the
        // try count goes up by one on each path: inside retryPhotoOrVideo for photos and videos,
        // inside resendVoice for voice, and here for text and emoji.
        if (chatMsgEntity.getmTryTime() > ChatMsgEntity.MAX_TRY_SEND_TIME) {
            markSendFailed(chatMsgEntity);
        } else {
            if (chatMsgEntity.getmType() == 10 || chatMsgEntity.getmType() == 8){
                retryPhotoOrVideo(chatMsgEntity);
            } else if (chatMsgEntity.getmType() == 6 || chatMsgEntity.getmType() == 9) {
                chatMsgEntity.setmTryTime(chatMsgEntity.getmTryTime() + 1);
                sendTextOrEmojiToCloud(chatMsgEntity);
            } else {
                resendVoice(chatMsgEntity);
            }
        }
    }

    /**
     * Sets send state 2 and resets the try count to 0, then writes both to the row keyed by the
     * message's date.
     */
    private void markSendFailed(ChatMsgEntity msg) {
        msg.setmTryTime(0);
        msg.setmSended(2);
        ChatHistoryDao.getInstance(app).updateChatMsgByDate(groupId, msg, msg.getmDate());
    }

    /**
     * Types other than 10 and 8 only have their try count raised here.
     */
    private void retryPhotoOrVideo(ChatMsgEntity msg) {
        int tryTime = msg.getmTryTime() + 1;
        msg.setmTryTime(tryTime);
        if (msg.getmType() == 10) sendViaNetService(msg, "photo");
        else if (msg.getmType() == 8) sendViaNetService(msg, "video");
    }

    // 通知群消息已发送
    private void notifyGroupMessage()
    {
        // Posts the group send notice, in order, on the "connect" channel after each new or resent
        // message.
        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.group.send.message.notify");
        LiveEventBus.get("connect").postOrderly(event);
    }

}
