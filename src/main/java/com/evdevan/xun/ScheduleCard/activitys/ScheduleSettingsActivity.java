/*
 * Shows the schedule-card settings screen for one watch. From here the user can open the school,
 * class and time sub-screens, or flip a course-alert toggle. The watch is looked up from the
 * launching intent, and the schedule card info string is passed into each sub-screen. When a
 * sub-screen returns result code 1, its card info replaces the stored string. The toggle first
 * shows a locally stored flag keyed by the watch EID, then a remote "course_alert" value is
 * requested and doCallBack overwrites both the flag and the local store. Leaving by either back
 * path hands the latest card info back with result code 1.
 */
package com.evdevan.xun.ScheduleCard.activitys;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welderex.wear.CloudCallback;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.MiCustomSettingView;

import net.minidev.json.JSONObject;

public class ScheduleSettingsActivity extends NormalActivity implements View.OnClickListener, CloudCallback {
    private ImageView backButton;
    private MiCustomSettingView timeSettingView;
    private MiCustomSettingView classSettingView;
    private MiCustomSettingView schoolSettingView;
    private ImageView notifyToggle;
    private WatchData watchData;
    /**
     * Card info string carried between screens; it stays null when the launching intent has no
     * such extra and is then passed on as null.
     */
    private String scheduleCardInfo;
    /**
     * Boxed flag that updateToggleImage and onClick unbox, so it must never be assigned null.
     */
    private Boolean notifyEnabled = true;

    // Reuses the launching intent as result, stripped of any URI permission grants
    private Intent createSafeIntent() {
        // getIntent returns this activity's own intent object, so the edits below also change what
        // later getIntent calls see.
        Intent intent = getIntent();
        if (intent.getClipData() == null) {
            intent.setClipData(ClipData.newPlainText(null, null));
        }
        // ANDing with the inverted mask clears only the four grant bits and keeps every other flag
        // as it was.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                              Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                              Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                                              Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    private void initViews() {
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        backButton = findViewById(R.id.back_button_id);
        timeSettingView = findViewById(R.id.time_settings_item_id);
        classSettingView = findViewById(R.id.class_settings_item_id);
        schoolSettingView = findViewById(R.id.school_settings_item_id);
        notifyToggle = findViewById(R.id.iv_schedule_settings_notify_id);
        backButton.setOnClickListener(this);
        schoolSettingView.setOnClickListener(this);
        classSettingView.setOnClickListener(this);
        timeSettingView.setOnClickListener(this);
        notifyToggle.setOnClickListener(this);
    }

    private void onBackAction() {
        Intent safeIntent = createSafeIntent();
        safeIntent.putExtra("schedule_card_info", scheduleCardInfo);
        // Result code 1 is the same code this class accepts from its own sub-screens in
        // onActivityResult.
        setResult(1, safeIntent);
        finish();
    }

    private void saveNotifySetting(String notifyValue) {
        // Without a net service the new value is not sent anywhere; the local stored flag is
        // written only in doCallBack.
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().setMapValue(watchData.getEid(), watchData.getFamilyId(), "course_alert", notifyValue, this);
        }
    }

    private void loadNotifySetting() {
        // Falls back to off until a remote reply arrives, and uses the same key prefix plus EID
        // that doCallBack writes.
        notifyEnabled = myApp.getBoolValue("watch_schedule_notify" + watchData.getEid(), false);
        updateToggleImage();
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().requestMapValue(watchData.getEid(), "course_alert", this);
        }
    }

    private void readIntentExtras() {
        scheduleCardInfo = getIntent().getStringExtra("schedule_card_info");
        String stringExtra = getIntent().getStringExtra("watchEid");
        this.watchData = getMyApp().getCurUser().queryWatchDataByEid(stringExtra);
    }

    private void updateToggleImage() {
        if (notifyEnabled) {
            notifyToggle.setImageResource(R.drawable.weare_button_on);
        } else {
            notifyToggle.setImageResource(R.drawable.weare_button_off);
        }
    }

    @Override
    public void doCallBack(JSONObject jSONObjectSend, JSONObject jSONObjectResult) {
        // Expects every reply to carry an Integer CID; a missing one would fail on unboxing.
        int cid = ((Integer) jSONObjectResult.get("CID")).intValue();
        int rcResult = CloudBridgeUtil.getCloudMsgRC(jSONObjectResult);
        if (cid == 60022) {
            if (rcResult == 1) {
                String value = (String) ((JSONObject) jSONObjectResult.get("PL")).get("course_alert");
                // An absent, empty or "1" value means on, for example "1" gives true; any other
                // string, such as "0", gives false.
                if (value == null || value.equals("") || value.equals("1")) {
                    notifyEnabled = true;
                } else {
                    notifyEnabled = false;
                }
            }
            // Runs even when RC is not 1, in which case the current flag is stored again
            // unchanged.
            myApp.setValue("watch_schedule_notify" + watchData.getEid(), notifyEnabled.booleanValue());
            updateToggleImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Any other result code keeps the existing card info, even when data is present.
        if (resultCode == 1) {
            scheduleCardInfo = data.getStringExtra("schedule_card_info");
        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        switch (id) {
            case R.id.back_button_id:
                onBackAction();
                return;
            case R.id.class_settings_item_id:
                intent = new Intent(this, ScheduleClassSetActivity.class);
                intent.putExtra("schedule_card_info", scheduleCardInfo);
                // All three sub-screens share request code 1, and onActivityResult does not check
                // the request code, so their replies are handled alike.
                startActivityForResult(intent, 1);
                return;
            case R.id.iv_schedule_settings_notify_id:
                // Sends "0" or "1", the same strings doCallBack reads back when parsing
                // "course_alert".
                if (notifyEnabled) {
                    notifyEnabled = false;
                    saveNotifySetting("0");
                } else {
                    notifyEnabled = true;
                    saveNotifySetting("1");
                }
                updateToggleImage();
                return;
            case R.id.school_settings_item_id:
                intent = new Intent(this, ScheduleSchoolSetActivity.class);
                intent.putExtra("schedule_card_info", scheduleCardInfo);
                // Marks the time and school screens as opened from settings rather than first
                // setup; the class screen gets no such extra.
                intent.putExtra("schedule_setting_first", false);
                startActivityForResult(intent, 1);
                return;
            case R.id.time_settings_item_id:
                intent = new Intent(this, ScheduleTimeSetActivity.class);
                intent.putExtra("schedule_card_info", scheduleCardInfo);
                intent.putExtra("schedule_setting_first", false);
                startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(com.kwad.sdk.R.color.white));
        setContentView(R.layout.activity_lc_schedule_settings);
        // Extras must be read and views bound before loadNotifySetting, which needs both watchData
        // and notifyToggle.
        readIntentExtras();
        initViews();
        loadNotifySetting();
    }
}
