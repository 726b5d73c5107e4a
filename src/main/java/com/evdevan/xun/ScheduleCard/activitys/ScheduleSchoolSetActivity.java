/*
 * Lets the user choose a school's region, name, grade and class for a schedule card, then either
 * starts creating the card or saves changes to an existing one. onCreate runs initIntentData, then
 * initData, then initView, because each step reads fields the previous one filled. Picker dialogs
 * and the school search result write the selected* fields, and refreshViews copies them to the
 * screen. Saving in first-setting mode asks the cloud for an existing course and routes to the
 * time or card screen. Saving in edit mode updates the server and hands the card JSON back to the
 * caller.
 */
package com.evdevan.xun.ScheduleCard.activitys;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.MapsInitializer;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.beans.ScheduleCardBean;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.ProvityInfo;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.jetbrains.annotations.NotNull;

public class ScheduleSchoolSetActivity extends NormalActivity implements View.OnClickListener {
    private final String TAG = ScheduleSchoolSetActivity.class.getSimpleName();
    private ImageView backView;
    private TextView saveText;
    private ConstraintLayout saveLayout;
    private ConstraintLayout provinceLayout;
    private ConstraintLayout districtLayout;
    private ConstraintLayout schoolNameLayout;
    private ConstraintLayout gradeLayout;
    private ConstraintLayout classLayout;
    private TextView provinceText;
    private TextView districtText;
    private TextView schoolNameText;
    private TextView gradeText;
    private TextView classText;

    /**
     * Starts as "" rather than null because showCityDialog calls province.equals(selectedProvince)
     * and the tap checks test for empty text.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedDistrict;
    private String schoolName;
    private String selectedGrade;
    private String selectedClass;
    /**
     * Default sent with the course request and stored in the card; initData replaces it with the
     * card's own value in edit mode.
     */
    private String location = "121.117,31.117";
    /**
     * Decides, throughout the class, between creating a new card (true) and editing the one passed
     * in (false); read from the intent, defaulting to false.
     */
    private Boolean isFirstSetting = false;
    private ScheduleCardBean scheduleCardBean;
    /**
     * Region tree loaded from the asset JSON; the dialogs and updateDistrictList search it by
     * province and city name.
     */
    private ArrayList<ProvityInfo> provinceList;
    /**
     * Districts of the currently chosen city, rebuilt whenever a city is confirmed; when it is
     * empty, tapping the district row uses the city name as the district.
     */
    private ArrayList<String> districtList;
    /**
     * Label arrays whose positions are the indexes that CalendarScheduleRequest maps to and from
     * the card's stored grade and class values.
     */
    private String[] grades;
    private String[] classes;
    /**
     * provinceDialog is built once and reused; cityDialog is reused only while cityDialogProvince
     * matches the province being opened.
     */
    PickViewSelectDialog<ArrayList<String>> provinceDialog;
    PickViewSelectDialog<ArrayList<String>> cityDialog;
    private String cityDialogProvince;

    private WatchData watchData;
    /**
     * Card JSON: it comes in through the intent, is rewritten before each save or navigation, and
     * goes back to the caller in edit mode.
     */
    private String scheduleCardInfo;



    /**
     * Joins the asset's lines with no separator, which leaves JSON intact because line breaks
     * there are only whitespace; on an IOException it returns whatever was read, which is empty if
     * the file could not be opened.
     */
    private String readAssetFile(String fileName) {
        StringBuffer bStr = new StringBuffer();
        AssetManager assetManager = getAssets();
        try {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    bStr.append(line);
                }
            } finally {
                // Closes the reader in finally so the asset stream is released even when readLine
                // throws.
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (IOException ee) {
            ee.printStackTrace();
        }
        return bStr.toString();
    }

    /**
     * Reads the card JSON, the first-setting flag and the watch id; if no watch matches the id,
     * the user's focused watch is used so that later saves have a watch to work with.
     */
    private void initIntentData() {
        scheduleCardInfo = getIntent().getStringExtra("schedule_card_info");
        isFirstSetting = getIntent().getBooleanExtra("schedule_setting_first", false);
        String eid = getIntent().getStringExtra("watchEid");
        watchData = getMyApp().getCurUser().queryWatchDataByEid(eid);
        if (watchData == null) {
            watchData = getMyApp().getCurUser().getFocusWatch();
        }
    }

    /**
     * Serializes the current bean and opens the time setup screen flagged as first setting; this
     * activity stays on the back stack.
     */
    private void startTimeSetActivity() {
        scheduleCardInfo = CalendarScheduleRequest.toJsonString(scheduleCardBean);
        Intent mintent = new Intent(this,com.evdevan.xun.ScheduleCard.activitys.ScheduleTimeSetActivity.class);
        mintent.putExtra("schedule_card_info", scheduleCardInfo);
        mintent.putExtra("schedule_setting_first", true);

        startActivity(mintent);
    }

    /**
     * Both branches write the six selections and location into scheduleCardBean. Only the
     * first-setting branch queries the cloud before moving on, and only the edit branch sends an
     * update and finishes.
     */
    private void saveSchoolInfo() {

        if (isFirstSetting) {

            WatchData watch = watchData;
            // Fills the bean, including the watch's eid and family id, before the request, so
            // every later branch, whether left, right or fallback, serializes a complete card.
            CalendarScheduleRequest.fillScheduleCard(scheduleCardBean, selectedProvince, selectedCity, selectedDistrict, schoolName,
                    CalendarScheduleRequest.gradeToValue(selectedGrade, grades)
                    , CalendarScheduleRequest.classToValue(selectedClass, classes), location, watch.getEid(), watch.getFamilyId());

            // Grade and class are converted to stored values the same way as in fillScheduleCard;
            // note that location comes before the class value in this call's parameter order.
            CalendarScheduleRequest.requestSchoolCourse(this,getMyApp(),selectedProvince, selectedCity, selectedDistrict, schoolName
                            , CalendarScheduleRequest.gradeToValue(selectedGrade, grades)
                    , location
                    , CalendarScheduleRequest.classToValue(selectedClass, classes), new NetworkRequestUtils.OperationCallback() {
                        @Override
                        public void onSuccess(String resuleStr) {
                            // A null response starts no screen and shows no toast.
                            if (resuleStr != null) {
                                // the response is Base64 encoded AES-CBC ciphertext; the same key serves as IV
                                String bKey = getMyApp().getNetService().aesKey;
                                byte[] plainMesByte = AESUtil.decryptAESCBC(Base64.decode(resuleStr, Base64.NO_WRAP), bKey, bKey);
                                // An empty or null plaintext falls through to manual time setup.
                                if (plainMesByte != null && plainMesByte.length > 0) {
                                    String decMesString = new String(plainMesByte);
                                    // A malformed reply, a missing key or a non-integer code
                                    // throws inside this try, and the catch also opens time setup,
                                    // so any parse problem degrades to manual creation.
                                    try {
                                        JSONObject decJsonObject = (JSONObject) JSONValue.parse(decMesString);
                                        int headCode = (int) decJsonObject.get("code");
                                        if (headCode == 0) {
                                            JSONObject courseJsonObj = (JSONObject) decJsonObject.get("course");
                                            JSONArray timeArray = (JSONArray) courseJsonObj.get("timelist");
                                            JSONArray planArray = (JSONArray) courseJsonObj.get("weeklist");
                                            // A cloud course counts as found only when timelist
                                            // has entries; a non-zero code or an empty list goes
                                            // straight to time setup.
                                            if (timeArray != null && !timeArray.isEmpty()) {

                                                // The choice dialog touches views, so it is posted
                                                // to the UI thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MiCustomDialog.Builder builder = new MiCustomDialog.Builder(ScheduleSchoolSetActivity.this);
                                                        builder.setTitle(getText(R.string.prompt).toString())
                                                                .setTvContent(getText(R.string.watches_discovery_cloud_course_tip).toString())
                                                                .setLeftText(getText(R.string.create_course).toString())
                                                                .setRightText(getText(R.string.add_course_to_server).toString())
                                                                .setClickListener(new MiCustomDialog.OnClickListener() {
                                                                    @Override
                                                                    public void onItemClick(@NonNull Object item) {


                                                                    }

                                                                    // Ignores the cloud course and continues exactly as
                                                                    // startTimeSetActivity does.
                                                                    @Override
                                                                    public void onLeftClick() {
                                                                        //创建
                                                                        scheduleCardInfo = CalendarScheduleRequest.toJsonString(scheduleCardBean);
                                                                        Intent mintent = new Intent(ScheduleSchoolSetActivity.this,com.evdevan.xun.ScheduleCard.activitys.ScheduleTimeSetActivity.class);
                                                                        mintent.putExtra("schedule_card_info", scheduleCardInfo);
                                                                        mintent.putExtra("schedule_setting_first", true);

                                                                        startActivity(mintent);
                                                                    }

                                                                    // Copies the cloud timelist and weeklist into the
                                                                    // bean and jumps directly to the card screen,
                                                                    // skipping time setup.
                                                                    @Override
                                                                    public void onRightClick() { //添加入库
                                                                        scheduleCardBean.setTimelist(CalendarScheduleRequest.parseJsonArray(timeArray));
                                                                        scheduleCardBean.setWeeklist(CalendarScheduleRequest.parseJsonArray(planArray));
                                                                        scheduleCardInfo = CalendarScheduleRequest.toJsonString(scheduleCardBean);
                                                                        Intent mintent = new Intent(ScheduleSchoolSetActivity.this,com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity.class);
                                                                        mintent.putExtra("schedule_card_info", scheduleCardInfo);
                                                                        mintent.putExtra("schedule_setting_first", true);
                                                                        startActivity(mintent);

                                                                    }
                                                                }).create().show();

                                                    }
                                                });
                                            } else {

                                                startTimeSetActivity();

                                            }

                                        } else {

                                            startTimeSetActivity();
                                        }
                                    } catch(Exception e){
                                        e.printStackTrace();
                                        startTimeSetActivity();

                                    }

                                } else {
                                    startTimeSetActivity();

                                }

                            }
                        }

                        // On failure only a toast is shown, so the user stays on this screen with
                        // the selections intact and can save again.
                        @Override
                        public void onFail(String resuleStr) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil3.showToast(ScheduleSchoolSetActivity.this,getString(R.string.add_fail));

                                }
                            });
                        }
                    }

            );

        } else {


            //修改
            scheduleCardBean.setOptype(1);
            // In edit mode the bean parsed in initData is updated in place, so any fields not set
            // here keep what the parsed card held when it is serialized again.
            scheduleCardBean.setProvince(selectedProvince);
            scheduleCardBean.setCity(selectedCity);
            scheduleCardBean.setDistrict(selectedDistrict);
            scheduleCardBean.setSchool(schoolName);
            scheduleCardBean.setGrade(CalendarScheduleRequest.gradeToValue(selectedGrade, grades));
            scheduleCardBean.setMclass(CalendarScheduleRequest.classToValue(selectedClass, classes));
            scheduleCardBean.setLocation(location);

            // Serialized once and reused for the server update, the local save keyed by watch eid,
            // and the result returned by onBackAction.
            scheduleCardInfo = CalendarScheduleRequest.toJsonString(scheduleCardBean);
            CalendarScheduleRequest.updateScheduleCard(getMyApp(), scheduleCardInfo, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject retObj, JSONObject respMessage) {
                    // The callback does not inspect retObj: every call shows the success toast,
                    // stores the card locally and leaves the screen.
                    LogUtil.e("" + TAG + "respMsg:" + respMessage.toJSONString());
                    ToastUtil3.showTypedToast(ScheduleSchoolSetActivity.this, getString(R.string.modify_success), 0);
                    if (watchData != null) {
                        CalendarScheduleRequest.saveScheduleCard(getMyApp(), watchData.getEid(),scheduleCardInfo);

                    }
                    onBackAction();

                }
            });
        }

    }
    /**
     * Clears the list, then adds the zone names of the city that matches both names. For example,
     * a city with three zones yields three entries, and an unmatched pair leaves it empty. Both
     * arguments must be non-null because equals is called on them.
     */
    private void updateDistrictList(String province ,String city) {
        districtList.clear();
        for (ProvityInfo pb:provinceList) {
            if (province.equals(pb.getName())){
                for (ProvityInfo.CityInfo cb: pb.getCityList()) {
                    if (city.equals(cb.getName())){
                        for (ProvityInfo.ZoneInfo mZoneInfo: cb.getAreaList()) {
                            districtList.add(mZoneInfo.getName());
                        }
                    }

                }
            }
        }
    }
    private void showCityDialog(String province) {

        // A cached dialog built for another province would list the wrong cities, so it is dropped
        // and rebuilt below.
        if (!province.equals(cityDialogProvince)){
            cityDialog = null;
        }

        if (cityDialog == null) {

            ArrayList<String> _options = new ArrayList<>();
            String result_city = "";

            for (ProvityInfo pb : provinceList) {
                if (pb.getName().equals(province)) {
                    for (ProvityInfo.CityInfo cb : pb.getCityList()) {
                        _options.add(cb.getName());
                    }
                    // A province with no city list offers its own name as the only city option.
                    if (_options.size() == 0) {
                        _options.add(province);//直辖市
                    }

                }
            }

            // Preselection works like this: a province other than the current one starts at its
            // first city, and the current province starts at the chosen city if there is one, else
            // at its first city. For example, reopening province X with city Y chosen preselects
            // Y.
            if (!province.equals(selectedProvince)) {
                result_city = _options.get(0);
            } else if (!TextUtils.isEmpty(selectedCity)) {
                result_city = selectedCity;
            } else {
                result_city = _options.get(0);
            }


                ArrayList<String> mlistHintTexts = new ArrayList<>();
                mlistHintTexts.add("");
                ArrayList<String> dishCookings = new ArrayList<>();
                dishCookings.add(result_city);

                cityDialog = new PickViewSelectDialog<>(ScheduleSchoolSetActivity.this, getString(R.string.update_city), "", _options, mlistHintTexts, dishCookings, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String content, @NonNull String s1, @NonNull String s2) {
                        // The district list is rebuilt before the names are resolved, so the
                        // district tap sees the new city's zones. The province is committed only
                        // here, not when it is picked.
                        String cityName = content.trim();

                        updateDistrictList(province, cityName);


                        selectedProvince = province;
                        selectedCity = CalendarScheduleRequest.resolveCity(province, cityName, "");
                        selectedDistrict = CalendarScheduleRequest.resolveDistrict(selectedCity, "");

                        // The school depends on the region, so it is cleared; grade and class are
                        // kept.
                        schoolName = "";
                        refreshViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true);
                // Records which province the cached dialog was built for; the reuse check at the
                // top compares against it.
                cityDialogProvince = province;
                cityDialog.show();
            } else {
                // Reuse path: the cached dialog keeps the preselection it was built with.
                if (!cityDialog.isShowing()) {
                    cityDialog.show();
                }
            }




    }


    /**
     * A new dialog is built on every tap, preselecting the current class label and listing all
     * entries of classes; confirming stores the chosen label.
     */
    private void showClassDialog() {
        ArrayList<String> mlistHintTexts = new ArrayList<>();
        mlistHintTexts.add("");
        ArrayList<String> dishCookings = new ArrayList<>();
        dishCookings.add(selectedClass);

        PickViewSelectDialog<ArrayList<String>> classDialog  =new PickViewSelectDialog<>(ScheduleSchoolSetActivity.this,"选择班级","",new ArrayList<>(Arrays.asList(classes)),mlistHintTexts,dishCookings, new PickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String content, @NonNull String s, @NonNull String s1) {

                selectedClass = content;
                refreshViews();

            }

            @Override
            public void onCancel() {

            }
        });
        classDialog.show();
    }
    /**
     * Same pattern as the class dialog, over the grades array.
     */
    private void showGradeDialog() {
        ArrayList<String> mlistHintTexts = new ArrayList<>();
        mlistHintTexts.add("");
        ArrayList<String> dishCookings = new ArrayList<>();
        dishCookings.add(selectedGrade);
        PickViewSelectDialog<ArrayList<String>> gradeDialog  =new PickViewSelectDialog<>(ScheduleSchoolSetActivity.this,"选择年级","",new ArrayList<>(Arrays.asList(grades)),mlistHintTexts,dishCookings, new PickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String content, @NonNull String s, @NonNull String s1) {
                selectedGrade = content;
                refreshViews();

            }

            @Override
            public void onCancel() {

            }
        });
        gradeDialog.show();

    }

    /**
     * Built once with every province name. The preselection falls back to the first province only
     * when selectedProvince is null. Confirming does not store the province; it chains into
     * showCityDialog, and the pair is saved only when a city is confirmed.
     */
    private void showProvinceDialog() {

        if (provinceDialog == null){
            ArrayList<String> _option = new ArrayList<>();
            for (ProvityInfo provityInfo : provinceList) {
                _option.add(provityInfo.getName());
            }
            ArrayList<String> details = new ArrayList<>();
            details.add("");
            String result_Province =selectedProvince==null?_option.get(0):selectedProvince;
            ArrayList<String> dishCookings = new ArrayList<>();
            dishCookings.add(result_Province);
            provinceDialog= new PickViewSelectDialog<>(ScheduleSchoolSetActivity.this, getString(R.string.update_city), "", _option, details,dishCookings , "hasNext",new PickViewSelectDialog.BtnClick() {
                @Override
                public void onConfirm(@NotNull @NonNull String s, @NotNull @NonNull String s1, @NotNull @NonNull String s2) {
                    String provinceName = s.trim();
                    showCityDialog(provinceName);


                }

                @Override
                public void onCancel() {

                }
            });
            provinceDialog.show();
        } else {
            if (!provinceDialog.isShowing()){
                provinceDialog.show();
            }
        }



    }


    /**
     * Passes districtList itself as the options, so the dialog shows the list as
     * updateDistrictList last filled it.
     */
    private void showDistrictDialog() {
        ArrayList<String> mlistHintTexts = new ArrayList<>();
        mlistHintTexts.add("");
        ArrayList<String> dishCookings = new ArrayList<>();
        dishCookings.add(selectedDistrict);
        PickViewSelectDialog<ArrayList<String>> districtDialog = new PickViewSelectDialog<>(ScheduleSchoolSetActivity.this, "选择地区", "", districtList, mlistHintTexts, dishCookings, new PickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String content, @NonNull String s, @NonNull String s1) {
                selectedDistrict = content;
                refreshViews();

            }

            @Override
            public void onCancel() {
            }
        });

        districtDialog.show();

    }
    /**
     * Writes every selection field to its row; province and city share one row, separated by two
     * tabs.
     */
    private void refreshViews() {
        provinceText.setText(selectedProvince + "\t\t"+selectedCity);
        districtText.setText(selectedDistrict);
        schoolNameText.setText(schoolName);
        gradeText.setText(selectedGrade);
        classText.setText(selectedClass);
    }

    /**
     * Must run after initIntentData, because it branches on isFirstSetting and parses
     * scheduleCardInfo.
     */
    private void initData() {
        provinceList = new ArrayList<>();
        districtList = new ArrayList<>();

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProvityInfo>>() {
        }.getType();
        // The region tree comes from the bundled asset parsed by Gson into the ProvityInfo list.
        provinceList = gson.fromJson(readAssetFile("chinacity.json"), type);

        // Builds 32 class labels. Numbers 1 to 9 get a leading "0", so for i = 4 the label is "0"
        // followed by class_i formatted with 5, while for i = 9 it is class_i formatted with 10
        // alone.
        classes = new String[32];
        for (int i = 0; i < 32; i ++) {
            classes[i] = "";
            classes[i] +=  ((i+1<10)?"0":"");
            classes[i] += getString(R.string.class_i,(i+1));
        }

        // Nine grade labels; their order defines the index that gradeToValue and valueToIndex rely
        // on.
        grades = new String[9];
        grades[0] =getString(R.string.one_grade);
        grades[1] =getString(R.string.two_grade);
        grades[2] =getString(R.string.three_grade);
        grades[3] =getString(R.string.four_grade);
        grades[4] =getString(R.string.five_grade);
        grades[5] =getString(R.string.six_grade);
        grades[6] =getString(R.string.senior_one);
        grades[7] =getString(R.string.senior_two);
        grades[8] =getString(R.string.senior_three);

        //首次创建的情况

        if (isFirstSetting) {//首次创建
            // A new card starts from an empty JSON object. Grade and class start as "", so their
            // pickers open with no preselection, while district and school stay null until chosen.
            scheduleCardBean = CalendarScheduleRequest.parseScheduleCard("{}");
            selectedGrade="";
            selectedClass="";

        } else {
            scheduleCardBean = CalendarScheduleRequest.parseScheduleCard(scheduleCardInfo);
            selectedProvince = scheduleCardBean.getProvince();
            selectedCity = scheduleCardBean.getCity();
            selectedDistrict = scheduleCardBean.getDistrict();
            // valueToIndex receives the array length so the stored grade maps to a position within
            // grades before indexing.
            int did = CalendarScheduleRequest.valueToIndex(scheduleCardBean.getGrade(), grades.length);
            selectedGrade = grades[did];
            schoolName = scheduleCardBean.getSchool();

            int cid = CalendarScheduleRequest.valueToIndex(scheduleCardBean.getMclass(), classes.length);
            selectedClass = classes[cid];
            location = scheduleCardBean.getLocation();
            // Rebuilds the district list for the loaded city, so the district picker works without
            // the user reselecting the city.
            updateDistrictList(selectedProvince,selectedCity);
        }


    }

    /**
     * Must run after initData: in edit mode refreshViews shows the loaded card, and the save label
     * depends on isFirstSetting.
     */
    private void initView() {
        backView = (ImageView)findViewById(R.id.schedule_school_set_back);
        saveLayout= (ConstraintLayout)findViewById(R.id.schedule_school_save_layout);
        saveText= (TextView)findViewById(R.id.schedule_school_save_txt);
        provinceLayout= (ConstraintLayout)findViewById(R.id.schedule_school_province_layout);
        districtLayout= (ConstraintLayout)findViewById(R.id.schedule_school_district_layout);
        schoolNameLayout= (ConstraintLayout)findViewById(R.id.schedule_school_name_layout);
        gradeLayout= (ConstraintLayout)findViewById(R.id.schedule_school_grade_layout);
        classLayout= (ConstraintLayout)findViewById(R.id.schedule_school_class_layout);

        provinceText = (TextView)findViewById(R.id.schedule_school_province_time);
        districtText = (TextView)findViewById(R.id.schedule_school_district_time);
        schoolNameText = (TextView)findViewById(R.id.schedule_school_name_time);
        gradeText = (TextView)findViewById(R.id.schedule_school_grade_time);
        classText = (TextView)findViewById(R.id.schedule_school_class_time);


        backView.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        districtLayout.setOnClickListener(this);
        schoolNameLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        schoolNameText.setText(schoolName);
        if (isFirstSetting) {//首次创建
            saveText.setText(R.string.save_change_next);

        } else {
            saveText.setText(R.string.save_change_info);
            refreshViews();
        }


    }

    /**
     * In edit mode the current card JSON is returned with result code 1. If nothing was saved,
     * that is still the JSON received in the intent. First-setting mode returns no result.
     */
    private void onBackAction() {
        if (!isFirstSetting) {
            Intent mintent = new Intent();
            mintent.putExtra("schedule_card_info",scheduleCardInfo);
            setResult(1,  mintent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful result from the school search request that carries data;
        // anything else leaves schoolName unchanged.
        if (requestCode == ScheduleSchoolSearchActivity.SEARCH_REQUEST_CODE && resultCode == RESULT_OK && data != null){
            schoolName = data.getStringExtra(ScheduleSchoolSearchActivity.RESULT_SCHOOL_NAME);
            refreshViews();
        }
    }

    /**
     * Each row drops taps that ClickUtils.isFastClick reports as too quick, so repeated taps do
     * not open stacked dialogs or duplicate saves.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.schedule_school_set_back:
                onBackAction();
                break;
            case R.id.schedule_school_province_layout:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showProvinceDialog();


                break;
            case R.id.schedule_school_district_layout:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A district can only be chosen after a province and city, because districtList is
                // derived from them.
                if (selectedProvince == null || "".equals(selectedProvince) || selectedCity == null || "".equals(selectedCity)){
                    ToastUtil3.showTypedToast(this,getString(R.string.select_provity_first),0);
                    return;
                }

                if (districtList!=null&&districtList.size()!=0) {
                    showDistrictDialog();

                } else {
                    selectedDistrict = selectedCity;
                    refreshViews();
                }

                break;
            case R.id.schedule_school_name_layout:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The school search is scoped to the chosen district, so the full region must be
                // set first; the current school name is passed along when there is one.
                if (selectedProvince == null || "".equals(selectedProvince) || selectedCity == null || "".equals(selectedCity) || selectedDistrict == null || "".equals(selectedDistrict)){
                    ToastUtil3.showTypedToast(this,getString(R.string.data_not_full),0);
                    return;
                }
                Intent intent = new Intent(this, com.evdevan.xun.ScheduleCard.activitys.ScheduleSchoolSearchActivity.class);
                if (!TextUtils.isEmpty(schoolName)) {
                    intent.putExtra(ScheduleSchoolSearchActivity.EXTRA_SCHOOL_NAME, schoolName);
                }
                intent.putExtra(ScheduleSchoolSearchActivity.EXTRA_SCHOOL_ZONE, selectedDistrict);
                startActivityForResult(intent,ScheduleSchoolSearchActivity.SEARCH_REQUEST_CODE);
                break;
            case R.id.schedule_school_grade_layout:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showGradeDialog();

                break;
            case R.id.schedule_school_class_layout:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                showClassDialog();
                break;

            case R.id.schedule_school_save_txt:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // All six selections must be non-empty before saving, and the network service must
                // exist and be connected, or a toast is shown and nothing is sent.
                if (
                        TextUtils.isEmpty(selectedProvince) ||
                        TextUtils.isEmpty(selectedCity) ||
                        TextUtils.isEmpty(selectedDistrict) ||
                        TextUtils.isEmpty(schoolName) ||
                        TextUtils.isEmpty(selectedGrade)||
                        TextUtils.isEmpty(selectedClass)) {
                    ToastUtil3.showTypedToast(this,getString(R.string.have_info_no_input),0);
                    return;
                }

                if (myApp.getNetService() == null || !myApp.getNetService().isNetworkConnected()) {
                    ToastUtil3.showTypedToast(this,getString(R.string.add_fail),0);
                    return;
                }

                saveSchoolInfo();
                break;
            default:
                break;
        }
    }

    /**
     * The map SDK privacy flags are set before anything else in this screen can touch the SDK. The
     * three init calls then run in the order their field dependencies require.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_school_set);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));

        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);
        initIntentData();
        initData();

        initView();

    }

}
