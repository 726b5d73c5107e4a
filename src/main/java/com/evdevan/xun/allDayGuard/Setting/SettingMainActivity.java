/*
 * Shows, for the app's focused watch, whether three area-based guard features are configured, and
 * holds two on/off toggles, letting only an admin change any of them. onCreate wires the views,
 * then fires four independent server queries whose callbacks each update a shared flag, a status
 * label or a toggle, and then call updateBottomLayoutVisibility. Tapping a row opens a sub-screen
 * through an activity-result launcher whose reply overwrites the matching flag and label. The
 * toggles push the new value to the server and roll back if the request fails. The editing flags
 * recorded when sub-screens open are returned to the caller as update extras when this screen
 * closes.
 */
package com.evdevan.xun.allDayGuard.Setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welderex.wear.AreaResponseCallback;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.GuardAreaApi;
import com.welderex.wear.ToastUtil3;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.allDayGuard.GuardMap.GuardMapActivity;
import com.evdevan.xun.allDayGuard.GuardMap.bean.AreaBean;
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaDangerousToGuardActivity;
import com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingActivity;
import com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.deviceSearch.SearchHighlightAnimHelper;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The boolean flags below are written both by server callbacks and by sub-screen results, so
 * whichever arrives last decides the label shown.
 */
public class SettingMainActivity extends NormalActivity {
    private TextView normalAreaText;
    private TextView schoolGuardText;
    private TextView dangerAreaText;
    private ToggleButton waterToggle;
    private ToggleButton cityToggle;
    private BralalorApp app;
    private WatchData watch;

    /**
     * These three flags drive the status labels; updateBottomLayoutVisibility reads the labels
     * themselves rather than these flags.
     */
    private boolean normalAreaHasSet = false; //常用区域是否已设置
    private boolean schoolGuardHasSet = false; //上下学守护是否已设置
    private boolean dangerAreaHasSet = false; //预警区域是否已设置

    private boolean homeSchoolAreaHasSet = false; //上下学守护所需的家和学校区域是否已设置
    /**
     * Set to true when the matching sub-screen is opened and never reset, so a visit that was
     * cancelled still produces an update extra on exit.
     */
    private boolean normalAreaEditing = false;
    private boolean dangerAreaEditing = false;
    /**
     * Bound to the main looper so the delayed search highlight runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once from the launching intent; when true, the confirm bar stays hidden and confirm
     * returns a result instead of opening the map screen.
     */
    private boolean fromAllDayGuardMap = false;
    /**
     * Kept so that a newer highlight request or onDestroy can cancel a highlight that is still
     * waiting to run.
     */
    private Runnable pendingSearchHighlight;
    private View confirmButton;

    /**
     * Assigned in initViews before its first use, because updateBottomLayoutVisibility
     * dereferences it without a null check.
     */
    private ConstraintLayout bottomLayout;

    @Override
    public void onBackPressed() {
        // Adds nothing beyond super; the result-setting back behaviour is the dispatcher callback
        // registered in onCreate.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558607);
         app = (BralalorApp) getApplication();
         watch = app.getCurUser().getFocusWatch();
         // The extra defaults to false, so a plain launch behaves as a first-entry settings flow.
         fromAllDayGuardMap = getIntent().getBooleanExtra("from_allday_guard_map", false);
        // RESULT_OK with update extras is set only when a sub-screen was opened; otherwise the
        // result stays at whatever default the activity already has, and the screen finishes
        // either way.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (normalAreaEditing || dangerAreaEditing) {
                    Intent resultIntent = new Intent();
                    if (normalAreaEditing) {
                        resultIntent.putExtra("normal_update", true);
                    }
                    if (dangerAreaEditing) {
                        resultIntent.putExtra("danger_update", true);
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                }
                finish();
            }
        });
        // initViews must run before the fetches, since every fetch callback writes to views it
        // looks up; the four responses can arrive in any order.
        initViews();
        // On success this fetch also calls fetchHomeSchoolSetting again from its UI callback, so
        // the school guard query normally runs twice.
        fetchNormalAreaSetting();
        fetchDangerAreaSetting();
        fetchHomeSchoolSetting();
        fetchCityWaterSetting();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the queued highlight keeps it from running after the activity is gone;
        // highlightSearchTarget also checks isDestroyed as a second guard.
        if (pendingSearchHighlight != null) {
            handler.removeCallbacks(pendingSearchHighlight);
            pendingSearchHighlight = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, but handleSearchHighlight strips the extra it uses, so a given
        // intent triggers the highlight only once.
        handleSearchHighlight(getIntent());
    }

    /**
     * 获取预警区域设置情况
     */
    private void fetchDangerAreaSetting(){
        // Queries area type 2 for the focused watch; rc 1 counts as success, and any other code
        // only logs and leaves the label as it was.
        GuardAreaApi.requestAreaSetting(app,watch.getEid(), 2,new AreaResponseCallback() {
            @Override
            public void onResult(int rc, String data) {
                LogUtil.e("getDangerArea resp : rc="+rc+"| msg="+data);
                if (rc == 1) {
                    // 解析返回数据
                    JsonObject jsonObj = new Gson().fromJson(data, JsonElement.class).getAsJsonObject();
                    if(jsonObj!=null) {
                        try {
                            // Expects {"data":{"efences":[...]}}; any non-empty array marks the
                            // area as set. A missing key throws a NullPointerException, which is
                            // caught, so the flag keeps its previous value while the label below
                            // is still refreshed.
                            JsonArray dataObj = jsonObj.get("data").getAsJsonObject().getAsJsonArray("efences");
                            dangerAreaHasSet = !dataObj.isEmpty();
                        } catch (NumberFormatException | NullPointerException ex) {
                            LogUtil.e("getDangerAreaSetting parse Json err");
                        }
                    }
                    // The label write and visibility check are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dangerAreaText.setText(dangerAreaHasSet ? getString(2131887989) : getString(2131889148));
                            updateBottomLayoutVisibility();
                        }
                    });
                } else {
                    // 处理错误情况
                    LogUtil.e("getDangerAreaSetting fail.code = " + rc);
                }
            }
        });
    }

    /**
     * 获取上下学守护设置情况
     */
    private void fetchHomeSchoolSetting() {
        LogUtil.e("getHomeSchoolSetting: 开始获取上下学守护设置，当前homeSchoolAreaHasSet=" + homeSchoolAreaHasSet);
        MyMsgData msg = new MyMsgData();
        msg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudmsg, JSONObject rspMsg) {
                LogUtil.e("getHomeSchoolSetting resp = " + rspMsg);
                int RC = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                if (RC == 1) {
                    Map respPL = CloudBridgeUtil.getCloudMsgPL(rspMsg);
                    if (respPL != null) {
                        // The value under guard_list_new is itself a JSON string and is parsed a
                        // second time. Its onoff field equal to "1" marks the guard as set, and
                        // any other value marks it unset; when onoff is absent, nothing is
                        // updated.
                        String str = (String) respPL.get("guard_list_new");
                        if (str != null) {
                            JSONObject obj = (JSONObject) JSONValue.parse(str);
                            String isGuardOn = (String) obj.get("onoff");
                            if (isGuardOn != null) {
                                boolean oldSchoolGuardHasSet = schoolGuardHasSet;
                                // 只要开关为1，就认为已设置（不依赖homeSchoolAreaHasSet）
                                schoolGuardHasSet = isGuardOn.equals("1");
                                LogUtil.e("getHomeSchoolSetting: isGuardOn=" + schoolGuardHasSet + 
                                    ", homeSchoolAreaHasSet=" + homeSchoolAreaHasSet +
                                    ", oldSchoolGuardHasSet=" + oldSchoolGuardHasSet +
                                    ", newSchoolGuardHasSet=" + schoolGuardHasSet);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String statusText = schoolGuardHasSet ? getString(2131889760) : getString(2131886452);
                                        schoolGuardText.setText(statusText);
                                        LogUtil.e("getHomeSchoolSetting: UI更新完成，状态文本=" + statusText);
                                        updateBottomLayoutVisibility();
                                    }
                                });
                            }
                        }
                    }
                } else {
                    LogUtil.e("getHomeSchoolSetting fail.rc = " + RC);
                }
            }
        });

        // The request asks for the guard_list_new key with version 00002, tagged by a fresh serial
        // number from TimeUtil. If the net service is null, nothing is sent and the callback never
        // fires, so the label keeps its layout text.
        JSONObject reqPL = new JSONObject();
        reqPL.put("EID", watch.getEid());
        reqPL.put("Key", "guard_list_new");
        reqPL.put("version", "00002");
        msg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, TimeUtil.generateMsgSN(), app.getToken(), reqPL));
        if (app.getNetService() != null) {
            app.getNetService().sendMsg(msg);
        }
    }

    /**
     * 获取常用区域设置情况
     */
    private void fetchNormalAreaSetting() {
        // Queries area type 1 and rebuilds every area from the reply, both to mark the normal area
        // and to detect the EFID1 and EFID2 entries that hasHomeSchoolArea looks for.
        GuardAreaApi.requestAreaSetting(app, watch.getEid(), 1, new AreaResponseCallback() {
            @Override
            public void onResult(int rc, String data) {
                if (rc == 1) {
                    LogUtil.e("getNormalArea onResult data = "+data);
                    ArrayList<AreaBean> areas = new ArrayList<>();

                    JsonObject jsonObj = new Gson().fromJson(data, JsonElement.class).getAsJsonObject();
                    if(jsonObj!=null){
                        // Each entry of the data object is one area, keyed by its fence ID.
                        for (Map.Entry<String, JsonElement> dataObj : jsonObj.get("data").getAsJsonObject().entrySet()) {
                            String efenceID = dataObj.getKey();
                            JsonObject efence = dataObj.getValue().getAsJsonObject();
                            try {
                                int shape = efence.get("shape").getAsInt();
                                float lng = efence.get("Lng").getAsFloat();
                                float lat = efence.get("Lat").getAsFloat();
                                String coordinateType = efence.get("coordinateType").getAsString();
                                XunLatLng markerPosition;
                                // A coordinateType of "1" marks the centre and all vertices as
                                // BD09; any other value, including "0", is treated as GCJ02.
                                if (coordinateType.equals("1")) {
                                    markerPosition = new XunLatLng(app, lat, lng, MapConstant.CoordinateType.COORDINATE_BD09);
                                } else {
                                    markerPosition = new XunLatLng(app, lat, lng, MapConstant.CoordinateType.COORDINATE_GCJ02);
                                }
                                JsonArray pointsArray = efence.getAsJsonArray("points");
                                ArrayList<XunLatLng> polygonPoints = new ArrayList<>();
                                if (pointsArray != null) {
                                    for (int i = 0; i < pointsArray.size(); i++) {
                                        // Each vertex is a "lng,lat" string, so "116.4,39.9"
                                        // yields lat 39.9 and lng 116.4, the reverse of the
                                        // constructor's argument order.
                                        String vertex = pointsArray.get(i).getAsString();
                                        String[] lnglat = vertex.split(",");
                                        double vlat = Double.parseDouble(lnglat[1]);
                                        double vlng = Double.parseDouble(lnglat[0]);
                                        if (coordinateType.equals("1")) {
                                            polygonPoints.add(new XunLatLng(app, vlat, vlng, MapConstant.CoordinateType.COORDINATE_BD09));
                                        } else {
                                            polygonPoints.add(new XunLatLng(app, vlat, vlng, MapConstant.CoordinateType.COORDINATE_GCJ02));
                                        }
                                    }
                                }
                                // Every area is built with 0 as its first argument; the polygon
                                // list is empty when the entry has no points array.
                                AreaBean area = new AreaBean(0, efenceID, shape, markerPosition, polygonPoints);
                                areas.add(area);
                            } catch (NumberFormatException ex) {
                                LogUtil.e("getNormalAreaSetting parse Json err");
                            }
                        }
                        // Set when at least one entry parsed, so a reply with a data object but no
                        // valid entries counts as unset.
                        normalAreaHasSet = !areas.isEmpty();
                        boolean oldHomeSchoolAreaHasSet = homeSchoolAreaHasSet;
                        homeSchoolAreaHasSet = hasHomeSchoolArea(areas);
                        LogUtil.e("getNormalArea: normalAreaHasSet=" + normalAreaHasSet + 
                            ", oldHomeSchoolAreaHasSet=" + oldHomeSchoolAreaHasSet + 
                            ", newHomeSchoolAreaHasSet=" + homeSchoolAreaHasSet);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                normalAreaText.setText(normalAreaHasSet ? getString(2131887989) : getString(2131889148));
                                LogUtil.e("getNormalArea: UI更新完成，常用区域状态=" + (normalAreaHasSet ? "已设置" : "未设置"));
                                updateBottomLayoutVisibility();
                                // 重新获取上下学守护设置
                                fetchHomeSchoolSetting();
                            }
                        });
                    }
                } else {
                    LogUtil.e("getNormalAreaSetting fail.code = " + rc);
                }
            }
        });
    }

    // 判断是否同时设置了home和school区域
    private boolean hasHomeSchoolArea(ArrayList<AreaBean> areas) {
        // The check is order-independent, and an entry counts only with a non-null marker
        // position; for example, entries EFID1 and EFID3 give false.
        boolean hasHome = false;
        boolean hasSchool = false;
        for (int i = 0; i < areas.size(); i++) {
            AreaBean area = areas.get(i);

            if (area.getId().equals("EFID1") && area.getAreaMarkerPos() != null) {
                hasHome = true;
            }
            if (area.getId().equals("EFID2") && area.getAreaMarkerPos() != null) {
                hasSchool = true;
            }
        }
        return hasHome && hasSchool;
    }

    private void highlightSearchTarget(String target) {
        // Runs up to 400 ms after being queued, by which time the activity may already be
        // finishing.
        if (isFinishing() || isDestroyed()) return;
        View targetView = null;
        // Only the two known target keys map to views; any other key leaves targetView null and
        // nothing is highlighted.
        switch (target) {
            case "crossCityAlert":
                targetView = findViewById(R.id.ly_open_guard);
                break;
            case "waterAlert":
                targetView = findViewById(2131362895);
                break;
        }
        if (targetView != null) {
            // Both optional arguments are passed as null.
            com.evdevan.xun.deviceSearch.SearchHighlightAnimHelper.INSTANCE.scrollToViewAndHighlight(
                targetView, null, null);
        }
    }

    private void updateBottomLayoutVisibility() {
        // 若来自一键守护地图页面，则确定按钮不展示
        if (fromAllDayGuardMap) {
            // Coming from the guard map always hides the bar, whatever is configured.
            bottomLayout.setVisibility(View.GONE);
            return;
        }

        // 只在首次进入时显示确定按钮
        boolean needFirstEntryIn = true;
        // The first-entry flag is stored per watch under "guard_need_first_entry_in" plus the EID
        // and defaults to true; confirm writes it.
        if (app != null && watch != null && watch.getEid() != null) {
            needFirstEntryIn = app.getBoolValue("guard_need_first_entry_in" + watch.getEid(), true);
        }
        if (!needFirstEntryIn) {
            // 已经不是第一次进入，隐藏确定按钮
            bottomLayout.setVisibility(View.GONE);
            LogUtil.e("lyBottomVisiable: hide, already passed first entry");
            return;
        }

        // 第一次进入时，只要任一守护功能有状态就显示确定按钮
        boolean hasAnyGuardSet = schoolGuardText.getText().toString().equals(getString(2131889760))
                || dangerAreaText.getText().toString().equals(getString(2131887989))
                || normalAreaText.getText().toString().equals(getString(2131887989))
                || waterToggle.isChecked()
                || cityToggle.isChecked();
        
        // The decision compares each label with the same string its callback writes for the set
        // state, and also checks the toggles. For example, with only cityToggle checked the bar
        // shows. The first call, from initViews, sees only the layout's initial texts.
        bottomLayout.setVisibility(hasAnyGuardSet ? View.VISIBLE : View.GONE);
        LogUtil.e("lyBottomVisiable: hasAnyGuardSet=" + hasAnyGuardSet +
                ", school=" + schoolGuardText.getText().toString() +
                ", danger=" + dangerAreaText.getText().toString() +
                ", normal=" + normalAreaText.getText().toString() +
                ", water=" + waterToggle.isChecked() +
                ", city=" + cityToggle.isChecked());
    }

    // 获取水域定界&跨市守护的当前设置
    private void fetchCityWaterSetting() {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudmsg, JSONObject rspMsg) {
                int RC = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                if (RC == 1) {
                    Map respPL = CloudBridgeUtil.getCloudMsgPL(rspMsg);
                    // Only the two requested keys are read; an empty payload leaves both toggles
                    // untouched.
                    if (respPL != null && !respPL.isEmpty()) {
                        try {
                            String efenceOnoffCity_data = (String) respPL.get("efenceOnoffCity");
                            if (efenceOnoffCity_data != null) {
                                // setChecked here does not trigger a save, because the toggle
                                // listeners act only while the button is pressed.
                                cityToggle.setChecked(efenceOnoffCity_data.equals("1"));
                            }
                            String efenceOnoffWater_data = (String) respPL.get("efenceOnoffWater");
                            if (efenceOnoffWater_data != null) {
                                waterToggle.setChecked(efenceOnoffWater_data.equals("1"));
                            }
                            updateBottomLayoutVisibility();
                        } catch (Exception e) {
                            // A failed cast or any other parse error is only logged, and the
                            // toggles keep their current state.
                            LogUtil.e("mapGetWaterAndCity parse Json err", e);
                        }
                    }
                } else {
                    LogUtil.e("mapGetWaterAndCity fail.rc = " + RC);
                }
            }
        });
        // Both switches are read in one request by listing their keys.
        JSONArray efenceTypeArray = new JSONArray();
        efenceTypeArray.add("efenceOnoffCity");
        efenceTypeArray.add("efenceOnoffWater");

        JSONObject PLMap = new JSONObject();
        PLMap.put("EID", getMyApp().getCurUser().getFocusWatch().getEid());
        PLMap.put("Keys", efenceTypeArray);
        msgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, PLMap));
        // This request is sent only when the service exists and reports connected; the save
        // methods check only that the service exists.
        if (getMyApp().getNetService() != null && getMyApp().getNetService().isConnected()) {
            getMyApp().getNetService().sendMsg(msgData);
        }
    }

    // 保存跨市守护设置
    private void saveCityGuardSetting(boolean isOpen) {
        // The new value goes out as the string "1" or "0" under efenceOnoffCity, addressed to the
        // watch's family ID and EID.
        MyMsgData myMsgData = new MyMsgData();
        JSONObject cloudmsg = new JSONObject();
        int sn = TimeUtil.generateMsgSN();
        cloudmsg.put("efenceOnoffCity", isOpen ? "1" : "0");
        cloudmsg.put("settype", "true");
        cloudmsg.put("TGID", watch.getFamilyId());
        cloudmsg.put("TEID", watch.getEid());

        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudmsg, JSONObject rspMsg) {
                int RC = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                if (RC == 1) {
                    LogUtil.e("mapSetCity succ.");
                } else {
                    // 设置失败，回滚按钮状态
                    cityToggle.setChecked(!isOpen);
                    ToastUtil3.showToast(SettingMainActivity.this, getString(2131890610));
                }
            }
        });

        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, sn, getMyApp().getToken(), cloudmsg));
        if (app.getNetService() != null) {
            app.getNetService().sendMsg(myMsgData);
        } else {
            cityToggle.setChecked(!isOpen);
            ToastUtil3.showToast(SettingMainActivity.this, getString(2131886213));
        }
    }

    // 保存水域定界设置
    private void saveWaterGuardSetting(boolean isOpen) {
        // Mirrors saveCityGuardSetting with the efenceOnoffWater key and the water toggle,
        // including both rollback paths.
        MyMsgData myMsgData = new MyMsgData();
        JSONObject cloudmsg = new JSONObject();
        int sn = TimeUtil.generateMsgSN();
        cloudmsg.put("efenceOnoffWater", isOpen ? "1" : "0");
        cloudmsg.put("settype", "true");
        cloudmsg.put("TGID", watch.getFamilyId());
        cloudmsg.put("TEID", watch.getEid());
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject cloudmsg, JSONObject rspMsg) {
                int RC = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                if (RC == 1) {
                    LogUtil.e("mapSetWater succ.");
                } else {
                    // 设置失败，回滚按钮状态
                    waterToggle.setChecked(!isOpen);
                    ToastUtil3.showToast(SettingMainActivity.this, getString(2131890610));
                }
            }
        });
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, sn, getMyApp().getToken(), cloudmsg));
        if (app.getNetService() != null) {
            app.getNetService().sendMsg(myMsgData);
        } else {
            waterToggle.setChecked(!isOpen);
            ToastUtil3.showToast(SettingMainActivity.this, getString(2131886213));
        }
    }

    private void handleSearchHighlight(Intent intent) {
        if (intent == null) {
            return;
        }

        final String highlightTargetId =
            intent.getStringExtra("search_highlight_id");
        if (highlightTargetId == null) {
            return;
        }

        // Removing the extra keeps later onResume calls on the same intent from queuing the
        // highlight again.
        intent.removeExtra("search_highlight_id");

        // Only one highlight is kept pending; a newer request cancels the older one before it
        // runs.
        if (pendingSearchHighlight != null) {
            handler.removeCallbacks(pendingSearchHighlight);
        }

        pendingSearchHighlight = () -> highlightSearchTarget(highlightTargetId);
        // The highlight runs on the main handler 400 ms later, and the stored runnable lets
        // onDestroy cancel it.
        handler.postDelayed(pendingSearchHighlight, 400);
    }

    private void initViews() {
        ImageView img_back = findViewById(R.id.img_back);
        ConstraintLayout ly_normal_area = findViewById(R.id.ly_normal_area);
        ConstraintLayout ly_school_guard = findViewById(R.id.ly_school_guard);
        ConstraintLayout ly_danger_area = findViewById(R.id.ly_danger_area);
        normalAreaText = findViewById(R.id.tv_normal_area_status);
        schoolGuardText = findViewById(R.id.tv_school_guard_status);
        dangerAreaText = findViewById(R.id.tv_danger_area_status);
        waterToggle = findViewById(R.id.tb_water_set);
        cityToggle = findViewById(R.id.tb_city_set);
        
        // 添加返回按钮点击事件
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalAreaEditing || dangerAreaEditing) {
                    Intent resultIntent = new Intent();
                    if(normalAreaEditing) {
                        resultIntent.putExtra("normal_update", true);
                    }
                    if (dangerAreaEditing) {
                        resultIntent.putExtra("danger_update", true);
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                }
                finish();
            }
        });

        //常用区域设置界面
        ActivityResultLauncher<Intent> normalAreaGuard = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                    @Override
                    public void onActivityResult(androidx.activity.result.ActivityResult result) {
                        // A cancelled sub-screen, or one that returns no data, leaves the flag and
                        // label unchanged.
                        if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                            normalAreaHasSet = result.getData().getBooleanExtra("has_set_normal", false);
                            // 检查是否包含home和school区域
                            boolean hasSetHomeSchool = result.getData().getBooleanExtra("has_set_home_school", false);
                            LogUtil.e("normalLauncher onActivityResult: normalAreaHasSet=" + normalAreaHasSet + 
                                ", oldHomeSchoolAreaHasSet=" + homeSchoolAreaHasSet + 
                                ", newHomeSchoolAreaHasSet=" + hasSetHomeSchool);
                            homeSchoolAreaHasSet = hasSetHomeSchool;
                            normalAreaText.setText(normalAreaHasSet ? getString(2131887989) : getString(2131889148));

                            // 重新获取上下学守护设置信息
                            fetchHomeSchoolSetting();
                            
                            // 更新底部布局显示状态
                            updateBottomLayoutVisibility();
                        }
                    }
                });
        ly_normal_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row and toggle is gated on admin rights; a non-admin only sees a toast.
                if (!app.isMeAdmin(watch)) {
                    ToastUtil.show(SettingMainActivity.this, getString(2131888004));
                    return;
                }
                // Set before launch, so normal_update is reported even if the sub-screen is
                // cancelled.
                normalAreaEditing = true;
                Intent intent = new Intent(SettingMainActivity.this, CommonAreaGuardSettingActivity.class);
                normalAreaGuard.launch(intent);
            }
        });

        //上下学守护设置界面
        ActivityResultLauncher<Intent> schoolGuard = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                    @Override
                    public void onActivityResult(androidx.activity.result.ActivityResult result) {
                        //更新当前设置状态
                        if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                            // A missing extra counts as not set, because it defaults to false.
                            schoolGuardHasSet = result.getData().getBooleanExtra("has_set_school_guard", false);
                            schoolGuardText.setText(schoolGuardHasSet ? getString(2131889760) : getString(2131886452));
                            updateBottomLayoutVisibility();
                        }
                    }
                });
        ly_school_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.isMeAdmin(watch)) {
                    ToastUtil.show(SettingMainActivity.this, getString(2131888004));
                    return;
                }
                // Unlike the other two rows, opening the school sub-screen sets no editing flag,
                // so it never adds an update extra.
                Intent intent = new Intent(SettingMainActivity.this, SchoolToGuardActivity.class);
                schoolGuard.launch(intent);
            }
        });

        //预警区域设置界面
        ActivityResultLauncher<Intent> dangerAreaGuard = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                    @Override
                    public void onActivityResult( androidx.activity.result.ActivityResult result) {
                        //更新当前设置状态
                        if ( result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                            dangerAreaHasSet = result.getData().getBooleanExtra("has_set_danger", false);
                            LogUtil.e("dangerLauncher onActivityResult: dangerAreaHasSet=" + dangerAreaHasSet);
                            dangerAreaText.setText(dangerAreaHasSet ? getString(2131887989) : getString(2131889148));
                            updateBottomLayoutVisibility();
                        }
                    }
                });

        ly_danger_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.isMeAdmin(watch)) {
                    ToastUtil.show(SettingMainActivity.this, getString(2131888004));
                    return;
                }
                Intent intent = new Intent(SettingMainActivity.this, AreaDangerousToGuardActivity.class);
                // Marks the danger area as edited before launch, so danger_update is reported even
                // if the sub-screen is cancelled.
                dangerAreaEditing = true;
                dangerAreaGuard.launch(intent);

            }
        });

        waterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 只有在用户主动点击时才处理，避免程序设置状态时触发
                if (buttonView.isPressed()) {
                    if (!app.isMeAdmin(watch)) {
                        ToastUtil.show(SettingMainActivity.this, getString(2131888004));
                        // 恢复开关状态
                        waterToggle.setChecked(!isChecked);
                        return;
                    }
                    //设置水域定界的逻辑
                    saveWaterGuardSetting(isChecked);
                    // 更新底部布局显示状态
                    updateBottomLayoutVisibility();
                }
            }
        });

        cityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 只有在用户主动点击时才处理，避免程序设置状态时触发
                if (buttonView.isPressed()) {
                    if (!app.isMeAdmin(watch)) {
                        ToastUtil.show(SettingMainActivity.this, getString(2131888004));
                        // 恢复开关状态
                        cityToggle.setChecked(!isChecked);
                        return;
                    }
                    //设置跨市守护的逻辑
                    saveCityGuardSetting(isChecked);
                    // 更新底部布局显示状态
                    updateBottomLayoutVisibility();
                }
            }
        });

        // Both views are looked up before the first visibility check, since that check uses
        // bottomLayout.
        bottomLayout = findViewById(R.id.ly_bottom);
        confirmButton = findViewById(R.id.guard_project_certain);

        updateBottomLayoutVisibility();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the first-entry flag from the same label and toggle test used for the
                // bar: true if nothing is set, so the bar can show again next time, and false once
                // anything is set, so later visits hide it.
                if (!(schoolGuardText.getText().toString().equals(getString(2131889760))
                        || dangerAreaText.getText().toString().equals(getString(2131887989))
                        || normalAreaText.getText().toString().equals(getString(2131887989))
                        || waterToggle.isChecked() || cityToggle.isChecked())) {
                    // 如果所有设置都没有开启，确保needFirstEntryIn为true
                    app.setValue("guard_need_first_entry_in" + watch.getEid(), true);
                } else {
                    // 如果有任何设置开启，设置needFirstEntryIn为false
                    app.setValue("guard_need_first_entry_in" + watch.getEid(), false);
                }
                
                // 根据来源决定返回结果
                if (fromAllDayGuardMap) {
                    // 从地图来的，返回结果并通知地图刷新
                    if (normalAreaEditing || dangerAreaEditing) {
                        Intent resultIntent = new Intent();
                        if(normalAreaEditing) {
                            resultIntent.putExtra("normal_update", true);
                        }
                        if (dangerAreaEditing) {
                            resultIntent.putExtra("danger_update", true);
                        }
                        setResult(Activity.RESULT_OK, resultIntent);
                    }
                    finish();
                }else{
                    // 否则跳转到地图页
                    Intent intent = new Intent(SettingMainActivity.this, GuardMapActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
