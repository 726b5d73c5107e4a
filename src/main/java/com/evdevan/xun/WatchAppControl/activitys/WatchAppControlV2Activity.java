/*
 * Shows the apps installed on one watch, chosen by the "watchEid" intent extra, and lets an admin
 * uninstall them. onCreate reads the app and watch, builds the list with an adapter over appList,
 * then adds the listeners and the event-bus observer, in that order because each step uses what
 * the last one set up. On every resume, a cloud authorisation check leads to reqInstalledAppList.
 * That request refills appList and posts a handler message that refreshes the adapter and hides
 * the loading dialog. An uninstall goes through a confirm dialog to AppControlHelper, and its
 * reply arrives through the same handler under its own message code.
 */
package com.evdevan.xun.WatchAppControl.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppControlHelper;
import com.welderex.wear.AppItemListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchAppControl.adapters.WatchAppControlV2Adapter;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

public class WatchAppControlV2Activity extends NormalAppCompatActivity {
    /**
     * Message code sent once the installed list has been refilled; the handler then redraws the
     * whole list.
     */
    private static final int REQ_UNINSTALL_APP=2;
    /**
     * Passed to AppControlHelper.uninstallApp as the reply code; the handler expects msg.obj to
     * hold the changed row's position as an Integer.
     */
    private static final int REQ_SILENCE_UNINSTALL_APP_REPLY=3;

    private RecyclerView recyclerView;
    private WatchData watchData;
    private BralalorApp app;
    private WatchAppControlV2Adapter adapter;
    /**
     * Shared with the adapter and the item listeners by position; it is only cleared and refilled
     * in place, never reassigned.
     */
    private ArrayList<WatchAppBean> appList = new ArrayList<>();
    private ActivityHandler handler;
    private NetService netService;

    private LoadingDialog2 loadingDialog;

    /**
     * No-op before initView creates the dialog or when it is already hidden.
     */
    private void dismissLoadingDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void initData(){
        app=getMyApp();

        Intent it =getIntent();
        String eid = it.getStringExtra("watchEid");

        // Every later request reads watchData and the token from app, so initData must run before
        // any other init step.
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        netService=app.getNetService();
        // Created in onCreate on the main thread, so its messages and posted tasks run on the main
        // looper.
        handler=new ActivityHandler(this);
    }

    private void showUninstallDialog(WatchAppBean watchAppBean, int finalPosition){
        String title = getString(R.string.uninstall_tip,watchAppBean.name);
        String content = getString(R.string.uninstall_tip_content);
        MiCustomDialog dialog=new MiCustomDialog.Builder(this)
                .setTitle(title)
                .setTvContent(content)
                .setRightText(getText(R.string.btn_ok).toString())
                .setLeftText(getText(R.string.cancel).toString())
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {

                    @Override
                    public void onRightClick() {
                        // The bean's status is changed before the request is sent; the position
                        // lets the reply refresh just that row.
                        watchAppBean.status = 3;
                        AppControlHelper.uninstallApp(WatchAppControlV2Activity.this,app,watchData,netService,app.getToken(),watchAppBean,1,finalPosition,handler,REQ_SILENCE_UNINSTALL_APP_REPLY);
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {

                    }

                    @Override
                    public void onLeftClick() {

                    }
                })
                .create();
        dialog.show();
    }

    private void initListener() {
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setListener(new AppItemListener() {
            @Override
            public void onItemClick(int position) {
                WatchAppBean watchAppBean=appList.get(position);
                Intent intent=new Intent(WatchAppControlV2Activity.this,WatchAppControlDetailV2Activity.class);
                intent.putExtra("app_id",watchAppBean.app_id);
                intent.putExtra("watchEid",watchData.getEid());
                startActivity(intent);
            }

            @Override
            public void onUninstallClick(int position) {
                // Non-admins get a toast and no dialog.
                if(!app.isMeAdmin(watchData)){
                    ToastUtil3.showToast(WatchAppControlV2Activity.this,getString(R.string.only_admin_can_do_this));
                    return;
                }
                // Guards against a stale position, e.g. a tap arriving after appList was cleared
                // by a reload.
                if(position<appList.size()&&position>=0){
                    WatchAppBean watchAppBean = appList.get(position);
                    showUninstallDialog(watchAppBean,position);
                }
            }
        });
    }

    private void initReceiver(){
        // Observed with this activity as lifecycle owner, so the subscription follows the screen's
        // lifecycle; connect events with other action names are ignored.
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, connectEvent -> {
                    String action = connectEvent.getEventName();
                    if("com.evdevan.xun.action.install.applist.change".equals(action)){//更新已安装应用的状态
                        reqInstalledAppList();
                    }
                });
    }
    private void initView() {
        recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new WatchAppControlV2Adapter(app,this,appList);
        recyclerView.setAdapter(adapter);
        loadingDialog=new LoadingDialog2(this,R.style.Custom_Progress,null);
    }

    private void reqInstalledAppList(){
        // Also reached from the event bus and auth callbacks, which may arrive after the screen
        // has closed.
        if (isDestroyed()||isFinishing())return;
        showLoadingDialog();
        AppStoreUtils.getInstance(this).getInstalledAppList(watchData.getEid(), app, app.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                // If the result's top-level JSON value is not an array, the cast throws after
                // appList has already been cleared.
                appList.clear();
                JSONArray jsonArray = (JSONArray) JSONValue.parse(result);
                appList.addAll(WatchAppBean.toWatchAppList(jsonArray));
                // The adapter is notified only through the handler, not from inside this callback.
                handler.sendEmptyMessage(REQ_UNINSTALL_APP);
            }

            @Override
            public void onFail(String message) {
                // Posted to the handler so the dialog and toast run on the main thread.
                handler.post(() -> {
                    dismissLoadingDialog();
                    ToastUtil3.showToastWithDuration(WatchAppControlV2Activity.this, getString(R.string.request_timeout),Toast.LENGTH_SHORT);
                });
            }
        });
    }
    private void showLoadingDialog(){
        // Skipped while already showing, so back-to-back requests do not reopen it.
        if(loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1,getString(R.string.waiting_watch_reply));
            loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_app_control_v2);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.appstore_topbar));
        initData();
        initView();
        initListener();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Authorisation is checked on every resume, so the list is fetched again each time the
        // screen returns. The check uses the watch from the intent.
        if (app.getNetService() != null && app.getNetService().checkNetworkConnected()){
            // The listener checks the lifecycle first because the cloud reply can arrive after the
            // activity is finishing.
            PersonalAuth.getAuthResultFromCloud(watchData.getEid(), "appstore", app, new PersonalAuth.AuthResultListener() {
                @Override
                public void onResult(int errorCode, String result) {
                    if (isDestroyed()||isFinishing()){
                        return;
                    }
                    // The choice uses the stored authorisation state, not errorCode or result.
                    if (PersonalAuth.isAppStoreAuthorised(app, watchData.getEid())) {
                        reqInstalledAppList();
                    }else {
                        if(app.isMeAdmin(watchData)){
                            PersonalAuth.showAppStoreAuthorisedDialog(WatchAppControlV2Activity.this, app, app.getCurUser().getEid(), watchData.getEid(), new PersonalAuth.DialogClickListener() {
                                @Override
                                public void onClick(int result) {
                                    // A result of 1 loads the list; any other value closes the
                                    // screen.
                                    if (result == 1){
                                        reqInstalledAppList();
                                    }else {
                                        if (isDestroyed()||isFinishing()){
                                            return;
                                        }else {
                                            finish();
                                        }
                                    }
                                }
                            });
                        }else {
                            // Non-admins only see a notice; the list is not fetched.
                            PersonalAuth.showAppStoreAuthorisedNotAdminDialog(WatchAppControlV2Activity.this, app);
                        }
                    }
                }
            });
        }else {
            // With no connection the list keeps whatever it last showed.
            ToastUtil3.showToastWithDuration(this, getString(R.string.request_timeout),Toast.LENGTH_SHORT);
        }
    }

    /**
     * Calls dismissLoadingDialog on the enclosing activity directly, but touches the adapter only
     * while the weak reference still holds the activity.
     */
    class ActivityHandler extends Handler {
        final WeakReference<WatchAppControlV2Activity> activityRef;
        public ActivityHandler(WatchAppControlV2Activity activity){
            activityRef=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REQ_UNINSTALL_APP:
                    dismissLoadingDialog();
                    if(activityRef.get()!=null){
                        activityRef.get().adapter.notifyDataSetChanged();
                    }
                    break;

                case REQ_SILENCE_UNINSTALL_APP_REPLY:
                    // A non-Integer obj throws ClassCastException, and a null obj throws on
                    // unboxing.
                    int position= (int) msg.obj;
                    if(activityRef.get()!=null){
                        activityRef.get().adapter.notifyItemChanged(position);
                    }
                    break;
            }
        }
    }
}
