/*
 * Shows the focused watch's temperature records. First a temperature authorization is read from
 * the cloud. If it is granted, up to 50 records are fetched on an io thread and sorted, the last
 * one fills the header panel, and all of them fill a horizontal list. A button sends a measure
 * command to the watch. onCreate must set app and watch and find the views before the callbacks
 * use them. The list and the response handler share tempList.
 */
package com.evdevan.xun.chartStatSummary.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.TempLevelUtil;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.chartStatSummary.adapters.WatchTempAdapter;
import com.evdevan.xun.chartStatSummary.beans.WatchTempRespBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minidev.json.JSONObject;

public class WatchTempMeasureActivity extends NormalActivity implements View.OnClickListener {
    private static final String TAG = "WatchTempMeasureActivity";


    private ImageButton backButton;
    private ConstraintLayout miAiLayout;

    private BralalorApp app;
    private WatchData watch;

    private RecyclerView tempRecyclerView; //体温记录列表
    private WatchTempAdapter adapter; //体温记录数据适配器

    /**
     * The same list object is given to the adapter, so records added here appear after
     * notifyDataSetChanged. The field is never reassigned.
     */
    private List<WatchTempRespBean.WatchTempBean> tempList = new ArrayList<>(); //存储体温记录的集合

    private Group tempGroup; //体温测量数据组
    private TextView emptyText; //提示文字
    private ImageView tempIcon; //体温数据图标
    private TextView timeText;    //体温时间
    private TextView tempValueText;    //体温数值
    private TextView tempTypeText;    //体温类型
    private TextView measureButton;     //测量体温按钮
    private LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_temp_measure);

        // Must run first: app and watch are read by the authorization callback and by both cloud
        // requests.
        loadFocusWatch();

        initView();

        initRecyclerView();

        initListener();

        // The result and msg arguments are ignored. After the cloud answers, the local
        // authorization state is checked again through isTemptureAuthorised.
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "temperature", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int result, String msg) {
                if (PersonalAuth.isTemptureAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    showLoadingDialog();
                    requestTemperatureHistory();
                } else {
                    // A non-admin only sees a notice dialog. No history is requested, so the empty
                    // text stays on screen.
                    if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        PersonalAuth.showTempAuthorisedDialog(WatchTempMeasureActivity.this, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int which) {
                                // which == 1 from the authorization dialog loads the history. Any
                                // other value closes the screen.
                                if (which == 1) {
                                    showLoadingDialog();
                                    requestTemperatureHistory();
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else {
                        PersonalAuth.showTempAuthorisedNotAdminDialog(WatchTempMeasureActivity.this, app);
                    }
                }
            }
        });

    }

    /**
     * 获取当前关注的手表
     */
    private void loadFocusWatch() {
        app = getMyApp();
        watch = app.getCurUser().getFocusWatch();
    }

    /**
     * 初始化View
     */
    private void initView() {
        TextView mHeadTitle = (TextView) findViewById(R.id.head_title);
        mHeadTitle.setText(getString(R.string.title_temp_measure_record));

        backButton = (ImageButton) findViewById(R.id.back_view);
        tempGroup = (Group) findViewById(R.id.temp_group);
        emptyText = (TextView) findViewById(R.id.empty_tv);
        tempIcon = (ImageView) findViewById(R.id.temp_level_icon);
        timeText = (TextView) findViewById(R.id.tv_time);
        tempValueText = (TextView) findViewById(R.id.temp_tv);
        tempTypeText = (TextView) findViewById(R.id.temp_level_tv);
        measureButton = (TextView) findViewById(R.id.measure_btn);

        miAiLayout = (ConstraintLayout) findViewById(R.id.layout_mi_ai);
        tempRecyclerView = (RecyclerView) findViewById(2131365824);

        loadingDialog = new LoadingDialog2(this, R.style.MyDialog, null);
    }

    /**
     * 初始化体温记录列表
     */
    private void initRecyclerView() {
        adapter = new WatchTempAdapter(this, tempList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so records scroll sideways instead of stacking.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tempRecyclerView.setLayoutManager(layoutManager); //设置布局管理器

        tempRecyclerView.setAdapter(adapter);
    }

    /**
     * 请求体温历史数据
     */
    private void requestTemperatureHistory() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // The key is "EP/" + eid + "/TEMP/" followed by the first 14 characters of the
                // getOrderTime result.
                String cycleKey = "EP/" + watch.getEid() + "/TEMP/" + TimeUtil.getOrderTime("21000101010101001").substring(0, 14);
                MyMsgData data = new MyMsgData();
                data.setCallback(new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {

                        LogUtil.e(TAG + ":" + respMsg);
                        // Each path emits exactly one string and then completes, so the subscriber
                        // runs once per request.
                        emitter.onNext(respMsg.toString());
                        emitter.onComplete();
                    }
                });
                JSONObject message = new JSONObject();
                message.put("Key", cycleKey);
                // Caps the number of records the cloud returns for one request.
                message.put("Size", 50);

                data.setReqMsg(app.obtainCloudMsgContent(40121, message));
                if (app.getNetService() != null) {
                    app.getNetService().sendNetMsg(data);
                } else {
                    // No network service: answered as no network, so the loading dialog closes.
                    emitter.onNext("{\"RC\":" + CloudBridgeUtil.RC_NETERROR + "}");
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String jsonStr) throws Exception {
                // Dismissed before parsing, so the dialog closes whatever RC comes back, including
                // the no-network reply.
                dismissLoadingDialog();
                Gson gson = new Gson();
                WatchTempRespBean watchTempRespBean = gson.fromJson(jsonStr, WatchTempRespBean.class);
                // Any RC other than 1 ends here without touching the views. The header keeps its
                // empty state.
                if (watchTempRespBean.getRC() != 1) {
                    return;
                } else {
                    // Appends to whatever tempList already holds. The sort uses WatchTempBean's
                    // own ordering, and the last element is then treated as the latest.
                    tempList.addAll(watchTempRespBean.getPL().getList());
                    Collections.sort(tempList);
                    // With no records, neither the header nor the list is updated.
                    if (tempList.size() == 0) {
                        return;
                    }
                    // Index size - 1 is the last record after sorting. For example, with 3 records
                    // it is index 2.
                    WatchTempRespBean.WatchTempBean tempBean = tempList.get(tempList.size() - 1);
                    bindTemperature(tempBean);

                    refreshTempList();
                }
            }
        });
    }


    /**
     * 刷新体温记录列表并滚动到最新一条
     */
    private void refreshTempList() {
        // Scrolls to the last index, where the record shown in the header sits.
        tempRecyclerView.scrollToPosition(tempList.size() - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 在界面上显示当前温度数据
     *
     * @param currentTemp 最新一条体温记录
     */
    private void bindTemperature(WatchTempRespBean.WatchTempBean currentTemp) {
        emptyText.setVisibility(View.GONE);
        tempGroup.setVisibility(View.VISIBLE);

        // The timestamp must have at least 12 characters, because only its first 12 are passed to
        // the MMDDHHMM formatter.
        timeText.setText(getString(R.string.temp_measure_time,TimeUtil.getTimeMMDDHHMM(currentTemp.getTimestamp().substring(0, 12))));
        tempValueText.setText(TempLevelUtil.formatTemp(currentTemp.getUser_temp()) + "°");
        // The value's colour, the description text and the icon all come from the same temptype.
        tempValueText.setTextColor(TempLevelUtil.getTempColor(this, currentTemp.getTemptype()));
        tempTypeText.setText(TempLevelUtil.getTempDesc(this, currentTemp.getTemptype()));
        tempIcon.setBackgroundResource(TempLevelUtil.getTempIcon(currentTemp.getTemptype()));
    }

    /**
     * 下发测量体温命令
     */
    private void requestMeasure() {
        MyMsgData data = new MyMsgData();
        data.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                LogUtil.e(TAG + ":" + respMsg.toJSONString());

            }
        });
        JSONObject msg = new JSONObject();
        // The target list for the command has a single entry, the focused watch's eid.
        String[] seids = new String[1];
        seids[0] = watch.getEid();
        msg.put("sub_action", 316);
        msg.put("SEID", seids);
        // Sends the current user's relation to this watch as the sender name.
        msg.put("name", app.getCurUser().getRelation(watch.getEid()));
        data.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, TimeUtil.generateMsgSN(), app.getToken(), null, seids, msg));
        // The reply is only logged, so the list is not refreshed after a measurement, and the
        // toast below appears as soon as the command is sent. With no network service nothing is
        // sent and no toast appears.
        if (app.getNetService() != null) {
            app.getNetService().sendNetMsg(data);

            ToastUtil3.showToast(this, getString(R.string.toast_temp_measure), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示加载动画
     */
    private void showLoadingDialog() {
        // Does nothing if the dialog is already showing. Cancelling is disabled, so it stays up
        // until the response handler dismisses it.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.setCancelEnabled(false);
            loadingDialog.setTip(1, getString(R.string.loading_ing));
            loadingDialog.show();
        }
    }

    /**
     * 取消加载动画
     */
    private void dismissLoadingDialog() {
        // Calling this when no dialog is showing does nothing.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置监听
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        measureButton.setOnClickListener(this);
        miAiLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in initListener. Any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.measure_btn:
                requestMeasure();
                break;
            case R.id.layout_mi_ai:
                // Opens the service using the link held in a string resource.
                CommonUtil.gotoMiAiService(this, getString(R.string.mi_ai_banner_link));
                break;
        }
    }
}
