/*
 * Shows and edits two settings of the user's focused watch, a call white list switch and an auto
 * answer switch. Settings are fetched from the app's net service and the replies come back through
 * doCallBack. doCallBack saves each value in the app's string store under the watch eid plus a
 * suffix, then calls refreshSwitches to redraw from that store. Toggling a switch sends one key
 * with "1" or "0". Settings are fetched again on every resume and after the member picker returns
 * OK. A "search_highlight_id" extra can scroll to and highlight the auto answer row.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.R;
import com.evdevan.xun.deviceSearch.SearchHighlightAnimHelper;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.brarovia.ui_component.basic.XunSwitchButton;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;

import net.minidev.json.JSONObject;

public class CallWhiteListActivity extends NormalAppCompatActivity
        implements CloudCallback {

    /**
     * Row that opens the call log. It is visible only while the cached white list value is "1".
     */
    private RelativeLayout whiteListContainer;
    /**
     * Row that opens the member picker. Its visibility is changed only when autoAnswerEnabled is
     * true; otherwise it keeps its inflated visibility.
     */
    private RelativeLayout whiteListMemberContainer;
    private XunSwitchButton autoAnswerSwitch;
    /**
     * Read once in onCreate from the watch config; it decides whether auto answer changes show or
     * hide the member row.
     */
    private boolean autoAnswerEnabled;
    /**
     * Delayed highlight job posted on mainHandler. It is kept so a newer request or onDestroy can
     * cancel it.
     */
    @Nullable
    private Runnable pendingHighlightTask;
    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the id "autoAnswer" resolves to a view, so any other id does nothing. If
     * rl_call_auto_answer is not found, the auto answer tip layout is used instead. The
     * finishing/destroyed check stops a delayed call from touching a dead activity.
     */
    private void scrollToHighlightedView(@NonNull String id) {
        if (isFinishing() || isDestroyed()) return;
        View target = null;
        if ("autoAnswer".equals(id)) {
            target = findViewById(R.id.rl_call_auto_answer);
            if (target == null) {
                target = autoAnswerTipLayout;
            }
        }
        if (target != null) {
            SearchHighlightAnimHelper.INSTANCE.scrollToViewAndHighlight(target, null, null);
        }
    }

    BralalorApp app;
    WaitingDialog loadingDialog;

    XunSwitchButton whiteListSwitch;
    TextView descriptionText;
    RelativeLayout autoAnswerTipLayout;
    TextView autoAnswerHintText;

    private void onWhiteListCheckChanged(XunSwitchButton buttonView, boolean isChecked) {
        setWhiteListEnabled(buttonView, isChecked);
    }

    private void onAutoAnswerCheckChanged(XunSwitchButton buttonView, boolean isChecked) {
        setAutoAnswer(buttonView, isChecked);
    }

    private void openCallLog(View v) {
        Intent intent = new Intent(CallWhiteListActivity.this, CallLogNewActivity.class);
        intent.putExtra("watch_id", app.getCurUser().getFocusWatch().getEid());
        intent.putExtra("family_id", app.getCurUser().getFocusWatch().getFamilyId());
        startActivity(intent);
    }

    /**
     * Sends the focused watch's eid and family id. The result is matched in onActivityResult by
     * the same request code 0x3e9.
     */
    private void openMemberSelect(View v) {
        Intent intent = new Intent(CallWhiteListActivity.this, MultiSelectMemberActivity.class);
        intent.putExtra("watch_id", app.getCurUser().getFocusWatch().getEid());
        intent.putExtra("family_id", app.getCurUser().getFocusWatch().getFamilyId());
        startActivityForResult(intent, 0x3e9);

    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Asks for both keys in one request; the reply is handled in doCallBack. If there is no net
     * service, it silently does nothing.
     */
    private void requestSettings() {
        String watchId = myApp.getCurUser().getFocusWatch().getEid();
        String[] pl = {"auto_answer", "white_list_on"};
        if (app.getNetService() != null) {
            app.getNetService().getWatchSettings(watchId, pl, this);
        }
    }

    /**
     * Writes a single key/value for the focused watch; the outcome comes back through doCallBack.
     * Nothing is sent when the net service is null.
     */
    private void sendSetting(String key, String value) {
        String watchId = myApp.getCurUser().getFocusWatch().getEid();
        String familyId = myApp.getCurUser().getFocusWatch().getFamilyId();
        if (app.getNetService() != null) {
            app.getNetService().setWatchSetting(watchId, familyId, key, value, this);
        }
    }

    /**
     * When offline or on a fast repeat click, the switch is set back with setCheckedNoEvent, so
     * reverting does not run this method again. Otherwise it sends "1" or "0" and updates the UI
     * right away, without waiting for the server's reply.
     */
    private void setAutoAnswer(XunSwitchButton button, boolean isOpen) {
        if (getMyApp().getNetService() == null || !getMyApp().getNetService().isOnline()) {
            ToastUtil2.showToast(CallWhiteListActivity.this, getString(R.string.offline));
            button.setCheckedNoEvent(!isOpen);
            return;
        }
        if (ClickUtils.isFastClick()) {
            button.setCheckedNoEvent(!isOpen);
            return;
        }
        String value = isOpen ? "1" : "0";
        sendSetting("auto_answer", value);
        // Example: config flag true and the switch turned on gives a visible member row; turned
        // off gives a hidden one. With the flag false, the row is left as it is.
        if (autoAnswerEnabled) {
            whiteListMemberContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    private void setWhiteListEnabled(XunSwitchButton button, boolean isOpen) {
        if (getMyApp().getNetService() == null || !getMyApp().getNetService().isOnline()) {
            ToastUtil2.showToast(CallWhiteListActivity.this, getString(R.string.offline));
            button.setCheckedNoEvent(!isOpen);
            return;
        }
        if (ClickUtils.isFastClick()) {
            button.setCheckedNoEvent(!isOpen);
            return;
        }

        final String value = isOpen ? "1" : "0";
        // Turning the list on needs confirmation. The value is sent, and the call log row shown,
        // only from the dialog's right button. Touching outside the dialog cannot close it.
        if (isOpen) {
            new MiCustomDialog.Builder(CallWhiteListActivity.this)
                    .setTitle(getString(R.string.hint))
                    .setTvContent(getString(R.string.hint_show_call_log))
                    .setRightText(getString(R.string.btn_ok))
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onItemClick(@NonNull Object item) {
                        }

                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            sendSetting("white_list_on", "1");
                            whiteListContainer.setVisibility(View.VISIBLE);
                        }
                    })
                    .create().show();
        } else {
            // Turning the list off needs no confirmation; "0" is sent and the call log row is
            // hidden at once.
            sendSetting("white_list_on", value);
            whiteListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both switches from the cached strings, so it must run after initView has found the
     * views. It runs again after each settings reply.
     */
    private void refreshSwitches() {
        String focusWatchId = app.getCurUser().getFocusWatch().getEid();
        String key = focusWatchId + "watch_white_list";
        boolean whiteListOn = app.getStringValue(key, "0").equals("1");
        // The state is set without firing an event before the listener is attached, so restoring
        // state never sends a setting back to the server.
        whiteListSwitch.setCheckedNoEvent(whiteListOn);
        whiteListContainer.setVisibility(whiteListOn ? View.VISIBLE : View.GONE);

        whiteListSwitch.setOnCheckedChangeListener((button, isChecked) -> onWhiteListCheckChanged(button, isChecked));

        key = focusWatchId + "watch_auto_receive";
        String value = app.getStringValue(key, "0");
        // The cached "watch_auto_receive" value is compared with "0". For example, "1" gives
        // autoReceiveOpen false, so the switch is checked and the member row is shown; a missing
        // key defaults to "0", so the switch is unchecked.
        boolean autoReceiveOpen = value.equals("0");
        autoAnswerSwitch.setCheckedNoEvent(!autoReceiveOpen);
        if (autoAnswerEnabled) {
            whiteListMemberContainer.setVisibility(!autoReceiveOpen ? View.VISIBLE : View.GONE);
        }

        autoAnswerSwitch.setOnCheckedChangeListener((button, isChecked) -> onAutoAnswerCheckChanged(button, isChecked));

        // Runs on every refresh. Because handleSearchHighlight removes the extra, only the first
        // refresh triggers the scroll.
        handleSearchHighlight(getIntent());
    }

    private void handleSearchHighlight(@Nullable Intent intent) {
        if (intent == null) return;
        String searchId = intent.getStringExtra("search_highlight_id");
        if (searchId == null) return;
        // Consuming the extra stops later refreshSwitches calls from highlighting again.
        intent.removeExtra("search_highlight_id");
        if (pendingHighlightTask != null) {
            mainHandler.removeCallbacks(pendingHighlightTask);
        }
        pendingHighlightTask = () -> scrollToHighlightedView(searchId);
        // A new request replaces any earlier pending one. The 400 ms delay is the wait before
        // scrolling to the target view.
        mainHandler.postDelayed(pendingHighlightTask, 400);
    }

    private void initData() {
        requestSettings();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        this.whiteListContainer = (RelativeLayout) findViewById(R.id.rl_call_log);
        this.whiteListMemberContainer = (RelativeLayout) findViewById(R.id.rl_white_memeber_list);
        this.autoAnswerSwitch = (XunSwitchButton) findViewById(R.id.call_auto_answer_switch);
        whiteListContainer.setOnClickListener(v -> openCallLog(v));
        whiteListMemberContainer.setOnClickListener(v -> openMemberSelect(v));

        StatusBarUtil.setStatusBarColor(this, R.color.bg_all_color);
        XunCollapsingTitleBar titleBar = findViewById(R.id.collapsing_title_bar);
        titleBar.setTitle(getString(R.string.call_white_list));
        titleBar.setMenuVisibility(View.GONE);
        titleBar.setScrollCollapseEnabled(false);
        titleBar.setOnBackClickListener(v -> onBackClicked(v));

        whiteListSwitch = (XunSwitchButton) findViewById(R.id.call_white_list_switch);
        descriptionText = (TextView) findViewById(R.id.call_white_list_description);
        autoAnswerTipLayout = (RelativeLayout) findViewById(R.id.rl_auto_answer_tip_layout);

        // The tip layout is shown when the config's ban-auto-answer flag is false and hidden when
        // it is true.
        if (!myApp.getCurWatchConfigData().getSwitch_ban_autoanswer_set()) {
            autoAnswerTipLayout.setVisibility(View.VISIBLE);
        } else {
            autoAnswerTipLayout.setVisibility(View.GONE);
        }

        autoAnswerHintText = (TextView) findViewById(R.id.tv_auto_answer_hint);

        descriptionText.setText(getString(R.string.hint_call_white_list));
        // Draws the switches from the cached values first, so the screen shows the last known
        // state before onResume's request is answered.
        refreshSwitches();
        loadingDialog = new WaitingDialog(this, R.style.Theme_dialog_circle);
    }

    @Override
    public void doCallBack(JSONObject msg, JSONObject message) {
        // The command id picks the branch, and the result code 1 means success. Negative codes
        // only show a toast; the switches are left as they are.
        int cid = CloudBridgeUtil.getCloudMsgCID(message);
        int result = CloudBridgeUtil.getCloudMsgRC(message);
        if (cid == 60052) {
            if (result == 1) {
                // The values are read from the reply's PL. A key whose value is empty is ignored,
                // so the cached value stays.
                JSONObject pl = (JSONObject) message.get("PL");
                if (pl.containsKey("auto_answer")) {
                    String autoAnswer = (String) pl.get("auto_answer");
                    if (autoAnswer != null && autoAnswer.length() > 0) {
                        String key = app.getCurUser().getFocusWatch().getEid() + "watch_auto_receive";
                        myApp.setValue(key, autoAnswer);
                    }
                }
                if (pl.containsKey("white_list_on")) {
                    String whiteListOn = (String) pl.get("white_list_on");
                    if (whiteListOn != null && whiteListOn.length() > 0) {
                        String key = app.getCurUser().getFocusWatch().getEid() + "watch_white_list";
                        myApp.setValue(key, whiteListOn);
                    }
                }
                refreshSwitches();
            } else if (result == -201) {
                ToastUtil2.showToast(CallWhiteListActivity.this, getString(R.string.offline));
            }
        } else if (cid == 60032) {
            if (result == 1) {
                // The values are read from the sent msg's PL, not from the reply. Only keys that
                // were present (non-null) are cached.
                JSONObject pl = (JSONObject) msg.get("PL");
                String whiteListOn = (String) pl.get("white_list_on");
                if (whiteListOn != null) {
                    String key = myApp.getCurUser().getFocusWatch().getEid() + "watch_white_list";
                    myApp.setValue(key, whiteListOn);
                }
                String autoAnswer = (String) pl.get("auto_answer");
                if (autoAnswer != null) {
                    String key = myApp.getCurUser().getFocusWatch().getEid() + "watch_auto_receive";
                    myApp.setValue(key, autoAnswer);
                }

                // Refreshes only when this message carried one of the two keys, which avoids a
                // needless redraw.
                if (whiteListOn != null || autoAnswer != null) {
                    refreshSwitches();
                }
            } else if (result == -201 ||
                    result == -202) {
                ToastUtil2.showToast(CallWhiteListActivity.this, getString(R.string.offline));
            } else if (result == -12) {
                ToastUtil2.showToast(CallWhiteListActivity.this, getString(R.string.warning_main_admin_changed));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x3e9 is the request code used by openMemberSelect. Settings are reloaded only when the
        // picker returns RESULT_OK.
        if (requestCode == 0x3e9) {
            if (resultCode == RESULT_OK) {
                requestSettings();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_whitelist);
        app = (BralalorApp) getApplication();
        // This flag, and app, must be set before initView, because refreshSwitches reads both of
        // them.
        autoAnswerEnabled = app.getCurWatchConfigData().getSwitch_set_auto_answer();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels any highlight job that has not run yet, so the lambda does not outlive the
        // activity.
        if (pendingHighlightTask != null) {
            mainHandler.removeCallbacks(pendingHighlightTask);
            pendingHighlightTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again every time the screen comes back, so changes made elsewhere show up. On
        // first launch this repeats the request already sent by initData.
        requestSettings();
    }
}
