/*
 * Shows one watch app's settings: its name, a show/hide toggle and a list of at most five time
 * intervals, plus an app delete button when the app's type is 1. The intervals live in
 * app.time_interval_list and are mirrored row for row into list, which DeviceSettingAdapter draws.
 * Each edit changes the bean first, then setAppStatus sends the whole bean to the server, and the
 * callback updates the rows on success or rolls part of the change back on failure. New and edited
 * intervals come back from SelectTimeActivity through onActivityResult. On leaving, the bean is
 * returned as the activity result, with code 1 when the user is admin of the focused watch and 0
 * otherwise.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.IntentExtraKeys;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.DeviceSettingAdapter;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.views.AllScreenLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AppManageDetailActivity extends NormalActivity implements View.OnClickListener {

    private ImageView TimeAdd;
    private ImageButton delete;
    private ImageButton back;
    private TextView title;
    private ImageView noaddtime;
    private TextView timelabel;
    private WatchAppBean app;
    private RecyclerView lv;
    private TextView avoidtime;
    private ImageView btn_onoff;
    private DeviceSettingAdapter adapter;
    /**
     * Row maps keyed by AppConfig3 constants; row i always stands for app.time_interval_list entry
     * i, and every index-based edit relies on that.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Row index last tapped for editing; onActivityResult reads it when the edited interval comes
     * back.
     */
    private int itemclickpostion = 0;
    /**
     * Read from the launching intent; when true, un-hiding the app first asks for confirmation.
     */
    private boolean isReadOnly = false;
    private LinearLayoutManager mml;
    /**
     * Both codes are also compared against the result code, so SelectTimeActivity must answer with
     * the same value it was started with.
     */
    private static final int REQUEST_CODE_ADD = 2;
    private static final int REQUEST_CODE_SET = 1;
    private WatchData focusWatch;
    private NetService mNetService;
    private TextView appname_top;
    private RelativeLayout time_view;

    /**
     * Runs only after the server accepts a delete; the bound check ignores an out-of-range index,
     * and the visibility switch matches updateEmptyState.
     */
    private void deleteItem(int position) {
        if (list.size() > position) {
            list.remove(position);
            adapter.notifyDataSetChanged();
        }
        if (list.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            noaddtime.setVisibility(View.GONE);
            timelabel.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.GONE);
            noaddtime.setVisibility(View.VISIBLE);
            timelabel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The interval leaves the bean before sending, so the server gets the list without it; its row
     * stays until success, and onFail puts it back from that row.
     */
    private void deleteTime(WatchAppBean appbean, int position) {
        appbean.time_interval_list.remove(position);
        setAppStatus(appbean,1,2,position);
    }

    /**
     * Counts the bean's intervals, not the rows; the add button compares this with the limit of
     * five.
     */
    private int getCount() {
        int count = 0;
        count = app.time_interval_list.size();
        return count;
    }

    /**
     * days must hold at least seven characters, index 0 for Sunday through 6 for Saturday, or
     * charAt throws; for example "1000001" gives the Sunday and Saturday names, each followed by a
     * space.
     */
    private String formatDays(WatchAppBean.Custom_time_interval time) {
        String result = "";
        result = result + (time.days.charAt(0) == '1' ? getText(R.string.alarm_sunday_text) + " " : "");
        result = result + (time.days.charAt(1) == '1' ? getText(R.string.alarm_monday_text) + " " : "");
        result = result + (time.days.charAt(2) == '1' ? getText(R.string.alarm_tuesday_text) + " " : "");
        result = result + (time.days.charAt(3) == '1' ? getText(R.string.alarm_wednesday_text) + " " : "");
        result = result + (time.days.charAt(4) == '1' ? getText(R.string.alarm_thursday_text) + " " : "");
        result = result + (time.days.charAt(5) == '1' ? getText(R.string.alarm_friday_text) + " " : "");
        result = result + (time.days.charAt(6) == '1' ? getText(R.string.alarm_saturday_text) + " " : "");
        return result;
    }

    /**
     * insertItem writes to the list field, not to listitems, so callers pass that same list;
     * adding each row at the current size keeps the bean's order.
     */
    private void itemsAdd(WatchAppBean appbean, ArrayList<HashMap<String, Object>> listitems) {
        listitems.clear();
        WatchAppBean.Custom_time_interval time;

        for (int i = 0; i < appbean.time_interval_list.size(); i++) {
            time = appbean.time_interval_list.get(i);
            insertItem(time, listitems.size());
        }
    }

    /**
     * Overwrites the keys of the existing row map in place, so the row keeps its position.
     */
    private void modifyItem(WatchAppBean.Custom_time_interval time, int index) {
        HashMap<String, Object> itemdata = list.get(index);
        itemmap(itemdata, time);
        adapter.notifyDataSetChanged();
    }

    //删除APP
    private void showDialog(WatchAppBean appbean) {
        // Cancel does nothing; OK sets status 3 and sends operation 0, whose success returns the
        // bean as the result and closes the screen.
        String content = getString(R.string.private_app_delete_dialog_msg);
        DialogUtil.CustomNormalDialog(AppManageDetailActivity.this,
                        getString(R.string.private_app_delete_dialog_title, appbean.name), content,
                        new DialogClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        },
                        getText(R.string.private_app_delete_dialog_cancel).toString(),
                        new DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                appbean.status = 3;
                                setAppStatus(appbean,1,0,-1);
                            }
                        },getText(R.string.private_app_delete_dialog_OK).toString()
                ).show();
    }

    //隐藏APP
    private void showDialogHidden(WatchAppBean appbean) {
        // Used only for a read-only user un-hiding the app; OK sets hidden to 0 (shown) and sends
        // operation 1.
        String content = getString(R.string.private_app_delete_dialog_msg_hidden, appbean.name);
        DialogUtil.CustomNormalDialog(AppManageDetailActivity.this,
                        getString(R.string.private_app_delete_dialog_title_hidden), content,
                        new DialogClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        },
                        getText(R.string.private_app_delete_dialog_cancel).toString(),
                        new DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                appbean.hidden = 0;
                                setAppStatus(appbean,1,1,-1);
                            }
                        },getText(R.string.private_app_delete_dialog_OK).toString()
                ).show();
    }

    private void itemmap(HashMap<String, Object> item, WatchAppBean.Custom_time_interval time) {

        // Hour and minute strings must parse as integers, or parseInt throws; both branches store
        // the same text, so 22:00 to 07:00 shows as "22:00  -  07:00".
        if (Integer.parseInt((time.starthour)) > Integer.parseInt(time.endhour) || (Integer.parseInt((time.starthour)) == Integer.parseInt(time.endhour) && Integer.parseInt(time.startmin) > Integer.parseInt(time.endmin))) {
            item.put(AppConfig3.TIME_RANGE, time.starthour + ":" + time.startmin + "  -  " + time.endhour + ":" + time.endmin);
        } else {
            item.put(AppConfig3.TIME_RANGE, time.starthour + ":" + time.startmin + "  -  " + time.endhour + ":" + time.endmin);
        }
        // Only these exact patterns get the workday or everyday label; any other pattern lists the
        // day names through formatDays.
        if (time.days.equals("1111100")) {
            item.put(AppConfig3.DAYS, getResources().getString(R.string.watch_app_detail_workday));
        } else if (time.days.equals("1111111")) {
            item.put(AppConfig3.DAYS, getResources().getString(R.string.watch_app_detail_everyday));
        } else {
            item.put(AppConfig3.DAYS, formatDays(time));
        }
        // An onoff value other than "1" or "0" sets no icon or label, so a reused row keeps its
        // old ones.
        if (time.onoff.equals("1")) {
            item.put(AppConfig3.ONOFF_ICON, R.drawable.icon_cell_immersive_on);
            item.put(AppConfig3.ONOFF_LABEL, getText(R.string.where_immersive_on_label));
        } else if (time.onoff.equals("0")) {
            item.put(AppConfig3.ONOFF_ICON, R.drawable.icon_cell_immersive_off);
            item.put(AppConfig3.ONOFF_LABEL, getText(R.string.where_immersive_off_label));
        }
        // Keeps the interval object itself so the click handlers can read it back from the row.
        item.put(AppConfig3.TIME_INTERVAL, time);
    }


    /**
     * 向服务端提交APP状态，并按操作类型更新界面
     * operation: 0-删除APP，1-显示/隐藏，2-删除时段，3-添加时段，4-修改时段
     */

    private void setAppStatus(WatchAppBean appBean ,int cmd_type,int operation,int position) {
        // Sends the bean with cmd_type 1 and the focused watch's eid and family id; position is
        // the affected row, or -1 when the operation needs none.
        AppStoreUtils.getInstance(AppManageDetailActivity.this)
                .setWatchAppState(myApp,appBean,cmd_type,focusWatch.getEid(),focusWatch.getFamilyId(),mNetService,myApp.getToken(), new AppStoreUtils.OperationCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (operation == 1) {
                                    updateHidden(appBean,btn_onoff);
                                } else if (operation == 0) {
                                    Intent in = new Intent();
                                    in.putExtra(IntentExtraKeys.WATCH_APP, appBean);
                                    if (myApp.isMeAdmin(focusWatch)) {
                                        setResult(1, in);
                                    } else {
                                        setResult(0, in);
                                    }
                                    AppManageDetailActivity.this.finish();
                                } else if (operation == 2) {
                                    deleteItem(position);
                                } else if (operation == 3) {
                                    // For operation 3 the interval was already inserted into the
                                    // bean at position, so adding the row at the same index keeps
                                    // both lists aligned.
                                    WatchAppBean.Custom_time_interval time = appBean.time_interval_list.get(position);
                                    insertItem(time, position);
                                    updateEmptyState(list.size());
                                } else if (operation == 4) {
                                    WatchAppBean.Custom_time_interval time = appBean.time_interval_list.get(position);
                                    modifyItem(time, position);
                                }
                            }

                            @Override
                            public void onFail(String message) {
                                // The server's message is shown as a toast before any rollback.
                                ToastUtil3.showToast(AppManageDetailActivity.this,message);
                                if (operation == 2) {
                                    // The row is still present because deleteItem runs only on
                                    // success, so its interval can be put back into the bean at
                                    // the same index.
                                    WatchAppBean.Custom_time_interval time = (WatchAppBean.Custom_time_interval) list.get(position).get(AppConfig3.TIME_INTERVAL);
                                    appBean.time_interval_list.add(position, time);
                                } else if (operation == 4) {
                                    // Reverses the on/off flag of the bean's interval at position
                                    // and redraws the row, undoing a toggle made through the
                                    // switch.
                                    WatchAppBean.Custom_time_interval time = appBean.time_interval_list.get(position);
                                    if (time.onoff.equals("0")) {
                                        time.onoff = "1";
                                    } else {
                                        time.onoff = "0";
                                    }
                                    modifyItem(time,position);
                                }
                            }
                        }

                );
    }

    /**
     * Builds a new row map and inserts it at position, shifting later rows down.
     */
    private void insertItem(WatchAppBean.Custom_time_interval time, int position) {
        HashMap<String, Object> item = new HashMap<>();
        itemmap(item, time);
        list.add(position, item);
        adapter.notifyDataSetChanged();
    }

    private void updateHidden(WatchAppBean appBean, ImageView imageView) {
        // This app id never shows the toggle, and time_view is left as it is.
        if("ado.install.evdevan.com.xiaoxuninstallapk".equals(appBean.app_id)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            //0-显示，1-不显示
                int hint = appBean.hidden;
                // 0 shows the "on" icon and shows the time section only when time_interval_onoff
                // is set and not "0"; 1 shows "off" and hides the section; any other value changes
                // nothing.
                switch (hint) {
                    case 0: {
                        imageView.setBackgroundResource(R.drawable.icon_cell_immersive_on);
                        if (appBean.time_interval_onoff == null || "".equals(appBean.time_interval_onoff) || "0".equals(appBean.time_interval_onoff)) {
                            time_view.setVisibility(View.GONE);
                        } else {
                            time_view.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 1: {
                        imageView.setBackgroundResource(R.drawable.icon_cell_immersive_off);
                        time_view.setVisibility(View.GONE);
                    }
                    break;
                }

        }
    }

    private void modifyTime(WatchAppBean appbean, WatchAppBean.Custom_time_interval time, int ope, int position) {
        // ope 2 (add) inserts at position and sends operation 3; any other value replaces the
        // entry at position and sends operation 4. With three intervals, an add uses position 3
        // and appends.
        if (ope == 2) {
            appbean.time_interval_list.add(position, time);
            setAppStatus(appbean,1,3,position);
        } else {
            appbean.time_interval_list.remove(position);
            appbean.time_interval_list.add(position, time);
            setAppStatus(appbean,1,4,position);

        }
    }

    /**
     * Shows the interval list when it has rows, otherwise the empty picture and label.
     */
    private void updateEmptyState(int listSize) {
        if ( listSize > 0) {
            lv.setVisibility(View.VISIBLE);
            noaddtime.setVisibility(View.GONE);
            timelabel.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.GONE);
            noaddtime.setVisibility(View.VISIBLE);
            timelabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before initData, which writes into these views.
     */
    private void initView() {
        back = (ImageButton) findViewById(R.id.back);
        delete = (ImageButton) findViewById(R.id.title_delete);
        delete.setBackgroundResource(R.drawable.icon_btn_delete_normal);
        title = (TextView) findViewById(R.id.title);
        lv = (RecyclerView) findViewById(R.id.top_priority_time);
        noaddtime = (ImageView) findViewById(R.id.noaddtime);
        timelabel = (TextView) findViewById(R.id.noaddtime_label);
        TimeAdd = (ImageView) findViewById(R.id.add);
        appname_top = (TextView) findViewById(R.id.appname_top);
        avoidtime = (TextView) findViewById(R.id.avoidtime);
        btn_onoff = (ImageView) findViewById(R.id.btn_onoff);
        time_view = (RelativeLayout) findViewById(R.id.time_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, is ignored; for 1 or 2, data must be non-null
        // with the interval extra.
        if (resultCode == REQUEST_CODE_SET || resultCode == REQUEST_CODE_ADD) {
            final WatchAppBean.Custom_time_interval time = (WatchAppBean.Custom_time_interval) data
                    .getSerializableExtra(AppConfig3.TIME_INTERVAL);
            if (REQUEST_CODE_ADD == requestCode) {
                if (REQUEST_CODE_ADD == resultCode) {
                    //do add code
                    app.time_interval_onoff = "1";
                    modifyTime(app, time, REQUEST_CODE_ADD, list.size());
                }
            } else if (REQUEST_CODE_SET == requestCode) {
                if (REQUEST_CODE_SET == resultCode) {
                    //do modify code
                    modifyTime(app, time, REQUEST_CODE_SET, itemclickpostion);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the bean with all changes made on this screen; result code 1 marks an admin of
        // the focused watch, 0 anyone else.
        Intent in = new Intent();
        in.putExtra(IntentExtraKeys.WATCH_APP, app);
        if (myApp.isMeAdmin(focusWatch)) {
            setResult(1, in);
        } else {
            setResult(0, in);
        }
        AppManageDetailActivity.this.finish();
        super.onBackPressed();
    }

    private void initData() {
        // The list and adapter must exist before itemsAdd fills the rows; app comes from the
        // launching intent and must be non-null.
        list = new ArrayList<HashMap<String, Object>>();
        app = (WatchAppBean) getIntent().getSerializableExtra(IntentExtraKeys.WATCH_APP);
        isReadOnly = getIntent().getBooleanExtra(IntentExtraKeys.READ_ONLY, false);
        focusWatch = myApp.getCurUser().getFocusWatch();
        mNetService = myApp.getNetService();
        mml = new AllScreenLinearLayoutManager(this);
        lv.setLayoutManager(mml);
        adapter = new DeviceSettingAdapter(this, list);
        lv.setAdapter(adapter);

        itemsAdd(app, list);
        updateEmptyState(list.size());
        title.setText(app.name);
        appname_top.setText(app.name);
        avoidtime.setText(getString(R.string.WatchAppEnableTimeIntervalPrompt, app.name));
        // Only type 1 apps can be deleted here, so the delete button shows only for them.
        if (app.type == 1) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        updateHidden(app,btn_onoff);
    }

    private void initListener() {
        btn_onoff.setOnClickListener(this);
        TimeAdd.setOnClickListener(this);
        delete.setOnClickListener(this);
        back.setOnClickListener(this);
        // A long press asks for confirmation, then deletes the interval at that position through
        // the server.
        adapter.setOnItemLongClickLitener(new DeviceSettingAdapter.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, final int position) {
                DialogUtil
                        .CustomNormalDialog(
                                AppManageDetailActivity.this,
                                getText(R.string.delete_limit_dialog_title).toString(), getText(R.string.delete_limit_dialog_content)
                                        .toString(),
                                new DialogClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, getText(R.string.private_app_delete_dialog_cancel).toString(),
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteTime(app, position);
                                    }
                                }, getText(R.string.private_app_delete_dialog_OK).toString()
                        )
                        .show();

            }
        });
        adapter.setOnItemClickLitener(new DeviceSettingAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Recorded so onActivityResult knows which row the returned interval replaces.
                itemclickpostion = position;
                Intent intent = new Intent(AppManageDetailActivity.this,
                        SelectTimeActivity.class);
                HashMap<String, Object> item = list.get(position);
                WatchAppBean.Custom_time_interval time = (WatchAppBean.Custom_time_interval) item.get(AppConfig3.TIME_INTERVAL);
                intent.putExtra(AppConfig3.TIME_INTERVAL, time);
                startActivityForResult(intent, REQUEST_CODE_SET);
            }
        });
        // The row map and the bean share this interval object, so flipping onoff changes both;
        // modifyTime then puts it back at the same index and sends operation 4.
        adapter.setOnItemOnoffLitener(new DeviceSettingAdapter.OnItemonoffListener() {

            @Override
            public void onItemonoff(View view, int position) {

                HashMap<String, Object> item = list.get(position);
                WatchAppBean.Custom_time_interval time = (WatchAppBean.Custom_time_interval) item.get(AppConfig3.TIME_INTERVAL);
                if (time.onoff.equals("0")) {
                    time.onoff = "1";
                } else {
                    time.onoff = "0";
                }
                modifyTime(app, time, REQUEST_CODE_SET, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back mirrors onBackPressed: return the bean with an admin-based code and close.
        switch (v.getId()) {
            case R.id.back:
                Intent in = new Intent();
                in.putExtra(IntentExtraKeys.WATCH_APP, app);
                if (myApp.isMeAdmin(focusWatch)) {
                    setResult(1, in);
                } else {
                    setResult(0, in);
                }
                AppManageDetailActivity.this.finish();
                AppManageDetailActivity.this.finish();
                break;
            case R.id.title_delete:
                showDialog(app);
                break;
            case R.id.add:
                // At five intervals, adding is refused with a toast showing the limit.
                if (getCount() >= 5) {
                    ToastUtil3.showToast(AppManageDetailActivity.this,
                            getString(R.string.WatchAppAddTimeIntervalLimitPrompt, 5));
                } else {
                    // 跳转到设置页面
                    Intent in1 = new Intent(AppManageDetailActivity.this,
                            SelectTimeActivity.class);
                    startActivityForResult(in1, REQUEST_CODE_ADD);
                }
                break;
            case R.id.btn_onoff: {
                    // 判断当前app是否已经隐藏
                    if (app.hidden == 1) {
                        if (isReadOnly) {
                            showDialogHidden(app);
                        } else {
                            app.hidden = 0;
                            setAppStatus(app,1,1,-1);
                        }
                    } else if (app.hidden == 0) {
                        app.hidden = 1;
                        setAppStatus(app,1,1,-1);

                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, then data, then listeners, then the event observer: initData needs the views and
        // initListener needs the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manage_detail);

        initView();
        initData();
        initListener();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The observer is tied to this activity's lifecycle; only the app-list change event is
     * handled, and it replaces the whole bean before rebuilding.
     */
    private void initReceiver() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            if ("com.evdevan.xun.action.applist.item.change".equals(connectEvent.getEventName())) {
                WatchAppBean watchAppBean = (WatchAppBean) connectEvent.getEventMap().get(IntentExtraKeys.WATCH_APP);
                app = watchAppBean;
                refreshViews();
            }
        });
    }

    /**
     * Repeats initData's display steps and reuses the existing adapter and list.
     */
    private void refreshViews() {
        itemsAdd(app, list);
        updateEmptyState(list.size());
        title.setText(app.name);
        appname_top.setText(app.name);
        avoidtime.setText(getString(R.string.WatchAppEnableTimeIntervalPrompt, app.name));
        if (app.type == 1) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        updateHidden(app,btn_onoff);
    }
}
