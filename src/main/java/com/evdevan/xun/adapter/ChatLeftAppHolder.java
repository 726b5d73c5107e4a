/*
 * Shows a chat message carrying an app card on the left side of a conversation and lets the user
 * act on it. initViews looks up the card views, and bindContent fills them from a JSON payload
 * stored in the message's audio-path field. For an "install" card the action button fetches app
 * details through AppStoreHelper. For any other card it checks the watch's installed apps, then
 * opens that app's control page or the general app list. In selection mode the button only passes
 * the click to the item listener.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlDetailV2Activity;
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlV2Activity;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.ClickUtils;
import com.brarovia.ui_component.shapeview.ShapeButtonView;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ChatLeftAppHolder extends ChatLeftHolder{
    /**
     * Hosting activity, used to reach the application object and to launch screens from the click
     * callbacks.
     */
    private Activity activity2;
    /**
     * Watch whose eid is passed to the store queries and to each launched screen.
     */
    private WatchData watchData;

    private TextView messageView;
    private ImageView iconView;
    private TextView appNameView;
    private ShapeButtonView actionButton;
    private CardView contentLayout;

    public ChatLeftAppHolder(View itemView, Activity activity, int type, WatchData watchData, ItemClickListener2 listener, boolean isGroupChat) {
        super(itemView, activity,type, listener, isGroupChat);
        activity2 = activity;
        this.watchData = watchData;
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        contentLayout = itemView.findViewById(com.pribefen.ads.chanel.bd.R.id.content_layout);
        messageView = itemView.findViewById(R.id.message_view);
        iconView = itemView.findViewById(R.id.icon_view);
        appNameView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.tv_app_name);
        actionButton = itemView.findViewById(R.id.btn_action);
    }

    @Override
    protected void bindContent() {
        // The payload's appName, appId, appType and msg are read as strings; any of them is null
        // when missing from the JSON.
        JSONObject jsonObject = (JSONObject) JSONValue.parse(message.getmAudioPath());
        String appName = (String) jsonObject.get("appName");
        String appId = (String) jsonObject.get("appId");
        String appType = (String) jsonObject.get("appType");
        String msg = (String) jsonObject.get("msg");
        // Text views are overwritten only when the payload has a non-empty value.
        if (!TextUtils.isEmpty(msg)){
            messageView.setText(msg);
        }

        // Clears any drawable left from an earlier binding so only the link icon background shows.
        iconView.setImageDrawable(null);
        iconView.setBackgroundResource(R.drawable.chat_link_icon_bg);

        if (!TextUtils.isEmpty(appName)) {
            appNameView.setText(appName);
        }

        actionButton.setText(R.string.skim);
        // Removes any card click listener left from an earlier binding; only the button acts.
        contentLayout.setOnClickListener(null);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap goes to the listener with the row position instead of
                // acting on the app.
                if (isSelectMode()) {
                    if (listener != null) {
                        listener.onItemClick(v, getLayoutPosition());
                    }
                    return;
                }
                // Drops rapid repeat taps. It then refuses to act, showing the device-offline
                // toast, unless the net service exists and reports that it is online.
                if (ClickUtils.isFastClick()) return;
                if (app.getNetService() == null || !app.getNetService().isOnline()){
                    ToastUtil3.showToast(activity,activity.getString(R.string.device_offline),Toast.LENGTH_SHORT);
                    return;
                }

                // An "install" card fetches the app's details and refreshes the watch's download
                // list with no callback. Any other type looks the app up among the watch's
                // installed apps.
                if (appType.equals("install")){
                    AppStoreHelper.fetchAppDetail((BralalorApp) activity2.getApplication(),activity2,watchData,appId);
                    AppDownloadManager.getInstance(activity2).refreshAppList(watchData.getEid(), app,null);
                }else {
                    // 检查应用是否安装
                    AppStoreUtils.getInstance(activity2).getInstalledAppList(watchData.getEid(), app, app.getToken(), new AppStoreUtils.OperationCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Parses the returned JSON array into WatchAppBean items and opens the
                            // detail control page for the first item whose app_id matches appId.
                            // If nothing matches, the app control list opens instead.
                            boolean appInstalled = false;
                            List<WatchAppBean> watchAppList = new ArrayList<>();
                            JSONArray appList = (JSONArray) JSONValue.parse(result);
                            watchAppList.addAll(WatchAppBean.toWatchAppList(appList));

                            for (WatchAppBean appBean : watchAppList) {
                                if (appBean.app_id.equals(appId)) {
                                    appInstalled = true;
                                    Intent intent = new Intent(activity2, WatchAppControlDetailV2Activity.class);
                                    intent.putExtra("app_id", appId);
                                    intent.putExtra("watchEid", watchData.getEid());
                                    activity2.startActivity(intent);
                                    break;
                                }
                            }

                            if (!appInstalled) {
                                Intent intent = new Intent(activity2, WatchAppControlV2Activity.class);
                                intent.putExtra("watchEid", watchData.getEid());
                                activity2.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            // When the installed-app query fails, the app control list opens, just
                            // as when the app is not found.
                            Intent intent = new Intent(activity2, WatchAppControlV2Activity.class);
                            intent.putExtra("watchEid", watchData.getEid());
                            activity2.startActivity(intent);
                        }
                    });
                }
            }
        });
        // Card and button report long presses to this holder, except when type is 2.
        if (type != 2) {
            contentLayout.setOnLongClickListener(this);
            actionButton.setOnLongClickListener(this);
        }

    }


}
