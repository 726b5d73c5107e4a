/*
 * Shows and edits one watch's app-store settings: automatic updates, the network type used for
 * updates, whether the store needs authorisation, and how often a traffic reminder fires. onCreate
 * loads the app and the watch named by the "EID" extra, then wires the switches and the picker,
 * then calls observeViewModel, which runs viewModel.initData and attaches the observers. Listeners
 * and observers read app and watchData, so that order matters. User changes go to
 * viewModel.setWAppAutoUpdate as a setting key with a string code, and LiveData observers push
 * stored values back into the switches and show or hide the dependent rows. Reminder codes "0" to
 * "5" are turned into picker labels and back by codeToLabel and labelToCode.
 */
package com.evdevan.xun.WatchAppStore.V2.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.V2.ViewModel.WAppSettingV2ViewModel;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.ActivityWappSettingV2Binding;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WAppSettingV2Activity extends NormalAppCompatActivity {

    ActivityWappSettingV2Binding binding;

    WAppSettingV2ViewModel viewModel;

    /**
     * Both are set in loadWatchData before initViews runs, and every settings write passes both of
     * them to the view model.
     */
    private BralalorApp app;
    private WatchData watchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_wapp_setting_v2);

        viewModel = new ViewModelProvider(this).get(WAppSettingV2ViewModel.class);

        //状态栏颜色
        StatusBarUtil.changeStatusBarColor(WAppSettingV2Activity.this,getResources().getColor(R.color.white));

        // Must run first, because initViews reads app at once and every listener and observer
        // passes app and watchData on.
        loadWatchData();

        initViews();

        observeViewModel();
    }

    private void initViews() {


        binding.toolbar.title.setText(R.string.title_app_setting);

        // Starts checked and visible until getAutoUpdateLiveData delivers the stored value, which
        // may uncheck it and hide the dependent rows.
        binding.autoUpdateSwitch.setChecked(true);
        binding.autoUpdateLayout.setVisibility(View.VISIBLE);

        // Config type 2 swaps in the soft-update wording; every other value uses the plain update
        // title and description.
        if(app.getCurWatchConfigData().getSwitch_app_manager_type() == 2) {
            binding.autoUpdateTitle.setText(R.string.app_setting_soft_update_sw_title);
            binding.autoUpdateDesc.setText(R.string.app_setting_soft_update_sw_desc);
        } else {
            binding.autoUpdateTitle.setText(R.string.app_setting_update_sw_title);
            binding.autoUpdateDesc.setText(R.string.app_setting_update_sw_desc);
        }

        // 返回
        binding.toolbar.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 应用自动更新开关
        binding.autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check ignores changes made by setChecked in the observers, so
                // echoing a stored value back into the switch does not send it to the server
                // again.
                if(buttonView.isPressed()) {
                    // Checked becomes "1" and unchecked "0"; the same code goes to the view model
                    // under app_auto_update and into the stat map for event 174.
                    String on = isChecked ? "1":"0";
                    viewModel.setWAppAutoUpdate(app, watchData, "app_auto_update", on);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("satate", on);
                    BaiDuStatCollect.onBaiDuStatHandlerById(WAppSettingV2Activity.this, 174, map);
                }
            }
        });
        // 更新网络类型开关
        binding.updateNetTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the auto-update switch, but under key app_update_nettype and
                // stat event 175.
                if(buttonView.isPressed()) {
                    String on = isChecked ? "1":"0";
                    viewModel.setWAppAutoUpdate(app, watchData, "app_update_nettype", on);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("satate", on);
                    BaiDuStatCollect.onBaiDuStatHandlerById(WAppSettingV2Activity.this, 175, map);
                }
            }
        });
        // 是否需要验证授权
        binding.authSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isPressed()) {
                    // Both branches differ only in the code, "1" or "0", written under
                    // appstore_auth_onoff and reported with stat event 176.
                    if (isChecked) {
                        viewModel.setWAppAutoUpdate(app, watchData, "appstore_auth_onoff", "1");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("satate", "1");
                        BaiDuStatCollect.onBaiDuStatHandlerById(WAppSettingV2Activity.this, 176, map);
                    }
                    else {
                        viewModel.setWAppAutoUpdate(app, watchData, "appstore_auth_onoff", "0");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("satate", "0");
                        BaiDuStatCollect.onBaiDuStatHandlerById(WAppSettingV2Activity.this, 176, map);

                    }
                }

            }
        });

        // Builds a picker whose left column holds the six reminder labels in code order 0 to 5.
        // The middle list holds one empty entry, and the right list holds the current label,
        // falling back to code "3" (the 15 label) while the LiveData has no value.
        View.OnClickListener trashListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> pickLeftList = new ArrayList<>();
                pickLeftList.add(codeToLabel("0"));pickLeftList.add(codeToLabel("1"));pickLeftList.add(codeToLabel("2"));
                pickLeftList.add(codeToLabel("3"));pickLeftList.add(codeToLabel("4"));pickLeftList.add(codeToLabel("5"));

                ArrayList<String> pickMiddleList = new ArrayList<>();
                pickMiddleList.add("");
                ArrayList<String> pickRightList = new ArrayList<>();
                pickRightList.add(codeToLabel(viewModel.getTrafficRemindLiveData().getValue()!=null
                        ? viewModel.getTrafficRemindLiveData().getValue()
                        : "3"));
                //展示流量提醒选择框
                PickViewSelectDialog<List<String>> pickViewSelectDialog = new PickViewSelectDialog<List<String>>(WAppSettingV2Activity.this,
                        getString(R.string.y2023_traffic_remind_dialog_title),"",pickLeftList, pickMiddleList, pickRightList, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String pickViewSelectLeft, @NonNull String pickViewSelectMiddle, @NonNull String pickViewSelectRight) {
                        try {
                            // The picked label is mapped back to its code. The catch keeps any
                            // exception from the write or the stat call inside this dialog
                            // callback.
                            String code = labelToCode(pickViewSelectLeft);
                            viewModel.setWAppAutoUpdate(app, watchData, "traffic_remind_setting", code);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("option", code);
                            BaiDuStatCollect.onBaiDuStatHandlerById(WAppSettingV2Activity.this, 177, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onCancel() {}
                });
                pickViewSelectDialog.show();
            }
        };
        // The text and the selector open the same dialog.
        binding.trafficRemindText.setOnClickListener(trashListener);
        binding.trafficRemindSelect.setOnClickListener(trashListener);

    }

    /**
     * Inverts codeToLabel by comparing with the same built strings; for example, "10" followed by
     * the one-week string gives "2". Any label that matches none of the first five checks returns
     * "5", including the every-time label, so the two methods must build labels the same way.
     */
    private String labelToCode(String label) {
        if (label.equals(getString(R.string.y2023_traffic_remind_never))) {
            return "0";
        } else if (label.equals("5"+getString(R.string.y2023_common_app_soft_remind_one_week))) {
            return "1";
        } else if (label.equals("10"+getString(R.string.y2023_common_app_soft_remind_one_week))) {
            return "2";
        } else if (label.equals("15"+getString(R.string.y2023_common_app_soft_remind_one_week))) {
            return "3";
        } else if (label.equals("20"+getString(R.string.y2023_common_app_soft_remind_one_week))) {
            return "4";
        } else {
            return "5";
        }
    }
    /**
     * Codes 1 to 4 put 5, 10, 15 or 20 before the same suffix string, while 0 and 5 have strings
     * of their own. An unknown code falls through to the code-3 label. A null code throws at the
     * switch.
     */
    public String codeToLabel(String code) {
        switch (code){
            case "0":
                return getString(R.string.y2023_traffic_remind_never);
            case "1":
                return "5"+getString(R.string.y2023_common_app_soft_remind_one_week);
            case "2":
                return "10"+getString(R.string.y2023_common_app_soft_remind_one_week);
            case "3":
                return "15"+getString(R.string.y2023_common_app_soft_remind_one_week);
            case "4":
                return "20"+getString(R.string.y2023_common_app_soft_remind_one_week);
            case "5":
                return getString(R.string.y2023_traffic_remind_every_time);
        }
        return "15"+getString(R.string.y2023_common_app_soft_remind_one_week);
    }

    /**
     * The EID extra is the one WAppStoreV2MainActivity sets when it opens this screen; watchData
     * is whatever the current user's lookup returns for it.
     */
    private void loadWatchData() {
        app = getMyApp();

        String eid = getIntent().getStringExtra("EID");

        watchData = getMyApp().getCurUser().queryWatchDataByEid(eid);

    }

    private void observeViewModel() {
        // initData runs before the observers attach. LiveData still delivers any value that is
        // already set to each observer when it attaches.
        viewModel.initData(app, watchData);

        //应用自动更新开关
        viewModel.getAutoUpdateLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // "0" unchecks the switch and hides both the network-type row and the reminder
                // row. Any other value shows the network row, and shows the reminder row unless
                // the network value is "0". Objects.equals lets a null network value count as not
                // "0", which shows the row.
                if(s.equals("0")) {
                    binding.autoUpdateSwitch.setChecked(false);
                    binding.updateNetTypeLayout.setVisibility(View.GONE);
                    binding.trafficRemindLayout.setVisibility(View.GONE);
                }
                else {
                    binding.autoUpdateSwitch.setChecked(true);
                    binding.updateNetTypeLayout.setVisibility(View.VISIBLE);

                    if(Objects.equals(viewModel.getUpdateNetTypeLiveData().getValue(), "0"))
                        binding.trafficRemindLayout.setVisibility(View.GONE);
                    else
                        binding.trafficRemindLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //是否需要验证授权
        viewModel.getAuthOnOffLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any value other than "0" checks the switch.
                if(s.equals("0"))
                    binding.authSwitch.setChecked(false);
                else
                    binding.authSwitch.setChecked(true);
            }
        });

        //更新网络类型
        viewModel.getUpdateNetTypeLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The reminder row shows only when neither value is "0". For example, auto "1"
                // with net "1" shows it, while auto "0" with net "1" hides it, matching the check
                // in the auto-update observer.
                if(s.equals("0")) {
                    binding.updateNetTypeSwitch.setChecked(false);
                    binding.trafficRemindLayout.setVisibility(View.GONE);
                }
                else {
                    binding.updateNetTypeSwitch.setChecked(true);
                    if(Objects.equals(viewModel.getAutoUpdateLiveData().getValue(), "0"))
                        binding.trafficRemindLayout.setVisibility(View.GONE);
                    else
                        binding.trafficRemindLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        //监听 响应结果
        viewModel.getResultLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // Code 1 shows the network-error text, code 2 shows the too-frequent text, and any
                // other code keeps the generic failure text. A toast appears for every value
                // posted.
                String title = getString(R.string.y2023_common_toast_fail);
                if(integer == 1)
                    title = getString(R.string.net_error);
                if(integer == 2)
                    title = getString(R.string.y2023_common_toast_too_frequently);

                ToastUtil3.E(WAppSettingV2Activity.this,title, Toast.LENGTH_SHORT);

            }
        });

        //提示条件
        viewModel.getTrafficRemindLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String condition) {
                // Each stored code is shown as its label, so an unknown code displays as the 15
                // label.
                String title = codeToLabel(condition);
                binding.trafficRemindText.setText(title);
            }
        });


    }
}
