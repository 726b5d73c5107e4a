/*
 * Edits the weekly entries of a schedule card, split into a group with week number 6 and a group
 * with week number 7, and uploads the result. The card arrives as JSON in the "schedule_card_info"
 * extra, and its others field is parsed into a working list, weekSetList, and a baseline,
 * originalWeekList. The two title tabs choose which group refreshDisplayList copies into
 * displayList, which is the list the adapter renders, so every edit is followed by a refresh and
 * notifyDataSetChanged. Back compares the working list with the baseline and offers to discard
 * changes. Commit validates the list, checks each group for time conflicts, rebuilds the list in
 * group order, uploads it and returns the new JSON as the activity result.
 */
package com.evdevan.xun.ScheduleCard.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.Views.SimpleDecoration;
import com.evdevan.xun.ScheduleCard.adapters.ScheduleWeekSetAdapter;
import com.evdevan.xun.ScheduleCard.beans.ScheduleCardBean;
import com.evdevan.xun.ScheduleCard.beans.ScheduleWeekBean;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

import net.minidev.json.JSONObject;

public class ScheduleWeekSettingActivity extends NormalActivity {

    private static final String TAG = ScheduleWeekSettingActivity.class.getSimpleName();

    @BindView(R.id.week_class_set_layout)
    RecyclerView mWeekSetLayout;

    @BindView(R.id.rl_time_select)
    RelativeLayout mTimeSelectLayout;
    @BindView(R.id.tv_title_1)
    TextView mTvTitle1;
    @BindView(R.id.tv_title_2)
    TextView mTvTitle2;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;

    private ScheduleCardBean scheduleCard;
    private ArrayList<ScheduleWeekBean> weekSetList;
    /**
     * JSON of the card; it is replaced on commit and read again inside the upload callback.
     */
    private String scheduleCardInfo;
    /**
     * Baseline that hasUnsavedChanges compares against; it is not edited after initData.
     */
    private ArrayList<ScheduleWeekBean> originalWeekList;
    private ScheduleWeekSetAdapter weekSetAdapter;
    /**
     * The adapter is given this same instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private final ArrayList<ScheduleWeekBean> displayList = new ArrayList<>();
    /**
     * True shows the 6 group and false shows the 7 group; it also decides which group the bottom
     * button adds to and which cap is checked.
     */
    private Boolean isTitle1Selected = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_week_set);
        ButterKnife.bind(this);
        // Order matters: initData needs the lists parsed here and the adapter built by
        // setupRecyclerView.
        loadScheduleCardData();
        setupRecyclerView();
        initData();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mWeekSetLayout.setLayoutManager(layoutManager);
        SimpleDecoration simpleDecoration = new SimpleDecoration(16);
        mWeekSetLayout.addItemDecoration(simpleDecoration);
        weekSetAdapter = new ScheduleWeekSetAdapter(this, displayList);
        mWeekSetLayout.setAdapter(weekSetAdapter);
    }

    /**
     * Load schedule card data from intent and prepare week lists
     */
    private void loadScheduleCardData() {
        // Same key that onCommitAction uses to hand the new JSON back in the result intent.
        scheduleCardInfo = getIntent().getStringExtra("schedule_card_info");
        scheduleCard = CalendarScheduleRequest.parseScheduleCard(scheduleCardInfo);
        weekSetList = CalendarScheduleRequest.parseWeekList(scheduleCard.getOthers());
        // The same source is parsed a second time to form the baseline, instead of reusing the
        // working list.
        originalWeekList = CalendarScheduleRequest.parseWeekList(scheduleCard.getOthers());
    }

    /**
     * 检测课程设置有过修改。
     */
    private boolean hasUnsavedChanges() {
        //判断课程有否修改过。需要和进入界面时的课程表作对比。
        //数量不同即视为已修改
        if (originalWeekList.size() != weekSetList.size()) {
            return true;
        }
        //原列表中每一项都要在当前列表中找到相同项
        for (ScheduleWeekBean originWeek : originalWeekList) {
            // Each baseline bean must match some current bean under onIsSameForSilenceList, and
            // one without a match counts as a change. Equal sizes plus a match for every bean
            // means unchanged, even if the order differs.
            Boolean existsSameWeek = false;
            for (ScheduleWeekBean scheduleWeekBean : weekSetList) {
                if (originWeek.onIsSameForSilenceList(scheduleWeekBean)) {
                    existsSameWeek = true;
                    break;
                }
            }
            if (!existsSameWeek) {
                return true;
            }
        }
        return false;
    }

    private void refreshDisplayList() {
        displayList.clear();
        // Beans with any other week number, such as the -1 trailer added by initData, are never
        // shown. For example, weekSetList [6a, 7b, 6c, -1] with the first tab selected gives
        // displayList [6a, 6c].
        for (int i = 0; i < weekSetList.size(); i++) {
            if (isTitle1Selected) {
                if (weekSetList.get(i).getmWeekNum() == 6) {
                    displayList.add(weekSetList.get(i));
                }
            } else {
                if (weekSetList.get(i).getmWeekNum() == 7) {
                    displayList.add(weekSetList.get(i));
                }
            }
        }
    }

    private void initData() {
        // Trailer bean with week number -1 that stays last: the add button inserts at size()-1, so
        // new beans land before it. It is added to both lists so the size check in
        // hasUnsavedChanges still compares like with like.
        weekSetList.add(new ScheduleWeekBean(-1, "", "", "", 2));
        originalWeekList.add(new ScheduleWeekBean(-1, "", "", "", 2));
        //默认 选中周六
        mTvTitle1.setBackground(getResources().getDrawable(R.drawable.shape_skyblue_12));
        mTvTitle2.setBackground(null);
        isTitle1Selected = true;
        refreshDisplayList();
        weekSetAdapter.notifyDataSetChanged();
    }


    /**
     * 底部按钮，添加schedule
     */
    @OnClick(R.id.tv_bottom)
    public void mTvBottomAction() {
        // && binds tighter than ||, so this reads (6 count >= 10 and first tab) or (7 count >= 10
        // and second tab), and each group is capped at 10 on its own. For example, ten 6 beans and
        // three 7 beans block adding on the first tab but not on the second.
        if (CalendarScheduleRequest.countWeekBeans(weekSetList, 6) >= 10 && isTitle1Selected || CalendarScheduleRequest.countWeekBeans(weekSetList, 7) >= 10 && !isTitle1Selected) {
            ToastUtil3.showToast(this, getString(R.string.schedule_delete_week_over), 0);
        } else {
            //插入时间
            if (isTitle1Selected) {
                if (CalendarScheduleRequest.countWeekBeans(weekSetList, 6) < 10) {
                    // Inserted before the trailer: for [6a, 7b, -1], size is 3, so the new bean
                    // goes to index 2, giving [6a, 7b, 6new, -1]. A new bean starts at "0800" to
                    // "1000".
                    weekSetList.add(weekSetList.size() - 1, new ScheduleWeekBean(6, "", "0800", "1000", 1));
                }
            } else {
                weekSetList.add(weekSetList.size() - 1, new ScheduleWeekBean(7, "", "0800", "1000", 1));
            }
            refreshDisplayList();
            weekSetAdapter.notifyDataSetChanged();
            // The new bean is the last shown row, because displayList keeps weekSetList order and
            // the bean was inserted after every other bean of its group.
            mWeekSetLayout.scrollToPosition(displayList.size() - 1);
        }
    }

    /**
     * 点击周六选择
     */
    @OnClick(R.id.tv_title_1)
    public void mTvTitle1Action() {
        mTvTitle1.setBackground(getResources().getDrawable(R.drawable.shape_skyblue_12));
        mTvTitle2.setBackground(null);
        isTitle1Selected = true;
        refreshDisplayList();
        weekSetAdapter.notifyDataSetChanged();
    }

    /**
     * 点击周日选择
     */
    @OnClick(R.id.tv_title_2)
    public void mTvTitle2Action() {
        mTvTitle2.setBackground(getResources().getDrawable(R.drawable.shape_skyblue_12));
        mTvTitle1.setBackground(null);
        isTitle1Selected = false;
        refreshDisplayList();
        weekSetAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back)
    public void onBackAction() {
        if (hasUnsavedChanges()) {
            // The fast-click guard only applies when the dialog would open, so a plain back with
            // no changes is not throttled.
            if (ClickUtils.isFastClick()) {
                return;
            }
            MiCustomDialog dialog = new MiCustomDialog.Builder(this)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setTitle(this.getString(R.string.tips))
                    .setTvContent(this.getString(R.string.alarm_not_save_msg))
                    .setLeftText(this.getText(R.string.alarm_not_save_cancel).toString())
                    .setRightText(this.getText(R.string.alarm_not_save).toString())
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                            // The left button finishes without saving. The right handler is empty
                            // and does not finish, so the edits stay on screen.
                            ScheduleWeekSettingActivity.this.finish();
                        }

                        @Override
                        public void onRightClick() {
                        }

                        @Override
                        public void onItemClick(@NonNull Object obj) {

                        }
                    }).create();
            dialog.show();
            return;
        }
        finish();
    }

    /**
     * finish当前界面，返回给别的界面新的课程表。
     */
    @OnClick(R.id.tv_right)
    public void onCommitAction() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Commit is refused without a connected net service; this check runs before validation,
        // and weekSetList is left untouched.
        if (myApp.getNetService() == null || !myApp.getNetService().isConnected()) {
            ToastUtil3.showToast(this, getString(R.string.loginplatform_noconnection), 0);
            return;
        }
        //校验不通过时提示无法保存。
        if (!CalendarScheduleRequest.isWeekListSavable(weekSetList)) {
            MiCustomDialog noResultDialog = new MiCustomDialog.Builder(this)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setOnlyBotton(true)
                    .setTitle(this.getString(R.string.tips))
                    .setTvContent(this.getString(R.string.alarm_unable_save))
                    .setRightText(this.getText(R.string.common_confirm).toString())
                    .create();
            noResultDialog.show();
            return;
        }
        // collectWeekRanges fills this list with the ranges of the 6 group, which are sorted
        // before hasTimeConflict checks them. A conflict in either group ends the method here,
        // with no upload, result or finish from this code.
        ArrayList weekRemindRange6list = new ArrayList<>();
        CalendarScheduleRequest.collectWeekRanges(weekSetList, weekRemindRange6list, 6);
        Collections.sort(weekRemindRange6list);
        if (!CalendarScheduleRequest.hasTimeConflict(this, weekRemindRange6list)) {
            ArrayList weekRemindRange7list = new ArrayList<>();
            CalendarScheduleRequest.collectWeekRanges(weekSetList, weekRemindRange7list, 7);
            Collections.sort(weekRemindRange7list);
            if (!CalendarScheduleRequest.hasTimeConflict(this, weekRemindRange7list)) {
                ArrayList<ScheduleWeekBean> finalWeekSet6List = CalendarScheduleRequest.filterWeekBeans(weekSetList, 6);
                Collections.sort(finalWeekSet6List);
                ArrayList<ScheduleWeekBean> finalWeekSet7List = CalendarScheduleRequest.filterWeekBeans(weekSetList, 7);
                Collections.sort(finalWeekSet7List);
                // The working list is rebuilt as the sorted 6 group followed by the sorted 7
                // group, as returned by filterWeekBeans.
                weekSetList.clear();
                weekSetList.addAll(finalWeekSet6List);
                weekSetList.addAll(finalWeekSet7List);
                scheduleCard.setOthers(CalendarScheduleRequest.weekListToOthers(weekSetList));
                scheduleCard.setOptype(1);
                // Stored in the field so the upload, the callback and the result intent all use
                // the same string.
                scheduleCardInfo = CalendarScheduleRequest.scheduleCardToJson(scheduleCard);
                // This method does not wait on the callback: the result is set and the activity
                // finishes right after this call. Later, doCallBack shows the success toast and
                // passes the JSON to saveScheduleCard with the focus watch's eid, but only when a
                // focus watch is set.
                CalendarScheduleRequest.uploadScheduleCard(getMyApp(), scheduleCardInfo, new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject jSONObject, JSONObject jSONObject2) {
                        LogUtil.e(ScheduleWeekSettingActivity.TAG + "respMsg:" + jSONObject2.toJSONString());
                        ToastUtil3.showToast(ScheduleWeekSettingActivity.this, ScheduleWeekSettingActivity.this.getString(R.string.set_suc), 0);
                        if (ScheduleWeekSettingActivity.this.getMyApp().getCurUser().getFocusWatch() != null) {
                            CalendarScheduleRequest.saveScheduleCard(ScheduleWeekSettingActivity.this.getMyApp(), ScheduleWeekSettingActivity.this.getMyApp().getCurUser().getFocusWatch().getEid(), ScheduleWeekSettingActivity.this.scheduleCardInfo);
                        }
                    }
                });
                Intent intent = new Intent();
                intent.putExtra("schedule_card_info", scheduleCardInfo);
                // Result code 1 carries the new JSON under the same key the screen was opened
                // with.
                setResult(1, intent);
                finish();
            }
        }
    }

    public void removeWeekBean(ScheduleWeekBean scheduleWeekBean) {
        // ArrayList.remove(Object) drops the first element equal to the given bean. The shown rows
        // are then rebuilt for the current tab.
        weekSetList.remove(scheduleWeekBean);
        refreshDisplayList();
        weekSetAdapter.notifyDataSetChanged();
    }
}
