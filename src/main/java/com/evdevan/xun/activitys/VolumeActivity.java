/*
 * Shows and edits three settings of the user's focus watch: speaker volume, LED level and
 * vibration strength. It keeps a local copy of each under the watch eid plus the setting name.
 * onCreate reads the local copies into the level fields and then asks NetService for the remote
 * values. onResume puts the fields into the two seekbars and the vibration text. Touch and dialog
 * handlers only call pushSetting; fields, views and the local store change in doCallBack, when a
 * CID 60032 reply confirms a write or a CID 60052 reply carries the remote values.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ResponseOnTouch;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.views.CustomConfigSeekbar;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * Serves as both the back-button click listener and the CloudCallback for every NetService request
 * it makes, so doCallBack tells replies apart by CID.
 */
public class VolumeActivity extends NormalActivity implements View.OnClickListener , CloudCallback {

    private TextView headTitle;
    private ImageButton backButton;

    private WatchData watch;
    private NetService netService;

    /**
     * Set in loadLocalSettings to 6, or 4 for a 501 device; used when no local volume is stored
     * and when the remote volume comes back empty.
     */
    private int defaultVolumeLevel;
    /**
     * These hold stored levels, not seekbar positions; the initial values are overwritten by
     * loadLocalSettings in onCreate before onResume first applies them.
     */
    private int ledLevel = 10;
    private int volumeLevel = 6;
    private int vibrateLevel = 3; //枚举(1:关,2:轻微,3:标准)

    /**
     * Filled once in initViews; the number of labels fixes how many positions each seekbar has,
     * and their order matches the apply methods and touch handlers.
     */
    private ArrayList<String> ledLabels = new ArrayList<String>();
    private ArrayList<String> volumeLabels = new ArrayList<String>();

    private CustomConfigSeekbar ledSeekBar;
    private CustomConfigSeekbar volumeSeekBar;
    private View vibrateItem;
    private TextView vibrateText;
    private View vibrateContainer;

    /**
     * Requests all three keys in one call with this activity as callback; without a NetService
     * nothing is asked and the screen keeps the local values.
     */
    private void loadSettings() {
        String eid = watch.getEid();
        String[] field = new String[]{
                "volume_level",
                "volumevibrate",
                "led_level"};
        if (netService != null)
            netService.getWatchSettings(eid, field, this);
    }

    // maps the led level to the seekbar position
    private void applyLedLevel(int newLedLevel) {
        ledLevel = newLedLevel;
        // Stored LED levels 1, 4 and 10 give positions 0, 1 and 2; for example a stored 4 puts the
        // bar in the middle, and any other value leaves the default 10.
        int level = 10;
        if (newLedLevel == 10)
            level = 2;
        else if (newLedLevel == 4)
            level = 1;
        else if (newLedLevel == 1)
            level = 0;
        ledSeekBar.setProgress(level);
    }

    private void applyVibrateLevel(int newVibrateLevel) {
        vibrateLevel = newVibrateLevel;
        // A value other than 1, 2 or 3 is still kept in the field but leaves the previous text
        // shown.
        if (vibrateLevel == 1)
            vibrateText.setText(R.string.volume_config_vibrate_off);
        else if (vibrateLevel == 2)
            vibrateText.setText(R.string.volume_config_vibrate_weak);
        else if (vibrateLevel == 3)
            vibrateText.setText(R.string.volume_config_vibrate_normal);
    }

    /**
     * The local key is the watch eid joined with the setting name, the same form used by
     * loadLocalSettings, hasSetting and removeSetting.
     */
    private void saveSetting(String key, int value) {
        myApp.setValue(watch.getEid() + key, value);
    }

    // maps the volume level to the seekbar position
    private void applyVolumeLevel(int newVolumeLevel) {
        volumeLevel = newVolumeLevel;
        // Levels pair up onto the four label positions: 5–6 give 3, 3–4 give 2, 1–2 give 1 and 0
        // gives 0; for example the 501 default of 4 shows position 2, while any other value gives
        // 6.
        int level = 3;
        if (volumeLevel == 5 || volumeLevel == 6) {
            level = 3;
        } else if (volumeLevel == 3 || volumeLevel == 4) {
            level = 2;
        } else if (volumeLevel == 1 || volumeLevel == 2) {
            level = 1;
        } else if (volumeLevel == 0) {
            level = 0;
        } else {
            level = 6;
        }
        volumeSeekBar.setProgress(level);
    }

    private void updateViewsForDevice() {
        // A 102 device that passes the T26 version check, or any 105 device, gets the newer title
        // and a visible vibration row; every other device gets the older title and the row is
        // hidden.
        if ((myApp.isControledByVersion(watch, false, "T26") && watch.isDevice102()) || watch.isDevice105()) {
            headTitle.setText(R.string.volume_config_title_new);
        } else {
            headTitle.setText(R.string.volume_config_title_old);
        }

        boolean visible = (myApp.isControledByVersion(watch, false, "T26") && watch.isDevice102()) || watch.isDevice105();
        vibrateContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs from onResume so that returning to the screen redraws the last loaded or confirmed
     * values.
     */
    private void applyStoredSettings() {
        applyLedLevel(ledLevel);
        applyVolumeLevel(volumeLevel);
        applyVibrateLevel(vibrateLevel);
    }

    private void initListener() {
        backButton.setOnClickListener(this);

        ledSeekBar.setResponseOnTouch(new ResponseOnTouch() {
            @Override
            public void onTouchResponse(int index) {
                // Inverse of applyLedLevel: position 0 sends 1, position 1 sends 4, and any other
                // sends 10; the field and local copy change only when doCallBack handles the
                // reply.
                int level = 10;
                if (index == 0)
                    level = 1;
                else if (index == 1)
                    level = 4;
                pushSetting(level, "led_level");
            }
        });

        volumeSeekBar.setResponseOnTouch(new ResponseOnTouch() {
            @Override
            public void onTouchResponse(int index) {
                // Position times two gives the level, so positions 0 to 3 send 0, 2, 4 and 6; on a
                // 501 device the top position sends 5 instead, and applyVolumeLevel maps each sent
                // value back to the same position.
                int levelnew = 0;
                if (watch.isDevice501() && (index == 3)) {
                    levelnew = 5;
                } else {
                    levelnew = index * 2;
                }
                pushSetting(levelnew, "volume_level");
            }
        });

        vibrateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choices are added in off, weak, normal order, and the dialog marks vibrateLevel
                // as the chosen item. Picking a position different from vibrateLevel sends that
                // position as the volumevibrate value. The button listener does nothing.
                ArrayList<String> list = new ArrayList<>();
                list.add(getText(R.string.volume_config_vibrate_off).toString());
                list.add(getText(R.string.volume_config_vibrate_weak).toString());
                list.add(getText(R.string.volume_config_vibrate_normal).toString());

                Context context = VolumeActivity.this;
                CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(context,
                        context.getText(R.string.volume_config_vibrate_index).toString(),
                        list,
                        new CustomSelectDialogUtil.AdapterItemClickListener() {
                            @Override
                            public void onClick(View view, int itemPosition) {
                                if (vibrateLevel != itemPosition)
                                    pushSetting(itemPosition, "volumevibrate");
                            }
                        }, vibrateLevel, new CustomSelectDialogUtil.CustomDialogListener() {
                            @Override
                            public void onClick(View baseView, String tag) {
                            }
                        }, getText(R.string.name_title_ok).toString()).show();
            }
        });
    }

    /**
     * Must run before initListener and applyStoredSettings, which use these views; four volume
     * labels give positions 0–3 and three LED labels give positions 0–2.
     */
    private void initViews() {
        headTitle = (TextView) findViewById(R.id.tv_head_title);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        vibrateContainer = findViewById(R.id.volume_config_vibrate);

        volumeSeekBar = (CustomConfigSeekbar) findViewById(R.id.volulme_ctrl_seekbar);
        volumeLabels.add(getString(R.string.volume_value1_title));
        volumeLabels.add(getString(R.string.volume_value3_title));
        volumeLabels.add(getString(R.string.volume_value4_title));
        volumeLabels.add(getString(R.string.volume_value7_title));
        volumeSeekBar.setLabels(volumeLabels);

        ledSeekBar = (CustomConfigSeekbar) findViewById(R.id.led_ctrl_seekbar);
        ledLabels.add(getString(R.string.led_value0_title));
        ledLabels.add(getString(R.string.volume_value4_title));
        ledLabels.add(getString(R.string.led_value10_title));
        ledSeekBar.setLabels(ledLabels);

        vibrateItem = findViewById(R.id.volume_config_vibrate_item);
        vibrateText = (TextView) findViewById(R.id.volume_config_vibrate_item_title);
    }

    // support functions
    private void pushSetting(int newValue, String key) {
        // The focus watch is fetched again from the current user rather than read from watch; the
        // value goes out as a decimal string and the reply arrives in doCallBack.
        String eid = myApp.getCurUser().getFocusWatch().getEid();
        String familyid = myApp.getCurUser().getFocusWatch().getFamilyId();
        if (netService != null)
            netService.setWatchSetting(eid, familyid, key, Integer.toString(newValue), this);
    }

    private void removeSetting(String key) {
        myApp.deletValue(watch.getEid() + key);
    }

    /**
     * Falls back to LED 10, vibrate 3 and volume 6 (4 on a 501 device) when no local copy exists;
     * defaultVolumeLevel is fixed here for later use in doCallBack.
     */
    private void loadLocalSettings() {
        ledLevel = myApp.getIntValue(watch.getEid() + "led_level", 10);
        defaultVolumeLevel = 6;
        if (watch.isDevice501()) {
            defaultVolumeLevel = 4;
        }
        volumeLevel = myApp.getIntValue(watch.getEid() + "volume_level", defaultVolumeLevel);
        vibrateLevel = myApp.getIntValue(watch.getEid() + "volumevibrate", 3);
    }

    private boolean hasSetting(String key) {
        return myApp.hasValue(watch.getEid() + key);
    }

    @Override
    public void doCallBack(JSONObject req, JSONObject rep) {
        // Replies are told apart by the CID in rep; any other CID is ignored.
        int CID = (int) rep.get("CID");
        //load from service first time.
        if (CID == 60052) {
            int rcode = CloudBridgeUtil.getCloudMsgRC(
                    rep);
            // Only reply code 1 is used. For each of the three fields in the reply's PL, a value
            // that is non-empty and not the text "null" is parsed, shown and stored locally;
            // otherwise any local copy is dropped.
            if (rcode == 1) {
                JSONObject msgPL = (JSONObject) rep.get("PL");
                String volumeStr = (String) msgPL.get("volume_level");
                // processing data model
                // 1. volume:
                if ((volumeStr != null) && (volumeStr.length() > 0) && !volumeStr.equals("") && !volumeStr.equals("null")) {
                    volumeLevel = Integer.parseInt(volumeStr);
                    applyVolumeLevel(volumeLevel);
                    int levelnew = volumeLevel;
                    saveSetting("volume_level", levelnew);
                } else {
                    // The bar falls back to the default volume only when a local copy existed and
                    // was just removed.
                    if (hasSetting("volume_level")) {
                        removeSetting("volume_level");
                        applyVolumeLevel(defaultVolumeLevel);
                    }
                }
                // 2. vibrate
                String vibrateStr = (String) msgPL.get("volumevibrate");
                if ((vibrateStr != null) && (vibrateStr.length() > 0)
                        && (!vibrateStr.equals("") && !vibrateStr.equals("null"))) {
                    vibrateLevel = Integer.parseInt(vibrateStr);
                    // A remote 0 is shown and stored as the standard level 3.
                    if (vibrateLevel == 0) {
                        vibrateLevel = 3;
                    }
                    applyVibrateLevel(vibrateLevel);
                    saveSetting("volumevibrate", vibrateLevel);
                } else {
                    if (hasSetting("volumevibrate")) {
                        removeSetting("volumevibrate");
                    }
                }
                // 3. led
                String ledStr = (String) msgPL.get("led_level");
                if ((ledStr != null) && (ledStr.length() > 0)
                        && (!ledStr.equals("") && !ledStr.equals("null"))) {
                    ledLevel = Integer.parseInt(ledStr);
                    // A remote 0 is shown and stored as level 10.
                    if (ledLevel == 0) {
                        ledLevel = 10;
                    }
                    applyLedLevel(ledLevel);
                    saveSetting("led_level", ledLevel);
                } else {
                    if (hasSetting("led_level")) {
                        removeSetting("led_level");
                    }
                }
            }
        } else if (CID == 60032) {
            // Values come from the PL of the request that was sent, not from the reply. With a
            // positive reply code, each key present in that request is shown and stored.
            int rcode = CloudBridgeUtil.getCloudMsgRC(rep);
            JSONObject msgPL = CloudBridgeUtil.getCloudMsgPL(req);
            String volumeStr = (String) msgPL.get("volume_level");
            String vibrateStr = (String) msgPL.get("volumevibrate");
            String ledStr = (String) msgPL.get("led_level");
            if (rcode > 0) {
                // normal processing
                // 0.volume
                if ((volumeStr != null) && (volumeStr.length() > 0)) {
                    applyVolumeLevel(Integer.parseInt(volumeStr));
                    saveSetting("volume_level", Integer.parseInt(volumeStr));
                }
                //1.vibratemsg
                if ((vibrateStr != null) && (vibrateStr.length() > 0)) {
                    applyVibrateLevel(Integer.parseInt(vibrateStr));
                    saveSetting("volumevibrate", Integer.parseInt(vibrateStr));
                }
                //2.led
                if ((ledStr != null) && (ledStr.length() > 0)) {
                    applyLedLevel(Integer.parseInt(ledStr));
                    saveSetting("led_level", Integer.parseInt(ledStr));
                }
            } else if (rcode == -200) {
                // On these failure codes a toast names the cause and the bars are reset to the
                // unchanged fields, undoing the position the user touched. The vibration text
                // needs no reset because the dialog never changed it. Any other non-positive code
                // leaves the views as they are.
                ToastUtil3.showToast(this, VolumeActivity.this.getString(R.string.watch_offline), Toast.LENGTH_SHORT);
                //old processing
                //0.volme
                if ((volumeStr != null) && (volumeStr.length() > 0))
                    applyVolumeLevel(volumeLevel);
                //2.led
                if ((ledStr != null) && (ledStr.length() > 0))
                    applyLedLevel(ledLevel);
            } else if ((rcode == -201) || (rcode == -202)) {
                ToastUtil3.showToast(this, VolumeActivity.this.getString(R.string.wifi_error), Toast.LENGTH_SHORT);
                //old processing
                //0.volme
                if ((volumeStr != null) && (volumeStr.length() > 0))
                    applyVolumeLevel(volumeLevel);
                //2.led
                if ((ledStr != null) && (ledStr.length() > 0))
                    applyLedLevel(ledLevel);
            } else if (rcode == -12) {
                ToastUtil3.showToast(this, VolumeActivity.this.getString(R.string.setting_fail), Toast.LENGTH_SHORT);
                //old processing
                //0.volme
                if ((volumeStr != null) && (volumeStr.length() > 0))
                    applyVolumeLevel(volumeLevel);
                //2.led
                if ((ledStr != null) && (ledStr.length() > 0))
                    applyLedLevel(ledLevel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            VolumeActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_config_activity_new);

        watch = myApp.getCurUser().getFocusWatch();
        // watch and netService are set before any other step because every later step reads them.
        netService = myApp.getNetService();

        initViews();
        initListener();

        loadLocalSettings();
        loadSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新界面的文案
        updateViewsForDevice();
        // 根据本地或内存中的设置值更新UI显示
        applyStoredSettings();
    }
}
