/*
 * Lets the user pick battery operation mode 3, 4 or 5 for the user's focused watch and sends that
 * choice to the cloud. onCreate reads the starting mode, builds the views, fills the per-mode
 * duration texts from a stored JSON array, then marks the checked icon. currentMode holds the mode
 * the server last accepted and pendingMode the one the user last picked. Icons move to pendingMode
 * before the request is sent and fall back to currentMode if the send fails or there is no net
 * service. The long-battery entry is shown only when the watch config allows it and the watch's
 * stored on-state is 9.
 */
package com.evdevan.xun.battery.operationmode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class OperationSelectActivity extends NormalAppCompatActivity {
    private BralalorApp app;


    private ImageView mode3Icon;
    private ImageView mode4Icon;
    private ImageView mode5Icon;
    private TextView mode3Text;
    private TextView mode4Text;
    private TextView mode5Text;
    private Button applyButton;

    private CardView mode3Card;
    private CardView mode4Card;
    private CardView mode5Card;

    private ConstraintLayout longBatteryLayout;


    /**
     * Starts as the "cur_op" intent extra and after that changes only when the server answers with
     * result code 1, so it is the value icons fall back to.
     */
    private int currentMode;  // 当前模式
    /**
     * Last mode the user picked, whether or not the server has accepted it yet; the apply button
     * re-sends this value.
     */
    private int pendingMode;  // 待切换模式


    /**
     * Turns a minute count string into day, hour and minute parts, skipping any part that is zero.
     * For example, "1565.7" becomes 1565 minutes, which gives 26 total hours, so 1 day, 2 hours
     * and 5 minutes.
     */
    private String formatDuration(String duration) {
        // Splitting on the escaped dot keeps only the whole minutes. Integer.parseInt throws
        // NumberFormatException for text that is not an integer.
        int minutes = Integer.parseInt(duration.contains(".") ? duration.split("\\.")[0] : duration);
        int totalHours = minutes / 60;
        int totalDays = totalHours / 24;
        int hours = totalHours % 24;
        minutes = minutes % 60;
        String timeString = "";
        if (totalDays != 0) {
            // 有天数
            if (hours != 0 && minutes != 0) {
                // 有小时和分钟
                timeString = totalDays + getString(R.string.day1x)
                        + hours + getString(R.string.hour)
                        + minutes + getString(R.string.minute);
            } else if (hours == 0 && minutes != 0) {
                // 只有分钟
                timeString = totalDays + getString(R.string.day1x)
                        + minutes + getString(R.string.minute);
            } else if (hours != 0 && minutes == 0) {
                // 只有小时
                timeString = totalDays + getString(R.string.day1x)
                        + hours + getString(R.string.hour);
            } else {
                // 没有小时和分钟
            }
        } else {
            if (hours != 0 && minutes != 0) {
                // 有小时和分钟
                timeString = hours + getString(R.string.hour)
                        + minutes + getString(R.string.minute);
            } else if (hours == 0 && minutes != 0) {
                // 只有分钟
                timeString = minutes + getString(R.string.minute);
            } else if (hours != 0 && minutes == 0) {
                // 只有小时
                timeString = hours + getString(R.string.hour);
            } else {
                // 没有小时和分钟
            }
        }
        // The joined text is passed as the format argument of the "available" string resource.
        return getString(R.string.available, timeString);
    }

    /**
     * Reads the cached array stored under the watch eid plus "mode_times". Each entry is a
     * "mode,minutes" string, for example "4,300" is formatted as 5 hours in the mode 4 text.
     */
    private void loadModeTimes() {
        String eid = app.getCurUser().getFocusWatch().getEid();
        String modeTimes = app.getStringValue(eid + "mode_times", "");

        if (!TextUtils.isEmpty(modeTimes)) {
            // Assumes the stored text parses to a JSON array of strings. Any other shape makes
            // these casts throw ClassCastException.
            JSONArray modeTimesArray = (JSONArray) JSONValue.parse(modeTimes);
            for (int i = 0; i < modeTimesArray.size(); i++) {
                String item = (String) modeTimesArray.get(i);
                String[] modeAndTime = item.split(",");
                // Entries for modes other than 3, 4 and 5 are skipped, and their texts keep
                // whatever was set before.
                switch (modeAndTime[0]) {
                    case "3":
                        mode3Text.setText(formatDuration(modeAndTime[1]));
                        break;
                    case "4":
                        mode4Text.setText(formatDuration(modeAndTime[1]));
                        break;
                    case "5":
                        mode5Text.setText(formatDuration(modeAndTime[1]));
                        break;
                }
            }
        } else {
            mode3Text.setText(getString(R.string.no_available));
            mode4Text.setText(getString(R.string.no_available));
            mode5Text.setText(getString(R.string.no_available));
        }
        mode3Text.setVisibility(View.GONE);
        mode4Text.setVisibility(View.GONE);
        mode5Text.setVisibility(View.GONE);
    }

    /**
     * Writes "operation_mode_value" for the watch's eid and family id. The mode is sent as a
     * decimal string, so 5 becomes "5".
     */
    private void sendOperationMode(final int mode) {
        final String eid = app.getCurUser().getFocusWatch().getEid();
        final String wid = app.getCurUser().getFocusWatch().getFamilyId();
        if (app.getNetService() != null) {
            app.getNetService().sendMapSetValue(eid, wid, "operation_mode_value", Integer.toString(mode), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject jsonObject_head, JSONObject result) {
                    // A result code of 1 counts as success. Only then is currentMode moved forward
                    // and saved locally under eid plus "operation_mode_value".
                    if (CloudBridgeUtil.getCloudMsgRC(result) == 1) {
                        currentMode = mode;
                        app.setValue(eid + "operation_mode_value", currentMode);
                        // The on-state is looked up again at reply time, so the long-battery entry
                        // reflects the state when the answer arrives and not when the screen
                        // opened.
                        Integer integer = app.getmWatchIsOn().get(app.getCurUser().getFocusWatch().getEid());
                        // 仅在支持长续航且手表状态为9时显示
                        if (app.getCurWatchConfigData().isSwitch_long_battery() && integer != null && integer == 9) {
                            longBatteryLayout.setVisibility(View.VISIBLE);
                        } else {
                            longBatteryLayout.setVisibility(View.GONE);
                        }
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.battery_operation_mode_set_ok));
                    } else {
                        // Callers already switched the icons to the picked mode, so on failure
                        // they are reset to the last accepted mode.
                        longBatteryLayout.setVisibility(View.GONE);
                        updateModeIcons(currentMode);
                        LogUtil.e("sendMapSetOpMode failed.");
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.toast005));
                    }
                }
            });
        } else {
            // With no net service nothing is sent and no toast is shown; only the icons are reset.
            updateModeIcons(currentMode);
        }
    }


    /**
     * Mode 5 needs the user to confirm in a bottom dialog first. Confirming sets pendingMode,
     * updates the icons right away, then sends.
     */
    private void showMode5Dialog() {
        BottomSelectorDialog bottomSelectorDialog = new BottomSelectorDialog<>(this, getText(R.string.battery_opmode_mode_5).toString(), BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false, getText(R.string.switch_mode).toString());
        bottomSelectorDialog.setConfirmCallback(() -> {
            pendingMode = 5;
            updateModeIcons(pendingMode);
            sendOperationMode(pendingMode);
            return null;
        });
        bottomSelectorDialog.show();
    }

    /**
     * Mode 3 follows the same confirm-then-send flow as mode 5, but with its own title and button
     * text.
     */
    private void showMode3Dialog() {
        BottomSelectorDialog bottomSelectorDialog = new BottomSelectorDialog<>(this, getText(R.string.battery_opmode_mode_3).toString(), BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false, getText(R.string.long_back).toString());
        bottomSelectorDialog.setConfirmCallback(() -> {
            pendingMode = 3;
            updateModeIcons(pendingMode);
            sendOperationMode(pendingMode);
            return null;
        });
        bottomSelectorDialog.show();
    }


    /**
     * Exactly one of the three icons is set to checked. Any mode other than 3, 4 or 5 leaves all
     * icons as they were.
     */
    private void updateModeIcons(int mode) {
        switch (mode) {
            case 3:
                mode3Icon.setImageResource(R.drawable.icon_opration_checked);
                mode5Icon.setImageResource(R.drawable.icon_opration_uncheck);
                mode4Icon.setImageResource(R.drawable.icon_opration_uncheck);
                break;
            case 4:
                mode3Icon.setImageResource(R.drawable.icon_opration_uncheck);
                mode5Icon.setImageResource(R.drawable.icon_opration_uncheck);
                mode4Icon.setImageResource(R.drawable.icon_opration_checked);
                break;
            case 5:
                mode3Icon.setImageResource(R.drawable.icon_opration_uncheck);
                mode5Icon.setImageResource(R.drawable.icon_opration_checked);
                mode4Icon.setImageResource(R.drawable.icon_opration_uncheck);
                break;
        }
    }

    /**
     * Must run after app is set, because the subtitle and long-battery checks read the current
     * user's focused watch.
     */
    private void initViews() {
        ImageView back = findViewById(R.id.img_back_baby_safe_zone);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        // The subtitle takes the power-saving mode name from the config chosen by the watch's
        // device type, current version and machine serial number.
        tvSubtitle.setText(getString(R.string.battery_operation_description, app.getConfigFormDeviceType(app.getCurUser().getFocusWatch().getDeviceType(),app.getCurUser().getFocusWatch().getVerCur(),app.getCurUser().getFocusWatch().getMachSn()).getPowerSaving_mode()));


        mode4Card = findViewById(R.id.mode_4_card);
        // Unlike modes 3 and 5, mode 4 is sent right away with no dialog, even if it is already
        // the current mode.
        mode4Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingMode = 4;
                updateModeIcons(pendingMode);
                sendOperationMode(pendingMode);
            }
        });

        // Icon fields are assigned after the card listeners are attached. That works because the
        // listeners only run after onCreate has returned.
        mode4Icon = findViewById(R.id.iv_mode_4_check);
        mode3Card = findViewById(R.id.mode_3_card);
        mode3Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mode that is already current does nothing, so no dialog opens.
                if (currentMode != 3) {
                    showMode3Dialog();
                }
            }
        });

        mode3Icon = findViewById(R.id.iv_mode_3_check);
        mode5Card = findViewById(R.id.mode_5_card);
        mode5Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode != 5) {
                    showMode5Dialog();
                }
            }
        });

        // 初始化图标和文字
        mode5Icon = findViewById(R.id.iv_mode_5_check);
        mode4Text = findViewById(R.id.tv_mode_4_time);
        mode3Text = findViewById(R.id.tv_mode_3_time);
        mode5Text = findViewById(R.id.tv_mode_5_time);
        applyButton = findViewById(R.id.operation_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-sends pendingMode, which lets the user retry a mode whose earlier send
                // failed.
                sendOperationMode(pendingMode);
            }
        });


        longBatteryLayout = findViewById(R.id.long_battery_layout);
        longBatteryLayout.setOnClickListener(view -> {
            // Opens the long-battery screen. This tap only happens when the layout is visible.
            startActivity(new Intent(this, LongBatteryActivity.class));
        });

        // Same visibility rule as the success callback. A missing on-state entry (null) hides the
        // layout.
        Integer integer = app.getmWatchIsOn().get(app.getCurUser().getFocusWatch().getEid());
        // 仅在支持长续航且手表状态为9时显示
        if (app.getCurWatchConfigData().isSwitch_long_battery() && integer != null && integer == 9) {
            longBatteryLayout.setVisibility(View.VISIBLE);
        } else {
            longBatteryLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls would otherwise
        // return null.
        setContentView(R.layout.operation_select_activity);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        app = (BralalorApp) getApplication();
        // Defaults to mode 3 when the extra is absent. pendingMode starts equal to it, so tapping
        // apply before choosing a mode re-sends the current mode.
        currentMode = getIntent().getIntExtra("cur_op", 3);
        pendingMode = currentMode;

        // 初始化视图
        initViews();

        // 加载模式使用时间
        loadModeTimes();

        // 初始化图标状态
        updateModeIcons(currentMode);
    }
}
