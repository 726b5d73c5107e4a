/*
 * Edits the focused watch wearer's sex, birthday, height and weight, and saves them as both a
 * device setting and a growth record. onCreate reads the current user and watch, loads the consent
 * flags, and asks for this year's growth records. The reply comes back as handler message 1001 and
 * runs parseRecordList, then loadLastRecord, then initView, which fills the form and snapshots the
 * starting values. Each picker dialog writes one string field and then re-evaluates the save
 * button. Saving validates the input, sends a device setting, uploads the record, and then closes
 * through finishSetupAndExit.
 */
package com.evdevan.xun.GrowthRecord;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.AlbumPointUtil;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.GrowthStandards;
import com.welderex.wear.DateTimeUtil;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.GrowthRecord;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;
import com.brarovia.ui_component.dialog.pickdialog.DateData;
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Also receives cloud replies through doCallBack. Only CID 10252 with RC 1 is acted on, and it
 * copies the edited values into the local watch store.
 */
public class GrowthSettingActivity extends NormalActivity implements CloudCallback {

    public static final String TAG = "GrowthSettingActivity";

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_index_0)
    ImageView mIvIndex_0;

    @BindView(R.id.iv_index_1)
    ImageView mIvIndex_1;

    @BindView(R.id.iv_index_2)
    ImageView mIvIndex_2;

    @BindView(R.id.iv_index_3)
    ImageView mIvIndex_3;

    @BindView(R.id.tv_last_time)
    TextView mTvLastTime;

    @BindView(R.id.last_bmi_info)
    TextView mLastBmiInfo;

    @BindView(R.id.last_height_info)
    TextView mLastHeightInfo;

    @BindView(R.id.last_weight_info)
    TextView mLastWeightInfo;

    @BindView(R.id.tv_this_time_title)
    TextView mTvThisTimeTitle;

    @BindView(R.id.tv_this_time_value)
    TextView mTvThisTimeValue;

    @BindView(R.id.iv_arrow_index)
    ImageView mIvArrowIndex;

    @BindView(R.id.iv_head_icon)
    ImageView mIvHeadIcon;

    @BindView(R.id.tv_watch_nick_name)
    TextView mTvWatchNickName;

    @BindView(R.id.group_normal)
    Group mGroupNormal;

    @BindView(R.id.group_watch_info)
    Group mGroupWatchInfo;

    @BindView(R.id.tv_watch_age_value)
    TextView mTvWatchAgeValue;

    @BindView(R.id.tv_watch_this_sex)
    TextView mTvWatchThisSex;

    @BindView(R.id.tv_watch_this_height)
    TextView mTvWatchThisHeight;

    @BindView(R.id.tv_watch_this_weight)
    TextView mTvWatchThisWeight;

    @BindView(R.id.tv_btn_state)
    AppCompatButton mTvBtnState;

    private BralalorApp bralalorApp;
    /**
     * The focused watch, read once in initUserAndIntent. Every eid-keyed preference, auth check
     * and upload uses its eid.
     */
    private WatchData watchData;

    /**
     * Current edited values, kept as display strings. birthday is eight digits, for example "2015"
     * + "03" + "07". sex holds the localized boy or girl label. height is a whole number such as
     * "123". weight has one decimal, such as "18.3". Null or "" means not yet chosen.
     */
    private String birthday;
    private String height;
    private String sex;
    private String weight;

    /**
     * Starting values captured in initView, but only when this is not a first setup.
     * updateSubmitEnabled compares the edited values against them to detect changes.
     */
    private String origBirthday;
    private String origSex;
    private String origHeight;
    private String origWeight;

    /**
     * True when the intent extra growth_first_set asks for initial setup. It hides the last-record
     * area, relaxes the save rule, and on exit opens GrowthMainActivity.
     */
    private boolean firstSet = false;
    /**
     * Arrow direction state for the watch info header. It is flipped by the iv_arrow_index click.
     */
    private boolean tabStatus = false;

    /**
     * Newest growth record. It comes from the parsed server list, or from the intent extra when
     * the list gave none. It stays null when neither has one.
     */
    private GrowthRecord lastRecord;
    /**
     * Chooses how a save behaves. When true, the upload gets a fresh timestamp id and the save
     * button only needs all fields filled. When false, the upload reuses lastRecord's id and the
     * button needs a change from the starting values.
     */
    private boolean otherRecord = true;

    /**
     * Consent flags for the height/weight pickers and the birthday/sex pickers. Once set to true,
     * nothing in this class sets them back to false.
     */
    private boolean personalInfoAuthorised = false;
    private boolean birthdaySexAuthorised = false;

    /**
     * Fills the last-measurement card from lastRecord, so it needs lastRecord to be non-null. Only
     * initView calls it, and only after that check.
     */
    private void showLastRecord() {
        // BMI is derived by GrowthStandards from the record's height and weight. The same value
        // drives both the text and the level icon.
        float bmi = GrowthStandards.computeBmi(lastRecord.getHeight(), lastRecord.getWeight());
        // Only the first eight characters of the record timestamp are passed to the date
        // formatter.
        mTvLastTime.setText(getString(R.string.abstract_last_measurement_time)
                + TimeUtil.getYearMonthDayBuDate(lastRecord.getTimestamp().substring(0, 8)));
        // Shown with one decimal, so a BMI of 15.86 displays as "15.9".
        mLastBmiInfo.setText("BMI:" + String.format("%.1f", bmi));
        mLastHeightInfo.setText(getString(R.string.growth_recode_height) + ":"
                + formatHeight(lastRecord.getHeight()));
        mLastWeightInfo.setText(getString(R.string.growth_recode_weight) + ":"
                + lastRecord.getWeight() + getString(R.string.birthday_dialog_weight_unit));
        // The level also depends on the wearer's birthday and sex from watchData, not on the
        // values being edited.
        int level = GrowthStandards.getWeightLevel(bmi, watchData.getBirthday(),
                watchData.getSex());
        // Levels 0 to 3 each show exactly one of the four index images. Any other value leaves all
        // four visibilities as they were.
        switch (level) {
            case 0:
                mIvIndex_0.setVisibility(View.VISIBLE);
                mIvIndex_1.setVisibility(View.GONE);
                mIvIndex_2.setVisibility(View.GONE);
                mIvIndex_3.setVisibility(View.GONE);
                break;
            case 1:
                mIvIndex_0.setVisibility(View.GONE);
                mIvIndex_1.setVisibility(View.VISIBLE);
                mIvIndex_2.setVisibility(View.GONE);
                mIvIndex_3.setVisibility(View.GONE);
                break;
            case 2:
                mIvIndex_0.setVisibility(View.GONE);
                mIvIndex_1.setVisibility(View.GONE);
                mIvIndex_2.setVisibility(View.VISIBLE);
                mIvIndex_3.setVisibility(View.GONE);
                break;
            case 3:
                mIvIndex_0.setVisibility(View.GONE);
                mIvIndex_1.setVisibility(View.GONE);
                mIvIndex_2.setVisibility(View.GONE);
                mIvIndex_3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so a field that was never picked and a
     * cleared birthday both fail this check.
     */
    private boolean allFieldsFilled() {
        return !TextUtils.isEmpty(sex)
                && !TextUtils.isEmpty(birthday)
                && !TextUtils.isEmpty(height)
                && !TextUtils.isEmpty(weight);
    }

    /**
     * Truncates toward zero instead of rounding, so 123.7 shows as "123" plus the height unit.
     */
    private String formatHeight(double value) {
        int intHeight = Double.valueOf(value).intValue();
        return String.format(Locale.CHINA, "%d%s", intHeight, getString(R.string.height_dialog_unit));
    }

    /**
     * Same truncation without a unit. 123.7 becomes "123", which is the form height is stored in
     * for the change comparison.
     */
    private String toIntegerString(double val) {
        int intValue = Double.valueOf(val).intValue();
        return String.valueOf(intValue);
    }

    private void initUserAndIntent() {
        bralalorApp = getMyApp();
        watchData = bralalorApp.getCurUser().getFocusWatch();
        // Defaults to false when the extra is absent, which selects the edit path for an existing
        // profile.
        firstSet = getIntent().getBooleanExtra("growth_first_set", false);
    }

    /**
     * Every call site calls updateSubmitEnabled right after this, so the button state that stays
     * is the one set there.
     */
    private void updateSaveEnabled() {
        mTvBtnState.setEnabled(!allFieldsFilled());
    }

    /**
     * Runs after the upload whether it failed or succeeded. It marks this watch's first setup as
     * done under an eid-keyed preference.
     */
    private void finishSetupAndExit() {
        bralalorApp.setValue("growth_record_is_already_first_set" + watchData.getEid(), true);
        // On first setup it also stores the current local timestamp as the last record time. It
        // then hands over to GrowthMainActivity with growth_first_set, so that screen knows it
        // follows setup.
        if (firstSet) {
            bralalorApp.setValue(watchData.getEid() + "growth_last_record_time",
                    TimeUtil.getTimeStampLocal());
            Intent intent = new Intent(this, GrowthMainActivity.class);
            intent.putExtra("growth_first_set", true);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Posts the edited height and weight as a growth record to the growUpload endpoint, with the
     * session key and token wrapped in BaseVPInfo.
     */
    private void uploadRecord() {
        JSONObject object = new JSONObject();
        object.put("eid", watchData.getEid());
        // A fresh timestamp id creates a new record. Reusing lastRecord's id targets that existing
        // record. This branch relies on lastRecord being non-null whenever otherRecord is false,
        // which loadLastRecord guarantees.
        if (otherRecord) {
            String timeStamp = TimeUtil.getTimeStampLocal();
            object.put("id", timeStamp);
        } else {
            object.put("id", lastRecord.getId());
        }
        // Double.valueOf throws on an empty string. The save click only reaches this after
        // allFieldsFilled has passed.
        object.put("height", Double.valueOf(height));
        object.put("weight", Double.valueOf(weight));
        String timeStamp = TimeUtil.getTimeStampLocal();
        object.put("timestamp", timeStamp);
        BaseVPInfo baseInfo = new BaseVPInfo(this, object.toJSONString(),
                bralalorApp.getNetService().getSessionKey(), bralalorApp.getToken());
        String url = DomainConfig.getInstance().getXunKidsAccDomain() + "/growUpload";
        AlbumPointUtil.postRequest(baseInfo, url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, with a local code of -1001. The user is not
                // told, and the screen still closes.
                JSONObject errObj = new JSONObject();
                errObj.put("code", -1001);
                LogUtil.e(TAG + ":" + errObj.toJSONString());
                finishSetupAndExit();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decrypted with the same session key that was used for the request,
                // and the result is only logged. No server status is checked before finishing.
                String body = response.body().string();
                String result = AlbumPointUtil.decryptResponse(body,
                        bralalorApp.getNetService().getSessionKey());
                LogUtil.e(TAG + ":" + result);
                bralalorApp.setValue("growth_record_is_already_first_set"
                        + watchData.getEid(), true);
                finishSetupAndExit();
            }
        });
    }

    /**
     * The picker default comes from the birthday field, not from the parameter. For example
     * "20150307" becomes "2015-03-07". With no usable birthday, today is used.
     */
    private void showBirthdayDialog(String defBirthday) {
        SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String tDefault;
        if (!TextUtils.isEmpty(birthday) && birthday.length() >= 8) {
            String year = birthday.substring(0, 4);
            String month = birthday.substring(4, 6);
            String day = birthday.substring(6, 8);
            tDefault = year + "-" + month + "-" + day;
        } else {
            tDefault = DateTimeUtil.formatNow(formatStr);
        }
        LogUtil.e(TAG + " :nowTime " + DateTimeUtil.formatNow(formatStr));
        ArrayList<String> unitList = new ArrayList<>();
        unitList.add(getString(R.string.abstract_year));
        unitList.add(getString(R.string.abstract_month));
        unitList.add(getString(R.string.abstract_day));

        // Dates can be picked from 2000-01-01 up to today.
        XunPickViewSelectDialog<DateData> dateDialog = new XunPickViewSelectDialog<>(
                this,
                getString(R.string.abstract_select_date_of_birth),
                "",
                new DateData("2000-01-01",
                        DateTimeUtil.formatNow(formatStr),
                        tDefault),
                unitList,
                new ArrayList<String>(),
                new XunPickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String year, @NonNull String month, @NonNull String day) {
                        // The picker may return single-digit parts. These are zero-padded, so
                        // 2015/3/7 becomes "20150307", matching the eight-digit form that
                        // substring and equality checks expect elsewhere.
                        String paddedMonth = month;
                        String paddedDay = day;
                        if (month.length() < 2) {
                            paddedMonth = "0" + month;
                        }
                        if (day.length() < 2) {
                            paddedDay = "0" + day;
                        }
                        LogUtil.e("retData = " + year + " str1 = " + paddedMonth + " str2 = " + paddedDay);
                        birthday = year + paddedMonth + paddedDay;
                        mTvWatchAgeValue.setText(TimeUtil.getYearMonthDayBuDate(birthday));
                        updateSaveEnabled();
                        updateSubmitEnabled();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
        dateDialog.show();
    }

    private void showHeightDialog() {
        // With no height yet the picker starts at 110. Otherwise it starts at the integer part of
        // the stored height.
        final String defaultHeight = TextUtils.isEmpty(height) ? String.valueOf(Double.valueOf("110.0").intValue())
                : String.valueOf(Double.valueOf(height).intValue());
        CommonUtil.openXunHeightEditDialog(this,
                Double.valueOf(defaultHeight),
                new XunPickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String a, @NonNull String b, @NonNull String c) {
                        try {
                            String retData = a;
                            LogUtil.e("retData:" + retData);
                            // The first picker column is stored as the height string as returned.
                            // The other two columns are ignored.
                            height = retData;
                            mTvWatchThisHeight.setText(height + getString(R.string.height_dialog_unit));
                            updateSaveEnabled();
                            updateSubmitEnabled();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Offers the boy and girl labels. defaultSex preselects an entry and must match one of those
     * labels for the preselection to find it.
     */
    private void showSexDialog(String defaultSex) {
        ArrayList<String> sexEn = new ArrayList<>();
        sexEn.add(getString(R.string.abstract_boy));
        sexEn.add(getString(R.string.abstract_girl));

        ArrayList<String> dialogUnit = new ArrayList<>();
        dialogUnit.add("");

        ArrayList<String> sexStr = new ArrayList<>();
        sexStr.add(defaultSex);

        XunPickViewSelectDialog<ArrayList<String>> sexDialog;
        sexDialog = new XunPickViewSelectDialog<>(
                this,
                getString(R.string.baby_information_sex),
                "",
                sexEn,
                dialogUnit,
                sexStr,
                new XunPickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String a, @NonNull String b, @NonNull String c) {
                        String retData = a;
                        LogUtil.e("retData:" + retData);
                        // Stored trimmed, because doCallBack and the save click compare this
                        // string to the boy label to map it to 0 or 1.
                        sex = retData.trim();
                        mTvWatchThisSex.setText(sex);
                        updateSaveEnabled();
                        updateSubmitEnabled();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // Skips showing when the activity is already destroyed. The authorization callback can
        // arrive after the user has left the screen.
        if (!isDestroyed()) {
            sexDialog.show();
        }
    }

    private void showWeightDialog() {
        // The picker starts at 18.0 unless the weight has a decimal point. In that case "18.3"
        // splits into integer "18" and fraction "3".
        String defInt = "18";
        String defFloat = "0";
        if (!TextUtils.isEmpty(weight) && weight.contains(".")) {
            String[] number = weight.split("\\.");
            defInt = number[0];
            defFloat = number[1];
        }
        CommonUtil.openXunWeightSelDialog(
                this,
                defInt,
                defFloat,
                new XunPickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String a, @NonNull String b, @NonNull String c) {
                        try {
                            // The integer and fraction columns are rejoined with a dot. "20" and
                            // "5" give "20.5", which Double.valueOf parses later on save.
                            String retData = String.valueOf(a) + "." + String.valueOf(b);
                            LogUtil.e("retData:" + retData);
                            weight = retData;
                            mTvWatchThisWeight.setText(weight + getString(R.string.birthday_dialog_weight_unit));
                            updateSaveEnabled();
                            updateSubmitEnabled();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Falls back to the intent's growth_last_record only when parsing found none. So a fetched
     * record takes priority over the one passed in.
     */
    private void loadLastRecord() {
        if (lastRecord == null) {
            lastRecord = (GrowthRecord) getIntent().getSerializableExtra("growth_last_record");
        }
        // With no record, a new record is always created. Otherwise GrowthStandards.isRecordStale
        // decides: a true result sets otherRecord to false, so the save edits that record.
        if (lastRecord == null) {
            otherRecord = true;
        } else {
            otherRecord = !GrowthStandards.isRecordStale(bralalorApp, watchData.getEid(),
                    lastRecord.getId(), TimeUtil.getTimeStampLocal());
        }
    }

    @SuppressLint("SetTextI18n")
    private void parseRecordList(String response) {
        // An empty response returns here, and neither loadLastRecord nor initView runs for it.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(response);
        // Only code 1 reads datas. Any other code keeps whatever lastRecord held but still runs
        // the initialization below.
        int code = (int) obj.get("code");
        if (code == 1) {
            List<GrowthRecord> list = new ArrayList<>();
            JSONArray array = (JSONArray) obj.get("datas");
            for (Object o : array) {
                GrowthRecord gr = new Gson().fromJson(o.toString(), GrowthRecord.class);
                list.add(gr);
            }
            // Sorted by GrowthRecord's natural order, and the last element is taken as the most
            // recent. An empty list leaves lastRecord unchanged.
            Collections.sort(list);
            if (list.size() > 0) {
                lastRecord = list.get(list.size() - 1);
            }
        }
        loadLastRecord();
        initView();
    }

    /**
     * The info group is made visible in both branches. Only the arrow icon follows tabStatus.
     */
    private void updateWatchInfoVisibility() {
        if (tabStatus) {
            mGroupWatchInfo.setVisibility(View.VISIBLE);
            mIvArrowIndex.setBackgroundResource(R.mipmap.ic_arrow_up_primary);
        } else {
            mGroupWatchInfo.setVisibility(View.VISIBLE);
            mIvArrowIndex.setBackgroundResource(R.mipmap.ic_arrow_down_primary);
        }
    }

    private void updateSubmitEnabled() {
        // Editing an existing record enables the button only if some field differs from its
        // starting value. Here the orig fields are non-null, because otherRecord is false only
        // when lastRecord exists, and initView then sets all four. In every other case the button
        // only needs all four fields filled.
        if (!firstSet && !otherRecord) {
            boolean isUnchanged = origSex.equals(sex)
                    && origBirthday.equals(birthday)
                    && origHeight.equals(height)
                    && origWeight.equals(weight);
            mTvBtnState.setEnabled(!isUnchanged);
        } else {
            mTvBtnState.setEnabled(!(TextUtils.isEmpty(sex)
                    || TextUtils.isEmpty(birthday)
                    || TextUtils.isEmpty(height)
                    || TextUtils.isEmpty(weight)));
        }
    }

    /**
     * Runs once the record list has been handled. It lays out the screen for first setup or for
     * editing, and seeds the fields from watchData and lastRecord.
     */
    private void initView() {
        mTvTitle.setText(getString(R.string.growth_recode_normal_title));
        if (firstSet) {
            mGroupNormal.setVisibility(View.GONE);
            mIvArrowIndex.setVisibility(View.GONE);
            tabStatus = true;
        } else {
            // The last-measurement card is shown only when a record exists and otherRecord is
            // true. Otherwise it stays hidden.
            if (lastRecord == null) {
                mGroupNormal.setVisibility(View.GONE);
            } else if (otherRecord) {
                showLastRecord();
                mGroupNormal.setVisibility(View.VISIBLE);
            } else {
                mGroupNormal.setVisibility(View.GONE);
            }
            mIvArrowIndex.setVisibility(View.GONE);
            tabStatus = false;
        }
        mTvThisTimeValue.setText(TimeUtil.getMsgYear(new Date()));
        updateWatchInfoVisibility();
        ImageUtil.setMaskImage(mIvHeadIcon, R.mipmap.frame_rounded_photo,
                getMyApp().getHeadDrawableByFile(getResources(),
                        watchData.getHeadPath(), watchData.getEid(),
                        R.drawable.head_img));
        mTvWatchNickName.setText(watchData.getNickname());
        // On first setup the fields stay empty, so the user has to pick every value before the
        // button enables.
        if (!firstSet) {
            mTvBtnState.setEnabled(false);
            birthday = watchData.getBirthday();
            origBirthday = birthday;
            // Any positive stored sex value maps to the girl label, and zero or less maps to boy.
            // This mirrors the 0/1 mapping used when saving.
            sex = watchData.getSex() > 0 ? getString(R.string.abstract_girl) :
                    getString(R.string.abstract_boy);
            origSex = sex;
            // "20101212" is treated as an unset birthday
            if (!birthday.equals("20101212")) {
                mTvWatchAgeValue.setText(TimeUtil.getYearMonthDayBuDate(birthday));
            } else {
                birthday = "";
            }
            mTvWatchThisSex.setText(sex);
            if (lastRecord != null) {
                // Height and weight are only seeded when a record exists. Otherwise they stay
                // empty, and updateSubmitEnabled keeps the button off until they are picked.
                height = toIntegerString(lastRecord.getHeight());
                origHeight = height;
                // Weight is kept with one decimal, so 18.26 becomes "18.3". The fixed locale keeps
                // a '.' in the string for the weight picker's split and for Double.valueOf.
                weight = String.format(Locale.CHINA, "%.1f", lastRecord.getWeight());
                origWeight = weight;
                mTvWatchThisHeight.setText(formatHeight(lastRecord.getHeight()));
                mTvWatchThisWeight.setText(weight + getString(R.string.birthday_dialog_weight_unit));
            }
        }
        // Applies the save rule to the freshly seeded values. On the edit path this leaves the
        // button disabled until something changes.
        updateSaveEnabled();
        updateSubmitEnabled();
    }

    @Override
    public void doCallBack(JSONObject req, JSONObject resp) {
        // The CID is cast straight to Integer, so every response passed in must carry one.
        int id = (Integer) resp.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(resp);
        if (id == 10252 && rc == 1) {
            // Writes the current edited strings, not the values that were sent. This relies on the
            // fields being unchanged since the save click.
            int sexInt = sex.equals(getString(R.string.abstract_boy)) ? 0 : 1;
            watchData.setSex(sexInt);
            watchData.setBirthday(birthday);
            watchData.setHeight(Double.valueOf(height));
            watchData.setWeight(Double.valueOf(weight));
            WatchDataDao.getInstance(getApplicationContext()).updateWatch(watchData);
        }
    }

    @OnClick({
            R.id.tv_btn_state, R.id.iv_arrow_back, R.id.update_sex,
            R.id.update_birthday, R.id.update_height, R.id.update_weight, R.id.iv_arrow_index})
    public void onClickHandler(View view) {
        // Repeated fast taps are dropped before any branch runs. This keeps a double tap on save
        // from sending two uploads.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_arrow_back:
                finish();
                break;
            case R.id.tv_btn_state:
                // Checks run in order: all fields filled, BMI between 10 and 40 inclusive, then a
                // connected cloud service. The first failure shows a toast and stops.
                if (!allFieldsFilled()) {
                    ToastUtil3.showToast(this, getString(R.string.growth_recode_tips_info_incomplete), 0);
                    return;
                }
                float currentBmi = GrowthStandards.computeBmi(Double.valueOf(height), Double.valueOf(weight));
                if (currentBmi < 10 || currentBmi > 40) {
                    ToastUtil3.showToast(this, getString(R.string.growth_recode_tips_info_vert), 0);
                    return;
                }
                if (bralalorApp.getNetService() == null || !bralalorApp.getNetService().isCloudConnected()) {
                    ToastUtil3.showToast(this, getString(R.string.abstract_link_device_time_out),
                            0);
                    return;
                }
                // Clears the eid-keyed first-set preference before sending. It is cleared even if
                // the upload later fails.
                if (firstSet) {
                    bralalorApp.setValue(watchData.getEid()
                            + "growth_first_set", false);
                }
                int sexInt = sex.equals(getString(R.string.abstract_boy)) ? 0 : 1;
                ContentValues cv = new ContentValues();
                cv.put("Sex", sexInt);
                cv.put("DateOfBirth", birthday);
                cv.put("Height", Double.valueOf(height));
                cv.put("Weight", Double.valueOf(weight));
                // The device setting and the growth upload are both started here without waiting
                // on each other. Only the upload decides when the screen closes.
                NetworkRequestUtils.sendDeviceSet(bralalorApp, this, watchData.getEid(), cv);
                uploadRecord();
                break;
            case R.id.update_birthday:
                String tempDate = birthday;
                // On first setup with no birthday, a timestamp is prepared as the default.
                // showBirthdayDialog takes its default from the birthday field instead.
                if (firstSet && TextUtils.isEmpty(birthday)) {
                    tempDate = TimeUtil.getTimeStampLocal();
                }
                // Without birthday/sex consent, the consent dialog is shown first. Only a which of
                // 1 records consent and opens the picker, so any other answer leaves everything
                // unchanged.
                if (!birthdaySexAuthorised) {
                    String finalTempDate = tempDate;
                    PersonalAuth.showPersonalInfoBirthdaySexAuthorisedDialog(this,
                            bralalorApp,
                            bralalorApp.getCurUser().getEid(),
                            bralalorApp.getCurUser().getFocusWatch().getEid(),
                            which -> {
                                if (which == 1) {
                                    birthdaySexAuthorised = true;
                                    showBirthdayDialog(finalTempDate);
                                }
                            });

                } else {
                    showBirthdayDialog(tempDate);
                }
                break;

            case R.id.update_height:
                // Height and weight share the personal info consent flag, so agreeing once unlocks
                // both pickers.
                if (!personalInfoAuthorised) {
                    PersonalAuth.showPersonalInfoAuthorisedDialog(this,
                            bralalorApp,
                            bralalorApp.getCurUser().getEid(),
                            bralalorApp.getCurUser().getFocusWatch().getEid(),
                            which -> {
                                if (which == 1) {
                                    personalInfoAuthorised = true;
                                    showHeightDialog();
                                }
                            });
                } else {
                    showHeightDialog();
                }
                break;

            case R.id.update_sex:
                String tempSex = sex;
                // On first setup the sex picker preselects the girl label when nothing has been
                // chosen yet.
                if (firstSet && TextUtils.isEmpty(sex)) {
                    tempSex = getString(R.string.abstract_girl);
                }
                if (!birthdaySexAuthorised) {
                    String finalTempSex = tempSex;
                    PersonalAuth.showPersonalInfoBirthdaySexAuthorisedDialog(this,
                            bralalorApp,
                            bralalorApp.getCurUser().getEid(),
                            bralalorApp.getCurUser().getFocusWatch().getEid(),
                            which -> {
                                if (which == 1) {
                                    birthdaySexAuthorised = true;
                                    showSexDialog(finalTempSex);
                                }
                            });
                } else {
                    showSexDialog(tempSex);
                }
                break;

            case R.id.update_weight:
                if (!personalInfoAuthorised) {
                    PersonalAuth.showPersonalInfoAuthorisedDialog(this,
                            bralalorApp,
                            bralalorApp.getCurUser().getEid(),
                            bralalorApp.getCurUser().getFocusWatch().getEid(),
                            which -> {
                                if (which == 1) {
                                    personalInfoAuthorised = true;
                                    showWeightDialog();
                                }
                            });
                } else {
                    showWeightDialog();
                }
                break;
            case R.id.iv_arrow_index:
                // Toggling only flips the arrow icon through updateWatchInfoVisibility.
                tabStatus = !tabStatus;
                updateWatchInfoVisibility();
                break;
            default:
                break;
        }
    }

    private ActivityHandler handler;

    /**
     * Turns the growth-records reply into a main-thread call. Holding the activity weakly lets the
     * handler be collected with the activity.
     */
    public class ActivityHandler extends Handler {
        private final WeakReference<GrowthSettingActivity> activityRef;

        public ActivityHandler(GrowthSettingActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Message 1001 carries the raw response string. get() is used without a null
                    // check, so a message handled after the activity is collected would fail here.
                    activityRef.get().parseRecordList((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The order matters. initUserAndIntent must run before bralalorApp is used, and the handler
     * must exist before it is passed to requestGrowthRecords.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity_setting);
        ButterKnife.bind(this);
        initUserAndIntent();

        // Local consent flags are read first, so the pickers respond at once. The cloud refresh
        // below can then only add consent.
        if (PersonalAuth.isPersonalInfoAuthorised(bralalorApp, bralalorApp.getCurUser().getFocusWatch().getEid())) {
            personalInfoAuthorised = true;
        }

        if (PersonalAuth.isPersonalInfoBirthdaySexAuthorised(bralalorApp, bralalorApp.getCurUser().getFocusWatch().getEid())) {
            birthdaySexAuthorised = true;
        }

        // Each cloud reply rereads the local state for its scope and only ever sets its flag to
        // true.
        PersonalAuth.getAuthResultFromCloud(bralalorApp.getCurUser().getFocusWatch().getEid(),
                "heightWeight",
                bralalorApp,
                (resultCode, data) -> {
                    if (PersonalAuth.isPersonalInfoAuthorised(bralalorApp,
                            bralalorApp.getCurUser().getFocusWatch().getEid())) {
                        personalInfoAuthorised = true;
                    }
                });

        PersonalAuth.getAuthResultFromCloud(bralalorApp.getCurUser().getFocusWatch().getEid(),
                "birthdaySex",
                bralalorApp,
                (resultCode, data) -> {
                    if (PersonalAuth.isPersonalInfoBirthdaySexAuthorised(bralalorApp,
                            bralalorApp.getCurUser().getFocusWatch().getEid())) {
                        birthdaySexAuthorised = true;
                    }
                });

        handler = new ActivityHandler(this);
        // A missing network only produces a toast. The record request below is still made.
        if (!ToolUtils.isNetworkAvailable(this)) {
            ToastUtil3.showMessage(this, getString(R.string.abstract_link_device_time_out));
        }
        // Records are requested for the current year only, using the first four characters of the
        // local timestamp. The form is not filled until the reply reaches the handler.
        GrowthStandards.requestGrowthRecords(this,
                handler,
                bralalorApp.getNetService().getSessionKey(),
                bralalorApp.getToken(),
                watchData.getEid(),
                TimeUtil.getTimeStampLocal().substring(0, 4));
        PersonalAuth.clearDialogMapInfo(watchData.getEid(), "heightWeight");
    }
}
