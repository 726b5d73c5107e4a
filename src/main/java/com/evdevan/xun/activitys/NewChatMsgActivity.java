/*
 * Shows a watch's chat and notice pages in a tab-linked pager and switches voice playback between
 * speaker and earpiece from the proximity sensor. onCreate reads the watch id and an optional tab
 * suffix from the "EID" extra and makes that watch the app's focus watch. On the first opening of
 * a watch it loads the chat and notice lists from their DAOs into app-wide maps keyed by watch id.
 * It then binds NetService, builds the pager and registers an audio-mode receiver. onResume and
 * onPause set and clear the foreground flags and the sensor listener as a pair, and onDestroy
 * releases the receiver and the service binding.
 */
package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.MsgPageAdapter;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AudioModeManager;
import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.NoticeMsgDao;

import java.util.ArrayList;

/*******************************************************************
 * 类名称: NewChatMsgActivity
 * 类说明: 消息界面，采用TabLayout结构；支持听筒模式
 *******************************************************************/
public class NewChatMsgActivity extends AppCompatActivity implements SensorEventListener {
    BralalorApp app = null;

    // #################### 网络服务 ####################
    NetService netService = null;
    /**
     * Created in bindNetService and kept so that onDestroy can unbind the same connection object.
     */
    private ServiceConnection netServiceConnection;

    private AudioManager audioManager = null;
    ImageView insertModeView = null;// 听筒模式图标
    ImageView newNoticeView = null;// 新通知图标

    // #################### TabLayout相关 ####################
    TabLayout tabLayout = null;
    ViewPager viewPager = null;
    private MsgPageAdapter pageAdapter = null;

    // #################### 听筒模式相关 ####################
    private SensorManager sensorManager = null;
    /**
     * Used both for listener registration in onResume and for its maximum range in
     * proximityStateOf.
     */
    private Sensor proximitySensor = null;

    // #################### 广播相关 ####################
    private BroadcastReceiver audioModeReceiver;// 音频模式接收器

    // #################### 其他字段 ####################
    private String tabIndex = "0";// 显示页

    // #################### 接近传感器状态枚举 ####################
    private State proximityState = State.FAR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newchatmsg);
        // Android4.4及之后的版本，设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        app = (BralalorApp) getApplication();

        String wId = getIntent().getStringExtra("EID");
        // The extra may carry a tab suffix after the first underscore, e.g. "w1_1" gives tabIndex
        // "1" and watch id "w1", and "a_b_1" gives "b_1" and "a". With no underscore the whole
        // value is the watch id.
        if(wId != null && wId.indexOf("_") != -1) {
            tabIndex = wId.substring(wId.indexOf("_")+1);
            wId = wId.substring(0, wId.indexOf("_"));
        }
        if (wId != null) {
            // The focus watch must be set here, before the cache lookups below, because they key
            // on getFocusWatch().getId().
            WatchData watchInfo = app.getCurUser().getWatchByEid(wId);
            app.setFocusWatch(watchInfo);
        }

        // Messages are read from the database only the first time a watch is opened. After that,
        // the list cached on BralalorApp under the focus watch id is reused.
        if(app.getChatMsgMap().get(app.getCurUser().getFocusWatch().getId()) == null) {
            // The DAO fills both lists in place; only msgItems is stored in the app map.
            ArrayList<ChatMsgEntity> msgItems = new ArrayList<ChatMsgEntity>();
            ArrayList<ChatMsgEntity> prfItems = new ArrayList<ChatMsgEntity>();
            ChatHistoryDao.getInstance(getApplicationContext()).readChatFromFamilyByPage2(app.getCurUser().getFocusWatch().getId(),
                    0, -1, msgItems, prfItems);
            app.getChatMsgMap().put(app.getCurUser().getFocusWatch().getId(), msgItems);
            if (prfItems.size() > 30) {
                ArrayList<ChatMsgEntity> ps = new ArrayList<ChatMsgEntity>();
                int nsize = prfItems.size();
                for (int i = 0; i <= 30; i++) {
                    ps.add(prfItems.get(nsize - 1 - 30 + i));
                }
            }
        }
        // 将通知消息缓存至ImibabyApp
        if(app.getNoticeMsgMap().get(app.getCurUser().getFocusWatch().getId()) == null) {
            ArrayList<NoticeMsgData> noticeMsgItems = new ArrayList<NoticeMsgData>();
            NoticeMsgDao.getInstance(getApplicationContext())
                    .readAllMsgForFamily2(app.getCurUser().getFocusWatch().getId(),
                            app.getCurUser().getEid(),
                            noticeMsgItems);
            // Stored per watch id, so later openings of the same watch skip the database read.
            app.getNoticeMsgMap().put(app.getCurUser().getFocusWatch().getId(), noticeMsgItems);
        }

        bindNetService();

        initViews();

        // 获取声音管理器
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获取传感器管理器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Null if the device has no proximity sensor; both onResume and proximityStateOf use this
        // value.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // 创建音频模式接收器
        audioModeReceiver = new AudioModeReceiver(NewChatMsgActivity.this);
        // 注册音频模式通知接收
        IntentFilter audioModeFilter = new IntentFilter();
        audioModeFilter.addAction("com.evdevan.xun.action.change.audio.mode");
        // Registered here and unregistered in onDestroy, so audio-mode broadcasts are still
        // received while the activity is paused.
        registerReceiver(audioModeReceiver, audioModeFilter);
    }

    /**
     * Sets or clears only the translucent-status bit and writes the attributes back, leaving every
     * other window flag as it was.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initViews() {
        // 标题栏返回按钮
        findViewById(R.id.title_back).setOnClickListener(new BackClickListener2(this));// 返回按钮
        tabLayout = (TabLayout) findViewById(R.id.title_tab);

        insertModeView = (ImageView)findViewById(R.id.insert_mode);
        // The earpiece-mode icon follows app.getmUseCall(); onResume repeats this check because
        // the flag can change while the page is away.
        if(app.getmUseCall()) {
            insertModeView.setVisibility(View.VISIBLE);
        } else {
            insertModeView.setVisibility(View.INVISIBLE);
        }
        newNoticeView = (ImageView)findViewById(R.id.new_notice);
        viewPager = (ViewPager) findViewById(R.id.msg_container);
        pageAdapter = new MsgPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void bindNetService() {
        Intent intent = new Intent(NewChatMsgActivity.this,
                NetService.class);
        netServiceConnection = new NetServiceConnection(this);
        // BIND_AUTO_CREATE creates the service if it is not already running, so
        // NetServiceConnection receives it once it is ready.
        bindService(intent, netServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 页面统计
        MiStatInterface.recordCountEvent("inputpage", "聊天页");

        // Uses the same split as onCreate. Only a suffix equal to "1" moves the pager to the
        // notice page; any other suffix leaves the current page as it is.
        String wId = getIntent().getStringExtra("EID");
        if(wId != null && wId.indexOf("_") != -1) {
            tabIndex = wId.substring(wId.indexOf("_")+1);
            wId = wId.substring(0, wId.indexOf("_"));
            if(tabIndex.equals("1")) {
                viewPager.setCurrentItem(1);
            }
        }
        if (wId != null) {
            WatchData watchInfo = app.getCurUser().getWatchByEid(wId);
            app.setFocusWatch(watchInfo);
        }

        // 通知已读
        app.clearNotification(app.getCurUser().getFocusWatch().getId(), 11);

        // 标识本界面在前台
        app.setChatPageFront(true);

        if(app.getmUseCall()) {
            insertModeView.setVisibility(View.VISIBLE);
        } else {
            insertModeView.setVisibility(View.INVISIBLE);
        }
        // The new-notice badge is hidden while page 1 is showing. On any other page it follows the
        // focus watch's unread-notice flag.
        if(viewPager.getCurrentItem() == 1) {
            newNoticeView.setVisibility(View.INVISIBLE);
        } else {
            if(app.getHasNewNoticeMsg(app.getCurUser().getFocusWatch().getId())) {
                newNoticeView.setVisibility(View.VISIBLE);
            } else {
                newNoticeView.setVisibility(View.INVISIBLE);
            }
        }

        // 启用接近传感器
        sensorManager.registerListener(this, proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        // 应用程序进入前台
        app.setFrontend(1);
    }

    @Override
    protected void onPause() {
        // Undoes the onResume steps: clears the foreground flags, restores the audio mode through
        // AudioModeManager, and stops proximity updates, so the earpiece switch cannot fire in the
        // background.
        super.onPause();

        // 标识本界面退至后台
        app.setChatPageFront(false);

        // 归位音频模式
        AudioModeManager.getInstance().resetAudioMode(app);

        // 取消使用接近传感器
        sensorManager.unregisterListener(this);

        // 应用程序退至后台
        app.setFrontend(0);

        // 重置消息提示
        app.setPrivateMsgUnread(app.getCurUser().getFocusWatch().getId(), false);
    }

    /**
     * Releases the receiver and the service binding made in onCreate; both calls expect that
     * onCreate completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除绑定服务、注销接收器
        unregisterReceiver(audioModeReceiver);// 注销音频模式接收器
        unbindService(netServiceConnection);
    }

    /**
     * Two-level result of a proximity reading, as computed by proximityStateOf.
     */
    public static enum State {
        NEAR, FAR
    }

    /**
     * A reading counts as FAR when it is at least 5 or at least the sensor's maximum range. For a
     * sensor with range 1, a reading of 1 is FAR and 0 is NEAR; for range 8, 5 is FAR and 3 is
     * NEAR.
     */
    private State proximityStateOf(float distance) {
        if (distance >= 5 || distance >= proximitySensor.getMaximumRange()) {
            return State.FAR;
        } else {
            return State.NEAR;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length == 0) {
            return;
        }

        // While app.getmUseCall() is true, readings are ignored and the audio route stays as it
        // is.
        if(app.getmUseCall()) {
            return;
        }

        State step = proximityStateOf(event.values[0]);

        // Only a change of state switches audio. proximityState starts at FAR, so a first FAR
        // reading does nothing and a first NEAR reading switches to the earpiece.
        if (step != proximityState) {
            proximityState = step;
            switch (step) {
                case FAR:
                    // 切换扬声器
                    AudioModeManager.getInstance().setEarpieceMode(audioManager, app, false);
                    break;
                case NEAR:
                    // 切换听筒
                    AudioModeManager.getInstance().setEarpieceMode(audioManager, app, true);
                    break;
            }
        }
    }
}
