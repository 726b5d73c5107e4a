/*
 * Binds a weekly-report notice row in a RecyclerView list. The constructor looks up every view
 * once, and bind may then run many times on the same holder as rows are recycled. Each bind shows
 * a day header only when the message's day differs from the day of the given time key. It then
 * prints the message time and fills the title, text and icon from fixed resources. Finally it
 * makes the row open MiAIWeeklyActivity, passing the URL read from the message's JSON content.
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
import com.evdevan.xun.activitys.MiAIWeeklyActivity;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MiAiWeeklyReportHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    private final TextView timeText;
    private final TextView titleText;
    private final TextView contentText;
    private final ImageView iconView;
    private final ImageView arrowView;
    private final BorderTextView dateText;
    private final LinearLayout timeHeaderLayout;
    /**
     * Used both as the context for formatting times and as the screen that starts the report
     * activity.
     */
    Activity activity;
    public MiAiWeeklyReportHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        timeHeaderLayout = itemView.findViewById(R.id.time_header_layout);
        dateText = itemView.findViewById(R.id.date_text);
        // The layout may lack date_text, so the color is only applied when the view was found;
        // bind repeats the same null check.
        if (dateText != null) {
            dateText.setContentColorResource(2131099892);
        }
        timeText = itemView.findViewById(R.id.time);
        titleText = itemView.findViewById(R.id.title);
        contentText = itemView.findViewById(R.id.content);
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        arrowView = itemView.findViewById(R.id.more_arrow);
    }
    /**
     * Installing a click listener also reveals the arrow, so the arrow appears only on rows that
     * respond to taps.
     */
    private void setItemClick(View.OnClickListener listener){
        this.itemView.setOnClickListener(listener);
        if (arrowView != null) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(NoticeMsgData msgData, String timeKey) {
        // Rows whose layout lacks either header view skip the header logic entirely.
        if (timeHeaderLayout != null && dateText != null) {
            // timeKey must be non-null because equals is called on it. The header shows when
            // timeKey equals the marker string or when the two calendar days differ; two times on
            // the same day hide it.
            if (timeKey.equals("**********") || !TimeUtil.getDay(msgData.getTime()).equals(TimeUtil.getDay(timeKey))) {
                timeHeaderLayout.setVisibility(View.VISIBLE);
                dateText.setText(TimeUtil.getDisplayTime2(this.activity, msgData.getTime()));
            } else {
                timeHeaderLayout.setVisibility(View.GONE);
            }
        }
        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity, msgData.getTime()));
        
        // 解析JSON获取URL
        JSONObject contentObj = (JSONObject) JSONValue.parse(msgData.getContent());
        // The cast assumes the content parses to a JSON object; an absent "url" yields null, which
        // is then passed along unchanged as the extra.
        String url = (String) contentObj.get("url");
        
        // 设置内容
        titleText.setText(2131889028);
        contentText.setText(2131887200);
        iconView.setBackgroundResource(2131233679);
        
        // The listener is replaced on every bind, so a recycled row always opens the URL of the
        // message it currently shows.
        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MiAIWeeklyActivity.class);
                // The activity reads the page address under the "help_url" key.
                intent.putExtra("help_url", url);
                activity.startActivity(intent);
            }
        });
    }
}
