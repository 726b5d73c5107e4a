/*
 * Lets the user view and change the heart rate monitoring settings of the focused watch over the
 * app's cloud message connection. onCreate looks up the views, then requests the stored settings,
 * and the response fills five fields (two on/off flags and three limits) and the views. Every
 * change, whether from a toggle or a limit dialog, goes through saveHeartSettings with the full
 * set of five values, the changed one replaced. The fields hold the last values the server
 * returned or accepted, so a failed save puts the toggles back from them and a successful one
 * adopts the values sent.
 */
package com.evdevan.xun.healthV3.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.NetworkErrorView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class HeartRateSettingActivity extends NormalAppCompatActivity {

    private ToggleButton heartMonitorToggle;
    private FrameLayout staticTopLimitRow;
    private FrameLayout staticLowerLimitRow;
    private FrameLayout monitorOffHint;
    private ToggleButton sportMonitorToggle;
    private TextView staticTopLimitView;
    private TextView staticLowerLimitView;
    private TextView topLimitView;

    /**
     * Flags are 1 for on and 0 for off, and a limit of 0 means off; together these fields mirror
     * the last settings the server returned or accepted, and every save sends all five of them.
     */
    private int heartMonitorOn = 0;
    private int staticTopLimit = 0;
    private int staticLowerLimit = 0;
    private int sportMonitorOn = 0;
    /**
     * 160 is what the top limit row shows and what a save sends until a response gives another
     * value; the response also falls back to 160 when top_limit is missing.
     */
    private int topLimit = 160;
    /**
     * Set once in onCreate from the focused watch and passed to both request methods.
     */
    private String eid;
    private BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heart_rate_status_change_layout);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        app = (BralalorApp) this.getApplication();
        eid = app.getCurUser().getFocusWatch().getEid();

        // initView must run first: the response callback writes to the toggles, rows and text
        // views it looks up, which would still be null otherwise.
        initView();
        requestHeartSettings(eid);
    }

    /**
     * Asks for the single key heart_monitor_list for the given watch. Nothing is sent when the net
     * service is missing or its websocket is not ready, and then the screen keeps its defaults
     * with no message.
     */
    private void requestHeartSettings(String eid3) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject action, JSONObject pl) {
                int rc = CloudBridgeUtil.getCloudMsgRC(pl);
                if (rc == 1) {
                    // The list arrives as JSON text inside the payload, so it is parsed a second
                    // time below. If that text is not a JSON object, listObj is null and the
                    // fields and views stay as they were.
                    String listStr = (String) CloudBridgeUtil.getCloudMsgPL(pl).get("heart_monitor_list");
                    if (!TextUtils.isEmpty(listStr)) {
                        JSONObject listObj = (JSONObject) JSONValue.parse(listStr);
                        if (listObj != null) {
                            // The on/off flags are read as strings and go through parseInt, while
                            // the limits are cast to Integer; a value of another type makes the
                            // cast throw, and a non-numeric flag string makes parseInt throw.
                            String heartOnoff = (String) listObj.get("heart_monitor_onoff");
                            String sportOnoff = (String) listObj.get("sport_monitor_onoff");
                            Integer staticTop = (Integer) listObj.get("static_top_limit");
                            Integer staticLower = (Integer) listObj.get("static_lower_limit");
                            Integer top = (Integer) listObj.get("top_limit");

                            // Missing keys fall back to off and to a top limit of 160, e.g. a list
                            // holding only heart_monitor_onoff "1" turns monitoring on with both
                            // static limits shown as the close text.
                            heartMonitorOn = heartOnoff != null ? Integer.parseInt(heartOnoff) : 0;
                            sportMonitorOn = sportOnoff != null ? Integer.parseInt(sportOnoff) : 0;
                            staticTopLimit = staticTop != null ? staticTop : 0;
                            staticLowerLimit = staticLower != null ? staticLower : 0;
                            topLimit = top != null ? top : 160;

                            heartMonitorToggle.setChecked(heartMonitorOn == 1);
                            sportMonitorToggle.setChecked(sportMonitorOn == 1);
                            staticTopLimitView.setText(formatLimitText(staticTopLimit));
                            staticLowerLimitView.setText(formatLimitText(staticLowerLimit));
                            topLimitView.setText(formatLimitText(topLimit));
                        }
                    } else {
                        // Only the empty-list case is logged; an rc other than 1 shows the no-data
                        // toast instead.
                        LogUtil.e("mapget data err.rc = " + rc);
                    }
                    // Runs even when the list was empty, so the rows follow whatever is cached.
                    // The static limit rows are shown only while heart monitoring is on, and the
                    // hint only while it is off.
                    staticTopLimitRow.setVisibility(heartMonitorOn == 1 ? View.VISIBLE : View.GONE);
                    staticLowerLimitRow.setVisibility(heartMonitorOn == 1 ? View.VISIBLE : View.GONE);
                    monitorOffHint.setVisibility(heartMonitorOn == 1 ? View.GONE : View.VISIBLE);
                    sportMonitorToggle.setEnabled(heartMonitorOn == 0 ? false : true);
                } else {
                    ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
                }
            }
        });
        JSONArray keyArray = new JSONArray();
        keyArray.add("heart_monitor_list");
        JSONObject obj = new JSONObject();
        obj.put("EID", eid3);
        obj.put("Keys", keyArray);
        // The request code and obj are wrapped by obtainCloudMsgContent, and the callback set
        // above handles the reply.
        myMsgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, obj));
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isWebsocketReady()) {
            getMyApp().getNetService().sendMessage2(myMsgData);
        }
    }

    /**
     * Callers pass all five values, copying the current fields for the ones they do not change,
     * because the server receives the whole heart_monitor_list at once. The callback captures the
     * parameters and copies them into the fields only when rc is 1.
     */
    private void saveHeartSettings(int heartOnoff, int sportOnoff, int staticTop, int staticLower, int top, String eid3) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject action, JSONObject pl) {
                int rc = CloudBridgeUtil.getCloudMsgRC(pl);
                if (rc == 1) {
                    ToastUtil.show(HeartRateSettingActivity.this, getString(R.string.Set_success));
                    // From here on the fields equal the values the server accepted, so later saves
                    // and the reset below use the new values.
                    heartMonitorOn = heartOnoff;
                    sportMonitorOn = sportOnoff;
                    staticTopLimit = staticTop;
                    staticLowerLimit = staticLower;
                    topLimit = top;
                } else if (rc == -201) {
                    ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
                    heartMonitorToggle.setChecked(heartMonitorOn == 1);
                    sportMonitorToggle.setChecked(sportMonitorOn == 1);
                } else {
                    ToastUtil.show(HeartRateSettingActivity.this, getString(R.string.Set_fail));
                    heartMonitorToggle.setChecked(heartMonitorOn == 1);
                    sportMonitorToggle.setChecked(sportMonitorOn == 1);
                }
                //重置UI状态
                staticTopLimitView.setText(formatLimitText(staticTopLimit));
                staticLowerLimitView.setText(formatLimitText(staticLowerLimit));
                topLimitView.setText(formatLimitText(topLimit));
                staticTopLimitRow.setVisibility(heartMonitorOn == 1 ? View.VISIBLE : View.GONE);
                staticLowerLimitRow.setVisibility(heartMonitorOn == 1 ? View.VISIBLE : View.GONE);
                monitorOffHint.setVisibility(heartMonitorOn == 1 ? View.GONE : View.VISIBLE);
                sportMonitorToggle.setEnabled(heartMonitorOn == 0 ? false : true);
            }
        });
        // TGID is the family id of the focused watch, read again here rather than kept in a field.
        JSONObject obj = new JSONObject();
        obj.put("TEID", eid3);
        obj.put("TGID", getMyApp().getCurUser().getFocusWatch().getFamilyId());
        obj.put("settype", "true");

        JSONObject heartSettings = new JSONObject();
        // On/off values are sent as strings and limits as numbers, matching how
        // requestHeartSettings reads them back; turning sport monitoring on with default limits,
        // for example, sends sport_monitor_onoff "1" and top_limit 160.
        heartSettings.put("heart_monitor_onoff", String.valueOf(heartOnoff));
        heartSettings.put("sport_monitor_onoff", String.valueOf(sportOnoff));
        heartSettings.put("static_top_limit", staticTop);
        heartSettings.put("static_lower_limit", staticLower);
        heartSettings.put("top_limit", top);
        // The settings object is serialized to a string and stored as the value of
        // heart_monitor_list, which is why the response side parses it again.
        obj.put("heart_monitor_list", heartSettings.toJSONString());

        // Unlike the read request, this message is built by CloudBridgeUtil with a fresh serial
        // number from TimeUtil and the app token.
        JSONObject setmap = CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), getMyApp().getToken(), obj);
        myMsgData.setReqMsg(setmap);
        // As in requestHeartSettings, the request is dropped when the socket is not ready. The
        // toggles then return to the last confirmed settings.
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isWebsocketReady()) {
            getMyApp().getNetService().sendMessage2(myMsgData);
        } else {
            ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
            heartMonitorToggle.setChecked(heartMonitorOn == 1);
            sportMonitorToggle.setChecked(sportMonitorOn == 1);
        }
    }

    /**
     * Offers the close entry plus 100, 110, 120 and 130, five entries in all. The one-element
     * array lets the item and confirm callbacks share the pending choice, because a local int
     * captured by an anonymous class must be effectively final.
     */
    private void showStaticTopLimitDialog() {
        final int[] limit = new int[1];
        ArrayList<String> selectorList = new ArrayList<>();
        selectorList.add(getString(R.string.close_the));
        for (int i = 100; i <= 130; i += 10) {
            selectorList.add(getString(R.string.watch_data_monitor_score_format, String.valueOf(i)));
        }
        BottomSelectorDialog<String> selectorDialog =
                new BottomSelectorDialog<>(this, getString(R.string.sport_heart_rate_limit_hand), BottomSelectorDialog.TYPE.TYPE_SEL, R.layout.general_selector_item, true, false);
        selectorDialog.setData(selectorList);
        selectorDialog.setItemCallback(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                // The close entry maps to 0; any other entry has the devider_item text removed and
                // the rest parsed, so it throws NumberFormatException if more than an integer
                // remains.
                if (s.equals(getString(R.string.close_the))) {
                    limit[0] = 0;
                } else {
                    String value = s.replace(getString(R.string.devider_item), "");
                    limit[0] = Integer.parseInt(value);
                }
                return null;
            }
        });
        selectorDialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Only the static top limit changes; the other four values are the current fields.
                saveHeartSettings(heartMonitorOn, sportMonitorOn, limit[0], staticLowerLimit, topLimit, eid);
                return null;
            }
        });
        // Preselects the stored value. If it is not in the list, e.g. 125, index is -1 and the
        // close entry is highlighted, but limit[0] keeps 125, so confirming without picking saves
        // 125 again.
        if (staticTopLimit == 0) {
            selectorDialog.setSelected(0);
            limit[0] = 0;
        } else {
            int index = selectorList.indexOf(getString(R.string.watch_data_monitor_score_format, String.valueOf(staticTopLimit)));
            selectorDialog.setSelected(index == -1 ? 0 : index);
            limit[0] = staticTopLimit;
        }
        selectorDialog.show();
    }

    /**
     * Passes 155, 180, 1 and the current top limit as text to LimitSettingDialog. The chosen text
     * becomes the new top limit and is saved at once; cancel does nothing.
     */
    private void showTopLimitDialog() {
        LimitSettingDialog limitSettingDialog =
                new LimitSettingDialog(this, getString(R.string.depression_health_rate_limit_hand), 155, 180, 1, String.valueOf(topLimit));
        limitSettingDialog.setListener(new LimitSettingDialog.OnValueSelectListener() {
            @Override
            public void onValueSelected(String s) {
                int limit;
                // A fixed literal maps to 0; any other text goes to parseInt, which throws on text
                // that is not an integer.
                if (s.equals("关闭")) {
                    limit = 0;
                } else {
                    limit = Integer.parseInt(s);
                }
                saveHeartSettings(heartMonitorOn, sportMonitorOn, staticTopLimit, staticLowerLimit, limit, eid);
            }

            @Override
            public void onCancel() {
            }
        });
        limitSettingDialog.show();
    }

    /**
     * Same flow as showStaticTopLimitDialog with 60, 70 and 80 as choices, four entries counting
     * the close one, and the result saved as the static lower limit.
     */
    private void showStaticLowerLimitDialog() {
        final int[] limit = new int[1];
        ArrayList<String> selectorList = new ArrayList<>();
        selectorList.add(getString(R.string.close_the));
        for (int i = 60; i <= 80; i += 10) {
            selectorList.add(getString(R.string.watch_data_monitor_score_format, String.valueOf(i)));
        }
        BottomSelectorDialog<String> selectorDialog =
                new BottomSelectorDialog<>(this, getString(R.string.sport_heart_rate_limit_hail), BottomSelectorDialog.TYPE.TYPE_SEL, R.layout.general_selector_item, true, false);
        selectorDialog.setData(selectorList);
        selectorDialog.setItemCallback(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                if (s.equals(getString(R.string.close_the))) {
                    limit[0] = 0;
                } else {
                    String value = s.replace(getString(R.string.devider_item), "");
                    limit[0] = Integer.parseInt(value);
                }
                return null;
            }
        });
        selectorDialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                saveHeartSettings(heartMonitorOn, sportMonitorOn, staticTopLimit, limit[0], topLimit, eid);
                return null;
            }
        });
        // A stored 65, for example, highlights the close entry yet leaves limit[0] at 65.
        if (staticLowerLimit == 0) {
            selectorDialog.setSelected(0);
            limit[0] = 0;
        } else {
            int index = selectorList.indexOf(getString(R.string.watch_data_monitor_score_format, String.valueOf(staticLowerLimit)));
            selectorDialog.setSelected(index == -1 ? 0 : index);
            limit[0] = staticLowerLimit;
        }
        selectorDialog.show();
    }

    /**
     * 0 becomes the close text; any other value, such as 120, is put into the score format
     * resource as the string "120".
     */
    private String formatLimitText(int value) {
        return value == 0 ? getString(R.string.close_the)
                : getString(R.string.watch_data_monitor_score_format, String.valueOf(value));
    }

    /**
     * Looks up every view and wires the listeners. The network banner reflects connectivity only
     * at this point and is not updated later.
     */
    private void initView() {
        NetworkErrorView networkErrorView = (NetworkErrorView) findViewById(R.id.network_error_view);
        NetService netService = getMyApp().getNetService();
        if (netService == null || !getMyApp().getNetService().checkNetworkConnected()) {
            networkErrorView.setBackgroundColor(getResources().getColor(R.color.white));
            networkErrorView.setVisibility(View.VISIBLE);
        } else {
            networkErrorView.setVisibility(View.GONE);
        }

        ImageView titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        staticTopLimitRow = findViewById(R.id.static_top_limit_row);
        staticLowerLimitRow = findViewById(R.id.static_lower_limit_row);
        monitorOffHint = findViewById(R.id.monitor_off_hint);

        heartMonitorToggle = findViewById(R.id.heart_monitor_toggle);
        heartMonitorToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates a user tap from the setChecked calls made by the callbacks
                // and the revert below, so restoring a toggle does not start another save.
                if (buttonView.isPressed()) {
                    if (!ToolUtils.isNetworkAvailable(HeartRateSettingActivity.this)) {
                        ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
                        // With no network the toggle is flipped back and nothing is sent; the
                        // field still holds the old value.
                        heartMonitorToggle.setChecked(!isChecked);
                        return;
                    }
                    // Only the heart flag changes here; heartMonitorOn keeps the old value until
                    // the server accepts the new one.
                    saveHeartSettings(isChecked ? 1 : 0, sportMonitorOn, staticTopLimit, staticLowerLimit, topLimit, eid);
                }
            }
        });

        sportMonitorToggle = findViewById(R.id.sport_monitor_toggle);
        sportMonitorToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (!ToolUtils.isNetworkAvailable(HeartRateSettingActivity.this)) {
                        ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
                        sportMonitorToggle.setChecked(!isChecked);
                        return;
                    }
                    saveHeartSettings(heartMonitorOn, isChecked ? 1 : 0, staticTopLimit, staticLowerLimit, topLimit, eid);
                }
            }
        });
        // heartMonitorOn is still 0 at this point, so sport monitoring starts disabled until a
        // response with monitoring on enables it.
        sportMonitorToggle.setEnabled(heartMonitorOn == 0 ? false : true);

        LinearLayout staticTopLimitLayout = findViewById(R.id.static_top_limit_layout);
        staticTopLimitView = findViewById(R.id.static_top_limit_value);
        staticTopLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each limit row checks the network first, then ignores the tap while heart
                // monitoring is off; the top limit row is never hidden by this code, so this check
                // is what blocks it.
                if (!ToolUtils.isNetworkAvailable(HeartRateSettingActivity.this)) {
                    ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
                    return;
                }
                if (heartMonitorOn == 0) {
                    return;
                }
                showStaticTopLimitDialog();
            }
        });

        LinearLayout staticLowerLimitLayout = findViewById(R.id.static_lower_limit_layout);
        staticLowerLimitView = findViewById(R.id.static_lower_limit_value);
        staticLowerLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.isNetworkAvailable(HeartRateSettingActivity.this)) {
                    ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
                    return;
                }
                if (heartMonitorOn == 0) {
                    return;
                }
                showStaticLowerLimitDialog();
            }
        });

        LinearLayout topLimitLayout = findViewById(R.id.top_limit_layout);
        topLimitView = findViewById(R.id.top_limit_value);
        topLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.isNetworkAvailable(HeartRateSettingActivity.this)) {
                    ToastUtil3.showToast(HeartRateSettingActivity.this, getString(R.string.no_data_string));
                    return;
                }
                if (heartMonitorOn == 0) {
                    return;
                }
                showTopLimitDialog();
            }
        });
        // Only the top limit text is set here, from the default 160; the static limit texts are
        // set by the response.
        topLimitView.setText(formatLimitText(topLimit));
    }

}
