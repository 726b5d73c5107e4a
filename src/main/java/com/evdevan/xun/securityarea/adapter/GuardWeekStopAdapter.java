/*
 * Shows one row per day of a guard report for either the morning or the afternoon half, chosen by
 * the flag passed at construction. Each row gives a localized month-and-day date and a summary of
 * stop counts and route deviations for that half. It also shows a stay time when that half's state
 * is 0.
 */
package com.evdevan.xun.securityarea.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.bean.GuardReportOutput;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuardWeekStopAdapter extends BaseQuickAdapter<GuardReportOutput.ReportInfo, BaseViewHolder> {
    private Context context;
    /**
     * Decides, for every row, which half's lists, counts, state and time are read and which time
     * string is used.
     */
    private boolean am;
    public GuardWeekStopAdapter(Context context, boolean isAm, List<GuardReportOutput.ReportInfo> data) {
        super(R.layout.dx_partfiture_weekstop_item, data);
        this.context = context;
        am = isAm;
    }

    /**
     * Parses a yyyyMMdd string and rebuilds it as month number, month suffix, day number and day
     * suffix. Calendar months are zero-based, hence the +1, so MM 03 and dd 05 give 3 and 5. A
     * string that does not parse returns empty text.
     */
    private String formatDate(String day){
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = formatter.parse(day);
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(date);

            int month = calendar.get(Calendar.MONTH)+1;
            int day_month = calendar.get(Calendar.DAY_OF_MONTH);

            return month + context.getString(R.string.month) + day_month + context.getString(R.string.day);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    protected void convert(BaseViewHolder holder, GuardReportOutput.ReportInfo reportInfo) {
        TextView tvDate = holder.getView(R.id.dx_weekstop_item_date);
        TextView tvCount = holder.getView(R.id.dx_weekstop_item_count);
        TextView tvTime = holder.getView(R.id.dx_weekstop_item_time);

        tvDate.setText(formatDate(reportInfo.getDate()));

        int stayTime = 0;
        int stopCount = 0;
        List<GuardReportOutput.ReportInfo.StopInfo> tStopInfo = null;

        int deviationCount = 0;
        // stopCount is the sum of getTimes over the half's stop list, or 0 when the list is null;
        // e.g. stops with times 2 and 3 give 5.
        if (am){
            tStopInfo = reportInfo.getAmStopList();
            if (tStopInfo != null){
                for (GuardReportOutput.ReportInfo.StopInfo stop : tStopInfo){
                    stopCount += stop.getTimes();
                }
            }
            deviationCount = reportInfo.getAmDeviation();
        }else {
            tStopInfo = reportInfo.getPmStopList();
            if (tStopInfo != null){
                for (GuardReportOutput.ReportInfo.StopInfo stop : tStopInfo){
                    stopCount += stop.getTimes();
                }
            }
            deviationCount = reportInfo.getPmDeviation();
        }

        // Stay time is read only when the half's state is 0, and its time string must then parse
        // as an integer; any other state leaves it at 0.
        if (am){
            if (reportInfo.getAmState() == 0)
                stayTime = Integer.parseInt(reportInfo.getAmTime());
        }else {
            if (reportInfo.getPmState() == 0)
                stayTime = Integer.parseInt(reportInfo.getPmTime());
        }

        // No deviation shows the stop count alone, even when it is 0. Deviations with no stops
        // show only the deviation text. When both are present they are joined with ";", e.g. 2
        // stops and 1 deviation give the count text for 2, a semicolon, then the deviation text
        // for 1.
        if (deviationCount == 0) {
            tvCount.setText(context.getResources().getString(R.string.amgsc_weekff_counttext, stopCount));
        }else{
            if (stopCount == 0){
                tvCount.setText(context.getResources().getString(R.string.amgb_route_deviation,deviationCount));
            }else{
                tvCount.setText(context.getResources().getString(R.string.amgsc_weekff_counttext, stopCount)+";"+
                        context.getResources().getString(R.string.amgb_route_deviation,deviationCount));
            }
        }


        // Morning and afternoon use different time strings; a zero stay time clears the text so a
        // recycled row does not keep an earlier value.
        if (stayTime > 0) {
            if (am)
                tvTime.setText(context.getResources().getString(R.string.amgsc_weekfa_timetext, stayTime));
            else
                tvTime.setText(context.getResources().getString(R.string.amgsc_weekff_timetext, stayTime));
        } else {
            tvTime.setText("");
        }

    }
}
