/*
 * Binds a sport-steps notice to a list row. The content JSON holds string fields "steps" and
 * "msg", which fill the title and the body. A tap is dropped if it is a fast repeat, if the watch
 * is missing, or if the net service is offline. Otherwise the app asks the cloud for the watch's
 * sport authorisation and then checks it locally: an authorised watch opens SportActivity, an
 * admin gets a dialog to grant access, and anyone else gets a notice dialog. A long press opens
 * the same popup as the ranking rows: one action saves the message with status 2 and posts a clear
 * event, the other confirms and then clears the notice.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.NoticeUtils;
import com.welderex.wear.NoticeItemBinder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.activitys.SportActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class StepsSportItemHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    private Activity activity;
    private BralalorApp app;

    private TextView titleText;
    private BorderTextView dateText;
    private TextView timeText;
    private TextView contentText;
    private ImageView iconView;
    private LinearLayout dateHeader;
    private ImageView actionView;
    /**
     * Created again on each long press, and read by the popup's action handlers to dismiss it.
     */
    private CallOptionPopup popupMenu;
    public StepsSportItemHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        // The cast requires the application object to be a BralalorApp.
        this.app = (BralalorApp) activity.getApplication();

        dateHeader = itemView.findViewById(R.id.layout_date_header);
        dateText = itemView.findViewById(R.id.date_view);
        // Some layouts may lack the date view, so it is null-checked here and in bind.
        if (dateText != null) {
            dateText.setContentColorResource(2131099892);
        }
        timeText = itemView.findViewById(R.id.time);
        titleText = itemView.findViewById(R.id.title);
        contentText = itemView.findViewById(R.id.content);
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        actionView = itemView.findViewById(R.id.action_view);
    }

    /**
     * Sets the row's tap listener and shows the action indicator when the layout has one.
     */
    private void setItemClick(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
        if (actionView != null) {
            actionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(final NoticeMsgData noticeMsg, String dateTag) {
        String watchEid = noticeMsg.getWatchEid();
        if (dateHeader != null && dateText != null) {
            // dateTag must not be null. The header shows for the fixed marker tag or when the
            // message's day differs from dateTag's day.
            if (dateTag.equals("**********") || !(TimeUtil.getDay(noticeMsg.getTime()).equals(TimeUtil.getDay(dateTag)))) {
                dateHeader.setVisibility(View.VISIBLE);
                dateText.setText(TimeUtil.getDisplayTime2(activity, noticeMsg.getTime()));
            } else {
                dateHeader.setVisibility(View.GONE);
            }
        }
        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity, noticeMsg.getTime()));
        // The casts on the two fields require JSON string values; the step count is shown as the
        // title, not as the body.
        JSONObject job = (JSONObject) JSONValue.parse(noticeMsg.getContent());
        String content = (String) job.get("msg");
        String stepString = (String) job.get("steps");

        titleText.setText(stepString);
        contentText.setText(content);
        iconView.setBackgroundResource(2131233655);
        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, which stops the cloud request and SportActivity
                // from being started twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The watch is looked up when the row is tapped, so a watch removed after binding
                // makes the tap do nothing.
                WatchData watchData = app.getCurUser().queryWatchDataByEid(watchEid);
                if (watchData == null) {
                    return;
                }

                // The connection is checked before the cloud request; when offline, the user sees
                // a toast and nothing else happens.
                if (app.getNetService() == null ||
                        !app.getNetService().isConnected()) {
                    ToastUtil3.showToast(activity, activity.getString(2131889324), 0);
                    return;
                }
                // The request runs asynchronously, and everything that follows runs only in the
                // result callback.
                PersonalAuth.getAuthResultFromCloud(watchData.getEid(), "sport", app, new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int cmd, String dataJsonStr) {
                        // The callback does not use cmd or dataJsonStr; it asks PersonalAuth again
                        // whether sport is authorised.
                        if (!PersonalAuth.isSportAuthorised(app, watchData.getEid())) {
                            // Only an admin of this watch can grant the authorisation from the
                            // dialog.
                            if (app.isMeAdmin(watchData)) {
                                PersonalAuth.showSportAuthorisedDialog(activity,
                                        app,
                                        app.getCurUser().getEid(),
                                        watchData.getEid(),
                                        new PersonalAuth.DialogClickListener() {
                                            @Override
                                            public void onClick(int status) {
                                                // Any other status leaves the user on the current
                                                // screen.
                                                if (status == 1) {//确认后
                                                    Intent intent2 = new Intent(activity, SportActivity.class);
                                                    intent2.putExtra("watchEid", watchData.getEid());
                                                    activity.startActivity(intent2);
                                                }
                                            }
                                        });
                            } else {
                                // A non-admin only sees an explanation; SportActivity is not
                                // opened.
                                PersonalAuth.showSportAuthorisedNotAdminDialog(activity, app, false);
                            }
                        } else {
                            // When authorised, the screen opens directly under the same "watchEid"
                            // extra key as the admin path.
                            Intent intent = new Intent(activity, SportActivity.class);
                            intent.putExtra("watchEid", watchData.getEid());
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                // The first listener saves the message and posts the clear event; the second goes
                // through the confirmation dialog.
                popupMenu = new CallOptionPopup(activity,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupMenu.dismiss();
                                // The status is set on the bound object before saving, so this
                                // row's data and the stored row stay in step.
                                noticeMsg.setStatus(2);
                                NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(noticeMsg.getMsgKey(), app.getCurUser().getEid(), noticeMsg, noticeMsg.getTime());

                                ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                                // The event carries the type mapped by NoticeTypeMapper, so
                                // listeners can clear only notices of that type.
                                event.putExtra("notice_type", NoticeTypeMapper.toNoticeType(noticeMsg.getNoticeType()));
                                // postOrderly sends the event on the shared "connect" channel,
                                // where listeners react to it.
                                LiveEventBus.get("connect").postOrderly(event);
                            }
                        },
                        new View.OnClickListener() {
                            private void clear(NoticeMsgData noticeMsgData1) {
                                NoticeUtils.clearNotice(activity, noticeMsgData1);
                            }
                            @Override
                            public void onClick(View v) {
                                popupMenu.dismiss();
                                // This cast throws unless the host activity is an
                                // AppCompatActivity.
                                AppCompatActivity activityCompat = (AppCompatActivity) activity;
                                String title = activity.getString(2131887198);
                                String subTitle = activity.getString(2131887196);
                                String contentString = activity.getString(2131886966);
                                String cancelString = activity.getString(2131887191);
                                XunBottomSingleDialogHelper.showTitleSubtitleContentDialog(activityCompat, title,
                                        subTitle, contentString, cancelString, () -> {
                                            clear(noticeMsg);
                                        });
                            }
                        },
                        null,
                        null,
                        true);
                popupMenu.showBelow(v);
                // Returning true reports the long press as consumed, so no click follows it.
                return true;
            }
        });
    }
}
