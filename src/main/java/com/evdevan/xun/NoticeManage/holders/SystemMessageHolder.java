/*
 * Binds one notice-list row for system messages. bind picks a binder by the message's numeric
 * type. That binder fills the title, content and icon from the JSON held in the message content,
 * and decides what a tap on the row opens. bind clears the row's tap action and hint arrow before
 * dispatching, because RecyclerView reuses holders and a listener from an earlier message would
 * otherwise survive. A long press on any row opens a popup with two options: one marks the message
 * with status 2 in the database and posts a clear event on the "connect" bus, the other asks for
 * confirmation and then removes the notice through NoticeUtils. The popup is kept in a field so
 * both option handlers can dismiss it.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.NoticeUtils;
import com.welderex.wear.NoticeItemBinder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleNoticeActivity;
import com.evdevan.xun.activitys.AddNewFriendActivity;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.beans.MyUserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.dialBg.DialBgActivity;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.NotificationMsgUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 系统消息
 */
public class SystemMessageHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    /**
     * Date header row. It is shown only for the first notice of a calendar day and hidden for
     * later notices on the same day. Both it and dateText may be absent from the inflated layout,
     * so bind checks them for null.
     */
    private LinearLayout dateLayout;
    private BorderTextView dateText;
    private TextView timeText;
    private TextView titleText;
    private TextView contentText;
    private ImageView iconView;
    private ImageView clickHintView;
    /**
     * Popup created by the most recent long press in showItemMenu. Both of its option handlers
     * dismiss it, so they depend on showItemMenu having run first.
     */
    private CallOptionPopup actionMenu;
    /**
     * Host activity, used for string resources, the application object, starting screens and
     * showing dialogs.
     */
    private AppCompatActivity activity;

    /**
     * Looks up all row views once. dateText and clickHintView may be missing from some layouts, so
     * dateText gets its grey content colour only when it is present.
     */
    public SystemMessageHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.activity = activity;
        this.dateLayout = itemView.findViewById(R.id.item_date_layout);
        this.dateText = itemView.findViewById(R.id.item_date_tv);
        if (dateText != null) {
            dateText.setContentColorResource(R.color.grey_contents);
        }
        this.timeText = itemView.findViewById(R.id.time);
        this.titleText = itemView.findViewById(R.id.title);
        this.contentText = itemView.findViewById(R.id.message);
        this.iconView = itemView.findViewById(R.id.icon_view);
        this.clickHintView = itemView.findViewById(R.id.click_hint);
    }

    /**
     * Removes any tap action and hides the hint arrow, which leaves the row inert. It is used both
     * to reset the row before binding and when a message has nothing to open.
     */
    private void clearItemClick() {
        itemView.setOnClickListener(null);
        if (clickHintView != null) {
            clickHintView.setVisibility(View.GONE);
        }
    }

    /**
     * First long-press option. It sets status 2 on the in-memory message and writes the message
     * back, keyed by message key and current user eid, together with its time. It then posts an
     * ordered clear event on the connect channel carrying the mapped notice type.
     */
    private void clearNoticeMessage(NoticeMsgData messageData, View view) {
        actionMenu.dismiss();
        messageData.setStatus(2);
        NoticeMsgDao noticeMsgDao = NoticeMsgDao.getInstance(activity.getApplicationContext());
        noticeMsgDao.updateChatMsg2(messageData.getMsgKey(), ((BralalorApp) activity.getApplication()).getCurUser().getEid(),
                messageData, messageData.getTime());
        ConnectEvent intent = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
        intent.putExtra("notice_type", NoticeTypeMapper.mapType(messageData.getType()));
        LiveEventBus.get("connect").postOrderly(intent);
    }

    /**
     * Final step of the second long-press option, reached only after the user confirms the dialog.
     */
    private void removeNotice(NoticeMsgData messageData) {
        NoticeUtils.clearNotice(activity, messageData);
    }

    /**
     * Closes the popup first, then asks for confirmation. Cancel does nothing and confirm calls
     * removeNotice.
     */
    private void showClearConfirmDialog(final NoticeMsgData messageData, final View view) {
        actionMenu.dismiss();
        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog(activity,
                activity.getString(R.string.message_center_clear_tips_title),
                activity.getString(R.string.message_center_clear_tips_message),
                activity.getString(R.string.btn_text_cancel),
                activity.getString(R.string.btn_text_confirm),
                () -> removeNotice(messageData));
    }

    /**
     * Long-press handler. It vibrates, builds a fresh popup whose first two actions are clear and
     * delete, and shows it under the pressed row. It returns true so the long press is consumed
     * and no click fires after it.
     */
    private boolean showItemMenu(final NoticeMsgData messageData, View view) {
        VibratorUtil.vibrateShort(activity.getApplicationContext());
        actionMenu = new CallOptionPopup(activity, v -> clearNoticeMessage(messageData, v),
                v -> showClearConfirmDialog(messageData, v),
                null, null, true);
        actionMenu.showBelow(view);
        return true;
    }

    /**
     * Counterpart of clearItemClick: it attaches the tap action and shows the hint arrow so the
     * row looks tappable.
     */
    private void setItemClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        if (clickHintView != null) {
            clickHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the dial background screen for the watch that sent the message.
     */
    private void openDialBg(final NoticeMsgData messageData, View view) {
        Intent intent = new Intent(activity, DialBgActivity.class);
        intent.putExtra("watch_id", messageData.getWatchEid());
        activity.startActivity(intent);
    }

    /**
     * The content is read as a JSON object with title and text keys. If parsing gives null, the
     * title falls back to the dial background string resource and the content is set to null, but
     * the row still opens the dial background screen.
     */
    private void bindWebNotice(final NoticeMsgData messageData) {
        JSONObject jsonObject = (JSONObject) JSONValue.parse(messageData.getContent());
        String title = jsonObject != null ? (String) jsonObject.get("title") : null;
        String content = jsonObject != null ? (String) jsonObject.get("text") : null;
        if (TextUtils.isEmpty(title)) {
            title = activity.getString(R.string.device_setting_dialbg_title);
        }
        titleText.setText(title);
        contentText.setText(content);
        iconView.setBackgroundResource(R.drawable.message_icon_dial_bg);
        setItemClick(view -> openDialBg(messageData, view));
    }

    /**
     * Only a parsed, non-empty object sets the title, the text and the tap action. Otherwise only
     * the icon is set here.
     */
    private void bindAppInstall(final NoticeMsgData messageData) {
        LogUtil.e("app_install_info:" + messageData.getContent());
        final JSONObject app_install_info = (JSONObject) JSONValue.parse(messageData.getContent());
        iconView.setBackgroundResource(R.drawable.message_icon_app_install);
        if (app_install_info != null && !app_install_info.isEmpty()) {
            String title = (String) app_install_info.get("title");
            String content = (String) app_install_info.get("text");
            titleText.setText(title);
            contentText.setText(content);
            // On tap, looks up the watch by the message's eid and starts a download for it. On
            // success it fetches the app detail for app_package, and onFail does nothing.
            setItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BralalorApp app = (BralalorApp) activity.getApplication();
                    WatchData watch = app.getCurUser().queryWatchDataByEid(messageData.getWatchEid());
                    String app_package = (String) app_install_info.get("app_package");
                    AppDownloadManager.getInstance(activity).download(watch.getEid(), app, new AppStoreUtils.OperationCallback() {
                        @Override
                        public void onSuccess(String content) {
                            AppStoreHelper.fetchAppDetail((BralalorApp) activity.getApplication(), activity, watch, app_package);
                        }

                        @Override
                        public void onFail(String reason) {
                        }
                    });
                }
            });
        }

    }

    /**
     * Title, text and url are read with null guards, so a null parse sets empty views. The tap
     * that opens the url in the web view with the channel tag is added only for a non-empty
     * object.
     */
    private void bindSubscribeCard(final NoticeMsgData messageData) {
        LogUtil.e("schedule_card_info:" + messageData.getContent());
        final JSONObject schedule_card_info = (JSONObject) JSONValue.parse(messageData.getContent());
        String title = schedule_card_info != null ? (String) schedule_card_info.get("title") : null;
        String content = schedule_card_info != null ? (String) schedule_card_info.get("text") : null;
        String url = schedule_card_info != null ? (String) schedule_card_info.get("url") : null;
        titleText.setText(title);
        contentText.setText(content);
        iconView.setBackgroundResource(R.drawable.message_icon_app_subscribe_card);
        if (schedule_card_info != null && !schedule_card_info.isEmpty()) {
            setItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewUtil.onNextPage(activity, url, "channel_sub_find");
                }
            });
        }

    }

    /**
     * 系统消息绑定
     *
     * @param messageData
     */
    private void bindSystemNotice(final NoticeMsgData messageData) {
        // Reset first, so the early return below for non-object content leaves the row without a
        // tap action.
        clearItemClick();
        Object jsonObject = JSONValue.parse(messageData.getContent());
        // Parsing may give null, an array or a plain value. Only an object continues past this
        // point.
        if (!(jsonObject instanceof JSONObject)) {
            return;
        }
        final JSONObject system_notice_info = (JSONObject) jsonObject;
        // The nickname stays empty when no user is logged in. It is passed to the title resolver.
        String nickName = "";
        BralalorApp app = (BralalorApp) activity.getApplication();
        MyUserData myUserData = app.getCurUser();
        if (myUserData != null) {
            nickName = app.getCurUser().queryNicknameByEid(messageData.getWatchEid());
        }
        String title = NotificationMsgUtil.resolveSystemNoticeTitle(activity, system_notice_info, nickName);
        String content = (String) system_notice_info.get("text");
        final String action = (String) system_notice_info.get("action");
        final String action_info = (String) system_notice_info.get("data");
        // url and icon default to empty strings when the key is missing or maps to null, so the
        // later equals and isEmpty checks need no null guard.
        String helpUrl = "";
        if (system_notice_info.containsKey("url")) {
            if (system_notice_info.get("url") != null) {
                helpUrl = (String) system_notice_info.get("url");
            }
        }
        final String url = helpUrl;
        String icon = "";
        if (system_notice_info.containsKey("icon")) {
            if (system_notice_info.get("icon") != null) {
                icon = (String) system_notice_info.get("icon");
            }
        }
        titleText.setText(title);
        contentText.setText(content);
        // Offline-mode and international-roaming notices always show the help icon and are never
        // tappable, whatever their action or url.
        if (NotificationMsgUtil.isOfflineModeSystemNotice(system_notice_info)
                || NotificationMsgUtil.isInternationalRoamingSystemNotice(system_notice_info)) {
            iconView.setBackgroundResource(R.drawable.message_icon_help);
            clearItemClick();
            return;
        }
        // A friend msgSource takes priority over the icon key. Unknown or empty icon values fall
        // back to the help icon.
        if ("friend".equals(system_notice_info.get("msgSource"))) {
            iconView.setBackgroundResource(R.drawable.notice_icon_friend);
        } else if ("emotion".equals(icon)) {
            iconView.setBackgroundResource(R.drawable.message_icon_emotion);
        } else if ("heart".equals(icon)) {
            iconView.setBackgroundResource(R.drawable.message_icon_heart);
        } else if ("fatigue".equals(icon)) {
            iconView.setBackgroundResource(R.drawable.message_icon_tired);
        } else if ("pressure".equals(icon)) {
            iconView.setBackgroundResource(R.drawable.message_icon_pressure);
        } else if ("oxygen".equals(icon)) {
            iconView.setBackgroundResource(R.drawable.message_icon_blood_oxygen);
        } else if ("sport".equals(icon)) {
            iconView.setBackgroundResource(R.drawable.message_icon_sport);
        } else {
            iconView.setBackgroundResource(R.drawable.message_icon_help);
        }
        // An empty action or the FAQ action leaves the row untappable. Any other action makes the
        // row tappable, and long_battery_life also forces the help icon over whatever was chosen
        // above.
        if (!TextUtils.isEmpty(action) && !"FAQ".equals(action)) {
            if (action.equals("long_battery_life")) {
                iconView.setBackgroundResource(R.drawable.message_icon_help);
            }
            // Decides at tap time: long_battery_life opens the battery screen for the watch, and
            // other actions open the help page when url is set. With an empty url the tap clears
            // the row's listener, so for action "x" and url "" the first tap hides the arrow and a
            // second tap does nothing.
            View.OnClickListener helpClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(action) && action.equals("long_battery_life")) {
                        Intent intent = new Intent(activity, LongBatteryActivity.class);
                        intent.putExtra("EID", messageData.getWatchEid());
                        activity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(activity, HelpWebActivity.class);
                        intent.putExtra("help_url", url);
                        activity.startActivity(intent);
                    } else {
                        clearItemClick();
                    }
                }
            };
            if (action.equals("FAQ") && messageData.getType() == 18) {
                setItemClick(helpClickListener);
            } else {
                setItemClick(helpClickListener);
            }
        } else {
            clearItemClick();
        }
    }

    /**
     * A null parse ends binding here. state is parsed from the value's string form, so both a
     * number 2 and the text "2" give 2.
     */
    private void bindFriendRequest(NoticeMsgData messageData) {
        JSONObject request_notice_info = (JSONObject) JSONValue.parse(messageData.getContent());
        if (request_notice_info == null) {
            return;
        }
        String title = (String) request_notice_info.get("title");
        String content = (String) request_notice_info.get("text");
        int state = Integer.parseInt(request_notice_info.get("state").toString());
        String eid = messageData.getWatchEid();
        String crossServer;
        if (request_notice_info.containsKey("CROSS_SERVER")) {
            crossServer = (String) request_notice_info.get("CROSS_SERVER");
        } else {
            // 缺少该字段时按 "1" 处理
            crossServer = "1";
        }
        titleText.setText(title);
        contentText.setText(content);
        iconView.setBackgroundResource(R.drawable.notice_icon_friend);
        // The row is tappable when state is 0, 2 or 3, or whenever crossServer is "1". For
        // example, state 1 with crossServer "0" stays inert, while state 1 with "1" is tappable
        // and shows a toast.
        if (state == 0 || state == 2 || state == 3 || "1".equals(crossServer)) {
            setItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The family id is looked up at tap time from the watch matching the message's
                    // eid.
                    BralalorApp app = (BralalorApp) activity.getApplication();
                    String myFamilyId = app.getCurUser().queryWatchDataByEid(eid).getFamilyId();
                    // Cross-server path: state 3 and state 1 only show toasts, and every other
                    // state opens the multi-brand friend dialog.
                    if ("1".equals(crossServer)) {
                        if (state == 3) {
                            ToastUtil2.show(activity, app.getString(R.string.friends_already_added));
                        } else if (state == 1) {
                            ToastUtil2.show(activity, app.getString(R.string.friends_already_friendsgroup));
                        } else {
                            NotificationMsgUtil.showMakeFriendsDialogForMultiBrand(app, messageData, myFamilyId, eid);
                        }
                    } else {
                        // Same-server path, reachable only with state 0, 2 or 3. State 3 shows a
                        // dialog naming the other device, and confirming it opens the add-friend
                        // screen for this watch and closes the dialog. States 0 and 2 open the
                        // regular friend dialog.
                        if (state == 3) {
                            String otherDeviceName = (String) request_notice_info.get("otherDeviceName");
                            XunBottomNormalDialog.DialogItem dialogItem = new XunBottomNormalDialog.DialogItem(activity.getString(R.string.friend_add_device_tip, otherDeviceName), null);
                            List<XunBottomNormalDialog.DialogItem> list = new ArrayList<>();
                            list.add(dialogItem);
                            XunBottomNormalDialog dialog = new XunBottomNormalDialog(activity,
                                    activity.getString(R.string.friends_add_two_watch), null,
                                    false, 16, activity.getString(R.string.go_add_text),
                                    activity.getString(R.string.btn_text_cancel));
                            dialog.setSubtitleVisible(false);
                            dialog.setItemHintVisible(false);
                            dialog.setIconVisible(false);
                            dialog.setItems(list);
                            dialog.setConfirmCallback(() -> {
                                WatchData mWatch = app.getCurUser().queryWatchDataByEid(eid);
                                Intent intent = new Intent(activity, AddNewFriendActivity.class);
                                intent.putExtra("watch_id", mWatch.getEid());
                                activity.startActivity(intent);
                                dialog.dismiss();
                                return null;
                            });
                            dialog.show();
                        } else {
                            NotificationMsgUtil.showMakeFriendsDialog(app, messageData, myFamilyId, eid);
                        }
                    }
                }
            });
        } else {
            clearItemClick();
        }
    }

    /**
     * The title and content come from string resources with the watch nickname, not from the
     * payload. When the parsed object is non-empty, it is passed whole as a string to the schedule
     * screen on tap.
     */
    private void bindScheduleNotice(final NoticeMsgData messageData) {
        LogUtil.e("schedule_card_info:" + messageData.getContent());
        final JSONObject schedule_notice_info = (JSONObject) JSONValue.parse(messageData.getContent());
        titleText.setText(R.string.schedule_center_message_notice);
        String nickName = "";
        BralalorApp app = (BralalorApp) activity.getApplication();
        if (app.getCurUser() != null) {
            nickName = app.getCurUser().queryNicknameByEid(messageData.getWatchEid());
        }
        contentText.setText(activity.getString(R.string.schedule_message_notice, nickName));
        iconView.setBackgroundResource(R.drawable.message_icon_schedule_notice);
        if (!schedule_notice_info.isEmpty()) {
            setItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ScheduleNoticeActivity.class);
                    intent.putExtra("schedule_notice_info", schedule_notice_info.toString());
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Adapter entry point. It renders the date header and time, resets the tap state, dispatches
     * by type, and finally attaches the long-press menu.
     */
    @Override
    public void bind(final NoticeMsgData messageData, String prevNoticeTime) {
        String watchId = messageData.getWatchEid();
        BralalorApp app = (BralalorApp) activity.getApplication();
        if (null != dateLayout && null != dateText) {
            // The header is hidden only when prevNoticeTime is not the marker string and both
            // times fall on the same day according to TimeUtil.getDay. The marker string always
            // shows the header.
            if (!prevNoticeTime.equals("**********") && TimeUtil.getDay(messageData.getTime()).equals(TimeUtil.getDay(prevNoticeTime))) {
                dateLayout.setVisibility(View.GONE);
            } else {
                dateLayout.setVisibility(View.VISIBLE);
                dateText.setText(TimeUtil.getDisplayTime2(activity, messageData.getTime()));
            }
        }
        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity, messageData.getTime()));
        // Cleared before dispatch because a reused holder may still carry a listener from a
        // different message type.
        clearItemClick();
        // Types 34, 19, 40, 26 and 29 have dedicated binders. Every other type is bound as a
        // generic system notice.
        switch (messageData.getType()) {
            case 34:
                bindFriendRequest(messageData);
                break;
            case 19:
                bindScheduleNotice(messageData);
                break;
            case 40:
                bindWebNotice(messageData);
                break;
            case 26:
                bindSubscribeCard(messageData);
                break;
            case 29:
                bindAppInstall(messageData);
                break;
            default:
                bindSystemNotice(messageData);
                break;
        }
        // Set last and for every type, so each row's clear and delete menu acts on its own
        // message.
        itemView.setOnLongClickListener(v -> showItemMenu(messageData, v));
    }
}
