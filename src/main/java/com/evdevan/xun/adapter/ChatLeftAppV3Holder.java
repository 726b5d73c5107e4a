/*
 * Shows an app card on the left side of a chat, with a tappable tip that leads to the watch's
 * app-store settings. bindContent reads appName, appId, appType and msg from the JSON payload in
 * the message's audio-path field, fills the text views, and places a ClickableSpan over the link
 * phrase inside the tip string. Outside selection mode, the action button on an "install" card
 * refreshes the watch's download list and then fetches the app's details. On other cards it checks
 * the installed-app list and opens that app's control page or the general list. Unlike
 * ChatLeftAppHolder, it makes no fast-click or online check before acting.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlDetailV2Activity;
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlV2Activity;
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppStoreSettingV3Activity;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.AppStoreUtils;
import com.brarovia.ui_component.shapeview.ShapeButtonView;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ChatLeftAppV3Holder extends ChatLeftHolder {
    /**
     * Hosting activity, used for resources, for the application object and for launching screens.
     */
    private Activity activity3;
    private WatchData watchData;
    private TextView messageView;
    private TextView linkView;
    private TextView appNameView;
    private ShapeButtonView actionButton;
    private CardView contentLayout;

    public ChatLeftAppV3Holder(View itemView, Activity activity, int chatType, WatchData watchData, ItemClickListener2 itemClickListener2, boolean isGroupChat) {
        super(itemView, activity, chatType, itemClickListener2, isGroupChat);
        this.activity3 = activity;
        this.watchData = watchData;
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        contentLayout = itemView.findViewById(com.pribefen.ads.chanel.bd.R.id.content_layout);
        actionButton = itemView.findViewById(R.id.btn_action);
        messageView = itemView.findViewById(R.id.message_view);
        linkView = itemView.findViewById(R.id.tv_link);
        appNameView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.tv_app_name);
    }

    @Override
    protected void bindContent() {
        // Any of the four payload fields is null when the JSON does not contain it.
        JSONObject jsonObject = (JSONObject) JSONValue.parse(message.getmAudioPath());
        String appName = (String) jsonObject.get("appName");
        String appId = (String) jsonObject.get("appId");
        String appType = (String) jsonObject.get("appType");
        String msg = (String) jsonObject.get("msg");

        // The message and app name views are overwritten only when the payload value is non-empty.
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
        if (!TextUtils.isEmpty(appName)) {
            appNameView.setText(appName);
        }

        // 设置可点击文本
        String fullText = activity3.getString(R.string.chat_dispatch_app_store_tip);
        // The link phrase must appear inside the full tip string, and indexOf finds where it
        // starts. For example, a 4-character phrase starting at index 10 gets a span covering
        // indexes 10 to 14.
        String clickableText = activity3.getString(R.string.chat_dispatch_app_store_link);
        SpannableString spannableString = new SpannableString(fullText);
        int startIndex = fullText.indexOf(clickableText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap on the phrase opens a bottom dialog built from layout_app_store_tip, with
                // positive, negative and auto-install labels.
                BottomSelectorDialog<String> dialog = new BottomSelectorDialog<>((AppCompatActivity) activity, activity.getString(R.string.app_store_tip), BottomSelectorDialog.TYPE.TYPE_NOR, R.layout.layout_app_store_tip, true, false, activity.getString(R.string.app_store_tip_positive), true, false, activity.getString(R.string.app_store_tip_negative), activity.getString(R.string.app_set_auto_install));
                // Confirming opens the app-store settings screen for this watch's eid.
                dialog.setConfirmCallback(() -> {
                    WAppStoreSettingV3Activity.open(activity, watchData.getEid());
                    return null;
                });
                dialog.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling, then sets the theme colour and an underline so
                // the phrase looks like a link.
                super.updateDrawState(ds);
                ds.setColor(activity3.getResources().getColor(R.color.common_bg_theme1));
                ds.setUnderlineText(true);
            }
        }, startIndex, startIndex + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkView.setText(spannableString);
        // LinkMovementMethod passes taps on the text to the ClickableSpan; without it the span's
        // onClick never runs.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择模式
                if (isSelectMode()) {
                    if (listener != null) {
                        listener.onItemClick(v, getLayoutPosition());
                    }
                    return;
                }

                // For "install" cards the detail fetch waits until the download list refresh
                // finishes, and it runs on success and failure alike.
                if (appType.equals("install")) {
                    AppDownloadManager.getInstance(activity3).refreshAppList(watchData.getEid(), app, new AppStoreUtils.OperationCallback() {
                        @Override
                        public void onSuccess(String result) {
                            AppStoreHelper.fetchAppDetail((BralalorApp) activity3.getApplication(), activity3, watchData, appId);
                        }

                        @Override
                        public void onFail(String result) {
                            AppStoreHelper.fetchAppDetail((BralalorApp) activity3.getApplication(), activity3, watchData, appId);
                        }
                    });
                } else {
                    // 检查应用是否安装
                    AppStoreUtils.getInstance(activity3).getInstalledAppList(watchData.getEid(), app, app.getToken(), new AppStoreUtils.OperationCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Parses the returned JSON array into WatchAppBean items and opens the
                            // detail control page for the first item whose app_id matches appId.
                            // If nothing matches, the general app control list opens.
                            boolean appInstalled = false;
                            List<WatchAppBean> watchAppList = new ArrayList<>();
                            JSONArray appList = (JSONArray) JSONValue.parse(result);
                            watchAppList.addAll(WatchAppBean.toWatchAppList(appList));

                            for (WatchAppBean appBean : watchAppList) {
                                if (appBean.app_id.equals(appId)) {
                                    appInstalled = true;
                                    Intent intent = new Intent(activity3, WatchAppControlDetailV2Activity.class);
                                    intent.putExtra("app_id", appId);
                                    intent.putExtra("watchEid", watchData.getEid());
                                    activity3.startActivity(intent);
                                    break;
                                }
                            }

                            if (!appInstalled) {
                                Intent intent = new Intent(activity3, WatchAppControlV2Activity.class);
                                intent.putExtra("watchEid", watchData.getEid());
                                activity3.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            // When the installed-app query fails, the general app control list
                            // opens.
                            Intent intent = new Intent(activity3, WatchAppControlV2Activity.class);
                            intent.putExtra("watchEid", watchData.getEid());
                            activity3.startActivity(intent);
                        }
                    });
                }

            }
        });

        // Long presses go to this holder unless type is 2. The card gets the listener only when
        // its view was found, while the button gets it without a check.
        if (type != 2) {
            if (contentLayout != null) {
                contentLayout.setOnLongClickListener(this);
            }
            actionButton.setOnLongClickListener(this);
        }
    }
}
