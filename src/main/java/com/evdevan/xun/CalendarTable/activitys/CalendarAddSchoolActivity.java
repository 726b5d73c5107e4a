/*
 * Runs the add/edit screen for a "goscl" school reminder. onCreate must call loadIntentData first:
 * it either starts a blank bean under a timestamp-derived id or parses the bean carried in the
 * "calendar_data" extra, then clones it into the working copy schoolBean. bindRemindViews and
 * setupThingAndFamilyLists only read schoolBean and push it into the views. After that, click
 * handlers and adapter callbacks change schoolBean and thingList in place. Save copies the
 * selected items and family ids back into schoolBean, turns it into JSON with Gson and passes it
 * to MemberMatcher with schoolId, editMode and firstLaunch; delete sends the same JSON without
 * that rebuild.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.IntCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.MemberMatcher;
import com.evdevan.xun.R;
import com.evdevan.xun.CalendarTable.adapters.CalendarFamilyMemAdapter;
import com.evdevan.xun.CalendarTable.adapters.ThingSelectorAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarSchoolBean;
import com.evdevan.xun.CalendarTable.beans.ThingSelectorBean;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.IsolateData;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;

import java.util.ArrayList;
import java.util.List;

public class CalendarAddSchoolActivity extends NormalAppCompatActivity {
    @BindView(R.id.iv_selector_family)
    public ImageView mIvSelectorFamily;
    @BindView(R.id.iv_selector_watch)
    public ImageView mIvSelectorWatch;
    @BindView(R.id.tv_delete)
    public TextView mTvDelete;
    @BindView(R.id.layout_school_family)
    public CardView mLayoutSchoolFamily;
    @BindView(R.id.family_recyc)
    public RecyclerView mFamilyRecyc;
    @BindView(R.id.thing_recyc)
    public RecyclerView mThingRecyc;
    @BindView(R.id.layout_thing_)
    public ConstraintLayout mLayoutThing;
    @BindView(R.id.layout_weather)
    public ConstraintLayout mLayoutWeather;
    @BindView(R.id.tv_set_time)
    public TextView mSetTime;
    @BindView(R.id.layout_set_time)
    public CardView mLayoutSetTime;
    @BindView(R.id.tv_weather_title)
    public TextView mTvWeatherTitle;
    @BindView(R.id.layout_school_content)
    public CardView mLayoutSchoolContent;
    @BindView(R.id.ns_calendar_add_scl)
    public NestedScrollView mNestScrollView;
    private final int maxThingCount = 8;
    /**
     * Working copy that every handler changes and that save and delete serialize; it is never
     * replaced after loadIntentData.
     */
    private CalendarSchoolBean schoolBean;
    /**
     * Source bean, either new or parsed from the intent; the shown code only reads it to clone
     * into schoolBean.
     */
    private CalendarSchoolBean originalSchoolBean;
    /**
     * Backing list of the item grid. When the list is not full, its last entry reports isDefault()
     * and acts as the add trigger, not as a selectable item.
     */
    private ArrayList<ThingSelectorBean> thingList;
    private ThingSelectorAdapter thingAdapter;
    private String schoolId;
    /**
     * Filled only when the family card is visible; save reads its selection through
     * collectFamilyIds.
     */
    private final ArrayList<MemberUserData> familyMembers = new ArrayList<>();
    /**
     * Also controls whether mTvDelete is shown, through setVisibleByFlag in bindRemindViews.
     */
    private int editMode = 0; // 编辑(1)时 创建(0)时
    /**
     * Not read here; it is only passed through to saveSchoolData and deleteSchoolData.
     */
    private boolean firstLaunch = false; // 首次添加(true)

    @OnClick(R.id.tv_delete)
    public void onActionDelete() {
        Gson gson = new Gson();
        // Serializes the current working copy, including any unsaved toggles, and not
        // originalSchoolBean.
        String jsonContent = gson.toJson(schoolBean);
        MemberMatcher.deleteSchoolData(this, getMyApp(), "goscl", schoolId, jsonContent, firstLaunch);
    }

    @OnClick(R.id.back)
    public void onActionBack() {
        this.finish();
    }

    @OnClick({R.id.layout_thing_, R.id.layout_weather, R.id.iv_selector_watch, R.id.iv_selector_family, R.id.iv_alter_up})
    public void onActionOnClickListener(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_weather:
                int thingFlag = MemberMatcher.getRemindFlag(schoolBean.getRemind_dts(), "goods");
                int weatherFlag = MemberMatcher.getRemindFlag(schoolBean.getRemind_dts(), "weather");
                // Keeps at least one reminder type on: turning weather off is refused while goods
                // is already off. With weather 1 and goods 0 this shows the toast; with weather 1
                // and goods 1 it stores combineRemindTypes(0, 1).
                if (weatherFlag == 1) {
                    if (thingFlag == 0) {
                        ToastUtil3.showToast(CalendarAddSchoolActivity.this, getString(R.string.at_least_one_remind_type), 0);
                        return;
                    }
                }
                schoolBean.setRemind_dts(MemberMatcher.combineRemindTypes(weatherFlag == 1 ? 0 : 1, thingFlag));
                refreshRemindTypes();
                break;
            case R.id.layout_thing_:
                int thingRetFlag = MemberMatcher.getRemindFlag(schoolBean.getRemind_dts(), "goods");
                int weatherRetFlag = MemberMatcher.getRemindFlag(schoolBean.getRemind_dts(), "weather");
                // Mirrors the weather case: goods can only be turned off while weather stays on,
                // and the weather flag is kept unchanged.
                if (thingRetFlag == 1) {
                    if (weatherRetFlag == 0) {
                        ToastUtil3.showToast(CalendarAddSchoolActivity.this, getString(R.string.at_least_one_remind_type), 0);
                        return;
                    }
                }
                schoolBean.setRemind_dts(MemberMatcher.combineRemindTypes(weatherRetFlag, thingRetFlag == 1 ? 0 : 1));
                refreshRemindTypes();
                break;
            case R.id.iv_selector_watch:
                // Any value other than 1 becomes 1, so the flag ends up as 0 or 1 after one tap.
                if (schoolBean.getRemind_dvs() == 1) {
                    schoolBean.setRemind_dvs(0);
                } else {
                    schoolBean.setRemind_dvs(1);
                }
                MemberMatcher.setSelectorIcon(schoolBean.getRemind_dvs(), mIvSelectorWatch);
                break;
            case R.id.iv_selector_family:
                if (schoolBean.getRemind_app() == 1) {
                    schoolBean.setRemind_app(0);
                } else {
                    schoolBean.setRemind_app(1);
                }
                MemberMatcher.setSelectorIcon(schoolBean.getRemind_app(), mIvSelectorFamily);
                // The family list is shown or hidden together with the app-reminder flag.
                MemberMatcher.setVisibleByFlag(schoolBean.getRemind_app(), mFamilyRecyc);
                break;
            case R.id.iv_alter_up:
                ArrayList<String> dataWeather = new ArrayList<>();
                // Offers 13 choices, 0, 5, 10 … 60, each as a digit-only string, which is why the
                // later parseInt succeeds.
                for (int i = 0; i <= 60; i += 5) {
                    dataWeather.add(i + "");
                }
                ArrayList<String> minutes = new ArrayList<>();
                minutes.add(getString(R.string.alter_weather));
                ArrayList<String> curPos = new ArrayList<>();
                // The stored bad_weather value is passed as the default selection; a value outside
                // the 5-step list has no matching option.
                curPos.add(String.valueOf(schoolBean.getBad_weather()));
                PickViewSelectDialog<?> pickViewPlusDialog = new PickViewSelectDialog<>(this, getString(R.string.alter_weather_time), "", dataWeather, minutes, curPos,
                        new PickViewSelectDialog.BtnClick() {
                            @Override
                            public void onConfirm(@NonNull String retData, @NonNull String retPos, @NonNull String positions) {
                                LogUtil.e("CalendarAddSchool:retData:" + retData);
                                int weatherTime = Integer.parseInt(retData);
                                // The value is stored at once, but it is only persisted when save
                                // runs.
                                schoolBean.setBad_weather(weatherTime);
                                setBadWeatherText(mTvWeatherTitle, weatherTime);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                pickViewPlusDialog.show();
                break;
        }

    }

    @OnClick(R.id.btn_save_scl)
    public void onActionSave(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (schoolBean.getRemind_app() == 1) {
            ArrayList<String> eids = MemberMatcher.collectFamilyIds(familyMembers);
            schoolBean.setAppid(eids);
        }
        // Both lists are cleared and rebuilt, so items deselected since loading do not linger.
        schoolBean.getGoods().clear();
        schoolBean.getCustom_goods().clear();
        for (ThingSelectorBean item : thingList) {
            if (item.isSelector()) {
                if (item.isDefault()) {
                    schoolBean.getGoods().add(item.getmThingName());
                } else {
                    // Custom items go into both lists, so custom_goods is always a subset of goods
                    // after this loop.
                    schoolBean.getGoods().add(item.getmThingName());
                    schoolBean.getCustom_goods().add(item.getmThingName());
                }
            }
        }
        // Because of that subset, this check in effect fails only when no item at all is selected.
        if (schoolBean.getGoods().size() == 0 && schoolBean.getCustom_goods().size() == 0) {
            ToastUtil3.showToast(this, getString(R.string.err_rem_thing_empty), 0);
            return;
        }
        Gson gson = new Gson();
        String jsonContent = gson.toJson(schoolBean);
        MemberMatcher.saveSchoolData(this, getMyApp(), "goscl", editMode, schoolId, jsonContent, firstLaunch);
    }

    private void setBadWeatherText(TextView textView, int weatherTime) {
        // Zero means the same-day text; any other value is the number followed by the unit string,
        // for example 15 shows as "15" plus alter_weather.
        if (weatherTime == 0) {
            textView.setText(getString(R.string.alter_weather_same_day));
        } else {
            textView.setText(weatherTime + getString(R.string.alter_weather));
        }
    }

    private void bindRemindViews() {
        // Pushes each schoolBean flag into its view and sets up the remind-time picker; schoolBean
        // must already be set by loadIntentData.
        setBadWeatherText(mTvWeatherTitle, schoolBean.getBad_weather());
        MemberMatcher.setVisibleByFlag(editMode, mTvDelete);
        MemberMatcher.setSelectorIcon(schoolBean.getRemind_app(), mIvSelectorFamily);
        MemberMatcher.setSelectorIcon(schoolBean.getRemind_dvs(), mIvSelectorWatch);
        MemberMatcher.setVisibleByFlag(schoolBean.getRemind_app(), mFamilyRecyc);
        refreshRemindTypes();
        mSetTime.setText(schoolBean.getRemind_time());
        mLayoutSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String remindTimeText = schoolBean.getRemind_time();
                // Requires remind_time to contain ':', because parts[0] and parts[1] become the
                // picker's default hour and minute.
                String[] parts = remindTimeText.split(":");
                List<String> dataHours = new ArrayList<>(); // 时
                List<String> dataMinute = new ArrayList<>(); // 分
                // Hours 00–23 and minutes 00–59 are zero-padded, so a stored "07:05" matches list
                // entries exactly.
                for (int j = 0; j < 24; j++) {
                    dataHours.add((j < 10 ? "0" : "") + j);
                }
                for (int i = 0; i < 60; i++) {
                    dataMinute.add((i < 10 ? "0" : "") + i);
                }
                ArrayList<String> time = new ArrayList<>(); // 时分
                time.add("时");
                time.add("分");
                ArrayList<String> defaultSelect = new ArrayList<>(); // 默认选中
                defaultSelect.add(parts[0]);
                defaultSelect.add(parts[1]);
                PickViewSelectDialog pickViewSelectDialog = new PickViewSelectDialog<>(CalendarAddSchoolActivity.this, getString(R.string.time), "",
                        new IsolateData(dataHours, dataMinute), time, defaultSelect, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String v1, @NonNull String v2, @NonNull String v3) {
                        // The same formatted string is stored and displayed, so the label always
                        // matches the saved value.
                        schoolBean.setRemind_time(MemberMatcher.formatTime(v1, v2));
                        mSetTime.setText(MemberMatcher.formatTime(v1, v2));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                pickViewSelectDialog.show();
            }
        });
    }

    private void loadIntentData() {
        // Decides between create and edit mode from the "calendar_data" extra. It fills schoolId
        // and editMode, then clones the source bean into a fresh schoolBean.
        Intent localIntent = getIntent();
        String externalData = localIntent.getStringExtra("calendar_data");
        firstLaunch = localIntent.getBooleanExtra("calendar_first", false);
        // A findKeyIndex result of 0 is treated as "no saved goscl entry", which means create
        // mode.
        if (MemberMatcher.findKeyIndex(externalData, "goscl") == 0) {
            this.originalSchoolBean = new CalendarSchoolBean();
            // The id is the GMT timestamp cut to its low 32 bits by Long.intValue, then turned
            // into a string.
            schoolId = String.valueOf(Long.valueOf(TimeUtil.getTimeStampGMT()).intValue());
            editMode = 0;
        } else {
            String jsonPayload = MemberMatcher.extractPayload(externalData, "goscl");
            Gson gson = new Gson();
            this.originalSchoolBean = gson.fromJson(jsonPayload, CalendarSchoolBean.class);
            schoolId = MemberMatcher.extractSchoolId(externalData, "goscl");
            editMode = 1;
            if ("".equals(externalData)) {
                finish();
            }
        }
        // Cloning into a new instance keeps edits away from originalSchoolBean.
        this.schoolBean = new CalendarSchoolBean();
        originalSchoolBean.cloneDataTo(schoolBean);
    }

    private void setupThingAndFamilyLists() {
        // Four columns, so the 4 default items fill the first row.
        GridLayoutManager layoutThingManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        mThingRecyc.setLayoutManager(layoutThingManager);
        ArrayList<String> defaultGoodsName = new ArrayList<>();
        defaultGoodsName.add(getString(R.string.goods_used));
        defaultGoodsName.add(getString(R.string.goods_play));
        defaultGoodsName.add(getString(R.string.goods_wear));
        defaultGoodsName.add(getString(R.string.goods_study));
        // Merges the four default names with the saved goods and custom_goods into the grid's
        // list.
        thingList = MemberMatcher.buildThingList(defaultGoodsName, schoolBean.getGoods(), schoolBean.getCustom_goods());
        thingAdapter = new ThingSelectorAdapter(this, thingList);
        mThingRecyc.setAdapter(thingAdapter);
        thingAdapter.setThingListener(new IntCallback() {
            @Override
            public void onResult(int position) {
                // A tap on the trailing add entry opens the name dialog; a tap on any other entry
                // toggles its selection.
                if (position == thingList.size() - 1 && thingList.get(position).isDefault()) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    XunPhoneEditDialog editDialog = new XunPhoneEditDialog(CalendarAddSchoolActivity.this, getString(R.string.add_thing),
                            getString(R.string.thing_name_hint), null, true, 16f,
                            getString(R.string.dialog_cancel), getString(R.string.dialog_confirm_message), null, 1);
                    editDialog.setInputValidator((nameInput) -> {
                        // The trimmed name is rejected if it equals any name already in the list,
                        // including defaults, or if it is longer than 5 characters. A null return
                        // means the name is valid.
                        String trimmedName = nameInput.trim();
                        for (ThingSelectorBean existingItem : thingList) {
                            if (existingItem.getmThingName().equals(trimmedName)) {
                                return getString(R.string.rem_type_existed);
                            }
                        }
                        if (trimmedName.length() > 5) {
                            return getText(R.string.thing_name_hint).toString();
                        }
                        return null;
                    });
                    editDialog.setConfirmCallback((inputName) -> {
                        String trimmedName = inputName.trim();
                        // The validator lets a blank name through, so emptiness is checked here at
                        // confirm time.
                        if (trimmedName.isEmpty()) {
                            editDialog.setErrorMessage(getText(R.string.thing_name_hint).toString());
                            return null;
                        }
                        // 列表已满 12 项时，新物品替换末尾的添加项
                        if (thingList.size() == 12) {
                            thingList.remove(thingList.size() - 1);
                            thingList.add(new ThingSelectorBean(trimmedName, false, false));
                        } else {
                            // The new item goes in before the add entry so that entry stays last.
                            // For example, with 4 defaults plus add (size 5), the new item lands
                            // at index 4 and add moves to 5.
                            thingList.add(thingList.size() - 1, new ThingSelectorBean(trimmedName, false, false));
                        }
                        thingAdapter.notifyDataSetChanged();
                        editDialog.dismiss();
                        return null;
                    });
                    editDialog.show();
                } else {
                    // Toggles first, then checks the count and undoes the toggle if it breaks the
                    // 1–5 limit. For example, with 5 selected, selecting a sixth gives 6, so it is
                    // switched back off with a toast.
                    thingList.get(position).setSelector(!thingList.get(position).isSelector());
                    int selectedCount = MemberMatcher.countSelectedThings(thingList);
                    if (selectedCount > 5) {
                        thingList.get(position).setSelector(false);
                        ToastUtil3.showToast(CalendarAddSchoolActivity.this, getString(R.string.custom_notice_item_limit), 0);
                        return;
                    } else if (selectedCount < 1) {
                        thingList.get(position).setSelector(true);
                        ToastUtil3.showToast(CalendarAddSchoolActivity.this, getString(R.string.err_rem_thing_empty), 0);
                        return;
                    }
                    thingAdapter.notifyDataSetChanged();
                }
            }
        });
        thingAdapter.setRemoveListener(new IntCallback() {
            @Override
            public void onResult(int position) {
                // 删除后列表不再满，补回末尾的添加项
                if (thingList.size() == 12 && !MemberMatcher.containsAddItem(thingList)) {
                    thingList.add(new ThingSelectorBean("+", false, true));
                }
                thingList.remove(position);
                thingAdapter.notifyDataSetChanged();
            }
        });

        // When the watch config closes notices, the family card is hidden and familyMembers stays
        // empty.
        if (getMyApp().getCurWatchConfigData().isCalendar_table_close_notice()) {
            mLayoutSchoolFamily.setVisibility(View.GONE);
        } else {
            mLayoutSchoolFamily.setVisibility(View.VISIBLE);
            LinearLayoutManager familyLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false);
            mFamilyRecyc.setLayoutManager(familyLayoutManager);
            familyMembers.addAll(MemberMatcher.loadFamilyMembers(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid()));
            for (MemberUserData member : familyMembers) {
                // Clears any earlier selection so that only the stored appid, or the admin
                // default, decides what is checked.
                member.setSelect(false);
            }
            if (schoolBean.getAppid() == null || schoolBean.getAppid().size() == 0) {
                for (MemberUserData member : familyMembers) {
                    // With no stored ids, only the member whose eid matches the focused watch's
                    // admin eid is preselected.
                    if (member.getEid().equals(getMyApp().getCurUser().getAdminEidByWatch(getMyApp().getCurUser().getFocusWatch()))) {
                        member.setSelect(true);
                    }
                }
            } else {
                List<String> appIds = schoolBean.getAppid();
                // Each stored id selects at most one member; ids with no matching member are
                // ignored.
                for (String id : appIds) {
                    for (MemberUserData member : familyMembers) {
                        if (member.getEid().equals(id)) {
                            member.setSelect(true);
                            break;
                        }
                    }
                }
            }
            mFamilyRecyc.setAdapter(new CalendarFamilyMemAdapter(getMyApp(), this, familyMembers));
        }
    }

    private void refreshRemindTypes() {
        // The weather flag drives the weather row only; the goods flag drives both the goods row
        // and the item card.
        MemberMatcher.setLayoutVisibleByFlag(MemberMatcher.getRemindFlag(schoolBean.getRemind_dts(), "weather"), mLayoutWeather);
        MemberMatcher.setLayoutVisibleByFlag(MemberMatcher.getRemindFlag(schoolBean.getRemind_dts(), "goods"), mLayoutThing);
        MemberMatcher.setVisibleByFlag(MemberMatcher.getRemindFlag(schoolBean.getRemind_dts(), "goods"), mLayoutSchoolContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school);
        // Views must be bound before any helper below touches them.
        ButterKnife.bind(this);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.bg));
        // Must run first, because the next two calls read schoolBean.
        loadIntentData();
        bindRemindViews();
        setupThingAndFamilyLists();
    }
}
