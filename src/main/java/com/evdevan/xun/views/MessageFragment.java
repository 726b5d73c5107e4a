package com.evdevan.xun.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.CallLogActivity;
import com.evdevan.xun.activitys.NewMainActivity;
import com.evdevan.xun.adapter.MessagePageAdapter;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.utils.AudioModeManager;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message tab hosting the group, optional private, and notice pages. It also switches audio to the
 * earpiece when the proximity sensor reports the phone is near.
 */
public class MessageFragment extends Fragment implements SensorEventListener, View.OnClickListener {

    private String TAG = "MessageFragment";
    private Context context;
    BralalorApp app;

    private TextView nickNameView;
    TextView networkStateView;
    private TextView otherTextView;
    private RelativeLayout titleLayout;
    ImageView insertModeIcon = null;
    private ImageView newNoticeIcon = null;
    TabLayout tabLayout = null;
    View groupMsgDot;
    View privateMsgDot;
    View noticeMsgDot;
    private View privateMsgView;
    private ImageButton callLogButton;
    private ImageButton spinnerButton;
    ViewPager viewPager = null;
    private MessagePageAdapter pageAdapter = null;
    private WatchSelectPopup popup;
    private BroadcastReceiver receiver;
    private ImageView otherWatchMsgDot;

    private SensorManager sensorManager = null;

    private Sensor proximitySensor = null;
    /**
     * Pager index of the notice page: 2 when the private page exists, 1 when it is left out.
     */
    int currentPageIndex = 1;

    public enum State {
        NEAR, FAR;
    }

    private State proximityState = State.FAR;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        context = getActivity();
        // Both are set here and used by onViewCreated and setUserVisibleHint, which checks app for
        // null.
        app = (BralalorApp) getActivity().getApplication();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        receiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xun.action.change.audio.mode");
        filter.addAction("com.evdevan.xun.action.cloud.bridge.state.change");
        filter.addAction("com.evdevan.xun.action.processed.notify");
        filter.addAction("com.evdevan.xun.acion.notice.msg");
        filter.addAction("com.evdevan.xun.action.change.watch");
        // Registered once per view and unregistered in onDestroyView, so the two stay paired with
        // the view's lifetime.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        if(v==callLogButton){
            //进入通话记录
            Intent intent = new Intent(getActivity(), CallLogActivity.class);
            intent.putExtra("watch_id",app.getCurUser().getFocusWatch().getWatchId());
            startActivity(intent);
        }else if(v==titleLayout){
            //弹出选择手表列表
            popup = new WatchSelectPopup((NewMainActivity)getActivity(), null);
            // 显示窗口
            popup.showAtLocation(getActivity().findViewById(android.R.id.content).getRootView(), Gravity.TOP, 0, 0); //设置layout在PopupWindow中显示的位置
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(receiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("setUserVisibleHint");
        // The pager can deliver this hint before onCreateView has run, while app is still null.
        if (null == app) return;
        if (isVisibleToUser) {
            updateDotVisibility();

            if (viewPager != null) {
                // Marks the visible page as read. Page 0 clears group unread, and any page except
                // the notice page clears private unread.
                if (viewPager.getCurrentItem() == 0) {
                    app.setGroupMsgUnread(app.getCurUser().getFocusWatch().getFamilyId(), false);
                } else if (viewPager.getCurrentItem() != currentPageIndex) {
                    app.setPrivateMsgUnread(app.getPrivateChatId(app.getCurUser().getFocusWatch().getWatchId()), false);
                }
            }
        }
    }


    private static final int POCKET_THRESHHOLD = 5;

    private State classifyProximity(float value) {
        // A reading of 5 or more, or one at the sensor's maximum range, counts as far. This covers
        // sensors that only ever report 0 or their maximum.
        if (value >= POCKET_THRESHHOLD || value >= proximitySensor.getMaximumRange()) {
            return State.FAR;
        } else {
            return State.NEAR;
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        if (null == event.values || event.values.length == 0) {
            return;
        }
        // With a headset plugged in, the audio route is left unchanged whatever the sensor reads.
        if (app.isHeadsetInserted()) {
            return;
        }

        State state = classifyProximity(event.values[0]);
        // Earpiece mode is switched only on a near/far change, not on every sensor event.
        if (state != proximityState) {
            proximityState = state;
            if (proximityState == State.FAR) {
                AudioModeManager.getInstance().setEarpieceMode(app.audioManager,app, false);

            } else {
                AudioModeManager.getInstance().setEarpieceMode(app.audioManager,app, true);
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are forwarded to every non-null child page, whichever request they belong to.
        FragmentManager fm = getChildFragmentManager();
        if (fm.getFragments() == null || fm.getFragments().size() <= 0) {
            return;
        }
        List<Fragment> fragmentList = fm.getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    private void initViews(View view) {
        nickNameView = (TextView) view.findViewById(R.id.title_nick_name);
        networkStateView = (TextView) view.findViewById(R.id.title_network_state);
        otherTextView = (TextView) view.findViewById(R.id.title_other_text);
        privateMsgView = view.findViewById(R.id.new_private_message);
        tabLayout = (TabLayout) view.findViewById(R.id.title_tab);
        insertModeIcon = (ImageView) view.findViewById(R.id.insert_mode);
        callLogButton = (ImageButton) view.findViewById(R.id.btn_call_log);
        callLogButton.setOnClickListener(this);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_text);
        spinnerButton = (ImageButton) view.findViewById(R.id.title_spinner);
        otherWatchMsgDot = (ImageView) view.findViewById(R.id.iv_other_watch_new_msg);

        // The watch picker is offered only when the user has more than one watch.
        if(app.getCurUser().getWatchList().size()>1){
            spinnerButton.setVisibility(View.VISIBLE);
            titleLayout.setOnClickListener(this);
        }else{
            spinnerButton.setVisibility(View.GONE);
            titleLayout.setOnClickListener(null);
        }

        if (app.isHeadsetInserted()) {
            insertModeIcon.setVisibility(View.VISIBLE);
        } else {
            insertModeIcon.setVisibility(View.GONE);
        }
        newNoticeIcon = (ImageView) view.findViewById(R.id.new_notice);
        groupMsgDot = view.findViewById(R.id.iv_new_group_message);
        privateMsgDot = view.findViewById(R.id.iv_new_private_message);
        noticeMsgDot = view.findViewById(R.id.iv_new_notice_message);

        viewPager = (ViewPager) view.findViewById(R.id.msg_container);
        setupPages();
    }

    /**
     * Page order is group, optional private, then notice. currentPageIndex must match the notice
     * page's position.
     */
    final void setupPages() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        MsgVoiceFragment publicVoiceFragment = new MsgVoiceFragment();
        MsgOtherFragment otherFragment = new MsgOtherFragment();

        fragmentList.add(publicVoiceFragment);
        titleList.add(getString(R.string.group_message));
        // Limited devices and watches with private chat disabled get no private page.
        if (app.getCurUser().getFocusWatch().isLimitedDevice() || app.getCurUser().getFocusWatch().isPrivateChatDisabled()) {
            privateMsgView.setVisibility(View.GONE);
            currentPageIndex = 1;
        } else {
            MsgPrivateFragment privateFragment = new MsgPrivateFragment();
            fragmentList.add(privateFragment);
            titleList.add(getString(R.string.private_message));
            privateMsgView.setVisibility(View.VISIBLE);
            currentPageIndex = 2;
        }

        fragmentList.add(otherFragment);
        titleList.add(getString(R.string.notice_message));


        // This runs before the adapter is attached, while the pager's current item is still 0.
        updateDotVisibility();

        pageAdapter = new MessagePageAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabSelectListener(this));
        nickNameView.setText(app.getCurUser().getFocusWatch().getNickname());
        networkStateView.setText(app.getNetService().getNetworkStateText());
        if (app.getCurUser().getFocusWatch().isLimitedDevice()) {
            callLogButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True if any watch other than the focused one has unread group, notice or private messages.
     * Results are accumulated over all watches.
     */
    private boolean hasOtherUnread() {
        boolean result = false;
        for (WatchInfo watchInfo : app.getCurUser().getWatchList()) {
            if (watchInfo.getWatchId().equals(app.getCurUser().getFocusWatch().getWatchId())) {
                continue;
            }
            result = app.hasGroupMsgUnread(watchInfo.getFamilyId())
                    || app.hasNoticeMsgUnread(watchInfo.getFamilyId())
                    || app.hasPrivateMsgUnread(app.getPrivateChatId(watchInfo.getWatchId()))
                    || result;
        }
        return result;
    }

    /**
     * Each dot shows only while its kind is unread and the pager is not on index 0, 1 or 2
     * respectively. The other-watch dot ignores the page.
     */
    final void updateDotVisibility() {
        if (app.hasGroupMsgUnread(app.getCurUser().getFocusWatch().getFamilyId()) && viewPager.getCurrentItem() != 0) {
            groupMsgDot.setVisibility(View.VISIBLE);
        } else {
            groupMsgDot.setVisibility(View.GONE);
        }
        if (app.hasPrivateMsgUnread(app.getPrivateChatId(app.getCurUser().getFocusWatch().getWatchId())) && viewPager.getCurrentItem() != 1) {
            privateMsgDot.setVisibility(View.VISIBLE);
        } else {
            privateMsgDot.setVisibility(View.GONE);
        }
        if (app.hasNoticeMsgUnread(app.getCurUser().getFocusWatch().getFamilyId()) && viewPager.getCurrentItem() != 2) {
            noticeMsgDot.setVisibility(View.VISIBLE);
        } else {
            noticeMsgDot.setVisibility(View.GONE);
        }
        if (hasOtherUnread()) {
            otherWatchMsgDot.setVisibility(View.VISIBLE);
        } else {
            otherWatchMsgDot.setVisibility(View.GONE);
        }
    }

}
