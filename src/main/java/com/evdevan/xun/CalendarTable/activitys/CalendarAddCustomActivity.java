/*
 * Screen for creating or editing one custom calendar entry. loadIntentData reads the intent,
 * builds originalData (a new bean, or the item parsed from the passed JSON via
 * MemberMatcher.findItemJson) and fills editData from it; every handler then edits editData.
 * setupViews and setupFamilyList fill the widgets from editData, so they must run after
 * loadIntentData. Clicks on the content, time, repeat and the two switches change editData and
 * refresh their views. Save checks the content, copies the selected family eids when app reminders
 * are on, serializes editData with Gson and passes it to MemberMatcher.saveItem, while delete
 * passes it to MemberMatcher.deleteItem.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.MemberMatcher;
import com.evdevan.xun.R;
import com.evdevan.xun.CalendarTable.adapters.CalendarFamilyMemAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarCustomBean;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.focustime.FocusTimeWeekSettingActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

/**
 * The public view fields are filled by the companion binding class, so they are usable only after
 * ButterKnife.bind in onCreate.
 */
public class CalendarAddCustomActivity extends NormalAppCompatActivity {


    @BindView(R.id.layout_set_time)
    public CardView mLayoutSetTime;

    @BindView(R.id.set_time)
    public TextView mSetTime;
    @BindView(R.id.content_layout)
    public CardView mContentLayout;
    @BindView(R.id.tv_custom_content)
    public TextView mTvCustomContent;
    @BindView(R.id.tv_show_repeat)
    public TextView mTvShowRepeat;
    @BindView(R.id.iv_watch_onoff)
    public ImageView mIvWatchOnoff;
    @BindView(R.id.iv_family_onoff)
    public ImageView mIvFamilyOnoff;
    @BindView(R.id.family_recyc)
    public RecyclerView mFamilyRecyc;
    @BindView(R.id.tv_delete)
    public TextView mTvDelete;
    @BindView(R.id.iv_save)
    public TextView mIvSave;
    @BindView(R.id.layout_custom_family)
    public CardView mLayoutCustomFamily;

    /**
     * Starting point of the entry: a fresh CalendarCustomBean for a new entry, or the parsed
     * stored item when editing; it fills editData and is not changed afterwards.
     */
    private CalendarCustomBean originalData;
    /**
     * Either the calendar_id intent extra or, for a new entry, a generated id; passed as the item
     * id to saveItem and deleteItem.
     */
    private String calendarId;

    /**
     * Members shown in the horizontal list; their select flags are the state that save turns into
     * the appid list, and the adapter receives this same list.
     */
    private final ArrayList<MemberUserData> familyMembers = new ArrayList<>();

    // 0: new entry, 1: editing an existing entry
    private int editMode = 0;

    /**
     * Working copy edited by every handler and serialized on save or delete; it stays null when
     * loadIntentData finishes early, and onCreate checks for that.
     */
    private CalendarCustomBean editData;
    /**
     * Hour and minute from splitting remind_time on ':' (for example "08:30" gives ["08","30"]);
     * they are the picker defaults and are updated on each confirmed pick, so the picker reopens
     * on the last chosen time.
     */
    String[] remindTimeParts;
    /**
     * The calendar_first intent flag, passed unchanged to saveItem and deleteItem.
     */
    private boolean calendarFirst = false;

    /**
     * Fills the widgets from editData and wires the content editor and the time picker; it needs
     * editData, so it runs after loadIntentData.
     */
    private void setupViews() {
        // Only non-empty content is written; otherwise the layout's initial text stays.
        if (!TextUtils.isEmpty(editData.getContent())) {
            mTvCustomContent.setText(editData.getContent());
        }

        // The dialog is built once and reused on every tap on the content card, which is why its
        // text is reset before each show.
        final BottomEditDialog ed = new BottomEditDialog(this, getString(R.string.calendar_table_content_tip),
                BottomEditDialog.TYPE.TYPE_CHAR, getString(R.string.calendar_table_content_hint), getResources().getDrawable(R.drawable.bottom_edit_clean_icon),
                true, false, 16f, getString(R.string.edit_contacts_dialog_save), getString(R.string.edit_contacts_dialog_cancel), null, true, 16);

        // An empty confirmed text stores "" in editData and shows the empty placeholder string;
        // save then rejects it with a toast.
        ed.setConfirmCallback(content -> {
            if (!content.isEmpty()) {
                editData.setContent(content);
                mTvCustomContent.setText(content);
            } else {
                editData.setContent("");
                mTvCustomContent.setText(R.string.calendar_table_content_empty);
            }
            ed.dismiss();
            return null;
        });

        // The clear icon empties the field and hides itself.
        ed.setRightImgCallback(() -> {
            ed.setEditText("");
            ed.setCloseVisibility(false);
            return null;
        });
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick())
                    return;
                // Text equal to "" or to the placeholder opens the editor empty, so the
                // placeholder is never offered as content.
                if (mTvCustomContent.getText().equals("")
                        || mTvCustomContent.getText().equals(getString(R.string.calendar_table_content_empty))) {
                    ed.setEditText("");
                    ed.setCloseVisibility(false);
                } else {
                    ed.setEditText(mTvCustomContent.getText().toString());
                }

                ed.show();
            }
        });


        // The repeat text is built by CommonUtil.getRepeatWeeksFromSunday from editData's days
        // value.
        mTvShowRepeat.setText(CommonUtil.getRepeatWeeksFromSunday(this, editData.getDays()));
        // editMode (0 new, 1 edit), remind_app and remind_dvs drive the delete button's
        // visibility, the switch images and the family list's visibility through MemberMatcher.
        MemberMatcher.setVisibleIfOn(editMode, mTvDelete);
        MemberMatcher.setSwitchImage(editData.getRemind_app(), mIvFamilyOnoff);
        MemberMatcher.setSwitchImage(editData.getRemind_dvs(), mIvWatchOnoff);
        MemberMatcher.setVisibleIfOn(editData.getRemind_app(), mFamilyRecyc);
        // Expects remind_time in "HH:MM" form; the two parts seed the picker below.
        remindTimeParts = editData.getRemind_time().split(":");

        mSetTime.setText(editData.getRemind_time());

        mLayoutSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isFastClick())
                    return;

                // The picker columns are hours "00" to "23" and minutes "00" to "59", padded to
                // two digits; for example i=7 gives "07" and i=42 gives "42".
                List<String> firstItems = new ArrayList<>();
                List<String> secondItems = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    String item = i < 10 ? "0" + i : "" + i;
                    firstItems.add(item);
                }
                for (int i = 0; i < 60; i++) {
                    String item = i < 10 ? "0" + i : "" + i;
                    secondItems.add(item);
                }

                // Unit labels and default selections, one entry per column, in the same order as
                // the two item lists.
                ArrayList unit = new ArrayList();
                unit.add("时");
                unit.add("分");
                ArrayList defaultValue = new ArrayList();
                defaultValue.add(remindTimeParts[0]);
                defaultValue.add(remindTimeParts[1]);
                new PickViewSelectDialog<>(CalendarAddCustomActivity.this, getString(R.string.set_calendar_time),
                        "", new IsolateData(firstItems, secondItems), unit, defaultValue, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String ampmForEdit) {
                        // The picked values are stored in editData, shown, and kept in
                        // remindTimeParts; the third argument is not used.
                        editData.setRemind_time(MemberMatcher.formatTime(hour, minute));
                        mSetTime.setText(MemberMatcher.formatTime(hour, minute));
                        remindTimeParts[0] = hour;
                        remindTimeParts[1] = minute;

                    }

                    // Cancelling leaves the time unchanged.
                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
    }

    /**
     * Reads calendar_data, calendar_first and calendar_id from the intent and prepares
     * originalData and editData; an empty calendar_id means a new entry.
     */
    private void loadIntentData() {
        String data = getIntent().getStringExtra("calendar_data");
        calendarFirst = getIntent().getBooleanExtra("calendar_first", false);
        calendarId = getIntent().getStringExtra("calendar_id");
        if (TextUtils.isEmpty(calendarId)) {
            editMode = 0;
            originalData = new CalendarCustomBean();
            // a new entry uses the current timestamp as its id
            calendarId = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue() + "";
        } else {
            // Edit mode looks up the "custom" item with this id in calendar_data and parses it
            // with Gson; if parsing yields null, the activity finishes.
            String itemData = MemberMatcher.findItemJson(data, "custom", calendarId);
            originalData = new Gson().fromJson(itemData, CalendarCustomBean.class);
            editMode = 1;
            // finish() does not return, so this method returns here and onCreate stops too.
            if ("".equals(data) || originalData == null) {
                finish();
                return;
            }
        }
        // Edits go to a new bean that cloneDataTo fills from originalData; editData is assigned
        // only on this path, so it stays null when the entry cannot be loaded.
        editData = new CalendarCustomBean();
        originalData.cloneDataTo(editData);
    }

    /**
     * When the current watch config turns calendar notices off, the family card is hidden and
     * familyMembers stays empty.
     */
    private void setupFamilyList() {
        if (getMyApp().getCurWatchConfigData().isCalendar_table_close_notice()) {
            mLayoutCustomFamily.setVisibility(View.GONE);
        } else {
            mLayoutCustomFamily.setVisibility(View.VISIBLE);
            LinearLayoutManager mRecyclerManage = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            mFamilyRecyc.setLayoutManager(mRecyclerManage);
            familyMembers.addAll(MemberMatcher.getFamilyMembers(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid()));
            // Every member starts unselected before the stored selection is applied.
            for (MemberUserData md : familyMembers) {
                md.setSelect(false);
            }

            // With no stored appid (null or empty), only members whose eid equals the focused
            // watch's admin eid are preselected; for example appid [] and admin eid "A" selects
            // just member "A".
            if (editData.getAppid() == null || editData.getAppid().size() == 0) {
                for (MemberUserData md : familyMembers) {
                    if (md.getEid().equals(getMyApp().getCurUser().getAdminEidByWatch(getMyApp().getCurUser().getFocusWatch()))) {
                        md.setSelect(true);
                    }
                }
            } else {
                // Otherwise each stored eid selects the first member with that eid, and eids that
                // match no member are ignored.
                for (String eid : editData.getAppid()) {
                    for (MemberUserData md : familyMembers) {
                        if (md.getEid().equals(eid)) {
                            md.setSelect(true);
                            break;
                        }
                    }
                }
            }
            // The adapter gets familyMembers itself, which save later reads for the selected eids.
            CalendarFamilyMemAdapter mFamilyMemAdapter = new CalendarFamilyMemAdapter(getMyApp(), this, familyMembers);
            mFamilyRecyc.setAdapter(mFamilyMemAdapter);
        }

    }

    @OnClick(R.id.back)
    public void onActionBack() {
        this.finish();
    }

    @OnClick(R.id.tv_delete)
    public void onActionDelete() {
        // Delete serializes the current working copy, including any unsaved edits, and passes it
        // with the id and calendar_first.
        String data = new Gson().toJson(editData);
        MemberMatcher.deleteItem(this, getMyApp(), "custom", calendarId, data, calendarFirst);
    }

    @OnClick(R.id.iv_save)
    public void onActionSave(View v) {

        // Taps that ClickUtils.isFastClick reports as too fast are ignored.
        if (ClickUtils.isFastClick())
            return;
        // Empty content blocks saving with a toast; this also covers content that was cleared in
        // the editor.
        if (TextUtils.isEmpty(editData.getContent())) {
            ToastUtil3.showToast(this, getString(R.string.calendar_table_content_empty), android.widget.Toast.LENGTH_SHORT);
            return;
        }
        // appid is rebuilt from the current selection only when app reminders are on; when they
        // are off, the loaded appid is kept.
        if (editData.getRemind_app() == 1) {
            editData.setAppid(MemberMatcher.getSelectedEids(familyMembers));
        }
        String data = new Gson().toJson(editData);
        // editMode tells saveItem whether the entry is new (0) or existing (1).
        MemberMatcher.saveItem(this, getMyApp(), "custom", editMode, calendarId, data, calendarFirst);
    }

    /**
     * One handler serves the repeat row and both switches and picks the branch by view id.
     */
    @OnClick({R.id.layout_custom_repeat, R.id.iv_watch_onoff, R.id.iv_family_onoff})
    public void onActionSelecterOnoff(View v) {

        if (ClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.layout_custom_repeat:
                // Request code 1 is matched in onActivityResult; the current days value seeds the
                // week picker.
                Intent intent = new Intent(this, FocusTimeWeekSettingActivity.class);
                intent.putExtra("days", editData.getDays());
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_watch_onoff:
                // Toggle: 1 becomes 0 and any other value becomes 1, so 0 gives 1.
                if (editData.getRemind_dvs() == 1) {
                    editData.setRemind_dvs(0);
                } else {
                    editData.setRemind_dvs(1);
                }
                MemberMatcher.setSwitchImage(editData.getRemind_dvs(), mIvWatchOnoff);
                break;
            case R.id.iv_family_onoff:
                if (editData.getRemind_app() == 1) {
                    editData.setRemind_app(0);
                } else {
                    editData.setRemind_app(1);
                }
                MemberMatcher.setSwitchImage(editData.getRemind_app(), mIvFamilyOnoff);
                // The family list is shown or hidden along with the app switch.
                MemberMatcher.setVisibleIfOn(editData.getRemind_app(), mFamilyRecyc);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 2 updates the days value; any other result leaves it
        // unchanged.
        if (requestCode == 1 && resultCode == 2) {
            String retData = data.getStringExtra("days");
            LogUtil.e("CalendarAddCustom:retData:" + retData);
            editData.setDays(retData);
            mTvShowRepeat.setText(CommonUtil.getRepeatWeeksFromSunday(this, editData.getDays()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the ButterKnife binding come first because every later step uses the
        // bound views.
        setContentView(R.layout.activity_calendar_add_custom);
        ButterKnife.bind(this);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.drawer_base_color));
        loadIntentData();
        // editData is null only when loadIntentData called finish(), so the view setup is skipped.
        if (editData == null) {
            return;
        }
        setupViews();
        setupFamilyList();
    }
}
