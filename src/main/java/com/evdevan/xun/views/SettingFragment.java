/*
 * Builds the settings tab of the main activity for the currently selected watch. onCreateView
 * looks up the views and sends each tappable row to onClick. onViewCreated registers the inner
 * broadcast receiver and sets the title bar and row visibility. onResume refills the child's name,
 * age, sex and head image. The state these paths share is the deviceInfo field: the receiver
 * replaces it when the watch changes or a bind ends, then reruns the same visibility and user-info
 * refreshes. Red-point badges come from flags and counters held by the application object, and
 * each row tap opens another activity, sometimes with the watch or family id as an extra.
 */
package com.evdevan.xun.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.calendar.LoadingDialog;
import com.evdevan.xun.AppConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.AddNewFriendActivity;
import com.evdevan.xun.activitys.BindNewActivity;
import com.evdevan.xun.activitys.CallLogActivity;
import com.evdevan.xun.activitys.DeviceDetailActivity;
import com.evdevan.xun.activitys.DeviceQrActivity;
import com.evdevan.xun.activitys.FamilyMemberActivity;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.activitys.NewMainActivity;
import com.evdevan.xun.activitys.SecurityZoneActivity;
import com.evdevan.xun.activitys.SimManagerActivity;
import com.evdevan.xun.activitys.StepsActivity;
import com.evdevan.xun.activitys.UserSettingActivity;
import com.evdevan.xun.activitys.WatchManagerActivity;
import com.evdevan.xun.activitys.XimalayaAlbumActivity;
import com.evdevan.xun.activitys.stepsRankActivity;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.gallary.GalleryActivity;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

/**
 * Handles clicks for every row itself. It is also the listener of the calendar dialog it creates,
 * whose date callback does nothing here.
 */
public class SettingFragment extends Fragment implements View.OnClickListener,
        LoadingDialog.DateChangeListener {

    private String tag;

    private BralalorApp app;
    private NetService netService;

    private Context context;

    private View rootView;
    RelativeLayout titleLayout;
    private View titleBlank;
    private TextView titleText;
    private ImageButton backButton; //作为加号用
    private ImageButton menuButton;
    private ImageButton spinnerButton;
    private View titleShadow;

    /**
     * A new popup is created on each title tap and simply replaces the previous reference.
     */
    private WatchSelectPopup popup;
    /**
     * Created in bindViews with this fragment as its listener, and refreshed every time
     * refreshItemVisibility runs.
     */
    private LoadingDialog calendarDialog;

    private ImageView qrCodeImage;

    private TextView usernameText;
    private TextView sexText;
    private ImageView headImage;

    private View userInfoLayout;
    private CustomSettingView storyItem;
    private CustomSettingView addFriendItem;
    private CustomSettingView healthStepsItem;
    private CustomSettingView callLogItem;
    private CustomSettingView watchManagerItem;
    private CustomSettingView watchSafeAreaItem;
    private CustomSettingView familyItem;
    private CustomSettingView payItem;
    private CustomSettingView instructionItem;
    private CustomSettingView watchMoreItem;
    private CustomSettingView cloudGalleryItem;

    /**
     * The same object as context, cast from the host. Hosting this fragment in any other activity
     * throws ClassCastException in onCreateView.
     */
    private NewMainActivity mainActivity;

    /**
     * A snapshot of the current watch taken in onCreateView. Only the receiver replaces it, on
     * watch change, bind end or group refresh. Row visibility, click extras and the user info all
     * read it.
     */
    private WatchInfo deviceInfo;
    private SettingReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tag = "SettingsActivity";
        app = (BralalorApp) getActivity().getApplication();
        netService = app.getNetService();
        // onResume and refreshItemVisibility dereference this without a null check, so a current
        // watch must exist when the view is created.
        deviceInfo = app.getWatchManager().getCurrentWatch();
        mainActivity = (NewMainActivity) getActivity();
        context = mainActivity;
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_device_setting, container, false);

        // Must run before bindClickListeners, which sets listeners on the fields filled here.
        // bindViews in turn needs context, assigned above, to build the calendar dialog.
        bindViews(rootView);
        bindClickListeners();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The receiver is an inner class, so it updates this fragment's views directly. It stays
        // registered until onDestroy, or until the view is recreated and it is replaced.
        if (receiver != null) {
            receiver.unregisterActions(getActivity());
        }
        receiver = new SettingReceiver();
        receiver.registerActions(getActivity());
        // refreshItemVisibility runs after this and sets the title text, buttons and shadow
        // itself, so its choices are what end up shown.
        mainActivity.updateTitleBar(rootView, app.getDeviceList().size());
        refreshItemVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计自定义事件
        if (deviceInfo.getDeviceModel() != null) {
            // The device model goes into the event name, so each model is counted separately. The
            // event is skipped when the model is unknown.
            MiStatInterface.recordCountEvent("inputpage", "我的界面_" + deviceInfo.getDeviceModel() + "_NewApp");
        }
        updateUserInfo();
        // Badges are recomputed on every resume, because the flags behind them can change while
        // other screens are open.
        watchSafeAreaItem.setRedPointVisible(needsEfidRedPoint());
        watchMoreItem.setRedPointVisible(hasUnreadMessages() || hasPendingNotice());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The system can call this before onCreateView, when the views are still null. Both badge
        // items are bound in the same bindViews call, so checking one covers both.
        if(isVisibleToUser && watchSafeAreaItem != null){
            watchSafeAreaItem.setRedPointVisible(needsEfidRedPoint());
            watchMoreItem.setRedPointVisible(hasUnreadMessages() || hasPendingNotice());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the activity context used in onViewCreated. A receiver must be
        // unregistered through the same context it was registered with.
        receiver.unregisterActions(getActivity());
    }

    /**
     * Each cast assumes the layout id refers to that widget type. A mismatch throws
     * ClassCastException here, not later.
     */
    private void bindViews(View view) {
        titleBlank = view.findViewById(R.id.title_blank);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        backButton = (ImageButton) view.findViewById(R.id.iv_title_back);
        menuButton = (ImageButton) view.findViewById(R.id.iv_title_menu);
        titleLayout = (RelativeLayout) view.findViewById(R.id.ly_title);
        titleShadow = view.findViewById(R.id.ly_title_shadow);
        spinnerButton = (ImageButton) view.findViewById(R.id.title_spinner);

        usernameText = (TextView) view.findViewById(R.id.tv_username);
        sexText = (TextView) view.findViewById(R.id.tv_sex);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        qrCodeImage = (ImageView) view.findViewById(R.id.QR_Code);
        userInfoLayout = view.findViewById(R.id.layout_user_info);
        storyItem = (CustomSettingView) view.findViewById(R.id.layout_ximalaya_story);
        addFriendItem = (CustomSettingView)view.findViewById(R.id.layout_add_friend);
        healthStepsItem = (CustomSettingView) view.findViewById(R.id.layout_health_steps);
        watchManagerItem = (CustomSettingView) view.findViewById(R.id.layout_watch_manager);
        watchSafeAreaItem = (CustomSettingView) view.findViewById(R.id.layout_watch_safearea);
        cloudGalleryItem = (CustomSettingView) view.findViewById(R.id.layout_cloud_gallery);
        familyItem = (CustomSettingView) view.findViewById(R.id.layout_setting_family);
        payItem = (CustomSettingView) view.findViewById(R.id.layout_setting_pay);
        instructionItem = (CustomSettingView) view.findViewById(R.id.layout_instruction);
        watchMoreItem = (CustomSettingView) view.findViewById(R.id.layout_watch_more);
        callLogItem = (CustomSettingView) view.findViewById(R.id.layout_call_log);
        // The dialog is built on every view creation, so a recreated view gets a fresh dialog
        // bound to the new context.
        calendarDialog = new LoadingDialog(context, R.style.Theme_DataSheet, this);

    }

    /**
     * Every wired view and the plus button route to onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);

        qrCodeImage.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        storyItem.setOnClickListener(this);
        addFriendItem.setOnClickListener(this);
        healthStepsItem.setOnClickListener(this);
        watchManagerItem.setOnClickListener(this);
        watchSafeAreaItem.setOnClickListener(this);
        familyItem.setOnClickListener(this);
        payItem.setOnClickListener(this);
        instructionItem.setOnClickListener(this);
        watchMoreItem.setOnClickListener(this);
        callLogItem.setOnClickListener(this);
        cloudGalleryItem.setOnClickListener(this);
    }

    private void refreshItemVisibility() {
        // The title bar is shared with the host activity. This tab hides the menu and blank views
        // and reuses the back button as an add-watch button with the plus drawable.
        titleBlank.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.menu_add_selector);
        titleText.setText(mainActivity.getString(R.string.setting));
        titleShadow.setVisibility(View.GONE);
        if(app.getWatchManager().getWatchList().size() > 1) {
            spinnerButton.setVisibility(View.GONE);
            titleLayout.setOnClickListener(null);
            titleShadow.setOnClickListener(null);
        }
        else {
            spinnerButton.setVisibility(View.GONE);
            titleLayout.setOnClickListener(null);
            titleShadow.setOnClickListener(null);
        }
        calendarDialog.refresh();
        // The story row shows only when the per-watch flag stored under the watch id plus
        // "story_visible" is 1 (the default when unset) and the watch is in one of the listed
        // series. The receiver rechecks only the flag, not the series.
        if(app.getIntValue(deviceInfo.getWatchId() + "story_visible", 1)==1
                && (deviceInfo.isSeriesOne() || deviceInfo.isSeriesTwo() || deviceInfo.isSeriesFive()
                || deviceInfo.isSeriesSix() || deviceInfo.isSeriesThree() || deviceInfo.isSeriesFour()
                || deviceInfo.isSeriesSeven() || deviceInfo.isSeriesEight())){
            storyItem.setVisibility(View.VISIBLE);
        }else{
            storyItem.setVisibility(View.GONE);
        }
        // The call log and pay rows never show together. Pay-enabled watches get the pay row, and
        // all others get the call log row.
        if(deviceInfo.isPayEnabled()){
            callLogItem.setVisibility(View.GONE);
        }else{
            callLogItem.setVisibility(View.VISIBLE);
        }
        // The add-friend row is always hidden here, although its click handling stays wired.
        addFriendItem.setVisibility(View.GONE);
        payItem.setVisibility(deviceInfo.isPayEnabled() ? View.VISIBLE : View.GONE);
        watchSafeAreaItem.setRedPointVisible(needsEfidRedPoint());
        watchMoreItem.setRedPointVisible(hasUnreadMessages() || hasPendingNotice());
        if(deviceInfo.isSeriesEight() || deviceInfo.isSeriesFive() || deviceInfo.isSeriesSeven()){
            cloudGalleryItem.setVisibility(View.GONE);
        }else{
            cloudGalleryItem.setVisibility(View.GONE);
        }
    }

    /**
     * Derives an age in years and months from a yyyyMMdd birthday and the current date. For
     * example, birth 20150920 and today 20240315 give 9 years; because March is before September,
     * that becomes 8 years and 3+12-9=6 months, and since day 15 is before day 20, 5 months.
     * Without a usable birthday it shows the defaults, 3 years and 0 months.
     */
    private void updateUserInfo() {
        if (deviceInfo != null) {
            usernameText.setText(deviceInfo.getNickname());
            StringBuilder sexStr = new StringBuilder();
            int age_year = 3;
            int age_month = 0;
            // Only the length check guards the substrings below. They read characters 0 to 8 of
            // both strings as year, month and day.
            if (deviceInfo.getBirthday() != null && deviceInfo.getBirthday().length() > 4) {
                String birth_year_str = deviceInfo.getBirthday().substring(0, 4);
                String birth_mouth_str = deviceInfo.getBirthday().substring(4, 6);
                String birth_day_str = deviceInfo.getBirthday().substring(6, 8);

                String todate_year_str = TimeUtil.getCurrentDate().substring(0, 4);
                String todate_mouth_str = TimeUtil.getCurrentDate().substring(4, 6);
                String todate_day_str = TimeUtil.getCurrentDate().substring(6, 8);
                age_year = Integer.valueOf(todate_year_str) - Integer.valueOf(birth_year_str);

                //添加月份
                if (Integer.valueOf(todate_mouth_str) < Integer.valueOf(birth_mouth_str)) {
                    age_year -= 1;
                    age_month = Integer.valueOf(todate_mouth_str) + 12 - Integer.valueOf(birth_mouth_str);
                } else if (Integer.valueOf(todate_mouth_str) == Integer.valueOf(birth_mouth_str)) {
                    // Same month but an earlier day: the year count drops by one and the months
                    // start at 12. The day check below then lowers them to 11. For example, birth
                    // 20150920 and today 20240910 give 8 years 11 months.
                    if (Integer.valueOf(todate_day_str) < Integer.valueOf(birth_day_str)) {
                        age_year -= 1;
                        age_month = 12;
                    }
                } else {
                    age_month = Integer.valueOf(todate_mouth_str) - Integer.valueOf(birth_mouth_str);
                }
                if (Integer.valueOf(todate_day_str) < Integer.valueOf(birth_day_str)) {
                    age_month -= 1;
                }

            }
            sexStr.append(age_year);
            sexStr.append(getText(R.string.age_age));
            // The months part is appended only when positive, so an exact birthday shows years
            // alone.
            if (age_month > 0) {
                sexStr.append(age_month);
                sexStr.append("个月");
            }
            sexStr.append(" | ");
            // Any positive sex value reads as male. Zero or a negative value reads as female.
            if (deviceInfo.getSex() > 0) {
                sexStr.append(getText(R.string.male));
            } else {
                sexStr.append(getText(R.string.female));
            }
            sexText.setText(sexStr.toString());
            // Falls back to the default head drawables when the watch has no downloaded image.
            BitmapUtil.setHeadImage(headImage, R.drawable.head_0, app.getHeadDrawable(getResources(),
                    deviceInfo.getHeadPath(), deviceInfo.getWatchId(), R.drawable.small_default_head));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                // A missing list counts as room to bind. With 10 or more watches the bind screen
                // is refused and a limit message is shown.
                if (app.getWatchManager().getWatchList() == null ||
                        app.getWatchManager().getWatchList().size() < 10) {
                    Intent it = new Intent(context, BindNewActivity.class);
                    startActivity(it);
                } else {
                    ToastUtil.show(context, getString(R.string.max_watch_num_prompt_msg), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.ly_title:
            case R.id.ly_title_shadow:
                // Disables the title before showing the popup so repeated taps do not stack
                // popups. The delayed PopupRunnable receives this fragment for work after 500 ms.
                titleLayout.setClickable(false);
                popup = new WatchSelectPopup(getActivity(), null);
                popup.showAtLocation(getActivity().findViewById(android.R.id
                        .content).getRootView(), Gravity.TOP, 0, 0);
                new Handler().postDelayed(new PopupRunnable(this), 500);
                break;
            case R.id.layout_add_friend:
                Intent it = new Intent(context, AddNewFriendActivity.class);
                startActivity(it);
                break;
            case R.id.layout_user_info:
                //点击点击进入详情设置页
                Intent intent = new Intent(context, DeviceDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.QR_Code:
                intent = new Intent(context, DeviceQrActivity.class);
                intent.putExtra("watch_id", deviceInfo.getWatchId());
                startActivity(intent);
                break;
            case R.id.layout_ximalaya_story:
                MiStatInterface.recordCountEvent("ButtonClick","点击讲故事");
                intent = new Intent(context, XimalayaAlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_health_steps:
                // Pay-enabled watches that lack feature "T24" get a message and return early,
                // before the statistics event is recorded.
                if (deviceInfo.isPayEnabled() && !app.isFeatureSupported(deviceInfo, false, "T24")) {
                    ToastUtil.showMessage(app, getString(R.string.not_support_steps));
                    return;
                }
                MiStatInterface.recordCountEvent("ButtonClick","点击运动计步");
                // Watches in any listed series open the ranking screen, and all other watches open
                // the plain steps screen.
                if(!deviceInfo.isSeriesOne() && !deviceInfo.isSeriesFive() && !deviceInfo.isSeriesSix() &&
                        !deviceInfo.isSeriesTwo() && !deviceInfo.isSeriesThree() &&
                        !deviceInfo.isSeriesFour() && !deviceInfo.isSeriesSeven() && !deviceInfo.isSeriesEight() ){
                    intent = new Intent(context, StepsActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(context, stepsRankActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_cloud_gallery:
                intent = new Intent(context, GalleryActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_call_log:
                intent = new Intent(context, CallLogActivity.class);
                intent.putExtra("watch_id", deviceInfo.getWatchId());
                startActivity(intent);
                break;
            case R.id.layout_watch_safearea:
                MiStatInterface.recordCountEvent("ButtonClick","点击安全守护");
                intent = new Intent(context, SecurityZoneActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_watch_manager:
                MiStatInterface.recordCountEvent("ButtonClick","点击手表管理");
                intent = new Intent(context, WatchManagerActivity.class);
                intent.putExtra("watch_id", deviceInfo.getWatchId());
                startActivity(intent);
                break;
            case R.id.layout_setting_family:
                MiStatInterface.recordCountEvent("ButtonClick","点击家庭管理");
                intent = new Intent(context, FamilyMemberActivity.class);
                intent.putExtra("family_id", deviceInfo.getFamilyId());
                startActivity(intent);
                break;
            case R.id.layout_setting_pay:
                MiStatInterface.recordCountEvent("ButtonClick","点击充值续费");
                // Clears the stored "sim_notice" flag before opening the SIM screen, so its notice
                // counts as seen.
                app.setBooleanValue("sim_notice", false);
                intent = new Intent(context, SimManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_instruction:
                if (deviceInfo.getDeviceModel() != null) {
                    MiStatInterface.recordCountEvent("ButtonClick","用户帮助_更多_" + deviceInfo.getDeviceModel() + "_NewApp");
                }
                intent = new Intent(context, HelpWebActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_watch_more:
                intent = new Intent(context, UserSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Required by the dialog listener interface. Date changes need no action on this screen.
     */
    @Override
    public void onDateChanged() {

    }

    /**
     * A non-static inner class, so it reads and updates the fragment's fields and views directly.
     */
    public class SettingReceiver extends BroadcastReceiver  {

        public SettingReceiver() {
        }

        public void registerActions(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evdevan.xun.action.processed.notify");
            filter.addAction("action.simop.notice");
            filter.addAction("com.evdevan.xun.action.story.visible.change");
            filter.addAction("com.evdevan.xun.action.change.watch");
            filter.addAction("com.evdevan.xun.action.downlaod.headimg.ok");
            filter.addAction("com.evdevan.xun.action.receive.get.device.info");
            filter.addAction("com.evdevan.xun.action.receive.set.device.info.change");
            filter.addAction("com.evdevan.xun.action.refresh.allgroups");
            filter.addAction("com.evdevan.xun.action.receive.bindend");
            // Registered on the activity context passed in, so unregisterActions must receive the
            // same context.
            context.registerReceiver(this, filter);
        }

        public void unregisterActions(Context context) {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sim notice action is ignored, and the processed-notify action has no branch
            // below, so neither changes anything here.
            if (!intent.getAction().equals("action.simop.notice")) {
                if (intent.getAction().equals("com.evdevan.xun.action.story.visible.change")) {
                    if(app.getIntValue(deviceInfo.getWatchId() + "story_visible", 1) == 1){
                        storyItem.setVisibility(View.VISIBLE);
                    }else{
                        storyItem.setVisibility(View.GONE);
                    }
                } else if (intent.getAction().equals("com.evdevan.xun.action.change.watch")
                        || intent.getAction().equals("com.evdevan.xun.action.receive.bindend")
                        || intent.getAction().equals("com.evdevan.xun.action.refresh.allgroups")) {
                    // Re-reads the current watch first, because every refresh that follows reads
                    // deviceInfo.
                    deviceInfo = app.getWatchManager().getCurrentWatch();
                    mainActivity.updateTitleBar(rootView, app.getDeviceList().size());
                    refreshItemVisibility();
                    updateUserInfo();
                } else if (intent.getAction().equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
                    // Runs after a head image download finishes, so the newly stored image
                    // replaces the default drawable.
                    BitmapUtil.setHeadImage(headImage, R.drawable.head_0, app.getHeadDrawable(getResources(),
                            deviceInfo.getHeadPath(), deviceInfo.getWatchId(), R.drawable.small_default_head));
                } else if (intent.getAction().equals("com.evdevan.xun.action.receive.get.device.info")
                        || intent.getAction().equals("com.evdevan.xun.action.receive.set.device.info.change")) {
                    // Refreshes the device details only. Row visibility stays as it was, since the
                    // watch itself has not changed.
                    updateUserInfo();
                    mainActivity.updateTitleBar(rootView, app.getDeviceList().size());
                }
            }
        }
    }

    /**
     * True when either the unread message count or the unread notice count is positive. This feeds
     * the badge on the more row together with hasPendingNotice.
     */
    private boolean hasUnreadMessages(){
        boolean result = false;
        if(app.getUnreadMessageCount(context ,true, false, false) > 0
                || app.getUnreadNoticeCount(getActivity(), false, false) > 0){
            result = true;
        }
        return result;
    }

    private boolean hasPendingNotice(){
        // The stored flag behind the more-row badge. It counts as false when unset.
        boolean result = app.getBooleanValue(AppConfig.MORE_RED_POINT_KEY, false);
        return result;
    }

    private boolean needsEfidRedPoint(){
        // Reads the current watch from the watch manager, not the deviceInfo field. The badge
        // shows unless the value stored under the watch id plus "efid_IS_HAVE" is exactly "1", and
        // a missing value defaults to "0".
        boolean result = !app.getStringValue(app.getWatchManager().getCurrentWatch().getWatchId()+"efid_IS_HAVE","0").equals("1");
        return result;
    }
}
