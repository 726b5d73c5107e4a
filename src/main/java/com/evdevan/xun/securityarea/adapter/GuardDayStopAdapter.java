/*
 * Lists each stop of one day's guard report as a row. Each row shows the place name, a
 * description, how many times the stop occurred and how long it lasted; the last two are formatted
 * into string resources.
 */
package com.evdevan.xun.securityarea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.bean.GuardReportOutput;

import java.util.List;

public class GuardDayStopAdapter extends BaseQuickAdapter<GuardReportOutput.ReportInfo.StopInfo, BaseViewHolder> {
    private Context context;
    public GuardDayStopAdapter(Context context, List<GuardReportOutput.ReportInfo.StopInfo> data) {
        super(R.layout.dx_partfiture_daystop_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GuardReportOutput.ReportInfo.StopInfo stopInfo) {
        TextView tvName = holder.getView(R.id.dx_daystop_item_name);
        TextView tvDest = holder.getView(R.id.dx_daystop_item_dest);
        TextView tvCount = holder.getView(R.id.dx_daystop_item_count);
        TextView tvTime  = holder.getView(R.id.dx_daystop_item_time);

        // A null or empty place hides the name view and a present one shows it again; both
        // branches are needed because a recycled row may carry the other state.
        if (stopInfo.getPlace() != null && !stopInfo.getPlace().equals("")){
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(stopInfo.getPlace());
        }else {
            tvName.setVisibility(View.GONE);
        }

        tvDest.setText(stopInfo.getDesc());
        // getTimes and getDuration fill the format arguments of the count and duration strings.
        tvCount.setText(context.getResources().getString(R.string.amgsc_dayff_counttext,stopInfo.getTimes()));
        tvTime.setText(context.getResources().getString(R.string.amgsc_dayff_timetext,stopInfo.getDuration()));
    }
}
