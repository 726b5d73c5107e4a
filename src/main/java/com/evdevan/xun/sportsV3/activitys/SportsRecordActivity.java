/*
 * Shows the focused watch's sport records, grouped by date, in a list that can be filtered by
 * sport type through a popup. onCreate reads the device's sport config to find which sport names
 * exist, builds the views and the filter popup, then asks the cloud whether sport data may be
 * shown; initData runs only when access is granted. initData opens a Room database for this watch:
 * if it holds nothing, all records are fetched from the network, sorted and stored; otherwise
 * local records are grouped and shown, then newer ones are requested. The dateGroups list is
 * handed to the adapter itself, so in-place changes reach the screen after a notify or a
 * filterByType call.
 */
package com.evdevan.xun.sportsV3.activitys;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welderex.wear.EnvChecker;
import com.welderex.wear.PopupBuilder;
import com.welderex.wear.RecordSelectConfig;
import com.welderex.wear.SportRecordApi;
import com.welderex.wear.SportRecordDao;
import com.welderex.wear.SportRecordDate;
import com.welderex.wear.StringCallback2;
import com.welderex.wear.ToastUtil3;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.gallary.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xun.sportsV3.adapters.SportRecordDateListAdapter;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;
import com.evdevan.xun.sportsV3.db.SportRecordDataBase;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.RefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportsRecordActivity extends NormalAppCompatActivity {
    private BralalorApp app;
    /**
     * The focused watch, captured in onCreate; its eid names the local database and is sent with
     * every fetch.
     */
    private WatchData watch;
    /**
     * Built in onCreate from the device's sport V3 config; its record-select string is a
     * dash-separated list of integer sport codes read by buildSelectedSportNames.
     */
    private RecordSelectConfig sportConfig;
    /**
     * Assigned only inside initData. Both fetch paths start after that assignment, so
     * persistRecords can use it in their callbacks.
     */
    private SportRecordDao recordDao;
    /**
     * Built once in initViews by showSportFilterPopup; the click listener and updateSportSelection
     * both read views from it, so it must exist before the filter button is tapped.
     */
    private PopupBuilder filterPopup;
    private SHSwipeRefreshLayout refreshLayout;
    private TextView selectedSportText;
    private RecyclerView recordList;
    /* 记录列表空视图*/
    private LinearLayout emptyView;
    /* 可选的运动类型名称*/
    private List<String> selectedSportNames;

    /* 列表适配器*/
    private SportRecordDateListAdapter dateListAdapter;

    /*完整的运动记录*/
    private List<SportRecordDate> dateGroups = new ArrayList<>();
    /* 上拉加载后是否无更多数据*/
    private boolean noMoreData = false;

    /**
     * True when the focused watch's device type is "SW780"; it selects the alternate walk label
     * here and in the adapter.
     */
    private boolean isSw780Device = false;
    /**
     * 0 means all sports, and 1 to 7 match the codes passed to filterByType and the tab order in
     * updateSportSelection. It is reapplied after a load-more so new records respect the current
     * filter.
     */
    private int selectedSportIndex = 0;

    /**
     * Maps each popup item id to a type code, sets the header label, and asks the adapter to
     * filter; filterByType returns how many entries match. A zero count swaps the list for the
     * empty view.
     */
    View.OnClickListener sportItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays 0 if the clicked id matches no case, which leads to the empty view being
            // shown.
            int totoal = 0;
            switch (v.getId()) {
                case R.id.subsport_type_item_all://全部
                    LogUtil.e("sportsItemOnClick all");
                    selectedSportText.setText(R.string.all);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(0);
                    selectedSportIndex = 0;
                    break;
                case R.id.subsport_type_item_run:
                    LogUtil.e("sportsItemOnClick run");
                    selectedSportText.setText(R.string.key_sport_type_run);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(1);
                    selectedSportIndex = 1;
                    break;
                case R.id.subsport_type_item_walk:
                    LogUtil.e("sportsItemOnClick walk");
                    selectedSportText.setText(isSw780Device ? R.string.key_sport_type_walk_new : R.string.key_sport_type_walk);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(2);
                    selectedSportIndex = 2;
                    break;
                case R.id.subsport_type_item_cycling:
                    LogUtil.e("sportsItemOnClick ride");
                    selectedSportText.setText(R.string.key_sport_type_cycling);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(3);
                    selectedSportIndex = 3;
                    break;
                case R.id.subsport_type_item_skipping:
                    LogUtil.e("sportsItemOnClick skip");
                    selectedSportText.setText(R.string.key_sport_type_skipping);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(4);
                    selectedSportIndex = 4;
                    break;
                case R.id.subsport_type_item_situp:
                    LogUtil.e("sportsItemOnClick situp");
                    selectedSportText.setText(R.string.key_sport_type_situp);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(5);
                    selectedSportIndex = 5;
                    break;
                case R.id.subsport_type_item_test:
                    LogUtil.e("sportsItemOnClick test");
                    selectedSportText.setText(R.string.test);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(6);
                    selectedSportIndex = 6;
                    break;
                case R.id.subsport_type_item_other:
                    LogUtil.e("sportsItemOnClick other");
                    selectedSportText.setText(R.string.key_sport_type_other);
                    // 更新列表
                    totoal = dateListAdapter.filterByType(7);
                    selectedSportIndex = 7;
                    break;
            }

            // For example, choosing running when no running records exist makes filterByType(1)
            // return 0, so the list is hidden and the empty view shown.
            refreshLayout.setVisibility(totoal == 0 ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(totoal == 0 ? View.VISIBLE : View.GONE);
            // Refreshes the popup after the handler has changed the selection.
            filterPopup.update();

        }
    };

    /**
     * Splits the config string on "-" and turns each code into its display name for this device.
     * For example, three codes give three names in the same order. A piece that is not an integer
     * makes parseInt throw, which ends onCreate.
     */
    private List<String> buildSelectedSportNames() {
        List<String> selectedSportNames = new ArrayList<>();
        String[] recordSelect = sportConfig.getRecordSelect().split("-");
        for (int i = 0; i < recordSelect.length; i++) {
            String sportName = EnvChecker.getSportName(Integer.parseInt(recordSelect[i]), this, isSw780Device);
            selectedSportNames.add(sportName);
            LogUtil.e("getSportSelectContent : " + sportName);
        }
        return selectedSportNames;
    }

    /**
     * Asks the cloud for the "sport" permission of the focused watch, then in the callback checks
     * the locally known authorisation. If it is missing, an admin gets a dialog where position 1
     * loads the data and any other choice closes the screen. A non-admin gets a notice dialog, and
     * initData is not run on that path.
     */
    private void checkSportAuthorisation() {
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "sport", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int it, String from) {
                if (!(PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid()))) {
                    if (app.isMeAdmin(app.getCurUser().getFocusWatch()))
                        PersonalAuth.showSportAuthorisedDialog(SportsRecordActivity.this, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int position) {
                                if (1 == position) {
                                    initData();

                                } else {
                                    finish();
                                }

                            }
                        });
                    else
                        PersonalAuth.showSportAuthorisedNotAdminDialog(SportsRecordActivity.this, app, true);
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * Parses each item's value string as a double and sorts in descending order, so "12.5" comes
     * before "3". A value that is not numeric throws NumberFormatException during the sort.
     */
    private Comparator<SportRecordSummeryItem> summaryComparator = new Comparator<SportRecordSummeryItem>() {
        @Override
        public int compare(SportRecordSummeryItem itemA, SportRecordSummeryItem itemB) {
            double valueA = Double.parseDouble(itemA.getValue());
            double valueB = Double.parseDouble(itemB.getValue());
            return Double.compare(valueB, valueA);
        }

    };

    /**
     * Compares group dates, in the yyyyMM form that mergeRecords parses, as numbers in descending
     * order. The year digits lead, so a later month always compares larger and the newest group
     * comes first.
     */
    private Comparator<SportRecordDate> groupComparator = new Comparator<SportRecordDate>() {

        @Override
        public int compare(SportRecordDate a, SportRecordDate b) {
            double valueA = Double.parseDouble(a.getDate());
            double valueB = Double.parseDouble(b.getDate());
            return Double.compare(valueB, valueA);
        }
    };

    /**
     * Runs before each showing of the popup. It resets the walk label for the device, sets the
     * "other" item's visibility from the device's ban flag, and highlights the tab matching
     * selectedSportIndex.
     */
    private void updateSportSelection() {
        TextView sportTypeItemAll = filterPopup.findViewById(R.id.subsport_type_item_all);
        TextView sportTypeItemRun = filterPopup.findViewById(R.id.subsport_type_item_run);
        TextView sportTypeItemWalk = filterPopup.findViewById(R.id.subsport_type_item_walk);
        TextView sportTypeItemRide = filterPopup.findViewById(R.id.subsport_type_item_cycling);
        TextView sportTypeItemSkip = filterPopup.findViewById(R.id.subsport_type_item_skipping);
        TextView sportTypeItemSitup = filterPopup.findViewById(R.id.subsport_type_item_situp);
        TextView sportTypeItemTest = filterPopup.findViewById(R.id.subsport_type_item_test);
        TextView sportTypeItemOther = filterPopup.findViewById(R.id.subsport_type_item_other);

        if (isSw780Device) {
            sportTypeItemWalk.setText(getString(R.string.key_sport_type_walk_new));
        } else {
            sportTypeItemWalk.setText(getString(R.string.key_sport_type_walk));
        }

        // This visibility is applied after the one set from selectedSportNames in onViewCreated,
        // so the ban flag decides the "other" item whenever the popup is opened.
        if(app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).isBan_other_sports()){
            sportTypeItemOther.setVisibility(View.GONE);
        }else{
            sportTypeItemOther.setVisibility(View.VISIBLE);
        }

        // One drawable is shared by all tabs, but only the selected tab ever shows it.
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.item_icon_right);
        applyTabStyle(sportTypeItemAll, selectedSportIndex == 0, icon);
        applyTabStyle(sportTypeItemRun, selectedSportIndex == 1, icon);
        applyTabStyle(sportTypeItemWalk, selectedSportIndex == 2, icon);
        applyTabStyle(sportTypeItemRide, selectedSportIndex == 3, icon);
        applyTabStyle(sportTypeItemSkip, selectedSportIndex == 4, icon);
        applyTabStyle(sportTypeItemSitup, selectedSportIndex == 5, icon);
        applyTabStyle(sportTypeItemTest, selectedSportIndex == 6, icon);
        applyTabStyle(sportTypeItemOther, selectedSportIndex == 7, icon);
    }

    /**
     * Resets the background first so a tab that was selected earlier loses its highlight. It then
     * sets the right-hand icon and the text colour, and adds the highlight background only for the
     * selected tab.
     */
    private void applyTabStyle(TextView view, boolean isSelected, Drawable icon) {
        view.setBackgroundResource(R.color.transparent);
        Drawable rightIcon = isSelected ? icon : null;
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
        int color = isSelected ? R.color.c444444 : R.color.black;
        view.setTextColor(getResources().getColor(color));
        if (isSelected) {
            view.setBackgroundResource(R.color.round_rectange_bg);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showSportFilterPopup() {
        // The layout root must be a CardView, because it is cast to one for contentView.
        View sportsClassPopuView = LayoutInflater.from(this).inflate(R.layout.fragment_sports_content_sportsclass, null, false);
        // The width of 140dp is converted to pixels for the current screen density.
        filterPopup = PopupBuilder.create().
                contentView((CardView) sportsClassPopuView).
                outsideTouchable(true).
                focusable(true).
                backgroundAlpha(0.4f).
                backgroundColor(Color.GRAY).
                width(DensityUtil.dip2px(this, 140)).
                onCreateView(new PopupBuilder.PopupViewCallback() {
                    @Override
                    public void onViewCreated(View v, PopupBuilder popupBuilder) {
                        // The "all" item is always visible; every other item is shown only when
                        // its display name appears in selectedSportNames.
                        TextView sportTypeItemAll = v.findViewById(R.id.subsport_type_item_all);
                        sportTypeItemAll.setOnClickListener(sportItemClickListener);

                        TextView sportTypeItemRun = v.findViewById(R.id.subsport_type_item_run);
                        sportTypeItemRun.setOnClickListener(sportItemClickListener);
                        sportTypeItemRun.setVisibility(selectedSportNames.contains(getString(R.string.key_sport_type_run)) ? View.VISIBLE : View.GONE);


                        TextView sportTypeItemWalk = v.findViewById(R.id.subsport_type_item_walk);
                        sportTypeItemWalk.setOnClickListener(sportItemClickListener);
                        // Either walk label counts, because buildSelectedSportNames picks the
                        // label according to isSw780Device.
                        sportTypeItemWalk.setVisibility(selectedSportNames.contains(getString(R.string.key_sport_type_walk))
                                || selectedSportNames.contains(getString(R.string.key_sport_type_walk_new))
                                ? View.VISIBLE : View.GONE);

                        TextView sportTypeItemRide = v.findViewById(R.id.subsport_type_item_cycling);
                        sportTypeItemRide.setOnClickListener(sportItemClickListener);
                        sportTypeItemRide.setVisibility(selectedSportNames.contains(getString(R.string.key_sport_type_cycling)) ? View.VISIBLE : View.GONE);

                        TextView sportTypeItemSkip = v.findViewById(R.id.subsport_type_item_skipping);
                        sportTypeItemSkip.setOnClickListener(sportItemClickListener);
                        sportTypeItemSkip.setVisibility(selectedSportNames.contains(getString(R.string.key_sport_type_skipping)) ? View.VISIBLE : View.GONE);

                        TextView sportTypeItemSitup = v.findViewById(R.id.subsport_type_item_situp);
                        sportTypeItemSitup.setOnClickListener(sportItemClickListener);
                        sportTypeItemSitup.setVisibility(selectedSportNames.contains(getString(R.string.key_sport_type_situp)) ? View.VISIBLE : View.GONE);

                        TextView sportTypeItemTest = v.findViewById(R.id.subsport_type_item_test);
                        sportTypeItemTest.setOnClickListener(sportItemClickListener);
                        sportTypeItemTest.setVisibility(selectedSportNames.contains(getString(R.string.test)) ? View.VISIBLE : View.GONE);

                        TextView sportTypeItemOther = v.findViewById(R.id.subsport_type_item_other);
                        sportTypeItemOther.setOnClickListener(sportItemClickListener);
                        sportTypeItemOther.setVisibility(selectedSportNames.contains(getString(R.string.key_sport_type_other)) ? View.VISIBLE : View.GONE);
                    }
                }).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }).build();
    }

    /**
     * Without a network service or connection, it shows a toast and stops any spinning indicator.
     * Otherwise the offset is the total number of records already held: groups of 5 and 3 records
     * give offset 8. It then asks for up to 200 more records from that offset.
     */
    private void requestMoreRecords() {
        if (app.getNetService() == null || !app.getNetService().isNetworkAvailable()) {
            ToastUtil3.show(this, getString(R.string.check_net_work));
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefreshing();
            }
            return;
        }
        LogUtil.e("xlk load more.");
        int offset = 0;
        for (int i = 0; i < dateGroups.size(); i++) {
            offset += dateGroups.get(i).getRecords().size();
        }
        SportRecordApi.fetchRecords(app, watch.getEid(), app.getCurUser().getEid(), -100, offset, 200, new StringCallback2() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(int errorCode, String data2) {
                LogUtil.e("SportsRecordActivity", "loadMore onRespon code ： " + errorCode + "  data ： " + data2);
                // Only error code 1 is treated as success; any other code ends the callback
                // without touching the UI.
                if (1 != errorCode) {
                    return;
                }
                final List<SportRecordDate> records = SportRecordApi.parseRecords(data2);

                // New records are stored before being merged, so they are in the database on the
                // next opening.
                if (records.size() > 0) {
                    persistRecords(records);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefreshing();
                        }
                        // An empty page sets noMoreData, so later pull-ups only show the toast and
                        // make no new request.
                        if (records.size() > 0) {
                            mergeRecords(records);
                            // 更新列表
                            dateListAdapter.filterByType(selectedSportIndex);

                        } else {
                            noMoreData = true;
                            if (refreshLayout.isRefreshing()) {
                                ToastUtil3.show(SportsRecordActivity.this, getString(R.string.sports_record_tenants));
                            }
                        }
                    }
                });
            }
        }, this);
    }

    /**
     * Compares the calendar month of the first held group, which is the newest after sorting, with
     * that of the first fetched group. If they match, the fetched group's records are put at the
     * front of the held group and the remaining fetched groups are appended; otherwise all fetched
     * groups are appended. Either way the groups are sorted again. Both lists must be non-empty,
     * because get(0) throws on an empty one.
     */
    private void mergeRecords(List<SportRecordDate> records) {
        SimpleDateFormat monthFormatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        SportRecordDate lastGroup = dateGroups.get(0);
        String lastMonth = lastGroup.getDate();
        try {
            Date lastGroupDate = monthFormatter.parse(lastMonth);
            Calendar lastGroupCalendar = Calendar.getInstance();
            lastGroupCalendar.setTime(lastGroupDate);
            Calendar loadMoreCalendar = Calendar.getInstance();
            SportRecordDate firstGroup = records.get(0);
            loadMoreCalendar.setTime(monthFormatter.parse(firstGroup.getDate()));
            if (lastGroupCalendar.get(Calendar.MONTH) == loadMoreCalendar.get(Calendar.MONTH)) {
                lastGroup.getRecords().addAll(0, firstGroup.getRecords());
                for (int i = 1; i < records.size(); i++) {
                    dateGroups.add(records.get(i));
                }
            } else {
                dateGroups.addAll(records);
            }
            Collections.sort(dateGroups, groupComparator);
        } catch (ParseException e) {
            // A date that does not parse as yyyyMM becomes an unchecked exception thrown inside
            // the caller's Runnable.
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts each group's record list through the DAO; only records are passed, not the group
     * summaries. It runs on whatever thread calls it.
     */
    private void persistRecords(List<SportRecordDate> groups) {
        for (int i = 0; i < groups.size(); i++) {
            SportRecordDate group = groups.get(i);
            recordDao.insertAll(group.getRecords());
        }
    }

    /**
     * Touches views, so callers invoke it on the UI thread. A non-empty list is shown and fully
     * refreshed; an empty one is replaced by the empty view.
     */
    private void updateListVisibility() {
        if (dateGroups.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            dateListAdapter.notifyDataSetChanged();
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each watch gets its own database named "SportRecord" plus its eid. allowMainThreadQueries
     * lets getAll run synchronously on this thread. The empty-local path fetches from offset 0
     * with a count of -1 and then persists the result; the local path shows stored data and then
     * calls requestMoreRecords.
     */
    private void initData() {
        String focusEid = watch.getEid();
        RoomDatabase.Builder<SportRecordDataBase> dataBuilder = Room.databaseBuilder(this,
                SportRecordDataBase.class, "SportRecord" + focusEid);
        // addMigrations is called with no arguments, so no migrations are registered.
        SportRecordDataBase db = dataBuilder.addMigrations().allowMainThreadQueries().build();
        recordDao = db.recordDao();
        List<SportRecordSummeryItem> localList = recordDao.getAll();
        LogUtil.e("SportsRecordActivity", "initData localList： " + localList);
        // Both null and an empty list lead to the network path.
        if (localList == null || localList.size() == 0) {
            //TODO 无本地运动记录：拉取网络数据
            if (app.getNetService() == null || !app.getNetService().isNetworkAvailable()) {
                updateListVisibility();
                ToastUtil3.show(this, getString(R.string.check_net_work));
                return;
            }
            SportRecordApi.fetchRecords(app, watch.getEid(), app.getCurUser().getEid(), -100, 0, -1, new StringCallback2() {
                @Override
                public void onResult(int errorCode, String data2) {
                    LogUtil.e("SportsRecordActivity", "initData onRespon code : " + errorCode + "  data ： " + data2);
                    if (1 == errorCode) {
                        List<SportRecordDate> records = SportRecordApi.parseRecords(data2);
                        dateGroups.addAll(records);
                        // Sorting puts the newest date group first, the order mergeRecords later
                        // relies on.
                        Collections.sort(dateGroups, groupComparator);
                        LogUtil.e("SportsRecordActivity", "initData onRespon Collections.sort -- sportRecords : " + dateGroups);
                        //TODO 有网络运动记录：持久化到本地

                        persistRecords(dateGroups);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateListVisibility();
                            }
                        });
                    } else {
                        //TODO 无网络运动记录
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateListVisibility();
                                ToastUtil3.show(SportsRecordActivity.this, getString(R.string.verify_network_state));
                            }
                        });
                    }
                }
            }, SportsRecordActivity.this);
        } else {
            try {
                // Within each group, records and summaries are sorted by numeric value in
                // descending order before the groups themselves are sorted by date.
                List<SportRecordDate> groups = SportRecordApi.buildDateGroups(localList);
                for (int i = 0; i < groups.size(); i++) {
                    Collections.sort(groups.get(i).getRecords(), summaryComparator);
                    Collections.sort(groups.get(i).getSummaries(), summaryComparator);
                }
                this.dateGroups.addAll(groups);
                Collections.sort(this.dateGroups, groupComparator);
                //TODO 更新视图可见性
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListVisibility();
                    }
                });
                // 尝试去拉取更新的数据
                requestMoreRecords();
            } catch (ParseException e) {
                // A ParseException from building the groups is rethrown unchecked and ends
                // initData.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Must run after selectedSportNames is built, since the popup callback reads that list. It
     * must also run before checkSportAuthorisation, whose path to initData uses refreshLayout,
     * emptyView and the adapter.
     */
    private void initViews() {
        //头部设置
        ImageView backIcon = findViewById(R.id.sports_content_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });

        LinearLayout filterButton = findViewById(R.id.filter_button);
        selectedSportText = findViewById(R.id.selected_sport_text);

        //弹出视图
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab styling is refreshed before showing, so the popup reflects the current
                // selection.
                updateSportSelection();
                filterPopup.showAtAnchor(filterButton, 2, 0, 10, 0);
            }
        });
        showSportFilterPopup();

        //刷新
        RefreshView header = new RefreshView(SportsRecordActivity.this);
        View footer = new View(this);
        footer.setBackgroundColor(getResources().getColor(R.color.c00BCBC));
        refreshLayout = findViewById(R.id.record_content_refresh);
        // Pull-down refresh is disabled, so only the footer's load-more path, handled in
        // onLoadMore below, fetches data.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setFooterView(footer);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onPull(float currentDragPercent, int offsetY) {

            }

            @Override
            public void onRelease(float DragPercent, int offsetY) {
            }

            @Override
            public void onLoadMore() {
                // Once an empty page has arrived, no further requests are made; the indicator is
                // stopped and a toast is shown instead.
                if (!noMoreData) {
                    requestMoreRecords();
                } else {
                    ToastUtil3.show(SportsRecordActivity.this, getString(R.string.sports_record_tenants));
                    refreshLayout.finishRefreshing();
                }
            }
        });

        recordList = findViewById(R.id.sport_record_date_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setInitialPrefetchItemCount(5);
        recordList.setLayoutManager(manager);
        // The adapter receives the dateGroups list itself, not a copy made here, so merges and
        // appends are seen after a notify or a filterByType call.
        dateListAdapter = new SportRecordDateListAdapter(this, dateGroups, isSw780Device);
        recordList.setAdapter(dateListAdapter);

        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_content);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.c00BCBC));
        app = (BralalorApp) getApplication();
        // Computed before buildSelectedSportNames, because sport names depend on this flag.
        isSw780Device = "SW780".equals(app.getCurUser().getFocusWatch().getDeviceType());
        watch = app.getCurUser().getFocusWatch();
        // 解析运动配置
        sportConfig = RecordSelectConfig.getInstance(app.getConfigFormDeviceType(
                watch.getDeviceType(),
                watch.getVerCur(),
                watch.getMachSn()).getSportV3_config());
        selectedSportNames = buildSelectedSportNames();
        initViews();
        // Data loading waits for the authorisation result, so the list is filled only after access
        // is confirmed.
        checkSportAuthorisation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("SportsRecordActivity", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("SportsRecordActivity", "onResume");
    }

}
