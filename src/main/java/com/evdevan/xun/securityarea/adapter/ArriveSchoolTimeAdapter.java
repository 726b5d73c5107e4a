/*
 * Renders each arrive-at-school time rule as a row with a fixed title, the rule's time, a day
 * label and a receive window. The window runs from the rule time minus the first fl value to the
 * rule time plus the second, both in minutes.
 */
package com.evdevan.xun.securityarea.adapter;

import android.content.Context;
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

public class ArriveSchoolTimeAdapter extends BaseQuickAdapter<SchoolGuardTimeBean, BaseViewHolder> {
    Context context;
    TextView daysView;
    public ArriveSchoolTimeAdapter(Context context,List<SchoolGuardTimeBean> list) {
        super(R.layout.dx_partfiture_school_guard_time_item,list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SchoolGuardTimeBean bean) {
        TextView nameView = holder.getView(R.id.schoolguard_time_item_name);
        TextView timeView = holder.getView(R.id.schoolguard_time_item_time);
        daysView = holder.getView(R.id.schoolguard_time_item_daytext);
        nameView.setText(context.getString(R.string.amgsc_arrive_schooltime));
        TextView pointtime = holder.getView(R.id.schoolguard_time_item_pointtime);
        pointtime.setText(bean.getTime());
        // days is a seven-character mask; three exact masks get fixed labels, and any other mask
        // is turned into text by CommonUtil.setShowTitleDays. A null days throws in the switch.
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
        // fl must hold at least two comma-separated integers and time must be "H:M"; otherwise
        // parseInt or the array index throws during bind.
        String[] fls = bean.getFl().split(",");
        String hour = "00";
        String min = "00";
        String hour1 = "00";
        String min1 = "00";

        // Pads each field to two digits, so 7 becomes "07".
        NumberFormat formatter = new DecimalFormat("00");

        String[] time = bean.getTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(time[1]));
        // Example: time "07:30" with fl "10,20" gives 07:20-07:50. Calendar.add rolls across
        // midnight, so "00:05" with fl "10,0" starts at 23:55.
        calendar.add(Calendar.MINUTE,-Integer.parseInt(fls[0]));

        hour = formatter.format(calendar.get(Calendar.HOUR_OF_DAY));
        min = formatter.format(calendar.get(Calendar.MINUTE));

        // Hour and minute are reset from time before the after-offset is added, so the end is
        // measured from the rule time and not from the start just computed.
        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(time[1]));
        calendar.add(Calendar.MINUTE,Integer.parseInt(fls[1]));

        hour1 = formatter.format(calendar.get(Calendar.HOUR_OF_DAY));
        min1 = formatter.format(calendar.get(Calendar.MINUTE));

        timeView.setText(context.getText(R.string.receive_time)+" "+hour+":"+min+"-"+hour1+":"+min1);
    }
}
