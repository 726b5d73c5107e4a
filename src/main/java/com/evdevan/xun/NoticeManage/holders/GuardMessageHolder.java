/*
 * Binds a guard notice, whose content is a JSON string, into a RecyclerView row through the
 * NoticeItemBinder interface. bind parses the JSON once and passes the GType value, the Location
 * data and the optional Trip section to GuardNoticeHelper to build the title and text. When that
 * text comes back empty, it falls back to the location description sent with the notice. It also
 * shows a day header whenever the day changes from the previous row. A tap opens one of two
 * security warning activities, chosen by the change_map setting. A long press opens a popup that
 * marks this notice deleted or, after confirmation, clears notices through NoticeUtils, and then
 * posts a ConnectEvent on the connect channel.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.GuardNoticeHelper;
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
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class GuardMessageHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {

    private Activity activity;
    private LinearLayout container;
    private BorderTextView dayView;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    private ImageView arrowView;
    private CallOptionPopup popupWindow;
    /**
     * The container, day and arrow views are null-checked later because the inflated layout may
     * not contain them.
     */
    public GuardMessageHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        container = itemView.findViewById(2131367772);
        dayView = itemView.findViewById(2131367790);
        if (dayView != null){
            dayView.setContentColorResource(2131099892);
        }
        timeView = itemView.findViewById(R.id.time);
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(2131367721);
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        arrowView = itemView.findViewById(2131366677);
    }

    /**
     * A row that gets a click listener also shows its arrow, so rows that can be tapped are marked
     * as such.
     */
    private void setItemClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        if (arrowView != null){
            arrowView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void bind(NoticeMsgData message, String lastDay) {
        LogUtil.e("guard_info:"+message.getContent());
        BralalorApp app = (BralalorApp) activity.getApplication();
        if (container != null && dayView != null){
            // 如果当前日期与上一条消息日期不同 则显示日期
            if(lastDay.equals("**********") || !TimeUtil.getDay(message.getTimestamp()).equals(TimeUtil.getDay(lastDay))){
                container.setVisibility(View.VISIBLE);
                dayView.setText(TimeUtil.getDisplayTime2(activity, message.getTimestamp()));
            }else{
                container.setVisibility(View.GONE);
            }
        }


        timeView.setText(TimeUtil.getNoticeMsgDisplayTime(activity, message.getTimestamp()));
        // The casts below expect GType and Trip.tripType to be stored as ints, and Location to be
        // an object holding string desc and timestamp fields.
        JSONObject guard_info = (JSONObject) JSONValue.parse(message.getContent());

        int gType = (int) guard_info.get("GType");
        String desc = (String) ((JSONObject)guard_info.get("Location")).get("desc");
        String time = (String) ((JSONObject)guard_info.get("Location")).get("timestamp");
        String nickname = ((BralalorApp)activity.getApplication()).getCurUser().queryNicknameByEid(message.getEid());

        // isSchool is used only for the plain guard text, which is built when there is no Trip
        // section.
        boolean isSchool = GuardNoticeHelper.isInSchool(guard_info);

        // Without Trip, the title uses the fixed code 1001; with Trip, tripType 1 or 2 gives a
        // trip title and trip text, and any other value gives the default title and a status text.
        if(!guard_info.containsKey("Trip")) {
            titleView.setText(GuardNoticeHelper.getGuardTypeTitle(app, gType, 1001));
            contentView.setText(GuardNoticeHelper.getGuardNoticeText(activity, gType, nickname, time, isSchool));
        } else {
            int tripType = (int) ((JSONObject)guard_info.get("Trip")).get("tripType");

            if (tripType == 1 || tripType == 2) {
                titleView.setText(GuardNoticeHelper.getGuardTypeTitle(app, gType, tripType));
                contentView.setText(GuardNoticeHelper.getTripMessageText(app, guard_info, message.getEid(), true));
            } else {
                titleView.setText(GuardNoticeHelper.getGuardDefaultText(app, guard_info, gType));
                contentView.setText(GuardNoticeHelper.getGuardStatusText(app, guard_info, message.getEid()));
            }
        }

        // Whatever branch ran, an empty result is replaced with Location.desc, so the row never
        // shows blank content when desc is present.
        if (contentView.getText() == null || contentView.getText().length() == 0) { // 如果拖词失败，则显示后台自带的目标位置
            contentView.setText(desc);
        }
        iconView.setBackgroundResource(2131233792);

        // Only a non-empty JSON object makes the row clickable.
        if (!guard_info.isEmpty()){
            setItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sw;
                    // change_map defaults to 1 when it is unset, which selects
                    // SecurityWarnningActivity; any other value selects
                    // SecurityWarnningBaiduActivity.
                    if (app.getIntValue("change_map", 1) == 1) {
                        sw = new Intent(activity, SecurityWarnningActivity.class);
                    } else {
                        sw = new Intent(activity, SecurityWarnningBaiduActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    // The whole message is passed as a Parcelable under EXTRA_NOTICE_MSG so that
                    // the target screen reads the same data.
                    bundle.putParcelable(NoticeMsgData.EXTRA_NOTICE_MSG, message);
                    sw.putExtras(bundle);
                    activity.startActivity(sw);
                }
            });
        }

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                popupWindow = new CallOptionPopup(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // The single delete sets status 2 and writes the message back through
                        // updateChatMsg2, keyed by msgKey and the user's eid, instead of calling a
                        // delete method.
                        message.setStatus(2);
                        NoticeMsgDao.getInstance(activity.getApplicationContext())
                                .updateChatMsg2(message.getMsgKey(),((BralalorApp)activity.getApplication()).getCurUser().getEid(),message,message.getTimestamp());
                        //更新UI控件
                        ConnectEvent cn = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        // The event carries this message's type after NoticeTypeMapper.map, so
                        // observers learn which type was affected.
                        cn.putExtra("notice_type", NoticeTypeMapper.map(message.getType()));
                        LiveEventBus.get("connect").postOrderly(cn);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // Clearing runs only from the confirm callback of the bottom dialog.
                        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity,
                                activity.getString(2131887198),
                                activity.getString(2131887196),
                                activity.getString(2131886966),
                                activity.getString(2131887191),
                                () -> deleteNotice(message));

                    }
                    private void deleteNotice(NoticeMsgData message) {
                        NoticeUtils.clearNotice(activity, message);
                    }
                },null,null,true);
                // This popup is anchored to the pressed row view itself, not to a fixed view in
                // the activity.
                popupWindow.show(view);
                // Returning true consumes the long press, so the row's click listener does not
                // run afterwards.
                return true;
            }
        });
    }
}
