/*
 * Shows one app-store category as a list of apps for the current user's focused watch. onCreate
 * reads the category key from the launching intent and builds the list and its title. When the
 * phone's network service is connected, it asks AppStoreHelper for that category's apps, and the
 * Retrofit callback copies them into appList before refreshing the adapter. Row taps go to
 * AppStoreHelper, either for the app's detail or for its state control. A content event of type 1
 * redraws the rows.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.WatchAppClassifyAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppClassifyList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppClassifyActivity extends NormalActivity implements View.OnClickListener {
    private final String TAG = WAppClassifyActivity.class.getSimpleName();
    private BralalorApp app;
    private WatchData watchData;

    private ImageButton backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private WatchAppClassifyAdapter adapter;
    private List<WAppInfoSnapShot> appList;
    private String classifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wapp_classify_activity);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        // initData must run first because initView hands appList to the adapter and reads
        // classifyType for the title. initListener then needs the adapter and back button that
        // initView creates.
        initData();
        initView();
        // When offline, no request is sent and the list stays empty. Listeners and the
        // EventBusManager.getDefault().register(this) call still run on both branches.
        if(app.getNetService() != null && app.getNetService().isConnected()){
            loadClassifyList();
            initListener();
            EventBusManager.getDefault().register(this);
        }else{
            ToastUtil3.showToast(this,getString(R.string.wapp_phone_not_connect),Toast.LENGTH_SHORT);
            initListener();
            EventBusManager.getDefault().register(this);
        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        // A tap on the row body fetches the full detail by app id. A tap on the row's state
        // control passes the whole snapshot instead. Long presses do nothing in either listener.
        adapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                //应用点击 -----> 获取应用详情
                WAppInfoSnapShot appDetailInfo = appList.get(position);
                AppStoreHelper.fetchAppDetail(app,WAppClassifyActivity.this,watchData,appDetailInfo.getApp_id());
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        adapter.setItemStateClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                WAppInfoSnapShot appDetailInfo = appList.get(position);
                AppStoreHelper.handleAppClick(app, WAppClassifyActivity.this,watchData,appDetailInfo);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    private void initView() {
        backButton = findViewById(R.id.return_button);
        titleText = findViewById(R.id.classify_appInfo);
        recyclerView = findViewById(R.id.rvApps);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WAppClassifyActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WatchAppClassifyAdapter(WAppClassifyActivity.this,appList);
        recyclerView.setAdapter(adapter);
        // Three keys map to fixed titles and are compared ignoring case, so "WEEKHOT" still gets
        // the hot-recommend title. Any other key is treated as a category, and AppStoreHelper
        // supplies its label.
        if(classifyType.equalsIgnoreCase("recommend")){
            titleText.setText(R.string.wapp_recommend_areas);
        }else if(classifyType.equalsIgnoreCase("update")){
            titleText.setText(R.string.wapp_update_areas);
        }else if(classifyType.equalsIgnoreCase("weekHot")){
            titleText.setText(R.string.wapp_hot_recommend);
        }else{
            String groupLabel = AppStoreHelper.getCategoryLabel(WAppClassifyActivity.this, classifyType);
            titleText.setText(groupLabel);
        }
    }

    private void initData() {
        app = this.getMyApp();
        // The list request and both click handlers act on the watch read once here.
        watchData = app.getCurUser().getFocusWatch();
        appList = new ArrayList<>();
        Intent intent = getIntent();
        // This key drives both the title chosen in initView and the category sent in
        // loadClassifyList.
        classifyType = intent.getStringExtra("classify_type");
    }

    private void loadClassifyList(){
        // The first argument is true only when the stored dev_server_flag is above zero; with no
        // stored value the default 0 gives false. The reply arrives later through the callback, so
        // the list first shows the empty appList.
        AppStoreHelper.requestClassifyList(app.getIntValue("dev_server_flag",0) > 0, watchData, app.getNetService().getAppStoreApi(), app.getToken(), classifyType, new Callback<WAppClassifyList>() {
            @Override
            public void onResponse(Call<WAppClassifyList> call, Response<WAppClassifyList> response) {
                WAppClassifyList appClassifyList = response.body();
                // A missing body or missing payload leaves the current list as it is. Failures
                // below are logged and shown to the user.
                if(appClassifyList == null || appClassifyList.getPL() == null){
                    return;
                }
                if(appList == null){
                    appList = new ArrayList<>();
                }
                // Clearing before adding replaces the rows instead of appending. For example, a
                // payload of 5 apps leaves exactly 5 rows even if 8 were shown before.
                appList.clear();
                appList.addAll(Arrays.asList(appClassifyList.getPL()));
                // appList already holds the new entries at this point; without an adapter there is
                // only nothing to notify.
                if(adapter == null){
                    return;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<WAppClassifyList> call, Throwable t) {
                LogUtil.e(TAG + " requestClassifyList failed: " + t);
                ToastUtil3.showToast(WAppClassifyActivity.this,getString(R.string.net_error),Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.return_button:
                // Only the back button is handled; any other view id falls through.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate passed this instance to EventBusManager.getDefault().register on both branches. This call with the same
        // instance runs when the activity is destroyed.
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly. Only content type 1
     * redraws the rows from the current appList; other types are logged and otherwise ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean msg) {
        LogUtil.e("WAppcateGoryFragment:" + msg.getmContType());
        switch (msg.getmContType()) {
            case 1:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
