/*
 * Lists report entries by label and turns a tap into an Intent for either the weekly or the
 * monthly report screen. The Intent is not started here. It is passed to the OnResultListener
 * given to the constructor, which decides what to do with it. Week entries pass the year taken
 * from their start date, and month entries pass their label converted to yyyyMM.
 */
package com.evdevan.xun.sportsV3.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.OnResultListener;
import com.welderex.wear.SportReportContentItem;
import com.evdevan.xun.sportsV3.activitys.SportReportMonthActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportWeekActivity;
import com.evdevan.xun.sportsV3.viewholders.SportReportListContentItemHolder;
import com.evdevan.xun.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SportReportListContentAdapter extends RecyclerView.Adapter<SportReportListContentItemHolder>{

    private Context context;
    private List<SportReportContentItem> dataList;

    private OnResultListener listener;

    public SportReportListContentAdapter(Context context, List<SportReportContentItem> list, OnResultListener listener){
        this.context = context;
        this.dataList = list;
        this.listener = listener;
    }

    /**
     * Parses the label with a pattern read from a string resource and rewrites it as six digits, a
     * four-digit year followed by a two-digit month. A label that does not match the pattern makes
     * this throw a RuntimeException.
     */
    private String toYearMonth(String value){
        SimpleDateFormat inputFormatter = new SimpleDateFormat(context.getString(2131887787), Locale.getDefault());
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        try {
            return outputFormatter.format(inputFormatter.parse(value));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the text before the first hyphen, so a start date written as year-month-day gives
     * just its year part. A value with no hyphen is returned whole.
     */
    private String extractYear(String value){
        String[] list = value.split("-");
        return list[0];
    }

    @Override
    public void onBindViewHolder(@NonNull SportReportListContentItemHolder holder, int position) {
        SportReportContentItem bean = dataList.get(position);
        holder.title.setText(bean.getLabel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("dev bean = " + bean.getStartDate() + " | " + bean.getId());
                // Type 0 opens the weekly report, and every other type opens the monthly one.
                if(bean.getType() == 0){
                    Intent intent = new Intent(context, SportReportWeekActivity.class);
                    intent.putExtra("id",bean.getId());
                    // The week screen gets only the year, not the full start date.
                    intent.putExtra("start",extractYear(bean.getStartDate()));
                    listener.onResult(view,intent);
                }else{
                    Intent intent = new Intent(context, SportReportMonthActivity.class);
                    intent.putExtra("id",bean.getId());
                    // The month screen's start value comes from the label, not from getStartDate.
                    intent.putExtra("start",toYearMonth(bean.getLabel()));
                    listener.onResult(view,intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @NonNull
    @Override
    public SportReportListContentItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131559925,parent,false);
        return new SportReportListContentItemHolder(view);
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setDatas(List<SportReportContentItem> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }
}
