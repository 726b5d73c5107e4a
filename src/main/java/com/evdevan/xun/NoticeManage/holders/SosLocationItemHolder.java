/*
 * Binds a notice row for an SOS message, with a per-day date header and time. Type 20 uses the
 * SOSOK title and SOS_OK text. Any other type uses the SOSLocation title and a description that
 * includes the Location time when one exists. Tapping the row opens the map screen picked by the
 * change_map setting, with the whole message attached. A long press opens a popup whose two
 * actions either update the message status and post a clear event, or confirm and then delete the
 * notice.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.NoticeItemBinder;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.NoticeUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.activitys.SecurityWarnningActivity;
import com.evdevan.xun.NoticeManage.activitys.SecurityWarnningBaiduActivity;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SosLocationItemHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    private Activity activity;
    private LinearLayout contentLayout;
    private BorderTextView borderText;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    private ImageView arrowView;
    /**
     * Popup from the most recent long press; its action handlers read this field to dismiss it.
     */
    private CallOptionPopup dialog;

    public SosLocationItemHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        contentLayout = itemView.findViewById(R.id.ll_content);
        borderText = itemView.findViewById(R.id.borderText);
        if (borderText != null) {
            borderText.setContentColorResource(R.color.everybody_read_color);
        }
        timeView = itemView.findViewById(R.id.time);
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(R.id.desc);
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        arrowView = itemView.findViewById(R.id.iv_item_right_arrow);
    }

    /**
     * Installs the row tap handler and always shows the right arrow when the layout has one.
     */
    private void setItemClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        if (arrowView != null) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void bind(NoticeMsgData msg, String lastReceiveTime) {
        String address = msg.getSenderEid();
        // Show the date header only for the first message of each day
        if (contentLayout != null && borderText != null) {
            String lastTime = lastReceiveTime;
            // When lastReceiveTime equals this fixed marker string, the header is always shown and
            // no day comparison is made.
            if (lastTime.equals("**********")) {
                contentLayout.setVisibility(View.VISIBLE);
                borderText.setText(TimeUtil.getDisplayTime2(activity, msg.getTimestamp()));
            } else {
                // Same calendar day as the previous row hides the header, so the date appears once
                // above each day's first row.
                if (TimeUtil.getDay(msg.getTimestamp()).equals(TimeUtil.getDay(lastTime))) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    borderText.setText(TimeUtil.getDisplayTime2(activity, msg.getTimestamp()));
                }
            }
        }
        timeView.setText(TimeUtil.getNoticeMsgDisplayTime(activity, msg.getTimestamp()));

        // Parsed before the type check, but only the non-20 branch reads it, after checking for a
        // null result and a Location that is an object.
        JSONObject msgJSON = (JSONObject) JSONValue.parse(msg.getContent());
        // Type 20 ignores the content and puts only the sender's nickname into the SOS_OK text.
        if (msg.getType() == 20) {
            titleView.setText(activity.getString(R.string.SOSOK));
            String babyNickname = ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(address);
            contentView.setText(activity.getString(R.string.SOS_OK, babyNickname));
        } else {
            titleView.setText(activity.getString(R.string.SOSLocation));

            String currentTimestamp = null;
            String babyNickname = ((BralalorApp) activity.getApplication()).getCurUser().queryNicknameByEid(address);
            // Only a Location object can supply a time; any other shape leaves currentTimestamp
            // null.
            if(msgJSON != null && msgJSON.get("Location") instanceof JSONObject){
                JSONObject localJson = (JSONObject) msgJSON.get("Location");
                currentTimestamp = (String) localJson.get("timestamp");
            }

            // Null and empty timestamps both use the untimed text. When a timestamp is present,
            // sos_msg_location_time gets the nickname and its HH:MM form.
            if(TextUtils.isEmpty(currentTimestamp)){
                contentView.setText(activity.getString(R.string.sos_msg_location, babyNickname));
            }else{
                contentView.setText(activity.getString(R.string.sos_msg_location_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp)));
            }

        }
        iconView.setBackgroundResource(2131234826);

        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // change_map, read with a default of 1, picks SecurityWarnningActivity for 1 and
                // SecurityWarnningBaiduActivity for any other value. The message travels as a
                // Parcelable under NoticeMsgData.EXTRA_KEY.
                if (((BralalorApp) activity.getApplication()).getIntValue("change_map", 1) == 1) {
                    intent = new Intent(activity, SecurityWarnningActivity.class);
                } else {
                    intent = new Intent(activity, SecurityWarnningBaiduActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(NoticeMsgData.EXTRA_KEY, msg);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        // Returning true consumes the long press, so the row tap does not also fire; a short
        // vibration comes before the popup.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                // The first action sets the status to 2 and saves it for the current user's EID.
                // It then posts an ordered clear-notice event with the mapped notice type on the
                // connect bus.
                dialog = new CallOptionPopup(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        msg.setStatus(2);
                        NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(msg.getMsgKey(), ((BralalorApp) activity.getApplication()).getCurUser().getEid(), msg, msg.getTimestamp());
                        ConnectEvent md = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        md.putExtra("notice_type", NoticeTypeMapper.toNoticeType(msg.getType()));
                        LiveEventBus.get("connect").postOrderly(md);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The second action closes the popup and asks for confirmation; only the
                        // dialog's listener callback calls NoticeUtils.clearNotice.
                        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity, activity.getString(R.string.delete), activity.getString(R.string.notice_delete_desc), activity.getString(R.string.cancel), activity.getString(R.string.nonetwork_cancel), new XunBottomSingleDialogHelper.DialogCommListener() {
                            @Override
                            public void onClick() {
                                clear(msg);
                            }
                        });
                    }

                    private void clear(NoticeMsgData msg) {
                        NoticeUtils.clearNotice(activity, msg);
                    }
                }, null, null, true);
                dialog.showAt(view);
                return true;
            }
        });
    }
}
