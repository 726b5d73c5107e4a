/*
 * Binds a notice list row for a report message. It shows a per-day date header and the message
 * time, then reads an icon, title and description from the message's JSON content. It then makes
 * the row open a report screen. The constructor looks up the views once, and bind runs each time
 * the holder is reused. bind needs the caller to pass the previous row's receive time so it can
 * decide whether to repeat the date header. The JSON field Rtype picks both the icon and the
 * screen to open, so the two always match.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.NoticeItemBinder;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.securityarea.guardReport.GuardReportActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportMonthActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportWeekActivity;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ReportMessageHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    /**
     * Host activity, used to format times and strings and as the context for every Intent this row
     * starts.
     */
    private Activity activity;
    private LinearLayout contentLayout;
    private BorderTextView borderText;
    private TextView timeView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView arrowView;


    public ReportMessageHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        // contentLayout and borderText are optional; bind skips the date header logic when either
        // lookup returns null.
        contentLayout = itemView.findViewById(R.id.ll_content);
        borderText = itemView.findViewById(R.id.borderText);
        if (borderText != null) {
            borderText.setContentColorResource(R.color.everybody_read_color);
        }
        timeView = itemView.findViewById(R.id.time);
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        titleView = itemView.findViewById(R.id.title);
        descView = itemView.findViewById(R.id.desc);
        arrowView = itemView.findViewById(R.id.iv_item_right_arrow);
    }

    /**
     * Installs the row tap handler and shows the right arrow, touching the arrow only when the
     * layout has one.
     */
    private void setItemClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        if (arrowView != null) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void bind(NoticeMsgData msg, String lastReceiveTime) {
        // Show the date header only for the first message of each day
        if (contentLayout != null && borderText != null) {
            String lastTime = lastReceiveTime;
            // When lastReceiveTime equals this fixed marker string, the header is always shown and
            // no day comparison is made.
            if (lastTime.equals("**********")) {
                contentLayout.setVisibility(View.VISIBLE);
                borderText.setText(TimeUtil.getDisplayTime2(activity, msg.getTimestamp()));
            } else {
                // A row on the same day as the previous one hides its header: with messages at
                // 09:00 and 18:00 on one day, only the first of them shows the date.
                if (TimeUtil.getDay(msg.getTimestamp()).equals(TimeUtil.getDay(lastTime))){
                    contentLayout.setVisibility(View.GONE);
                }else {
                    contentLayout.setVisibility(View.VISIBLE);
                    borderText.setText(TimeUtil.getDisplayTime2(activity, msg.getTimestamp()));
                }
            }
        }
        timeView.setText(TimeUtil.getNoticeMsgDisplayTime(activity, msg.getTimestamp()));

        JSONObject ext = (JSONObject) JSONValue.parse(msg.getContent());
        // Rid is passed on as the report id; Rtype 1 means week, 2 means month, and any other or
        // missing value falls back to the guard report icon and screen.
        Integer rid = (Integer) ext.get("Rid");
        Integer rtype = (Integer) ext.get("Rtype");
        if (rtype != null && rtype == 1) {
            iconView.setImageResource(R.drawable.icon_record_week);
        } else if (rtype != null && rtype == 2) {
            iconView.setImageResource(R.drawable.icon_record_month);
        } else {
            iconView.setImageResource(R.drawable.icon_record_guard);
        }

        String title = (String) ext.get("title");
        titleView.setText(title);

        String description = (String) ext.get("description");
        descView.setText(description);
        // The listener captures this bind's rid and rtype, so rebinding a reused holder installs a
        // fresh listener with the new values.
        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rtype != null && rtype == 1) {
                    Intent intent = new Intent(activity, SportReportWeekActivity.class);
                    // Example: Rtype 1 with Rid 42 starts SportReportWeekActivity with id "42" and
                    // entry 1. The guard report branch passes no extras.
                    intent.putExtra("id", String.valueOf(rid));
                    intent.putExtra("entry", 1);
                    activity.startActivity(intent);
                } else if (rtype != null && rtype == 2) {
                    Intent intent = new Intent(activity, SportReportMonthActivity.class);
                    intent.putExtra("id", String.valueOf(rid));
                    intent.putExtra("entry", 1);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity, GuardReportActivity.class));
                }

            }
        });

    }
}
