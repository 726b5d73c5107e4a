/*
 * Shows a watch's battery level and use over seven days: one entry per day is built, filled from a
 * cloud reply, and drawn as a 24-hour battery line, a seven-day bar chart, a screen-time figure
 * and an app-usage list in a header above a table. onCreate binds views, creates the header holder
 * and adapter before the chart and listeners that need them, then starts loading. Loading shows a
 * dialog, sends a watch command whose reply is only logged, and three seconds later requests the
 * per-date power list; that reply is parsed into dateList on the main thread and refreshViews
 * redraws everything. dateList, dayIndex, selectedSlot and chartMode are shared: bar and line taps
 * change dayIndex and selectedSlot, and switching tabs resets both.
 */
package com.evdevan.xun.chartStatSummary.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.ChartEntry;
import com.welderex.wear.StatusBarUtil2;
import com.welderex.wear.ValueFormatter;
import com.welderex.wear.BarChartEntry;
import com.welderex.wear.LoadingDialog3;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.ChartHighlight;
import com.welderex.wear.ValueSelectionListener;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.PowerDataUtil;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.LowPowerDisableActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.activitys.PowerSaveSetActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.chartStatSummary.adapters.WatchPowerAdapter;
import com.evdevan.xun.chartStatSummary.beans.WatchPowerDateList;
import com.evdevan.xun.chartStatSummary.viewholder.ViewHoldWatchPowerHead;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

//手表电量-使用情况统计
public class WatchPowerStatActivity extends NormalActivity {

    private static final String TAG = WatchPowerStatActivity.class.getSimpleName();

    @BindView(R.id.head_title)
    TextView mHeadTitle;
    @BindView(R.id.rv_table)
    RecyclerView mRecyclerView;

    /**
     * The application object and the watch in focus, both set in initData; the requests and the
     * battery header read focusWatch, so it must be set before initView and loadPowerData run.
     */
    private BralalorApp app;
    private WatchData focusWatch;

    private WatchPowerAdapter adapter;
    /**
     * Table rows taken from the app in initData and handed to the adapter, which shows them below
     * the header view.
     */
    private List<Map<String,String>> tableData;
    /**
     * Holder for the inflated header view, created in initView; nearly every render method goes
     * through it, so none of them may run before initView.
     */
    private ViewHoldWatchPowerHead headHolder;
    /**
     * Created in initView and nulled in onDestroy; the show and dismiss helpers check for null, so
     * calls after destruction do nothing.
     */
    private LoadingDialog3 loadingDialog;

    /**
     * Scratch list that showAppUsage and updateSlotScreenTime rebuild on each call before passing
     * it to the adapter.
     */
    private final ArrayList<WatchPowerDateList.AppUseageBean> appUsageList = new ArrayList<>();
    /**
     * Seven day entries added by initDateList from interval 6 down to 0, so index 6 holds the
     * interval-0 day that the views treat as today; the power-list request sends the dates in this
     * order and the bar chart uses the index as its x value.
     */
    private final ArrayList<WatchPowerDateList> dateList = new ArrayList<>();

    /**
     * Index into dateList of the day being shown; starts at the last entry, is reset to it by
     * switchChartMode and is set to the tapped bar's x index on bar selection.
     */
    private int dayIndex = 6;
    /**
     * Two-hour slot picked on the power line, or -1 when none is picked.
     */
    private int selectedSlot = -1;
    private int chartMode = 0; //0:监测   1:统计
    /**
     * Runs the delayed power-list request; it is emptied in onDestroy so the request cannot fire
     * after the screen closes.
     */
    private final Handler mHandler = new Handler();
    /**
     * Kept from onSubscribe so onDestroy can drop a reply that is still pending.
     */
    private Disposable powerListDisposable;

    /**
     * Shows the dialog only when it exists and is not already visible, so repeated calls show it
     * once.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Builds the app-usage heading for a chosen day: the first eight characters of time are
     * compared with the current date, a result of 0 gives the "today" wording and anything else
     * the month and day from TimeUtil.getTimeMD. time needs at least eight characters, or
     * substring throws StringIndexOutOfBoundsException.
     */
    private String getSelectTitle(String time){
        String result;
        long stamp = TimeUtil.compareDayIsCurDay(time.substring(0,8),new Date());
        if (stamp == 0){
            result = getString(R.string.watch_power_stat_appuse_detail_tips,getString(R.string.common_time_today));
        }else {
            result = getString(R.string.watch_power_stat_appuse_detail_tips, TimeUtil.getTimeMD(time));
        }
        return result;
    }

    /**
     * The init calls run in this order because each needs the one before: initData sets app and
     * tableData for initView, initView creates headHolder, and initChart, initListener and
     * loadPowerData all work through headHolder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil2.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_stat);
        // Fills the @BindView fields; it has to follow setContentView and come before initView,
        // which writes to mHeadTitle and mRecyclerView.
        ButterKnife.bind(this);

        initData();
        initView();
        initChart();
        initListener();
        loadPowerData();
    }

    private void initData() {
        app = (BralalorApp)getMyApp();
        focusWatch = app.getCurUser().getFocusWatch();
        tableData = AppStoreUtils.getTableFromSourceData(app);
    }

    @OnClick(R.id.rl_back)
    public void onBackViewClick(View view) {
        finish();
    }

    private void initView() {
        mHeadTitle.setText(R.string.watch_power_stat_watch_power_tips);

        // Inflated without a parent and handed to the adapter as its header view; the holder gives
        // the rest of the activity access to its child views.
        View headView = LayoutInflater.from(this).inflate(R.layout.watch_power_head_layout,null);
        headHolder = new ViewHoldWatchPowerHead(headView);
        adapter = new WatchPowerAdapter(tableData,app);
        adapter.setHeaderView(headView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        loadingDialog = new LoadingDialog3(this, null, 0);

        // Tapping the settings row logs a statistics event, then opens the long-battery screen
        // when that switch is on; otherwise it stops if CommonUtil.isShenDunOn returns true, and
        // else opens the low-power screen with the watch's EID under the "watch_eid" extra.
        headHolder.getPowerSetLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiDuStatCollect.onBaiDuStatHandlerById(WatchPowerStatActivity.this, 87);

                if (app.getCurWatchConfigData().isSwitch_long_battery()) {
                    Intent setIntent  = new Intent(WatchPowerStatActivity.this, LongBatteryActivity.class);
                    startActivity(setIntent);
                } else {
                    String watchEid =  app.getCurUser().getFocusWatch().getEid();
                    if (CommonUtil.isShenDunOn(app,WatchPowerStatActivity.this)) {
                        return;
                    }
                    Intent intent1 = new Intent(WatchPowerStatActivity.this, LowPowerDisableActivity.class);
                    intent1.putExtra("watch_eid", watchEid);
                    startActivity(intent1);
                }
            }
        });

        // Three header states follow from the two config switches: long battery on shows the
        // settings row labelled power_set and hides the power-save view; long battery off with
        // low-power-disable on shows both, labelled as low power; both off hide the settings row
        // and show only the power-save view.
        if (app.getCurWatchConfigData().isSwitch_long_battery()) {
            headHolder.getPowerSetLayout().setVisibility(View.VISIBLE);
            headHolder.getPowerSetText().setText(getString(R.string.power_set));
            headHolder.getPowerSaveView().setVisibility(View.GONE);

        } else {
            if (app.getCurWatchConfigData().getSwitch_low_power_disable()) {
                headHolder.getPowerSetLayout().setVisibility(View.VISIBLE);
                headHolder.getPowerSetText().setText(getString(R.string.xs_Low_power_consumption));
                headHolder.getPowerSaveView().setVisibility(View.VISIBLE);
            } else {
                headHolder.getPowerSetLayout().setVisibility(View.GONE);
                headHolder.getPowerSaveView().setVisibility(View.VISIBLE);
            }
        }
        headHolder.getPowerSaveView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WatchPowerStatActivity.this,PowerSaveSetActivity.class));
            }
        });

    }

    /**
     * The date list is built before the network check, so dateList holds seven entries even when
     * no request is sent; with no net service the dialog is closed and nothing else happens.
     */
    private void loadPowerData() {
        showLoadingDialog();
        initDateList();
        if(app.getNetService() == null){
            dismissLoadingDialog();
            return;
        }
        // The reply to this command only reaches analysisWatchPower, which logs its result code;
        // nothing else waits on it.
        app.getNetService().sendWatchCommand(focusWatch.getEid(), 516, 30, false, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject content, JSONObject cloudData) {
                analysisWatchPower(cloudData);
            }
        });
        // The power-list request starts three seconds after the command rather than from its
        // callback, so it runs even if that reply never arrives; onDestroy removes it if the
        // screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPowerList();
            }
        },3*1000);
    }

    /**
     * Merges one power-list reply into dateList. A result code of 1 reads the PL object, whose
     * keys are dates; each key's data is added to the matching day entry, and afterwards every day
     * is sorted and its totals recomputed. Any other code shows the offline toast and closes the
     * dialog; a missing PL returns with the dialog still open.
     */
    private void analysisPowerList(JSONObject jsonObject){
        int rc = CloudBridgeUtil.getCloudMsgRC(jsonObject);
        AbstractMap<String, Object> content = null;
        switch (rc) {
            case 1:
                if ((content = (JSONObject)jsonObject.get("PL")) == null){
                    return;
                }

                LogUtil.d(TAG + "analysisPowerList JSONObject =  " + content);
                Set<String> date_set = content.keySet();
                for (String date : date_set) {
                    // Each key is converted with getDateByRemoveInterval; the converted value is
                    // parsed to find the day in dateList, stored with the screen entry, and
                    // reformatted by getTime1FromMills for the app entries.
                    String data_change = TimeUtil.getDateByRemoveInterval(date);
                    LogUtil.e(TAG+"old:changeDate:"+date+":"+data_change);
                    WatchPowerDateList distData = PowerDataUtil.findByDate(dateList,
                            TimeUtil.getTimeFromMills(TimeUtil.getDataFromTimeStamp(data_change).getTime()));
                    AbstractMap<String, Object> data = (JSONObject) (content.get(date));
                    JSONArray apps_list = (JSONArray) data.get("app_list");

                    JSONArray battery_list = (JSONArray) data.get("battery_list");
                    if (data.containsKey("screen_time")) {
                        // Any exception here, such as a screen_time value that is not an Integer,
                        // is printed and only this key's screen entry is skipped; the battery and
                        // app data below are still added.
                        try {
                            distData.getmWatchOnScreenByHour().add(new WatchPowerDateList.WatchOnScreenTime((Integer) (data.get("screen_time")), data_change));

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    // Defaults to 0 when battery_capacity is absent; the value is passed along
                    // with the app list.
                    int currentpower = 0;
                    if (data.get("battery_capacity") != null) {
                        currentpower = (Integer) data.get("battery_capacity");
                    }
                    PowerDataUtil.addAppUsage(distData, currentpower, apps_list, TimeUtil.getTime1FromMills(TimeUtil.getDataFromTimeStamp(data_change).getTime()));
                    PowerDataUtil.addBatteryList(data_change, distData, battery_list);
                }

                // Runs once after all keys are merged, so each day's hourly power is sorted before
                // its sum and daily screen time are derived from it; the bar chart and the tabs
                // read these totals.
                for (int j = 0; j < dateList.size(); j++) {
                    WatchPowerDateList powerData = dateList.get(j);
                    Collections.sort(powerData.getmWatchPowerByHour());
                    powerData.setmWatchPowerSum(PowerDataUtil.getPowerSum(powerData));
                    powerData.setmWatchOnScreenByDay(PowerDataUtil.getScreenTimeByDay(powerData));

                }
                break;
            default:
                // Any result code other than 1 is shown as the watch being offline.
                ToastUtil3.showToast(WatchPowerStatActivity.this, getString(R.string.common_watch_offline), Toast.LENGTH_SHORT);
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * Only logs the result code of the command sent in loadPowerData; the reply's content is not
     * used.
     */
    private void analysisWatchPower(JSONObject jsonObject) {
        int rc = CloudBridgeUtil.getCloudMsgRC(jsonObject);
        LogUtil.e(TAG +":analysisWatchPower Rc:" + rc);
    }


    /**
     * Null and visibility are checked so the method can be called repeatedly, including from
     * onDestroy after the dialog was already closed.
     */
    private void dismissLoadingDialog() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Builds the power-list request: PL holds the watch EID and every date of dateList in list
     * order, wrapped with the command id, the app token as SID and a newly generated serial
     * number, then sent through the net service with 30-second timeouts. getNetService is called
     * without a null check here; loadPowerData checked it before scheduling this call.
     */
    private void sendPowerListRequest(final CloudCallback callback) {
        AbstractMap<String, Object> content = new JSONObject();
        content.put("EID", focusWatch.getEid());
        JSONArray array = new JSONArray();

        for (WatchPowerDateList date : dateList) {
            array.add(date.getmDate());
        }
        content.put("dates", array);

        JSONObject cmdObj = new JSONObject();
        cmdObj.put("CID", 40311);
        cmdObj.put("SID", app.getToken());
        cmdObj.put("SN", TimeUtil.generateMsgSN());
        cmdObj.put("PL", content);

        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        msgData.setTimeout(30 * 1000L);
        msgData.setFinalTimeout(30 * 1000);
        msgData.setReqMsg(cmdObj);
        app.getNetService().sendNetMsg(msgData);
    }

    /**
     * Wraps the callback-based request in an Observable: the request is sent on an io thread and
     * each callback value is delivered on the main thread, where it is parsed and the views are
     * redrawn. The emitter never signals completion or error, so onNext calls onComplete itself to
     * close the dialog, and the stored Disposable stops a late reply after onDestroy.
     */
    private void requestPowerList() {
        Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                sendPowerListRequest(new CloudCallback() {

                    @Override
                    public void doCallBack(JSONObject content, final JSONObject cloudData) {

                        emitter.onNext(cloudData);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                powerListDisposable = d;
            }

            @Override
            public void onNext(JSONObject cloudData) {
                // A null reply is dropped and the dialog stays open.
                if (cloudData == null) {
                    return;
                }
                analysisPowerList(cloudData);
                refreshViews();
                // Called directly because the source never completes; here its only effect is
                // closing the loading dialog.
                onComplete();

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });

    }

    // Screen time of the last 24 hours: yesterday from the current time on, plus today
    private int getLast24HourScreenTime() {
        // Yesterday is read at dayIndex - 1, so dayIndex must be at least 1; switchChartMode calls
        // this right after setting it to 6. Yesterday's entries count only when
        // PowerDataUtil.isAfterTime accepts them for the current hour and minute, while today's
        // daily total is added whole.
        int on_screen_time = 0;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        ArrayList<WatchPowerDateList.WatchOnScreenTime> dates0 = dateList.get(dayIndex - 1).getmWatchOnScreenByHour();
        for (WatchPowerDateList.WatchOnScreenTime date0 : dates0) {
            if (PowerDataUtil.isAfterTime(date0, hour, minute)) {
                on_screen_time += date0.getScreen_time();
            }
        }

        int current_on_screen_time = dateList.get(dayIndex).getmWatchOnScreenByDay();
        on_screen_time += current_on_screen_time;
        return on_screen_time;

    }

    /**
     * Appends without clearing, so it expects an empty list; onCreate reaches it once through
     * loadPowerData.
     */
    private void initDateList() {
        for (int i = 6; i >= 0; i--) {
            String date = TimeUtil.getDateByInterval(i);
            WatchPowerDateList data = new WatchPowerDateList();
            data.setmDate(date);
            dateList.add(data);
        }
    }

    /**
     * Recomputes the header's screen time for the two-hour slot picked on the power line. App
     * entries of the shown day whose getSlotIndex equals selectedSlot are collected and the
     * adapter is refreshed; then screen entries of the previous and the shown day are summed when
     * their parsed time falls inside the slot's window.
     */
    private void updateSlotScreenTime() {
        if (dayIndex > dateList.size() - 1) {
            return;
        }
        appUsageList.clear();
        ArrayList<WatchPowerDateList.AppUseageBean> hourAllApp = dateList.get(dayIndex).getmAppUseByHour();
        int rtime = 0;
        for (int i = 0; i < hourAllApp.size(); i++) {
            WatchPowerDateList.AppUseageBean dataa = hourAllApp.get(i);
            if (PowerDataUtil.getSlotIndex(dataa.getmDate()) == selectedSlot) {
                WatchPowerDateList.AppUseageBean xxx = new WatchPowerDateList.AppUseageBean(dataa);
                appUsageList.add(xxx);
            }
        }
        Collections.sort(appUsageList);
        appUsageList.clear();
        adapter.replaceItems(appUsageList,true);
        Calendar today = Calendar.getInstance();
        // Counts 15-minute slots since midnight: at 14:37 it is 14*4 + 37/15 = 56 + 2 = 58.
        int currslot = today.get(Calendar.HOUR_OF_DAY)*4 + today.get(Calendar.MINUTE)/15;


        // The chart starts 24 hours before the current 15-minute slot; each selectable slot spans 2 hours
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        todayStart.add(Calendar.DAY_OF_MONTH, -1);
        todayStart.add(Calendar.MINUTE, currslot *15);
        // Slot n starts n*8 quarter hours after the chart start and lasts eight quarter hours.
        // With currslot 58 the chart starts at yesterday 14:30, and selectedSlot 3 gives a window
        // from yesterday 20:30 up to, but not including, yesterday 22:30.
        long startTime = todayStart.getTimeInMillis()+15*60*1000L*selectedSlot*8;
        long endTime = startTime +15*60*1000*8;

        List<WatchPowerDateList.WatchOnScreenTime> watchScreenData = new ArrayList<>();
        // The previous day is added only when it exists in the list, because the window can reach
        // back into it; null hour lists are skipped.
        if(dayIndex > 0){
            ArrayList<WatchPowerDateList.WatchOnScreenTime> lastDayScreenData =dateList.get(dayIndex-1).getmWatchOnScreenByHour();
            if(lastDayScreenData != null)
                watchScreenData.addAll(lastDayScreenData);
        }

        ArrayList<WatchPowerDateList.WatchOnScreenTime> currDayScreenData =dateList.get(dayIndex).getmWatchOnScreenByHour();
        if(currDayScreenData != null)
            watchScreenData.addAll(currDayScreenData);

        for (WatchPowerDateList.WatchOnScreenTime selectedOnTime : watchScreenData) {
            String onTimeTime = selectedOnTime.getmTime();
            // Entries with an empty or unparseable time cannot be placed in the window and are
            // ignored.
            if(onTimeTime == null || onTimeTime.isEmpty())
                continue;
            Date date = TimeUtil.getDataFromTimeStamp(onTimeTime);
            if(date == null)
                continue;
            long timestamp = date.getTime();
            if(timestamp < startTime || timestamp >= endTime)
                continue;
            rtime+= selectedOnTime.getScreen_time();
        }

        headHolder.getScreenTimeText().setText(PowerDataUtil.formatScreenTime(this, rtime));
    }

    /**
     * Merges the given app entries by app id, ignoring case, so several hourly entries of one app
     * become one row with summed seconds and battery use; the first entry of each app is added as
     * a new bean built from it. It then sets the screen time from day_on and the title, and picks
     * the list background from chartMode and the list size. The dateList parameter hides the field
     * of the same name.
     */
    private void showAppUsage(ArrayList<WatchPowerDateList.AppUseageBean> dateList, int day_on, String choosetitle) {
        appUsageList.clear();
        for (int i = 0; i < dateList.size(); i++) {
            WatchPowerDateList.AppUseageBean data = dateList.get(i);
            int j = 0;
            for ( j = 0; j < appUsageList.size(); j++) {
                WatchPowerDateList.AppUseageBean tmp = appUsageList.get(j);
                if (tmp.getApp_id().equalsIgnoreCase(data.getApp_id())) {
                    tmp.setUse_second(tmp.getUse_second()+data.getUse_second());
                    tmp.setUse_battery(tmp.getUse_battery()+data.getUse_battery());
                    break;

                }
            }
            // j reaches the list size only when the inner loop ended without a break, meaning no
            // earlier row has this app id.
            if (j == appUsageList.size()) {
                WatchPowerDateList.AppUseageBean xxx = new WatchPowerDateList.AppUseageBean(data);
                appUsageList.add(xxx);
            }

        }
        Collections.sort(appUsageList);
        headHolder.getAppUseTitle().setVisibility(View.GONE);
        headHolder.getAppUseHeader().setVisibility(View.GONE);
        appUsageList.clear();
        adapter.replaceItems(appUsageList,true);
        headHolder.getScreenTimeText().setText(PowerDataUtil.formatScreenTime(this, day_on));
        headHolder.getAppUseTitle().setText(choosetitle);
        if (chartMode == 0) {
            headHolder.getEmptyView().setVisibility(View.GONE);
            headHolder.getAppListLayout().setBackgroundResource(R.drawable.npos_no_notice);
        } else {
            if (appUsageList.size() > 0) {
                headHolder.getEmptyView().setVisibility(View.GONE);
                headHolder.getAppListLayout().setBackgroundResource(R.drawable.npos_have_notice);
            } else {
                headHolder.getEmptyView().setVisibility(View.GONE);
                headHolder.getAppListLayout().setBackgroundResource(R.drawable.npos_no_notice);
            }

        }
    }

    /**
     * Draws the battery line for the shown day, realigned to the last 24 hours; resolve24Hour also
     * reads the previous day, so dayIndex must be at least 1. invalidate makes the view redraw
     * with the new points.
     */
    private void updatePowerLine() {
        int[] power = PowerDataUtil.toPointArray(dateList.get(dayIndex).getmWatchPowerByHour());

        power = resolve24Hour(power);
        headHolder.getPowerLineView().setPointList(power);
        headHolder.getPowerLineView().invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the battery header each time the screen returns, for example after the
        // settings screens opened from the header.
        updateBatteryInfo();
    }

    /**
     * Shows the watch's battery value and, when a timestamp is stored under the EID plus
     * "battery_timestamp", the last-update time formatted with the common_hamp pattern. If the
     * stored value equals the default given to getStringValue, the time text is hidden and the
     * progress bar is left as it was. The progress is parsed from the battery text, so a
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private void updateBatteryInfo(){
        String tip = focusWatch.getBattery() + "";
        headHolder.getBatteryText().setText(tip);
        String time = app.getStringValue(focusWatch.getEid()+"battery_timestamp","**********");
        if(time.equals("**********")){
            headHolder.getUpdateTimeText().setVisibility(View.INVISIBLE);
        }
        else {
            headHolder.getUpdateTimeText().setVisibility(View.VISIBLE);
            headHolder.getUpdateTimeText().setText(getString(R.string.common_lastupdate, new SimpleDateFormat(getString(R.string.common_hamp)).format(TimeUtil.getDataFromTimeStamp(time))));
            int mLevel = Integer.parseInt(tip);
            headHolder.getBatteryProgress().setProgress(mLevel);
        }
    }

    /**
     * Called after each parsed reply; it draws the power line, applies the current tab again
     * (which also resets dayIndex and selectedSlot), rebuilds the bar chart and updates the
     * battery header.
     */
    private void refreshViews() {
        updatePowerLine();
        switchChartMode(chartMode);
        updateBarChart();
        updateBatteryInfo();
    }

    /**
     * One bar per day, with the day's power sum as value and its list index as x index;
     * onValueSelected uses that index to pick the day. titles has room for seven labels, matching
     * the seven entries initDateList adds.
     */
    private void updateBarChart() {
        String[] titles = new String[7];

        ArrayList<BarChartEntry> barEntries = new ArrayList<>();

        for (int i = 0; i < dateList.size(); i++) {
            WatchPowerDateList group = dateList.get(i);
            titles[i] = TimeUtil.getTimeMMDDSimple2(group.getmDate());
            BarChartEntry chartEntry = new BarChartEntry(group.getmWatchPowerSum(), i);
            barEntries.add(chartEntry);
        }
        Sport2Utils.setBarChartValue2("电池用量", titles, barEntries, headHolder.getBarChart());
    }

    // Joins yesterday's slots from the current 15-minute slot on with today's slots up to now
    private int[] resolve24Hour(int[] todayPower) {
        // Example with currslot 58 and two 96-point arrays: yesterday's points 58 to 95 fill
        // positions 0 to 37, and today's points 0 to 57 fill positions 38 to 95.
        int[] yesPower = PowerDataUtil.toPointArray(dateList.get(dayIndex - 1).getmWatchPowerByHour());
        Calendar now = Calendar.getInstance();
        int currslot = now.get(Calendar.HOUR_OF_DAY)*4 + now.get(Calendar.MINUTE)/15;
        int[] resolve24Hour = new int[96];
        int idex = 0;

        for (int i = 0; i < yesPower.length; i++) {
            if (i >= currslot) {
                resolve24Hour[idex] = yesPower[i];
                idex++;
            }
        }

        for (int i = 0; i < todayPower.length; i++) {
            if (i < currslot) {
                resolve24Hour[idex] = todayPower[i];
                idex++;
            }
        }
        LogUtil.e("resolve24Hour = " + Arrays.toString(resolve24Hour));
        return resolve24Hour;
    }

    /**
     * Draws the tab held in the chartMode field and resets dayIndex to the last day and
     * selectedSlot to none, so a bar or slot picked earlier is dropped. Mode 1 shows the week
     * chart, clears its highlight and lists app usage and screen time summed over all seven days;
     * mode 0 shows the day chart with the last-24-hour screen time, the last day's app usage and a
     * redrawn power line.
     */
    private void switchChartMode(int charttype) {
        dayIndex = 6;
        selectedSlot = -1;
        if (chartMode == 1) {
            headHolder.getDayChartLayout().setVisibility(View.GONE);
            headHolder.getWeekChartLayout().setVisibility(View.VISIBLE);
            headHolder.getDayTab().setBackgroundResource(R.drawable.watch_power_tags_chart_selected);
            headHolder.getWeekTab().setBackgroundResource(R.drawable.watch_power_tags_list_unselected);
            headHolder.getBarChart().highlightValues(null);
            ArrayList<WatchPowerDateList.AppUseageBean> apps = new ArrayList<>();
            int on_screen = 0;
            for (WatchPowerDateList date : dateList) {
                apps.addAll(date.getmAppUseByHour());
                on_screen += date.getmWatchOnScreenByDay();
            }
            showAppUsage(apps, on_screen, getString(R.string.watch_power_stat_appuse_detail_tips,getString(R.string.key4_home_path_name5_1)));
            headHolder.getChartTitleText().setText("电池用量");
        } else {
            headHolder.getDayChartLayout().setVisibility(View.VISIBLE);
            headHolder.getWeekChartLayout().setVisibility(View.INVISIBLE);
            headHolder.getDayTab().setBackgroundResource(R.drawable.watch_power_tags_list_unselected);
            headHolder.getWeekTab().setBackgroundResource(R.drawable.watch_power_tags_chart_selected);
            int screen_time = getLast24HourScreenTime();
            showAppUsage(dateList.get(dayIndex).getmAppUseByHour(), screen_time,getString(R.string.watch_power_stat_appuse_detail_tips,getString(R.string.common_time_today)));
            updatePowerLine();
            headHolder.getChartTitleText().setText("电池电量");

        }

    }

    /**
     * Applies the shared bar-chart settings and writes right-axis values with one decimal and a
     * percent sign in the default locale, so 12.34 becomes "12.3%".
     */
    private void initChart(){
        Sport2Utils.initChartParms2(headHolder.getBarChart());
        headHolder.getBarChart().getXAxis().setLabelsToSkip(0);
        headHolder.getBarChart().getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.1f%%",value);
            }
        });
    }

    /**
     * One listener for three views, told apart by equals: the help view opens a service page with
     * the power tips text, and the two tabs set chartMode to 0 or 1. switchChartMode runs even
     * when the mode did not change, so tapping the current tab draws it again and clears any
     * selection.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (headHolder.getHelpView().equals(v)) {
                CommonUtil.gotoMiAiService(WatchPowerStatActivity.this, getString(R.string.power_stat_use_tips));

            } else if (headHolder.getDayTab().equals(v)) {
                if (chartMode != 0) {
                    chartMode = 0;
                }
                switchChartMode(chartMode);
            } else if (headHolder.getWeekTab().equals(v)) {
                if (chartMode != 1) {
                    chartMode = 1;
                }
                switchChartMode(chartMode);
            }
        }
    };

    private void initListener(){
        headHolder.getDayTab().setOnClickListener(tabClickListener);
        headHolder.getWeekTab().setOnClickListener(tabClickListener);
        headHolder.getHelpView().setOnClickListener(tabClickListener);

        // The tapped bar's x index becomes dayIndex, and that day's app usage and whole-day screen
        // time are shown under a title that names the day.
        headHolder.getBarChart().setOnChartValueSelectedListener(new ValueSelectionListener() {
            @Override
            public void onValueSelected(ChartEntry e, int dataSetIndex, ChartHighlight h) {
                dayIndex = e.getXIndex();
                ArrayList<WatchPowerDateList.AppUseageBean> date = dateList.get(dayIndex).getmAppUseByHour();
                int on_time = dateList.get(dayIndex).getmWatchOnScreenByDay();
                showAppUsage( date, on_time,getSelectTitle(dateList.get(dayIndex).getmDate()));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // A tap on the power line stores the tapped position as the two-hour slot and recomputes
        // its screen time; tapping the slot that is already selected does nothing.
        headHolder.getPowerLineView().setmListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.e(TAG + " power_chart postion:" + position);
                if (selectedSlot == position)
                    return;
                selectedSlot = position;

                updateSlotScreenTime();

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Cancels the delayed request and the pending reply subscription so neither reaches the views
     * after the activity is gone, then closes the dialog and nulls it so later show or dismiss
     * calls do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (powerListDisposable != null)
            powerListDisposable.dispose();
        dismissLoadingDialog();
        loadingDialog = null;
    }

}
