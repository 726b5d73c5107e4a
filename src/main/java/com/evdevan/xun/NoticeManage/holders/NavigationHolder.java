/*
 * Renders a route-warning notice for one watch. The watch nickname comes from the current user's
 * watch list, matched by the message's eid, and the fence name comes from route_plan.EFENCE.Name
 * in the JSON content. Tapping the row opens one of two map screens, chosen by the "change_map"
 * setting, with the whole message parceled. A long press vibrates and shows a popup with two
 * actions. One marks the message with status 2 in NoticeMsgDao and posts a clear event on the
 * "connect" bus. The other opens a confirmation dialog whose callback runs
 * NoticeUtils.clearNotice.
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
import com.welderex.wear.NoticeItemBinder;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.NoticeUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.activitys.NavigationNoticeActivity;
import com.evdevan.xun.NoticeManage.activitys.NavigationNoticeBaiduActivity;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class NavigationHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {

    private final TextView timeText;
    private final TextView titleText;
    private final TextView contentText;
    private final ImageView iconView;
    private final ImageView arrowView;
    private final BorderTextView dateText;
    private final LinearLayout timeHeaderLayout;
    /**
     * Kept in a field so the popup's own click handlers can dismiss it; each long press replaces
     * it with a new popup.
     */
    private CallOptionPopup dialog;
    private Activity activity;
    public NavigationHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        timeHeaderLayout = itemView.findViewById(R.id.time_header_layout);
        dateText = itemView.findViewById(R.id.date_text);
        if (dateText != null) {
            dateText.setContentColorResource(2131099892);
        }
        timeText = itemView.findViewById(R.id.time);
        titleText = itemView.findViewById(R.id.title);
        contentText = itemView.findViewById(R.id.content);
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        arrowView = itemView.findViewById(R.id.more_arrow);
    }
    private void setItemClick(View.OnClickListener listener){
        this.itemView.setOnClickListener(listener);
        if (arrowView != null) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(NoticeMsgData msgData, String timeKey) {
        String watchEid = msgData.getWatchEid();
        BralalorApp app = (BralalorApp)activity.getApplication();
        // Looked up by the message's eid; its nickname becomes the first argument of the content
        // text.
        WatchData watchData = app.getCurUser().queryWatchDataByEid(watchEid);
        
        // 时间头部逻辑
        if (timeHeaderLayout != null && dateText != null) {
            // The same day-header rule as the other holders: show the header for the marker key or
            // when the message's day differs from the day of timeKey.
            if (timeKey.equals("**********") || !TimeUtil.getDay(msgData.getTime()).equals(TimeUtil.getDay(timeKey))) {
                timeHeaderLayout.setVisibility(View.VISIBLE);
                dateText.setText(TimeUtil.getDisplayTime2(this.activity, msgData.getTime()));
            } else {
                timeHeaderLayout.setVisibility(View.GONE);
            }
        }
        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity,msgData.getTime()));
        String strForewarning="";
        // A missing root, route_plan or EFENCE object throws inside the try, or content of another
        // type fails a cast. Either way the catch leaves the fence name empty, so the content text
        // is still built.
        try {
            JSONObject root=(JSONObject)JSONValue.parse(msgData.getContent());
            JSONObject routePlan=(JSONObject)root.get("route_plan");
            JSONObject fence=(JSONObject)routePlan.get("EFENCE");
            strForewarning=(String)fence.get("Name");
            if (strForewarning == null) {
                strForewarning="";
            }
        }catch (Exception e){
            LogUtil.e(e.getMessage());
            strForewarning="";
        }
        // The order matters: the watch nickname fills the first placeholder of the format string
        // and the fence name the second.
        Object[] param = {watchData.getNickname(),strForewarning};
        titleText.setText(activity.getResources().getString(2131889000));
        contentText.setText(activity.getResources().getString(2131889287,param));
        iconView.setBackgroundResource(2131233862);
        
        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                
                // 根据地图类型选择对应的Activity
                if (app.getIntValue("change_map",1) == 1) {
                    intent = new Intent(activity, NavigationNoticeActivity.class);
                } else {
                    intent = new Intent(activity, NavigationNoticeBaiduActivity.class);
                }
                
                Bundle bundle = new Bundle();
                // The whole message travels as a Parcelable under NoticeMsgData.PARCEL_KEY, so the
                // map screen gets the route plan without another lookup.
                bundle.putParcelable(NoticeMsgData.PARCEL_KEY, msgData);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                dialog = new CallOptionPopup(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The status is set on the object before it is saved, so the DAO stores
                        // the updated message under its msgKey and the current user's eid.
                        msgData.setStatus(2);
                        NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(msgData.getMsgKey(), app.getCurUser().getEid(), msgData, msgData.getTime());
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        // The event carries the notice type mapped from the message type, so
                        // listeners know which kind of notice to clear.
                        event.putExtra("notice_type", NoticeTypeMapper.toNoticeType(msgData.getType()));
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                }, new View.OnClickListener() {
                    // Wraps NoticeUtils.clearNotice so the confirmation lambda below can call it
                    // with the captured message.
                    private void clearNotice(NoticeMsgData msgData) {
                        NoticeUtils.clearNotice(activity, msgData);
                    }

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The cast requires the hosting activity to be an AppCompatActivity; any
                        // other Activity throws a ClassCastException here.
                        AppCompatActivity compatActivity = (AppCompatActivity)activity;
                        String title = activity.getString(2131887198);
                        String subTitle = activity.getString(2131887196);
                        String content = activity.getString(2131886966);
                        String confirmBtnText = activity.getString(2131887191);

                        // Clearing is not done here; it is passed as the last argument, a callback
                        // lambda, to the dialog helper.
                        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog(
                                compatActivity,
                                title,
                                subTitle,
                                content,
                                confirmBtnText,
                                () -> clearNotice(msgData));
                    }
                }, null, null, true);
                dialog.showBelow(v);
                // Returning true tells the view the long press was consumed, so the click
                // listener does not also run on release.
                return true;
            }
        });
    }
}
