/*
 * Binds one stored notice message to a recycled list row. The constructor looks up the views once,
 * and bind chooses a title, icon, body text and optional tap action from the message's numeric
 * type. Every bind first clears the row's tap listeners and hides the action icon. The type branch
 * may then install new ones through setItemClick and setContentAreaClick, so a recycled row never
 * keeps the previous message's action. Names and device settings come from the application
 * object's current user. Tap handlers open other screens, show toasts or dialogs, or post ordered
 * events on the "connect" channel of LiveEventBus, and a long press on the body opens a popup that
 * updates the stored message or clears the notice.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.NoticeItemBinder;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.NoticeUtils;
import com.welderex.wear.TextFormatter;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.activitys.FlowStatiticsActivity2;
import com.evdevan.xun.activitys.LowPowerDisableActivity;
import com.evdevan.xun.activitys.WatchPassWordActivity;
import com.evdevan.xun.battery.detail.BatteryDetailWarnActivity;
import com.evdevan.xun.battery.weekly.WeeklyReportActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.HttpTextView;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements NoticeItemBinder so the adapter can call bind with a message and the previous row's
 * timestamp. Between binds the holder keeps no message state apart from the popup it last opened.
 */
public class NormalNoticeItemHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    /**
     * The date header views may be missing from the inflated layout, so the constructor and bind
     * check them for null. bind uses the other views directly, so the layout must provide them.
     */
    private final LinearLayout dateLayout;
    private final BorderTextView dateText;
    private final TextView timeText;
    private final HttpTextView contentText;
    private final ImageView iconView;
    private final TextView titleText;
    private final ImageView actionIcon;
    /**
     * Assigned on each long press and read by the popup's own click handlers to dismiss it; a
     * later long press replaces it.
     */
    private CallOptionPopup popupMenu;
    /**
     * The hosting screen, used for resources, the application object and starting screens. The
     * dialog calls cast it to AppCompatActivity, so it must be one.
     */
    private final Activity activity;

    public NormalNoticeItemHolder(View itemView, Activity act) {
        super(itemView);
        dateLayout = itemView.findViewById(R.id.date_notice_item);
        dateText = itemView.findViewById(R.id.text_date_notice_item);
        if (dateText != null) {
            // The header tint does not depend on the message, so it is set once here rather than
            // on every bind.
            dateText.setContentColorResource(R.color.bg_notice_msg_normal);
        }
        timeText = itemView.findViewById(R.id.time);
        contentText = itemView.findViewById(R.id.content_msg);
        iconView = itemView.findViewById(R.id.icon_view);
        activity = act;
        titleText = itemView.findViewById(R.id.title);
        actionIcon = itemView.findViewById(R.id.action_icon);
    }

    /**
     * Resets every tap target a type branch may set: the row listener, the action icon (hidden)
     * and the title and body listeners. The long-press listener is left alone because bind
     * replaces it at its end.
     */
    private void clearClickListeners() {
        itemView.setOnClickListener(null);
        if (actionIcon != null) actionIcon.setVisibility(View.GONE);
        if (titleText != null) {
            titleText.setClickable(false);
            titleText.setOnClickListener(null);
        }
        if (contentText != null) {
            contentText.setClickable(false);
            contentText.setOnClickListener(null);
        }
    }

    /**
     * Null or empty input comes back unchanged. Literal escape text is replaced before real CRLF
     * pairs, so "a\\r\\nb" (backslash characters in the text) becomes "a", newline, "b". Replacing
     * "\\n" first would leave a stray "\\r" behind.
     */
    private String normalizeNewlines(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return content.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\r\n", "\n");
    }

    /**
     * Returns "" unless there is a current user and the message has a group id. If the group's
     * family has a non-empty watch list, the first watch's nickname is used. Otherwise the watch
     * looked up by the sender eid is used, and "" remains when neither is found.
     */
    private String getSenderNickname(NoticeMsgData data) {
        BralalorApp app = (BralalorApp) activity.getApplication();
        String nickname = "";
        if (app.getCurUser() != null && !TextUtils.isEmpty(data.getGroupId())) {
            FamilyData familyData = app.getCurUser().queryFamilyByGid(data.getGroupId());
            if (familyData != null && familyData.getWatchlist() != null && !familyData.getWatchlist().isEmpty()) {
                nickname = familyData.getWatchlist().get(0).getNickname();
            } else {
                WatchData watchData = app.getCurUser().queryWatchDataByEid(data.getSrcId());
                if (watchData != null) {
                    nickname = watchData.getNickname();
                }
            }
        }
        return nickname;
    }

    /**
     * Gives the title and body the same listener as the row, so taps that land on the text also
     * run the action. Types 32 and 33 use this.
     */
    private void setContentAreaClick(View.OnClickListener listener) {
        if (titleText != null) {
            titleText.setClickable(true);
            titleText.setOnClickListener(listener);
        }
        if (contentText != null) {
            contentText.setClickable(true);
            contentText.setOnClickListener(listener);
        }
    }

    /**
     * The visible action icon marks the row as tappable; clearClickListeners hides it again on the
     * next bind.
     */
    private void setItemClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        if (actionIcon != null) actionIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(final NoticeMsgData data, String preTimestamp) {
        if (dateLayout != null && dateText != null) {
            // preTimestamp must not be null. The header appears when it matches the marker literal
            // or when this message falls on a different day than the previous one. Two messages on
            // the same day share one header.
            if (preTimestamp.equals("**********") || !TimeUtil.getDay(data.getTimestamp()).equals(TimeUtil.getDay(preTimestamp))) {
                dateLayout.setVisibility(View.VISIBLE);
                dateText.setText(TimeUtil.getDisplayTime2(activity, data.getTimestamp()));
            } else {
                dateLayout.setVisibility(View.GONE);
            }
        }

        // Must run before the type branch, because the branches only add listeners and rely on a
        // clean row.
        clearClickListeners();

        // Link settings are reset on every bind: types 32 and 33 turn region URLs off, and type 7
        // passes true to setLinkStyle.
        contentText.setOpenRegionUrl(true);
        contentText.setLinkStyle(activity.getResources().getColor(R.color.color_876EFF), false);
        if (data.getType() == 1) {
            titleText.setText(activity.getString(R.string.notification_type_sos));
            iconView.setBackgroundResource(R.drawable.ic_sos);

            // The split is at the last underscore, so content "a_b_c" gives function "a_b" and
            // method "c".
            String function = data.getContent().substring(0, data.getContent().lastIndexOf("_"));
            String method = data.getContent().substring(data.getContent().lastIndexOf("_") + 1);
            String nickname = getSenderNickname(data);
            contentText.setUrlText(TextFormatter.formatTypeText(activity, function, method, nickname));
        } else if (data.getType() == 10) {
            titleText.setText(activity.getString(R.string.notification_type_sysmsg));
            iconView.setBackgroundResource(R.drawable.icon_xtxx);
            contentText.setUrlText(activity.getString(R.string.format_pedometer_notice, data.getContent()));
        } else if (data.getType() == 4) {
            titleText.setText(activity.getString(R.string.msg_recieve_power));
            iconView.setBackgroundResource(R.drawable.icon_low_power);

            BralalorApp app = (BralalorApp) activity.getApplication();
            WatchData watchData = null;
            // Scans the user's watch list for the sender eid. If no watch matches, or the device
            // config has switch_low_power_disable off, the body falls back to formatPercent with
            // no tap action.
            List<WatchData> watchDataList = app.getCurUser().getWatchList();
            for (WatchData watchData1 : watchDataList) {
                if (watchData1.getEid().equals(data.getSrcId())) {
                    watchData = watchData1;
                    break;
                }
            }
            if (watchData != null && app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_low_power_disable()) {
                Integer powerSetting = app.getmWatchIsOn().get(watchData.getEid());
                // A missing entry counts the same as any value other than 9. In that case the row
                // shows low_power_notice_title with the percent and opens LowPowerDisableActivity
                // for that watch on tap.
                if (powerSetting == null || powerSetting != 9) {
                    contentText.setUrlText(activity.getString(R.string.low_power_notice_title, data.getContent() + "%"));

                    // watchData is reassigned in the loop, so the anonymous listener needs this
                    // final copy.
                    final WatchData watchDataFinal = watchData;
                    setItemClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, LowPowerDisableActivity.class);
                            intent.putExtra("watch_eid", watchDataFinal.getEid());
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    contentText.setUrlText(activity.getString(R.string.low_power_notice_title_disabel, data.getContent() + "%"));
                    // At 9 the row shows the alternate text and stays untappable.
                    clearClickListeners();
                }
            } else {
                contentText.setUrlText(TextFormatter.formatPercent(activity, app.getCurUser().queryNicknameByEid(data.getSrcId()), data.getContent()));
            }
        } else if (data.getType() == 21) {
            titleText.setText(activity.getString(R.string.notification_type_sysmsg));
            iconView.setBackgroundResource(R.drawable.icon_new_version);
            contentText.setUrlText(data.getContent());
        } else if (data.getType() == 32) {
            iconView.setBackgroundResource(R.drawable.icon_xtxx);
            // Here the content is a JSON object. Only its "text" field is shown, with region URLs
            // turned off.
            JSONObject obj = (JSONObject) JSONValue.parse(data.getContent());
            contentText.setOpenRegionUrl(false);
            contentText.setUrlText((String) obj.get("text"));
            titleText.setText(activity.getString(R.string.notification_type_timer_poweron, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId())));
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BralalorApp app = (BralalorApp) activity.getApplication();
                    WatchData watchData = app.getCurUser().queryWatchDataByEid(data.getSrcId());
                    // Opens WatchPassWordActivity only when the device config reports
                    // reset-password type 1 and the user is admin of that watch. A non-admin gets
                    // the admin-permission toast. A missing watch or any other type gets the
                    // unsupported toast.
                    if (watchData != null && app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_watch_reset_password_type() == 1) {
                        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().queryWatchDataByEid(data.getSrcId()))) {
                            Intent intent = new Intent(activity, WatchPassWordActivity.class);
                            intent.putExtra("EID", data.getSrcId());
                            activity.startActivity(intent);
                        } else {
                            ToastUtil3.show(activity, activity.getString(R.string.device_admin_permission_notice));
                        }
                    } else {
                        ToastUtil3.show(activity, activity.getString(R.string.unsupport_check_device_password_tip));
                    }
                }
            };
            // The same listener is set on the row and on the text, so every tap target behaves the
            // same.
            setItemClick(listener);
            setContentAreaClick(listener);
        } else if (data.getType() == 33) {
            iconView.setBackgroundResource(R.drawable.icon_xtxx);
            contentText.setOpenRegionUrl(false);
            contentText.setUrlText(activity.getString(R.string.watch_password_msg_content, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId())));
            titleText.setText(activity.getString(R.string.watch_password_msg_title));
            View.OnClickListener listener = new View.OnClickListener() {
                // Carries the sender, group, timestamp and the message itself in one ordered
                // event, so listeners on "connect" can act on the reset request.
                private void postResetEvent(NoticeMsgData data) {
                    ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.notice.message.watch.reset.password");
                    connectEvent.putExtra("msg_src_id", data.getSrcId());
                    connectEvent.putExtra("msg_group_id", data.getGroupId());
                    connectEvent.putExtra("msg_timestamp", data.getTimestamp());
                    connectEvent.putExtra("notice_msg", data);
                    LiveEventBus.get("connect").postOrderly(connectEvent);
                }

                @Override
                public void onClick(View v) {
                    BralalorApp app = (BralalorApp) activity.getApplication();
                    WatchData watchData = app.getCurUser().queryWatchDataByEid(data.getSrcId());
                    if (app.getCurUser().isMeAdminByWatch(watchData)) {
                        // The stored content is a JSON object whose "status" field chooses the
                        // reaction.
                        JSONObject passwordObj = (JSONObject) JSONValue.parse(data.getContent());
                        LogUtil.e("password_v2 info :" + data.getContent());
                        String status = (String) passwordObj.get("status");
                        // Without a status the tap does nothing, and no stats event is sent.
                        if (status == null) {
                            return;
                        }
                        // Status "0" shows a confirmation dialog whose confirm button posts the
                        // reset event, and it is recorded as "0". Status "1" is recorded as "1"
                        // and any other status as "2", each with its own toast.
                        String errorStr = "0";
                        if (status.equals("0")) {
                            XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity, activity.getString(R.string.watch_password_msg_title), activity.getString(R.string.watch_password_msg_content, watchData.getNickname()), activity.getString(R.string.cancel), activity.getString(R.string.password_sent_children), () -> postResetEvent(data));
                        } else if (status.equals("1")) {
                            ToastUtil3.show(activity, activity.getString(R.string.pw_reseted));
                            errorStr = "1";
                        } else {
                            ToastUtil3.show(activity, activity.getString(R.string.pw_reseted_other));
                            errorStr = "2";
                        }
                        String finalErrorStr = errorStr;
                        // Sent for every non-null status, with the device type and the mapped
                        // result under event id 184.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "forgotpwd_applynotif_click");
                        params.put("device_type", watchData.getDeviceType());
                        params.put("success", finalErrorStr);
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 184, params);
                    } else {
                        ToastUtil3.show(activity, activity.getString(R.string.device_admin_permission_notice));
                    }
                }
            };
            setItemClick(listener);
            setContentAreaClick(listener);
        } else if (data.getType() == 5) {
            titleText.setText(activity.getString(R.string.msg_battery));
            iconView.setBackgroundResource(R.drawable.icon_battery);
            // Content is "current_total" split at the first underscore, so "60_100" gives 60 and
            // 100. Text without an underscore or digits throws here.
            Integer batteryCurPercent = Integer.valueOf(data.getContent().substring(0, data.getContent().indexOf("_")));
            Integer batteryTotalPercent = Integer.valueOf(data.getContent().substring(data.getContent().indexOf("_") + 1));
            // The milder string is used only when current is above half the total and below the
            // total. For total 100, 60 uses it, while 40 and 100 get msg_battery_cur. Half the
            // total uses integer division.
            if (batteryCurPercent > batteryTotalPercent / 2 && batteryCurPercent < batteryTotalPercent) {
                contentText.setUrlText(activity.getString(R.string.msg_battery_cur_zhengchang, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId()), batteryCurPercent));
            } else {
                contentText.setUrlText(activity.getString(R.string.msg_battery_cur, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId()), batteryCurPercent));
            }
        } else if (data.getType() == 6) {
            titleText.setText(activity.getString(R.string.notification_type_device_change));
            iconView.setBackgroundResource(R.drawable.icon_xtxx);

            JSONObject obj = (JSONObject) JSONValue.parse(data.getContent());
            // A non-empty SimNo produces the SIM success text with the number formatted by
            // StrUtil. Otherwise the plain device-change text is shown.
            if (obj.get("SimNo") != null && obj.get("SimNo").toString().length() > 0) {
                contentText.setUrlText(activity.getString(R.string.msg_sim_success, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId()), StrUtil.formatSimNoForDisplay(obj.get("SimNo").toString())));
            } else {
                contentText.setUrlText(activity.getString(R.string.device_change_bind_title, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId())));
            }

        } else if (data.getType() == 7) {
            titleText.setText(R.string.msg_phone_add_wit_nick);
            iconView.setBackgroundResource(R.drawable.icon_tzgl);
            contentText.setLinkStyle(activity.getResources().getColor(R.color.color_876EFF), true);

            try {
                // The phone is the text before the first space, and the rest keeps its leading
                // space. "555 abc" gives phone "555" and nick " abc". Without a space, phone is ""
                // and the whole content becomes nick.
                int index = data.getContent().indexOf(" ");
                if (index == -1) {
                    index = 0;
                }
                String phone = data.getContent().substring(0, index);
                String nick = normalizeNewlines(data.getContent().substring(index));
                // When the sender's whitelist has this number with a nickname, it is shown in
                // parentheses between phone and nick, as in "555(x) abc".
                PhoneNumber phoneNumber = ((BralalorApp) activity.getApplication()).getPhoneWhiteDataByNumber(data.getSrcId(), phone);
                String extraNickname = (phoneNumber != null && !TextUtils.isEmpty(phoneNumber.nickname)) ? "(" + phoneNumber.nickname + ")" : "";
                contentText.setUrlText(phone + extraNickname + nick);
            } catch (Exception e) {
                e.printStackTrace();
                contentText.setUrlText(normalizeNewlines(data.getContent()));
            }


        } else if (data.getType() == 11) {
            titleText.setText(activity.getString(R.string.msg_data_stat_exced));
            iconView.setBackgroundResource(R.drawable.icon_wg_data_usual);
            // Content is "balance_exceeded", so "100_120" gives bal 100 and exc 120.
            String[] params = data.getContent().split("_");
            double bal = Double.valueOf(params[0]);
            double exc = Double.valueOf(params[1]);
            // The order of the two amounts differs between the strings. In the example, exc is not
            // below bal, so msg_data_exceed_in_require_cycle is used with bal first.
            if (exc < bal) {
                contentText.setUrlText(activity.getString(R.string.msg_data_exceed_in_require_cycle_every_month, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId()), StrUtil.flowmeterChange(exc, true), StrUtil.flowmeterChange(bal, false)));
            } else {
                contentText.setUrlText(activity.getString(R.string.msg_data_exceed_in_require_cycle, ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(data.getSrcId()), StrUtil.flowmeterChange(bal, false), StrUtil.flowmeterChange(exc, true)));
            }
            // Makes the sender's watch the focused one before opening FlowStatiticsActivity2.
            // Stats id 95 is logged on every tap.
            setItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BralalorApp app = ((BralalorApp) activity.getApplication());
                    WatchData watch = app.getCurUser().queryWatchDataByEid(data.getSrcId());
                    if (watch != null) {
                        app.setFocusWatch(watch);
                    }
                    BaiDuStatCollect.onBaiDuStatHandlerById(activity, 95);
                    activity.startActivity(new Intent(activity, FlowStatiticsActivity2.class));
                }
            });
        } else if (data.getType() == 12) {
            titleText.setText(activity.getString(R.string.update_timezone_title));
            iconView.setBackgroundResource(R.drawable.icon_xtxx);
            contentText.setUrlText(data.getContent());
        } else if (data.getType() == 15) {
            titleText.setText(activity.getString(R.string.update_timezone_title));
            iconView.setBackgroundResource(R.drawable.icon_xtxx);
            // The same title as type 12 is used. Only subtype "1" shows the JSON "text" field, and
            // every other subtype shows the raw JSON content.
            JSONObject obj = (JSONObject) JSONValue.parse(data.getContent());
            String subtype = (String) obj.get("subtype");
            String tip = data.getContent();
            if (subtype.equals("1")) {
                tip = (String) obj.get("text");
            }
            contentText.setUrlText(tip);
        } else if (data.getType() == 14) {
            titleText.setText(activity.getString(R.string.select_area_title));
            iconView.setBackgroundResource(R.drawable.quyu_icon);
            contentText.setUrlText(data.getContent());
        } else if (data.getType() == 22) {
            titleText.setText(activity.getString(R.string.time_zone));
            iconView.setBackgroundResource(R.drawable.icon_low_power);
            contentText.setUrlText(data.getContent());
        } else if (data.getType() == 27) {
            titleText.setText(R.string.msg_battery_report);
            iconView.setBackgroundResource(R.drawable.icon_dcbz);
            contentText.setUrlText(activity.getString(R.string.msg_battery_report_content));
            // Passes the timestamp, raw content and sender eid, so the detail screen is built from
            // this one message.
            setItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BatteryDetailWarnActivity.class);
                    intent.putExtra("time", data.getTimestamp());
                    intent.putExtra("content", data.getContent());
                    intent.putExtra("watchEid", data.getSrcId());
                    activity.startActivity(intent);
                }
            });
        } else if (data.getType() == 28) {
            // Uses the same watch lookup as type 4, here to check the switch_watch_battery config.
            BralalorApp app = (BralalorApp) activity.getApplication();
            WatchData watchData = null;
            List<WatchData> watchDataList = app.getCurUser().getWatchList();
            for (WatchData watchData1 : watchDataList) {
                if (watchData1.getEid().equals(data.getSrcId())) {
                    watchData = watchData1;
                    break;
                }
            }
            // Title, icon and text are always set; the click is set only when the device config
            // enables the battery weekly report.
            if (watchData != null && app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_watch_battery()) {
                titleText.setText(R.string.msg_battery_weekly_report);
                iconView.setBackgroundResource(R.drawable.icon_dtzs);
                contentText.setUrlText(activity.getString(R.string.watch_his_battery_weekly_work));
                setItemClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, WeeklyReportActivity.class);
                        intent.putExtra("time", data.getTimestamp());
                        intent.putExtra("eid", data.getSrcId());
                        activity.startActivity(intent);
                    }
                });
            } else {
                titleText.setText(R.string.msg_battery_weekly_report);
                iconView.setBackgroundResource(R.drawable.icon_dtzs);
                contentText.setUrlText(activity.getString(R.string.watch_his_battery_weekly_work));
            }
        } else {
            // Any type not handled above is logged with its fields and shown with the generic
            // unknown-message text. The row still gets a time and a long-press menu.
            LogUtil.e("NormalNotice", "unknow msg type=" + data.getType() + ", srcId=" + data.getSrcId() + ", groupId=" + data.getGroupId() + ", content=" + data.getContent() + ", msg=" + data);
            titleText.setText(activity.getString(R.string.notification_type_sysmsg));
            iconView.setBackgroundResource(R.drawable.icon_xtxx);
            contentText.setUrlText(activity.getString(R.string.unknown_msg_tip));
        }
        // Every branch falls through to here, so each row shows its own time.
        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity, data.getTimestamp()));

        // The listener is replaced on every bind, so it always refers to the current message.
        // Returning true reports the long press as consumed.
        contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                // The first popup action sets status 2 on the message before updateChatMsg2 stores
                // it under the current user's eid. It then posts an ordered clear event carrying
                // the mapped notice type.
                popupMenu = new CallOptionPopup(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupMenu.dismiss();
                        data.setStatus(2);
                        NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(
                                data.getGroupId(),
                                ((BralalorApp) activity.getApplication()).getCurUser().getEid(),
                                data,
                                data.getTimestamp());
                        ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        connectEvent.putExtra("notice_type", NoticeTypeMapper.toNoticeType(data.getType()));
                        LiveEventBus.get("connect").postOrderly(connectEvent);
                    }
                }, new View.OnClickListener() {
                    private void forwardNotice(NoticeMsgData data) {
                        NoticeUtils.clearNotice(activity, data);
                    }

                    @Override
                    public void onClick(View v) {
                        popupMenu.dismiss();
                        // The second action asks for confirmation with the forward_message strings
                        // and, on confirm, calls NoticeUtils.clearNotice for this message.
                        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity, activity.getString(R.string.forward_message_title), activity.getString(R.string.forward_message_content), activity.getString(R.string.cancel), activity.getString(R.string.action_know), () -> forwardNotice(data));
                    }
                }, null, null, true);
                // The popup is anchored below the whole row, not only below the body that was
                // pressed.
                popupMenu.showBelow(NormalNoticeItemHolder.this.itemView);
                return true;
            }
        });
    }
}
