/*
 * Shows one tab of the app store list for the focused watch in a RecyclerView and turns taps into
 * download or continue-download dialogs. onCreateView reads the tab type, captures the activity,
 * application and watch, and wires the shared appList into the adapter; onActivityCreated then
 * requests the list and binds the click listeners, so both rely on onCreateView having run.
 * Network callbacks move back to the UI thread with runOnUiThread before touching appList or the
 * adapter. A status change is applied to the bean first, sent to the server, and rolled back to
 * the saved values if the request fails.
 */
package com.evdevan.xun.fragment;

import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.AppDetailNewActivity;
import com.evdevan.xun.activitys.AppStoreActivity;
import com.evdevan.xun.adapter.WatchAppListAdapter;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

public class AppListFragment extends Fragment {
    private RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; a new list would leave the adapter showing stale data.
     */
    private ArrayList<WatchAppBean> appList = new ArrayList<>();
    /**
     * Tab type from the "type" argument: 0 keeps server order, any positive value sorts by install
     * count, and the value is passed to refreshOtherTabs.
     */
    private int listType;
    private WatchAppListAdapter appAdapter;
    private AppStoreActivity storeActivity;
    private NetService netService;
    private boolean userVisible = false;
    /**
     * Starts true, but every loadAppList call sets it false right after issuing the request, so
     * after the first load each time the tab becomes visible triggers another load.
     */
    private boolean loaded = true;
    private BralalorApp app;
    private WatchData focusWatch;
    private void bindListeners() {
        appAdapter.setOnButtonClickLitener(new WatchAppListAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(int position) {
                WatchAppBean item = appList.get(position);
                // These four statuses change state on the watch, so only an admin of the focused
                // watch may act on them; anyone else gets a toast and nothing else happens.
                if (item.status == -1 ||
                        item.status == 4 ||
                        item.status == 1 ||
                        item.status == 2){
                    if(!app.isMeAdmin(focusWatch)){
                        Toast.makeText(storeActivity, getString(R.string.not_admin_permission), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                switch (item.status){
                    // Status -1 falls through to 4, so both open a fresh download dialog with
                    // isContinueDownload false.
                    case -1:

                    case 4:
                        showDownloadDialog(item,position,false);
                        break;

                    // Statuses 1 and 2 show the confirm dialog first, which can then reopen the
                    // download dialog as a continued download.
                    case 1:
                    case 2:
                        showConfirmDialog(item,position);
                        break;

                }
            }
        });

        appAdapter.setOnItemClickLitener(new WatchAppListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Started through the activity's startActivityForResult with request code 0, so
                // the result arrives at AppStoreActivity, not this fragment; the list position is
                // passed along so the result can be mapped back to a row.
                Intent intent = new Intent(storeActivity, AppDetailNewActivity.class);
                intent.putExtra("app_id", appList.get(position).app_id);
                intent.putExtra("status", appList.get(position).status);
                intent.putExtra("icon", appList.get(position).icon);
                intent.putExtra("name", appList.get(position).name);
                intent.putExtra("version", appList.get(position).version);
                intent.putExtra("install_num", appList.get(position).install_num);
                intent.putExtra("position", position);
                storeActivity.startActivityForResult(intent,0);
            }
        });
    }
    /**
     * The type goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreateView can read it back.
     */
    public static AppListFragment newInstance(int type){
        AppListFragment fragment = new AppListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The parameter app shadows the BralalorApp field, so the field is reached as this.app here.
     */
    private void showDownloadDialog(WatchAppBean app, int position, final boolean isContinueDownload){
        String title = getString(R.string.dialog_download_prefix);
        // The byte size is integer-divided by 1024 before formatting, e.g. 5,000,000 becomes 4882;
        // elements 0 and 1 of the returned array are joined into one string.
        String formatSize = ToolUtils.formatFlowStatiticsDataInfo2(storeActivity, app.size / 1024)[0] + ToolUtils.formatFlowStatiticsDataInfo2(storeActivity, app.size / 1024)[1];
        String message ;
        // The message variant depends on the current watch's config switch; both variants take the
        // app name and the formatted size.
        if(this.app.getCurWatchConfigData().getSwitch_app_store_download_without_charging()){
            message  = getString(R.string.do_download_without_charging, app.name, formatSize);
        }
        else{
            message  = getString(R.string.do_download, app.name, formatSize);
        }
        // The stored choice and the dialog index are offset by one: the preselected item is
        // app.wifi + 1 and a click stores index - 1, so reopening the dialog shows the last choice
        // made.
        ArrayList<String> itemStrs = new ArrayList<>();
        itemStrs.add(getString(R.string.choose_download_without_wifi));
        itemStrs.add(getString(R.string.choose_download_only_wifi));
        CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(storeActivity,title,
                message,itemStrs,new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // This position is the dialog item index, not the list row; the confirm
                        // button below still uses the outer list position.
                        app.wifi = position - 1;
                    }
                }, app.wifi + 1,
                new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View view, String extend) {

                    }
                },getText(R.string.app_cancel).toString(),
                new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View view, String extend) {
                        // The isContinueDownload flag becomes the last argument of updateAppState
                        // and is sent to the server as 1 or 0.
                        updateAppState(app, position,isContinueDownload);
                    }
                }, getText(R.string.app_download).toString(), true).show();
    }
    private void showConfirmDialog(WatchAppBean app, int position){
        String title = getString(R.string.choose_download_without_wifi);
        String message;
        if(this.app.getCurWatchConfigData().getSwitch_app_store_download_without_charging()){
            message = getString(R.string.dialog_begin_download_without_charging, app.name);
        }
        else{
            message = getString(R.string.dialog_begin_download, app.name);
        }
        // A stored wifi value of 1 switches both title and message to the only-wifi wording; any
        // other value keeps the without-wifi wording.
        if(app.wifi == 1){
            title = getString(R.string.choose_download_only_wifi);
            if(this.app.getCurWatchConfigData().getSwitch_app_store_download_without_charging()){
                message = getString(R.string.dialog_no_wifi_continue_download_without_charging, app.name);
            }
            else{
                message = getString(R.string.dialog_no_wifi_continue_download, app.name);
            }
        }

        DialogUtil.CustomNormalDialog(storeActivity,title,message, new DialogClickListener(){
            @Override
            public void onClick(View v) {
                // Continuing reopens the download dialog with isContinueDownload true; the second
                // button's listener is empty, so it only closes the dialog.
                showDownloadDialog(app, position, true);
            }

        }, getText(R.string.app_continue_download).toString(),
                new DialogClickListener(){

                    @Override
                    public void onClick(View v) {

                    }

                }, getText(2131887518).toString()).show();
    }

    /**
     * Saves status and time_interval_onoff, then sets the new status before the request: 2 or 4
     * becomes 2, anything else becomes 1 with time_interval_onoff "1". For example -1 becomes 1, 4
     * becomes 2, and 1 stays 1.
     */
    private void updateAppState(WatchAppBean app, final int position,boolean wifi){
        final int oldStatus = app.status;
        final String oldOnoff = app.time_interval_onoff;
        if(app.status==2||app.status==4){
            app.status=2;
        }else{
            app.status=1;
            app.time_interval_onoff = "1";
        }

        AppStoreUtils.getInstance(storeActivity).setWatchAppState(this.app, app, wifi?1:0, focusWatch.getEid(), focusWatch.getFamilyId(), netService, this.app.getToken(),
                new AppStoreUtils.OperationCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The success callback stops if the fragment is no longer attached, so it
                        // never calls into a detached fragment or its activity.
                        if (!isAdded()) {
                            return;
                        }
                        storeActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity is asked to refresh every tab except this one, then
                                // this list's rows are redrawn with the bean already holding its
                                // new status.
                                storeActivity.refreshOtherTabs(listType);
                                appAdapter.notifyItemChanged(position);
                                appAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFail(String message) {
                        storeActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rollback restores both values captured before the request,
                                // redraws the row and shows the server's message.
                                app.status = oldStatus;
                                app.time_interval_onoff = oldOnoff;
                                appAdapter.notifyItemChanged(position);
                                ToastUtil3.showToast(storeActivity,message);
                            }
                        });
                    }
                });
    }

    /**
     * Linear scan returning the first index whose app_id matches, or -1; appId must not be null
     * because equals is called on it.
     */
    public int findAppPosition(String appId) {
        for (int i = 0; i < appList.size(); i++) {
            if (appId.equals(appList.get(i).app_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 both when the app is absent and when its status is -1, so callers cannot tell
     * those cases apart.
     */
    public int findAppStatus(String appId) {
        for (WatchAppBean appBean : appList) {
            if (appId.equals(appBean.app_id)) {
                return appBean.status;
            }
        }
        return -1;
    }

    /**
     * Same routing as the button listener but without the admin check; status 1 goes to the
     * confirm dialog and status 2 does nothing.
     */
    public void handleItemClick(int position) {
        WatchAppBean item = appList.get(position);
        switch (item.status){
            case -1:

            case 4:
                showDownloadDialog(item,position,false);
                break;

            case 1:
                showConfirmDialog(item,position);
                break;

            case 2:

                break;

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAppList();
        bindListeners();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Assumes the fragment was made by newInstance; without arguments getArguments returns
        // null and this line throws.
        listType = getArguments().getInt("type",0);
        storeActivity = (AppStoreActivity) getActivity();
        app = (BralalorApp) storeActivity.getApplication();
        // The focused watch is captured once here; later focus changes are not seen by this
        // fragment.
        focusWatch=app.getCurUser().getFocusWatch();
        netService=app.getNetService();
        LinearLayoutManager layoutManager = new LinearLayoutManager(storeActivity);
        recyclerView.setLayoutManager(layoutManager);
        appAdapter = new WatchAppListAdapter(storeActivity,appList);
        recyclerView.setAdapter(appAdapter);
        return view;
    }

    public void loadAppList(){

        AppStoreUtils.getInstance(storeActivity).getAppStoreList(listType, focusWatch, netService.aesKey, app.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(final String data) {
                if (!isAdded()) {
                    return;
                }
                // Parses the response with json-smart and casts to JSONArray, so a response that
                // is not a JSON array fails here.
                final ArrayList<WatchAppBean> list = WatchAppBean.toWatchAppList((JSONArray) JSONValue.parse(data));
                if(listType>0){
                    // Sorts by install_num descending, e.g. 50, 200, 10 becomes 200, 50, 10;
                    // Collections.sort is stable, so equal counts keep server order.
                    Collections.sort(list, new Comparator<WatchAppBean>() {
                        @Override
                        public int compare(WatchAppBean app1, WatchAppBean app2) {
                            //下载量降序
                            return app1.install_num>app2.install_num?-1:(app1.install_num<app2.install_num?1:0);
                        }
                    });
                }

                storeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appList.clear();
                        appList.addAll(list);
                        // Installed apps from the activity are merged into the new list only when
                        // there is at least one.
                        if (storeActivity.getInstalledApps().size() > 0) {
                            WatchAppBean.updateWatchAppList(appList, storeActivity.getInstalledApps());
                        }
                        appAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail(final String message) {
                storeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Only the literal message "fail" shows a toast; the catch covers
                            // getString throwing when the fragment is no longer attached.
                            if("fail".equals(message)){
                                Toast.makeText(storeActivity,getString(R.string.tip_get_data_fail),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){

                        }

                    }
                });
            }
        });
        // Set as soon as the request is sent, before any callback returns.
        loaded = false;
    }

    public void refreshAppList(ArrayList<WatchAppBean> installedApps) {
        // A non-empty installed list is merged into the current rows without a network call; an
        // empty one triggers a full reload.
        if (installedApps.size() > 0) {
            WatchAppBean.updateWatchAppList(appList, installedApps);
            appAdapter.notifyDataSetChanged();
        } else {
            loadAppList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the tab is shown or hidden; showing it reloads whenever loaded
        // is false.
        if (isVisibleToUser){
            //fragment显示啦
            userVisible = true;
            if(!loaded){
                loadAppList();
            }

        }else{
            //fragment隐藏啦
            userVisible = false;
        }
    }

    public void handleAppId(String appId) {
        int position = findAppPosition(appId);
        // On non-zero tabs, an app missing from this list goes to the activity's filter. Tab 0
        // goes to handleItemClick when the app is in the list.
        if (listType != 0 && position == -1) {
            storeActivity.filterApps(appId);
        } else if (position != -1) {
            handleItemClick(position);
        }
    }
}
