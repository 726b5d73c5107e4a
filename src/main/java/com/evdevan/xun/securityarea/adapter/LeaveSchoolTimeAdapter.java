/*
 * Renders each leave-school time rule as a row titled with a string from a literal resource id
 * followed by the rule's time, plus a day label and a receive window. The separate time view is
 * hidden, the row layout comes from a literal id, and the window view is made visible on every
 * bind. The window runs from the rule time minus the first fl value to the rule time plus the
 * second, in minutes.
 */
package com.evdevan.xun.securityarea.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.bean.SchoolGuardTimeBean;
import com.evdevan.xun.utils.CommonUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

public class LeaveSchoolTimeAdapter extends BaseQuickAdapter<SchoolGuardTimeBean, BaseViewHolder> {
    Context context;
    TextView daysView;
    public LeaveSchoolTimeAdapter(Context context,List<SchoolGuardTimeBean> list) {
        // The row layout is passed as a literal id; every view id looked up in convert must exist
        // in that layout.
        super(2131558959,list);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, SchoolGuardTimeBean bean) {
        TextView nameView = holder.getView(R.id.schoolguard_time_item_name);
        TextView timeView = holder.getView(R.id.schoolguard_time_item_time);
        daysView = holder.getView(R.id.schoolguard_time_item_daytext);
        // The rule time is appended to the title because pointtime is hidden just below.
        nameView.setText(context.getString(2131888062)+bean.getTime());
        TextView pointtime = holder.getView(R.id.schoolguard_time_item_pointtime);
        pointtime.setText(bean.getTime());
        pointtime.setVisibility(View.GONE);
        // days is a seven-character mask; three exact masks get fixed labels, others go through
        // CommonUtil.setShowTitleDays, and a null days throws.
        switch (bean.getDays()){
            case "0000011":
                daysView.setText("休息日");
                break;
            case "1111100":
                daysView.setText("工作日");
                break;
            case "1111111":
                daysView.setText(context.getText(R.string.everyday));
                break;
            default:
                daysView.setText(CommonUtil.setShowTitleDays(context, bean.getDays()));
                break;
        }
        // fl needs at least two comma-separated integers and time must be "H:M"; otherwise
        // parseInt or indexing throws during bind.
        String[] fls = bean.getFl().split(",");
        String hour = "00";
        String min = "00";
        String hour1 = "00";
        String min1 = "00";

        NumberFormat formatter = new DecimalFormat("00");

        String[] time = bean.getTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(time[1]));
        // Example: time "16:30" with fl "10,20" gives 16:20-16:50.
        calendar.add(Calendar.MINUTE,-Integer.parseInt(fls[0]));

        hour = formatter.format(calendar.get(Calendar.HOUR_OF_DAY));
        min = formatter.format(calendar.get(Calendar.MINUTE));

        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(time[1]));
        // The end rolls past midnight too, so "23:50" with fl "0,15" ends at 00:05.
        calendar.add(Calendar.MINUTE,Integer.parseInt(fls[1]));

        hour1 = formatter.format(calendar.get(Calendar.HOUR_OF_DAY));
        min1 = formatter.format(calendar.get(Calendar.MINUTE));
        // Made visible on each bind, so a layout that starts this view hidden still shows the
        // window.
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(context.getText(R.string.receive_time)+" "+hour+":"+min+"-"+hour1+":"+min1);
    }
}
