/*
 * Screen for adding or editing one focus-time period and sending the whole list to the cloud.
 * onCreate reads the mode, the list and, when editing, the period from the intent, then builds
 * views and pickers; the pickers and the repeat-day screen write straight into curSetting. Saving
 * validates the times, adds or merges curSetting into timeList, and sendMapsetMsg sends every
 * entry; deleting removes the matching entry and sends with mode -1. Only a success reply returns
 * curSetting to the caller, with a delete flag on deletion, and closes the screen.
 */
package com.evdevan.xun.focustimeV2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.daysRepeat.RepeatDaysActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class TimeSettingActivity extends NormalAppCompatActivity {

    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_repeat;

    private PickViewSelectDialog<IsolateData> startDialog;
    private PickViewSelectDialog<IsolateData> endDialog;

    private BralalorApp mApp;
    private WatchData curWatch;

    private TimeBean curSetting;
    private ArrayList<TimeBean> timeList;

    /**
     * 0 means a new period; any other value from the intent is treated as an edit. -1 is used only
     * as the send mode for deletion.
     */
    private int mode = 0; //0新增闹铃 1编辑

    private BottomSelectorDialog dialog;

    /**
     * Returns true when the start is not before the end, counted in minutes from midnight: 22:00
     * to 07:00 gives 1320 against 420, and 12:00 to 12:00 gives equal values, so both count as
     * errors. The parts must be numeric or parseInt throws.
     */
    private boolean checkSilenceTimeError(String bstartH, String bstartM, String bendH, String bendM) {
        int bTimeTotalMinStart = 0;
        int bTimeTotalMinEnd = 0;

        boolean ret = false;

        bTimeTotalMinStart = (Integer.parseInt(bstartH) * 60 + Integer.parseInt(bstartM));
        bTimeTotalMinEnd = (Integer.parseInt(bendH) * 60 + Integer.parseInt(bendM));

        if (bTimeTotalMinStart >= bTimeTotalMinEnd) {
            ret = true;
        }
        return ret;
    }

    /**
     * Result codes read by the save button: 1 valid, -1 a time not yet chosen, -2 start not before
     * end. E.g. 08:30 to 12:00 gives 510 and 720 minutes, so 1.
     */
    private int checkTimeSetCorrect() {
        int ret = 1;

        if (TextUtils.isEmpty(curSetting.startTime) || TextUtils.isEmpty(curSetting.endTime)) {
            ret = -1;
        } else {

            String[] startTimeInfo = getHourAndMin(curSetting.startTime);
            String[] endTimeInfo = getHourAndMin(curSetting.endTime);

            if (checkSilenceTimeError(startTimeInfo[0], startTimeInfo[1], endTimeInfo[0], endTimeInfo[1])) {
                ret = -2;
            }
        }
        return ret;
    }


    /**
     * Splits on the colon, so 08:30 gives [08, 30]; callers take indexes 0 and 1 and rely on the
     * HH:mm form the pickers write.
     */
    private String[] getHourAndMin(String timeStr) {
        String[] strArray = timeStr.split(":");
        return strArray;
    }

    /**
     * Builds both time pickers and the delete confirmation. It runs in onCreate and again before
     * each picker opens, so the preselected hour and minute follow curSetting's latest values.
     */
    private void initDialogs() {

        List<String> hours = new ArrayList<>();
        List<String> mins = new ArrayList<>();

        // Values are zero-padded to two digits so they match the stored HH:mm text used for
        // preselection.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0"+i);
            } else {
                hours.add(""+i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mins.add("0"+i);
            } else {
                mins.add(""+i);
            }
        }

        ArrayList<String> unit = new ArrayList<>();
        unit.add("时");
        unit.add("分");

        ArrayList<String> startSelectedId = new ArrayList<>();
        // Without a start time yet, the picker opens at 00:00.
        if (TextUtils.isEmpty(curSetting.startTime)) {
            startSelectedId.add("00");
            startSelectedId.add("00");
        } else {
            String[] startTime = getHourAndMin(curSetting.startTime);
            startSelectedId.add(startTime[0]);
            startSelectedId.add(startTime[1]);
        }

        startDialog = new PickViewSelectDialog<>(this, getString(R.string.start), "", new IsolateData(hours, mins), unit, startSelectedId,
                new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String min,@NonNull String none) {
                        // Confirming only updates curSetting and the label; nothing is sent until
                        // save.
                        curSetting.startTime = hour + ":" + min;
                        tv_start.setText(curSetting.startTime);
                    }
                });

        ArrayList<String> endSelectedId = new ArrayList<>();
        if (TextUtils.isEmpty(curSetting.endTime)) {
            endSelectedId.add("00");
            endSelectedId.add("00");
        } else {
            String[] endTime = getHourAndMin(curSetting.endTime);
            endSelectedId.add(endTime[0]);
            endSelectedId.add(endTime[1]);
        }

        endDialog = new PickViewSelectDialog<>(this, getString(R.string.end), "", new IsolateData(hours, mins), unit, endSelectedId,
                new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String min,@NonNull String none) {
                        curSetting.endTime = hour + ":" + min;
                        tv_end.setText(curSetting.endTime);
                    }
                });


        dialog = new MiCustomDialog.Builder(this).setTitle(getString(R.string.delete_clock)).setTvContent("")
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onItemClick(@NonNull Object s) {
                        MiCustomDialog.OnClickListener.super.onItemClick(s);
                    }

                    @Override
                    public void onLeftClick() {
                        MiCustomDialog.OnClickListener.super.onLeftClick();
                        dialog.dismiss();
                    }

                    // Removes the first entry whose id matches curSetting and sends the remaining
                    // list; mode -1 makes a successful reply carry the delete flag.
                    @Override
                    public void onRightClick() {
                        MiCustomDialog.OnClickListener.super.onRightClick();

                        for (int i = 0; i < timeList.size(); i++) {
                            if (curSetting.getId().equals(timeList.get(i).getId())) {
                                timeList.remove(timeList.get(i));
                                break;
                            }
                        }
                        sendMapsetMsg(-1);
                    }
                }).create();
    }

    private void initViews() {
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView img_right = findViewById(R.id.img_save);
        // This icon opens the delete confirmation, so it is hidden while adding a period that is
        // not stored yet.
        img_right.setVisibility(mode == 0 ? View.INVISIBLE : View.VISIBLE);
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });

        tv_start = findViewById(R.id.tv_start);
        tv_start.setText(TextUtils.isEmpty(curSetting.startTime) ? getString(R.string.select) : curSetting.startTime);

        tv_end = findViewById(R.id.tv_end);
        tv_end.setText(TextUtils.isEmpty(curSetting.endTime) ? getString(R.string.select) : curSetting.endTime);

        tv_repeat = findViewById(R.id.tv_repeat);
        tv_repeat.setText(CommonUtil.getRepeatWeeksFromMonday(this, curSetting.getRepeat()));


        ConstraintLayout ly_time_start = findViewById(R.id.ly_time_start);
        ly_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing guard stops a second tap from rebuilding a dialog that is already
                // on screen.
                if (!startDialog.isShowing()) {
                    initDialogs();
                    startDialog.show();
                }
            }
        });

        ConstraintLayout ly_time_end = findViewById(R.id.ly_time_end);
        ly_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!endDialog.isShowing()) {
                    initDialogs();
                    endDialog.show();
                }
            }
        });

        ConstraintLayout ly_repeat = findViewById(R.id.ly_repeat);

        // Registered during onCreate, as activity-result launchers must be registered before the
        // activity is started.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK result with data replaces the repeat string; backing out keeps the
                // previous value.
                if (result.getData() != null && result.getResultCode() == RESULT_OK) {
                    curSetting.repeat = result.getData().getStringExtra("days");
                    String repeat = CommonUtil.getRepeatWeeksFromMonday(TimeSettingActivity.this, curSetting.repeat);
                    tv_repeat.setText(repeat);
                }
            }
        });


        ly_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimeSettingActivity.this, RepeatDaysActivity.class);
                // The current repeat string goes out under the same days key the result is read
                // from.
                intent.putExtra("days", curSetting.repeat);
                launcher.launch(intent);
            }
        });


        Button btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int check = checkTimeSetCorrect();

                if (check == -1) {
                    ToastUtil3.showToast(TimeSettingActivity.this, getString(R.string.safe_time_error_for_null));
                } else if (check == -2) {
                    ToastUtil3.showToast(TimeSettingActivity.this, getString(R.string.safe_time_error));
                } else {
                    if (mode == 0) {
                        // TimeBean compares by reference, so this stops the same new object from
                        // being added twice when save is pressed again after a failed send left
                        // the screen open.
                        if (!timeList.contains(curSetting)) {
                            timeList.add(curSetting);
                        }
                    } else {
                        // Edits arrive as a parceled copy, so the change has to be merged into the
                        // list entry with the same id.
                        updateTimeList();
                    }
                    // mode is 0 here for additions and the edit value otherwise; neither sets the
                    // delete flag.
                    sendMapsetMsg(mode);
                }
            }
        });
    }

    /**
     * Serializes every entry of timeList, not only curSetting, into one request; realMode only
     * decides whether the success result carries the delete flag.
     */
    private void sendMapsetMsg(int realMode) {
        MyMsgData msgData = new MyMsgData();

        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudReqContent, JSONObject cloudRspContent) {
                // An RC of 1 counts as success; any other code leaves the screen open with a
                // network hint, and timeList keeps the local change.
                if (CloudBridgeUtil.getCloudMsgRC(cloudRspContent) == 1) {
                    //2、提示操作成功

                    //3、关闭页面
                    ToastUtil3.showToast(TimeSettingActivity.this, getString(R.string.clock_change_success));
                    Intent intent = new Intent();
                    // The caller receives curSetting itself, plus delete=1 when realMode is -1.
                    intent.putExtra("time_setting", curSetting);

                    if (realMode == -1) {
                        intent.putExtra("delete", 1);
                    }

                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    ToastUtil3.showToast(TimeSettingActivity.this, getString(R.string.check_net_info));
                }
            }
        });

        JSONObject reqContent = new JSONObject();

        JSONObject job = new JSONObject();
        job.put("onoff", "1");
        job.put("call_onoff", "1");

        JSONArray timeLists = new JSONArray();
        for (int i = 0; i < timeList.size(); i++) {
            TimeBean data = timeList.get(i);
            JSONObject obj = new JSONObject();
            obj.put("def", data.getDef());
            obj.put("name", data.getName());
            obj.put("start", data.getStartTime());
            obj.put("end", data.getEndTime());
            obj.put("id", data.getId());
            obj.put("days", data.getRepeat());
            // Status goes out as text, e.g. 1 becomes "1".
            obj.put("onoff", String.valueOf(data.getStatus()));
            timeLists.add(obj);
        }

        job.put("times", timeLists);

        // The list object is stored as a JSON string inside the request, not as a nested object.
        reqContent.put("silence_list_new", job.toJSONString());
        reqContent.put("TGID", curWatch.getFamilyId());
        reqContent.put("TEID", curWatch.getEid());
        reqContent.put("settype", "true");

        msgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), mApp.getToken(), reqContent));

        // Without a connected net service nothing is sent and the callback never runs, so the
        // screen stays as it is.
        if (mApp.getNetService() != null && mApp.getNetService().isConnected()) {
            mApp.getNetService().sendMsg(msgData);
        }
    }

    /**
     * Copies every editable field, including status, def and name, onto the first list entry whose
     * id matches curSetting; an unmatched id leaves the list unchanged.
     */
    private void updateTimeList() {
        for (int i = 0; i < timeList.size(); i++) {
            TimeBean data = timeList.get(i);
            if (data.getId().equals(curSetting.getId())) {
                data.setStatus(curSetting.getStatus());
                data.setEndTime(curSetting.getEndTime());
                data.setDef(curSetting.getDef());
                data.setStartTime(curSetting.getStartTime());
                data.setName(curSetting.getName());
                data.setRepeat(curSetting.getRepeat());
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_setting);

        mApp = (BralalorApp) getApplication();
        curWatch = mApp.getCurUser().getFocusWatch();

        mode = getIntent().getIntExtra("mode", 0);

        // A new period gets a local-timestamp id, status 1, empty times so saving reports -1 until
        // both are picked, a default repeat string, def "0" and an empty name.
        if (mode == 0) {
            //新增
            String id = TimeUtil.getTimeStampLocal();
            curSetting = new TimeBean(id, 1, "", "", "1111100", "0", "");
        } else {

            // From API 33 the typed getParcelableExtra overload is used; older versions use the
            // untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                curSetting = getIntent().getParcelableExtra("time_setting", TimeBean.class);
            } else {
                curSetting = getIntent().getParcelableExtra("time_setting");
            }
        }

        // Both modes need the list from the intent, since saving, deleting and sending all iterate
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            timeList = getIntent().getParcelableArrayListExtra("time_list", TimeBean.class);
        } else {
            timeList = getIntent().getParcelableArrayListExtra("time_list");
        }

        // initViews runs first so the labels exist before the picker callbacks built in
        // initDialogs can write to them; the click handlers only use the dialogs after both have
        // run.
        initViews();
        initDialogs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
