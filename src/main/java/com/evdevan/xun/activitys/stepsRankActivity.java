/*
 * Shows today's steps, calories and distance for the focused watch, plus city and country rank
 * lines and the top three places of a family step ranking. onCreate builds the views, fills the
 * step figures from locally cached values, subscribes to "connect" bus events and asks the cloud
 * about sport authorisation. initData runs only when sport access is already authorised or an
 * admin accepts the authorisation dialog; it requests watch data, starts the phone step sensor,
 * shows the loading dialog and starts a five-tick countdown. Bus events and cloud replies
 * (doCallBack) feed the shared ranksList and cached step values, which sortRanks renumbers and
 * updateRankViews and updateStepsView redraw. The countdown ends either on the first steps-change
 * event for the focused watch or after its last tick; both paths hide the loading dialog and
 * redraw the ranking.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderex.wear.LoadingDialog;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.RanksStepsEntity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.Timer;

import java.util.ArrayList;
import java.util.Collections;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 账号运动排名首页面。
 * 显示当前用户的本日步数，本日卡路里和本日里程，并显示家庭用户之间运动的排名。
 */
public class stepsRankActivity extends NormalActivity2 implements View.OnClickListener, CloudCallback {

    private TextView stepsText, calorieText, distanceText;
    /**
     * Holds the current-step string last read from the local cache; it feeds the calorie and
     * distance calculations in updateStepsView.
     */
    private String curSteps = "0";
    private TextView name1Text, name2Text, name3Text;
    private TextView steps1Text, steps2Text, steps3Text;
    private TextView countryRankText, cityRankText;
    private ImageView head1Image, head2Image, head3Image;
    private ImageView crown2Image, crown3Image;
    private View backButton;
    private ImageButton settingsButton;
    private RelativeLayout areasLayout, shareLayout, stepsLayout;
    private LoadingDialog loadingDialog;
    private BralalorApp app;

    /**
     * Each entry carries eid, name, steps and num. num is the 1-based place that sortRanks
     * assigns, and updateRankViews looks entries up by num 1 to 3.
     */
    ArrayList<RanksStepsEntity> ranksList;//用于存储，获取排名的人员信息。
    /**
     * A non-null value means the loading wait is still running. Every place that stops it also
     * sets it to null, so later stops and timer ticks see it as finished.
     */
    private Timer countdownTimer = null;//用于获取排名是否超时计时器。
    /**
     * Starts at 5 and drops by one on each one-second tick.
     */
    private int countdown;//用于计算获取排名是否超时。
    private String targetLevel;//用于获取当前手表的目标步数。
    private String watchId;//用于获取当前的登录手表EID。
    private String phoneSteps = "0";//用于获取手机当前的步数。
    /**
     * Persisted under "share_pref_no_support_steps_flag". While it is 1, initData skips the
     * no-step-sensor dialog.
     */
    private int noSupportStepsFlag = 0;//用于获取是否已经提示过手机不支持步数和排名功能。
    /**
     * Set by the first steps-change event. Until then, rank-data events only store the list and
     * the countdown's refresh draws it.
     */
    private boolean stepsUpdated = false;//用于获取步数是否有更新过。

    /**
     * 请求步数相关数据，目标，步数，手表步数通知设置等
     */
    private void requestStepsData() {
        // Both requests pass this activity as the CloudCallback, so their replies arrive in
        // doCallBack. Without a net service, nothing is requested and the loading dialog waits for
        // the countdown.
        if (null != app.getNetService()) {
            //获取手表设备信息。
            app.getNetService().getDeviceInfo(app.getCurUser().getFocusWatch().getEid(),this);
            //获取手表步数目标，和当前步数。
            String[] queryList = new String[]{"steps_target_level", "cur_steps","setps_setting","setps_notification"};
            app.getNetService().getMapValues(app.getCurUser().getFocusWatch().getEid(), queryList
                    , this);
            app.getNetService().syncData();
        }
    }

    private void updateStepsView() {
        // Reads the values that doCallBack caches under the watch EID plus key. watchId must
        // already be set, which is why onCreate assigns it before the first call.
        targetLevel = StepsUtil.getLocalDataToTargetLevel(app,watchId);
        curSteps = StepsUtil.getLocalDataToCurSteps(app,watchId);

        // Builds a string of the form "current/target" followed by the unit text. For example,
        // cached values "3200" and "8000" give "3200/8000" plus the unit.
        String steps = curSteps + "/" + targetLevel + getString(R.string.settings_steps_buchu);
        stepsText.setText(steps);

        calorieText.setText(getString(R.string.settings_steps_calory_str, String.valueOf(StepsUtil.calcCalBySteps(app,curSteps))));
        distanceText.setText(StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(app,curSteps),getString(R.string.settings_steps_kilo_str),getString(R.string.settings_steps_meter_str)));
    }

    private void observeConnectEvents(){
        // The activity is the lifecycle owner, so the observer is tied to this screen's lifecycle
        // instead of living on after it.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> handleConnectEvent(connectEvent));
    }

    /**
     * Handles three event names: a watch steps change, a ranking payload and a phone sensor step
     * reading. Other names are ignored.
     */
    private void handleConnectEvent(ConnectEvent connectEvent) {
        if (connectEvent.getEventName().equals("com.evdevan.xun.action.cloud.bridge.steps.change")) {
            // This flag is set before the EID check, so an event for another watch also allows
            // later rank-data events to redraw.
            stepsUpdated = true;
            String cur_steps = connectEvent.getStringExtra("cur_steps");
            String watch_id_mine = connectEvent.getStringExtra("watch_id");
            if(!app.getCurUser().getFocusWatch().getEid().equals(watch_id_mine)){
                LogUtil.i("eid is not same!");
                return;
            }
            // cur_steps is split on "_". The first part is a day marker checked by TimeUtil and
            // the second part is the step count. A value without "_" makes steps[1] throw.
            String[] steps= cur_steps.split("_");
            String mineSteps = steps[1];
            // Only when TimeUtil accepts the day marker are the step, calorie and distance texts
            // redrawn. The ranking update below runs either way.
            if (TimeUtil.compareTodayToLastInfo(steps[0])) {

                // Uses the targetLevel last loaded by updateStepsView, not a target carried in the
                // event.
                String stepsInfo = mineSteps + "/" + targetLevel + getString(R.string.settings_steps_buchu);
                stepsText.setText(stepsInfo);
                calorieText.setText(getString(R.string.settings_steps_calory_str, Integer.toString(StepsUtil.calcCalBySteps(app,mineSteps))));
                distanceText.setText(StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(app,mineSteps),getString(R.string.settings_steps_kilo_str), getString(R.string.settings_steps_meter_str)));
            }

            // If the watch has no ranking entry yet, a placeholder is added with num 0, and
            // sortRanks gives it a real place right after.
            RanksStepsEntity rankItem = StepsUtil.getEntityFormRanksListByEid(ranksList, watch_id_mine);
            if (rankItem == null) {
                RanksStepsEntity newItem = new RanksStepsEntity();
                newItem.eid = watch_id_mine;
                newItem.name = "nickname";
                newItem.steps = Integer.valueOf(mineSteps);
                newItem.num = 0;
                ranksList.add(newItem);

            } else {
                // The stored count is only ever raised, never lowered, so an older or smaller
                // report cannot push the entry down.
                if (rankItem.steps < Integer.valueOf(mineSteps)) {
                    ranksList.remove(rankItem);
                    rankItem.steps = Integer.valueOf(mineSteps);
                    ranksList.add(rankItem);
                }
            }
            // The list is renumbered before redrawing, because updateRankViews finds each slot by
            // num.
            sortRanks();
            updateRankViews();
            // An arriving steps event ends the wait early. The timer and the loading dialog are
            // closed here instead of after the remaining ticks.
            if (countdownTimer != null) {
                LogUtil.i("time is stop!");
                countdownTimer.stop();
                countdownTimer = null;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else if (connectEvent.getEventName().equals("com.evdevan.xun.action.cloud.bridge.ranks.data")) {
            String watch_id = connectEvent.getStringExtra("watch_id");
            String rankstr = connectEvent.getStringExtra("share_pref_ranks_data_json");
            if(!app.getCurUser().getFocusWatch().getEid().equals(watch_id)){
                LogUtil.i("eid is not same!");
                return;
            }
            // The payload is a JSON string whose "PL" object carries the rank totals and the
            // "RankList" array.
            net.minidev.json.JSONObject jsonBody = (net.minidev.json.JSONObject) JSONValue.parse(rankstr);
            JSONObject PL = (JSONObject) jsonBody.get("PL");
            updateRanksFromJson(PL);
            // Before any steps event has arrived, the parsed list is kept but not drawn. The
            // countdown's refreshRanks draws it when the wait ends.
            if (stepsUpdated) {
                updateRankViews();
            }
        } else if (connectEvent.getEventName().equals("com.evdevan.xun.action.broast.sensor.steps")) {
            // The raw sensor value is converted by StepsUtil into phoneSteps, which is then sent
            // with a cloud request for ranking data for the focused watch.
            String value = connectEvent.getStringExtra("sensor_steps");
            phoneSteps = StepsUtil.getPhoneStepsByFirstSteps(app,value);
            LogUtil.e("phoneSteps1:"+phoneSteps + value);
            StepsUtil.getRanksDataFromCloud(app,"1",app.getCurUser().getFocusWatch().getEid(),phoneSteps);
        }
    }

    /**
     * Collections.sort uses RanksStepsEntity's own ordering. The loop then takes the head entry,
     * numbers it and appends it, n times. Trace for a sorted [A,B,C]: A gets 1 giving [B,C,A], B
     * gets 2 giving [C,A,B], C gets 3 giving [A,B,C]. The order is unchanged and num runs 1..n. An
     * empty list skips the loop.
     */
    private void sortRanks() {
        Collections.sort(ranksList);
        int i = 0, n = ranksList.size();
        while (i < n) {
            RanksStepsEntity temp = ranksList.get(0);
            ranksList.remove(temp);
            temp.num = ++i;
            ranksList.add(temp);
        }
    }

    /**
     * 重新排序并刷新排名界面。
     */

    private void refreshRanks() {
        String watch_id = app.getCurUser().getFocusWatch().getEid();
        // Reached from the countdown's last tick, so the podium shows whatever ranking data
        // arrived during the wait.
        sortRanks();
        updateRankViews();
    }

    /**
     * 计时器，开始与结束
     */


    private void startCountdownTimer() {
        // The wait is five ticks of 1000 ms. Each tick that leaves countdown above zero calls
        // restart to schedule the next one. Trace: 5→4, 4→3, 3→2, 2→1, then 1→0 stops the timer,
        // hides the dialog and refreshes the ranks.
        countdown = 5;
        countdownTimer = new Timer(1000, new Runnable() {
            @Override
            public void run() {
                // When handleConnectEvent or onDestroy has already set the field to null, a
                // pending tick does nothing.
                if (countdownTimer != null) {
                    countdown--;
                    if (countdown <= 0) {
                        stepsRankActivity som = stepsRankActivity.this;
                        som.countdownTimer.stop();
                        som.countdownTimer = null;
                        if (som.loadingDialog != null && som.loadingDialog.isShowing()) {
                            som.loadingDialog.dismiss();
                        }
                        //刷新排名数据
                        som.refreshRanks();
                    } else {
                        LogUtil.i("time:" + countdown);
                        countdownTimer.restart();
                    }
                }
            }
        });
        countdownTimer.start();
    }

    /**
     * 用排名列表更新排名界面，显示对应名次的名称，步数，头像。
     */

    private void updateRankViews() {
        // The three podium slots repeat the same logic. Slot 1 uses photo_mask_round and has no
        // crown view, while slots 2 and 3 use photo_mask_round_2 and show a crown. A missing slot
        // hides its name and steps and shows the default head.
        RanksStepsEntity item = StepsUtil.getEntityFormRanksListByNum(ranksList,1);
        if (item != null) {
            name1Text.setVisibility(View.VISIBLE);
            steps1Text.setVisibility(View.VISIBLE);
            // A count of zero or below shows "--" instead of a number.
            steps1Text.setText(String.valueOf((item.steps > 0) ? item.steps : "--"));
            String path = app.getCurUser().getHeadPathByEid(item.eid);
            // Entries that the current user knows as watches take their nickname and head from the
            // user data. Every other EID is looked up as a phone contact of this watch.
            if(app.getCurUser().getIsWatchByEid(item.eid)) {
                name1Text.setText(app.getCurUser().queryNicknameByEid(item.eid));
                ImageUtil.setMaskImage(head1Image, R.drawable.photo_mask_round, app.getHeadDrawableByFile(getResources(),
                        path, item.eid, R.drawable.photo_default));
            } else {
                final PhoneNumber phoneNumber = app.getPhoneNumberByEid(item.eid, watchId);
                if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                    name1Text.setText(phoneNumber.nickname);
                } else {
                    name1Text.setText(R.string.shoujitongxunlu_noname);
                }
                // The click listener is cleared unless the entry is the current user's own EID and
                // still has no steps.
                if(!app.getCurUser().getEid().equals(item.eid) || item.steps > 0) {
                    steps1Text.setOnClickListener(null);
                }
                // A contact with no avatar gets a local head chosen from its attri value. A
                // contact with an avatar gets a downloaded image: a non-null return is applied at
                // once, and the listener applies the bitmap it is given.
                if(phoneNumber != null && phoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(head1Image, R.drawable.photo_mask_round,
                            app.getHeadDrawableByFile(getResources(),
                            Integer.toString(phoneNumber.attri), item.eid, R.drawable.photo_phone_defult1));
                }
                else if(phoneNumber != null) {
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(phoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imageUrl, Bitmap bitmap) {
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(head1Image,R.drawable.photo_mask_round, drawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(head1Image,R.drawable.photo_mask_round, drawable);
                    }
                } else {
                    // With no contact record at all, the default phone picture is shown without a
                    // mask.
                    head1Image.setImageResource(R.drawable.photo_phone_defult1);
                }
            }
        } else {
            name1Text.setVisibility(View.GONE);
            steps1Text.setVisibility(View.GONE);
            ImageUtil.setMaskImage(head1Image, R.drawable.photo_mask_round, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.photo_jiazhang_man));
        }

        // Second place follows the same rules as first place, with its own mask and crown.
        item = StepsUtil.getEntityFormRanksListByNum(ranksList,2);
        if (item != null) {
            name2Text.setVisibility(View.VISIBLE);
            steps2Text.setVisibility(View.VISIBLE);
            crown2Image.setVisibility(View.VISIBLE);
            steps2Text.setText(String.valueOf((item.steps > 0) ? item.steps : "--"));
            String path = app.getCurUser().getHeadPathByEid(item.eid);
            if(app.getCurUser().getIsWatchByEid(item.eid)) {
                name2Text.setText(app.getCurUser().queryNicknameByEid(item.eid));
                ImageUtil.setMaskImage(head2Image, R.drawable.photo_mask_round_2,
                        app.getHeadDrawableByFile(getResources(), path, item.eid, R.drawable.photo_default));
            } else {
                final PhoneNumber phoneNumber = app.getPhoneNumberByEid(item.eid, watchId);
                if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                    name2Text.setText(phoneNumber.nickname);
                } else {
                    name2Text.setText(R.string.shoujitongxunlu_noname);
                }
                if(!app.getCurUser().getEid().equals(item.eid) || item.steps > 0) {
                    steps2Text.setOnClickListener(null);
                }
                if(phoneNumber != null && phoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(head2Image, R.drawable.photo_mask_round_2,
                            app.getHeadDrawableByFile(getResources(),
                            Integer.toString(phoneNumber.attri), item.eid, R.drawable.photo_phone_defult1));
                }
                else if(phoneNumber != null) {
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(phoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imageUrl, Bitmap bitmap) {
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(head2Image,R.drawable.photo_mask_round_2, drawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(head2Image,R.drawable.photo_mask_round_2, drawable);
                    }
                } else {
                    head2Image.setImageResource(R.drawable.photo_phone_defult1);
                }
            }

        } else {
            name2Text.setVisibility(View.GONE);
            steps2Text.setVisibility(View.GONE);
            crown2Image.setVisibility(View.GONE);
            ImageUtil.setMaskImage(head2Image, R.drawable.photo_mask_round_2, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.photo_jiazhang_man));
        }

        // Third place follows the same rules as second place.
        item = StepsUtil.getEntityFormRanksListByNum(ranksList,3);
        if (item != null) {
            name3Text.setVisibility(View.VISIBLE);
            steps3Text.setVisibility(View.VISIBLE);
            crown3Image.setVisibility(View.VISIBLE);
            steps3Text.setText(String.valueOf((item.steps > 0) ? item.steps : "--"));
            String path = app.getCurUser().getHeadPathByEid(item.eid);
            if(app.getCurUser().getIsWatchByEid(item.eid)) {
                name3Text.setText(app.getCurUser().queryNicknameByEid(item.eid));
                ImageUtil.setMaskImage(head3Image, R.drawable.photo_mask_round_2,
                        app.getHeadDrawableByFile(getResources(), path, item.eid, R.drawable.photo_default));
            } else {
                final PhoneNumber phoneNumber = app.getPhoneNumberByEid(item.eid, watchId);
                if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                    name3Text.setText(phoneNumber.nickname);
                } else {
                    name3Text.setText(R.string.shoujitongxunlu_noname);
                }
                if(!app.getCurUser().getEid().equals(item.eid) || item.steps > 0) {
                    steps3Text.setOnClickListener(null);
                }
                if(phoneNumber != null && phoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(head3Image, R.drawable.photo_mask_round_2,
                            app.getHeadDrawableByFile(getResources(),
                            Integer.toString(phoneNumber.attri), item.eid, R.drawable.photo_phone_defult1));
                }
                else if(phoneNumber != null) {
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(phoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imageUrl, Bitmap bitmap) {
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(head3Image,R.drawable.photo_mask_round_2, drawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(head3Image,R.drawable.photo_mask_round_2, drawable);
                    }
                } else {
                    head3Image.setImageResource(R.drawable.photo_phone_defult1);
                }
            }

        } else {
            name3Text.setVisibility(View.GONE);
            steps3Text.setVisibility(View.GONE);
            crown3Image.setVisibility(View.GONE);
            ImageUtil.setMaskImage(head3Image, R.drawable.photo_mask_round_2, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.photo_jiazhang_man));
        }
    }

    /**
     * 解析排名数据，显示城市和全国排名，并更新排名列表。名次达到1000及以上时显示百分比。
     *
     */

    private void updateRanksFromJson(net.minidev.json.JSONObject PL) {
        // Each value is cast to Integer. A missing key fails on unboxing and a non-integer value
        // fails on the cast, so parsing stops before any text is set.
        int countryTotal =  (Integer) PL.get("CountyTotal");
        int countryRank = (Integer) PL.get("CountryRank");
        int cityRank = (Integer) PL.get("CityRank");
        int cityTotal =  (Integer) PL.get("CityTotal");
        // A rank of 0 shows the not-ordered text, and ranks below 1000 are shown as is. Otherwise
        // integer division gives a percentage: rank 1500 of 6000 gives 1500*100/6000 = 25, shown
        // as "25%".
        if (cityRank == 0) {
            cityRankText.setText(getString(R.string.steps_rank_not_order));
        } else if (cityRank < 1000) {
            cityRankText.setText(getString(R.string.steps_rank_city, "" + cityRank));
        } else {
            cityRankText.setText(getString(R.string.steps_rank_win,cityRank * 100 / cityTotal + "%"));
        }
        if (countryRank == 0) {
            countryRankText.setText(getString(R.string.steps_rank_not_order));
        } else if (countryRank < 1000) {
            countryRankText.setText(getString(R.string.steps_rank_city, "" + countryRank));
        } else {
            countryRankText.setText(getString(R.string.steps_rank_win, countryRank * 100 / countryTotal + "%"));
        }
        net.minidev.json.JSONArray listJson = (net.minidev.json.JSONArray) PL.get("RankList");
        // Without a RankList, the rank texts above are updated but the previous ranksList is kept.
        if(listJson == null) return;
        // The list is rebuilt from scratch. Duplicate EIDs in the array are merged, keeping the
        // higher step count, and the server's Num is overwritten by sortRanks.
        ranksList.clear();
        for (int i = 0, n = listJson.size(); i < n; i++) {
            net.minidev.json.JSONObject item = (net.minidev.json.JSONObject) listJson.get(i);
            RanksStepsEntity _item = StepsUtil.getEntityFormRanksListByEid(ranksList, (String) item.get("EID"));

            if (_item == null) {
                _item = new RanksStepsEntity();
                _item.eid = (String) item.get("EID");
                _item.name = (String) item.get("Name");
                _item.steps = (Integer) item.get("Steps");
                _item.num = (Integer) item.get("Num");
                ranksList.add(_item);
            } else {
                if (_item.steps < (Integer) item.get("Steps")) {
                    ranksList.remove(_item);
                    _item.steps = (Integer) item.get("Steps");
                    ranksList.add(_item);
                }
            }
        }
        sortRanks();
    }

    /**
     * 初始化页面的其他数据。
     *
     */

    private void initData() {

        // The no-sensor dialog appears only when the phone has no step sensor and the flag is 0.
        // Its confirm button runs the same start sequence as the else branch, so loading starts
        // either way.
        noSupportStepsFlag = app.getIntValue("share_pref_no_support_steps_flag", 0);
        if (!StepsUtil.isHasStepSensor(this) && noSupportStepsFlag == 0) {
            DialogUtil.CustomSupportTitleDialog(this, getText(R.string.dialog_Title).toString(),
                    getString(R.string.dialog_sub_notstepsensor).toString(), new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestStepsData();
                            //初始化传感器数据
                            StepsUtil.initSensor(stepsRankActivity.this,"1");
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            startCountdownTimer();
                        }
                    }, getText(R.string.dialog_ok).toString(), new DialogUtil.OnSelectorDialogLister() {

                @Override
                public Boolean onClick(View v) {
                    // The selector toggles the flag between 0 and 1 and saves it on every press,
                    // so the choice holds across visits.
                    if(noSupportStepsFlag == 1) {
                        noSupportStepsFlag = 0;
                        app.setValue("share_pref_no_support_steps_flag", noSupportStepsFlag);
                        return false;
                    } else {
                        noSupportStepsFlag = 1;
                        app.setValue("share_pref_no_support_steps_flag", noSupportStepsFlag);
                        return true;
                    }
                }
            }).show();

        } else {
            // The request, sensor start, loading dialog and countdown run in this order, so the
            // countdown covers the wait for the replies.
            requestStepsData();

            //初始化传感器
            StepsUtil.initSensor(this,"1");

            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            startCountdownTimer();
        }
    }

    /**
     * 初始化页面
     *
     */

    private void initView() {
        // Binds the views and routes every clickable area to onClick. The settings button is shown
        // only when the current user is admin of the focused watch.
        TextView titleText = (TextView) this.findViewById(R.id.top_tv);
        titleText.setText(getString(R.string.steps_friendship));
        View tipsButton = (View) this.findViewById(R.id.topbar_right_layout);
        tipsButton.setBackgroundResource(R.drawable.xiao_tips);
        tipsButton.setVisibility(View.VISIBLE);
        backButton = (View) this.findViewById(R.id.toolbar_back_item);
        calorieText = (TextView) this.findViewById(R.id.steps_calory_str);
        distanceText = (TextView) this.findViewById(R.id.steps_distance_str);
        stepsText = (TextView) this.findViewById(R.id.stepsText);
        countryRankText = (TextView) this.findViewById(R.id.steps_rank_country);
        cityRankText = (TextView) this.findViewById(R.id.steps_rank_city);
        name1Text = (TextView) this.findViewById(R.id.steps_first_rankname);
        name2Text = (TextView) this.findViewById(R.id.steps_second_rankname);
        name3Text = (TextView) this.findViewById(R.id.steps_third_rankname);
        steps1Text = (TextView) this.findViewById(R.id.steps_first_text);
        steps2Text = (TextView) this.findViewById(R.id.steps_second_text);
        steps3Text = (TextView) this.findViewById(R.id.steps_third_text);
        head1Image = (ImageView) this.findViewById(R.id.steps_first_user_img);
        head2Image = (ImageView) this.findViewById(R.id.steps_second_user_img);
        head3Image = (ImageView) this.findViewById(R.id.steps_third_user_img);
        crown2Image = (ImageView) this.findViewById(R.id.steps_second_crown);
        crown3Image = (ImageView) this.findViewById(R.id.steps_third_crown);
        stepsLayout = (RelativeLayout) this.findViewById(R.id.steps_this);
        areasLayout = (RelativeLayout) this.findViewById(R.id.steps_rank_areas);
        shareLayout = (RelativeLayout) this.findViewById(R.id.steps_share);
        settingsButton = (ImageButton) this.findViewById(R.id.settings_steps);
        settingsButton.setBackgroundResource(R.drawable.setting_img);
        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())){
            settingsButton.setVisibility(View.VISIBLE);
        }else{
            settingsButton.setVisibility(View.GONE);
        }

        //初始化事件监听器。
        backButton.setOnClickListener(this);
        stepsLayout.setOnClickListener(this);
        areasLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        tipsButton.setOnClickListener(this);

        // Each podium head starts with the default picture until ranking data arrives.
        Drawable drawable1 = app.getHeadDrawableByFile(getResources(), null, null, R.drawable.photo_jiazhang_man);
        ImageUtil.setMaskImage(head1Image, R.drawable.photo_mask_round, drawable1);

        Drawable drawable2 = app.getHeadDrawableByFile(getResources(), null, null, R.drawable.photo_jiazhang_man);
        ImageUtil.setMaskImage(head2Image, R.drawable.photo_mask_round_2, drawable2);

        Drawable drawable3 = app.getHeadDrawableByFile(getResources(), null, null, R.drawable.photo_jiazhang_man);
        ImageUtil.setMaskImage(head3Image, R.drawable.photo_mask_round_2, drawable3);

        loadingDialog = new LoadingDialog(this, getString(R.string.getting_rank_str), true, 1000);
        // Touching outside cannot dismiss it, so it stays until the countdown ends or a steps
        // event arrives.
        loadingDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 从服务器获取信息回调函数相关数据解析，刷新UI界面等。
     *
     */


    @Override
    public void doCallBack(net.minidev.json.JSONObject lastReq, net.minidev.json.JSONObject cloudMsg) {
        // CID and RC choose the handling. Only replies with RC 1 change state, and unknown CIDs
        // are ignored.
        int cid = (int) cloudMsg.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(cloudMsg);
        switch(cid){
            case 60052:
                if(rc==1){
                    net.minidev.json.JSONObject jsonData = (net.minidev.json.JSONObject) cloudMsg.get("PL");
                    String steps = (String) jsonData.get("cur_steps");
                    String stepsTarget = (String) jsonData.get("steps_target_level");
                    // Null, empty and "0" values are skipped, so a blank or zero reply never
                    // overwrites a cached non-zero value. The keys use the focused EID, which
                    // equals the watchId that updateStepsView reads.
                    if(stepsTarget != null && !"".equals(stepsTarget) && !stepsTarget.equals("0")) {
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "steps_target_level", stepsTarget);
                    }
                    if(steps != null && !"".equals(steps) && !steps.equals("0")) {
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "cur_steps", steps);
                    }
                    updateStepsView();
                    // The notification flag is normalised: "0" is stored as "0" and any other
                    // non-null value as "1".
                    String noti =(String)jsonData.get("setps_notification");
                    if(noti !=null){
                        LogUtil.e("get step noti in stepsRankActivity:"+noti);
                        if(noti.equals("0")){
                            app.setValue(app.getCurUser().getFocusWatch().getEid()+"setps_notification", "0");
                        }else{
                            app.setValue(app.getCurUser().getFocusWatch().getEid()+"setps_notification", "1");
                        }

                    }
                }
                break;

            case 10262:
                if (rc == 1) {
                    net.minidev.json.JSONObject PL = CloudBridgeUtil.getCloudMsgPL(cloudMsg);
                    // The device PL updates the focused watch object, and the object is then saved
                    // through WatchDataDao.
                    app.parseDevicePl(app.getCurUser().getFocusWatch(), PL);
                    LogUtil.i("devicepl"+PL.toJSONString());

                    WatchDataDao watchDataDao= WatchDataDao.getInstance(getApplicationContext());
                    watchDataDao.saveWatch(app.getCurUser().getFocusWatch());


                }
                break;
            default:
                break;
        }

    }

    /**
     * 界面点击事件回调函数。
     *
     */


    @Override
    public void onClick(View arg0) {
        app.getCurUser().getFocusWatch();
        // Every action, back included, is gated by the sport authorisation check. Without it, taps
        // do nothing.
        switch (arg0.getId()) {
            case R.id.toolbar_back_item:
                //返回按钮。
                if(PersonalAuth.isSportAuthorised(app,app.getCurUser().getFocusWatch().getEid())){
                    finish();
                }
                break;
            case R.id.topbar_right_layout:
                //顶部的帮助按钮。
                if(PersonalAuth.isSportAuthorised(app,app.getCurUser().getFocusWatch().getEid())) {
                    MiCustomDialog.Builder bd = new MiCustomDialog.Builder(stepsRankActivity.this);
                    bd.setType(BottomSelectorDialog.TYPE.TYPE_NOR).setOnlyBotton(true).setTvIsCenter(false)
                            .setTitle(getString(R.string.steps_friendship_help_title))
                            .setTvContent(getString(R.string.steps_friendship_help_text))
                            .setRightText(getText(R.string.dialog_ok).toString());
                    MiCustomDialog dlg = bd.create();
                    dlg.show();
                }
                break;
            case R.id.steps_this:
                //用户点击个人运动界面按钮
                if(PersonalAuth.isSportAuthorised(app,app.getCurUser().getFocusWatch().getEid())) {
                    Intent it = new Intent(this, StepsActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.steps_rank_areas:
                //点击区域冠军按钮
                if(PersonalAuth.isSportAuthorised(app,app.getCurUser().getFocusWatch().getEid())) {
                    Intent it = new Intent(this, RanksAreasActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.steps_share:
                //点击分享按钮
                if(PersonalAuth.isSportAuthorised(app,app.getCurUser().getFocusWatch().getEid())) {
                    RanksStepsEntity item = StepsUtil.getEntityFormRanksListByNum(ranksList,1);
                    // Sharing needs a first-place entry with positive steps. Otherwise a toast
                    // explains this and no screen opens.
                    if (item == null || item.steps <= 0) {
                        ToastUtil3.showToast(this, getString(R.string.share_not_ordered));
                        return;
                    }
                    // The share screen receives the ranking serialised by StepsUtil, together with
                    // the watch EID.
                    String json = StepsUtil.parseRanksToJsonStr(ranksList);
                    Intent it = new Intent(this, ShareFamilyRanksActivity.class);
                    it.putExtra("rankstr", json);
                    it.putExtra("watchid", watchId);
                    startActivity(it);
                }
                break;
            case R.id.settings_steps:
                //点击运动设置按钮
                if(PersonalAuth.isSportAuthorised(app,app.getCurUser().getFocusWatch().getEid())) {
                    Intent it = new Intent(this, StepsSettingActivity.class);
                    startActivity(it);
                }
            default:
                break;
        }
    }


    /**
     * 初始化创建。
     *
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.steps_ranks);

        // app must be set before initView, which checks admin rights. ranksList must exist before
        // observeConnectEvents, because events add entries to it.
        app = (BralalorApp) this.getApplication();
        ranksList = new ArrayList<RanksStepsEntity>();//新建存储排名列表。

        initView();//初始化当前界面

        watchId = app.getCurUser().getFocusWatch().getEid();//初始化当前手表的EID。

        updateStepsView();//刷新当前用户步数，目标，并显示在对应的控件上。

        observeConnectEvents();// 接收步数变化和排行榜数据变化通知

        // The cloud authorisation result decides the next step. An authorised watch starts
        // loading; an admin gets a consent dialog whose choice 1 starts loading and any other
        // choice closes the screen; a non-admin gets a notice and loading is not started.
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "sport",
                app, new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int result, String matchedKey) {
                        if (!PersonalAuth.isSportAuthorised(app,app.getCurUser().getFocusWatch().getEid())) {
                            if(app.isMeAdmin(app.getCurUser().getFocusWatch())){
                                PersonalAuth.showSportAuthorisedDialog(stepsRankActivity.this, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 1:
                                                initData();
                                                break;
                                            default:
                                                finish();
                                                break;
                                        }
                                    }
                                });
                            } else {
                                PersonalAuth.showSportAuthorisedNotAdminDialog(stepsRankActivity.this, app, true);
                            }
                        } else {
                            initData();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running is stopped and its dialog hidden, so no tick reaches a
        // destroyed activity.
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cache so the screen shows any values stored while another screen was on
        // top.
        updateStepsView();
    }


}
