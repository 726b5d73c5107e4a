/*
 * Fills RecyclerView rows with per-app usage records, one AppUseageBean per row. Each row's app
 * name and icon URL come from AppStoreUtils, which looks up the record's app id in the shared
 * packageInfoList. The usage seconds become a localized duration. The battery text is built from
 * the record's mAH use and its watch capacity. The Context is captured when the first holder is
 * created and is then used during binding, so createItemViewHolder must run before bindItemView,
 * which RecyclerView ensures.
 */
package com.evdevan.xun.chartStatSummary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.BatteryShareFormatter;
import com.squareup.picasso.Picasso;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.roundImageRecyclerAdapter;
import com.evdevan.xun.chartStatSummary.beans.WatchPowerDateList;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WatchPowerAdapter extends roundImageRecyclerAdapter<WatchPowerDateList.AppUseageBean> {

    /**
     * Assigned from the parent view in createItemViewHolder, and null until then; bindItemView
     * relies on it for strings, lookups and Picasso.
     */
    private Context context;
    private BralalorApp app;
    /**
     * Lookup table for app names and icon URLs, keyed by app id through AppStoreUtils; it is held
     * by reference, not copied.
     */
    private List<Map<String,String>> packageInfoList;


    public WatchPowerAdapter(List<Map<String,String>> appInfoList, BralalorApp app){
        this.packageInfoList = appInfoList;
        this.app = app;
    }



    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.power_app_item, parent, false);
        PowerViewHolder randomViewHolder = new PowerViewHolder(view);
        return randomViewHolder;
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, final int position, WatchPowerDateList.AppUseageBean appUseInfo){
        if(holder instanceof PowerViewHolder) {
            PowerViewHolder viewHolder = (PowerViewHolder) holder;
            // The displayed name is resolved from packageInfoList by the record's app id, not
            // stored in the bean.
            viewHolder.name.setText(AppStoreUtils.getInstance(context).getPackNameFromList(app, appUseInfo.getApp_id(), packageInfoList));
            String timeStr = context.getString(R.string.use_time, CommonUtil.calcCurUseShow(context, appUseInfo.getUse_second()));
            viewHolder.duration.setText(timeStr);

            AppStoreUtils.getInstance(context).getIconUrlFromList(app, appUseInfo.getApp_id(), packageInfoList);
            LogUtil.e("getIconUrlFromList = " + AppStoreUtils.getInstance(context).getIconUrlFromList(app, appUseInfo.getApp_id(), packageInfoList));
            // An empty URL string means no icon is known, so the else branch loads the bundled
            // default drawable instead of a network image.
            if(!Objects.equals(AppStoreUtils.getInstance(context).getIconUrlFromList(app, appUseInfo.getApp_id(), packageInfoList), "")) {
                // Placeholder and error both use icon_temp, so a slow or failed download shows the
                // same default icon.
                Picasso.with(context).load(AppStoreUtils.getInstance(context).getIconUrlFromList(app, appUseInfo.getApp_id(), packageInfoList)).placeholder(R.drawable.icon_temp)
                        .error(R.drawable.icon_temp).into(viewHolder.icon);
            }else {
                Picasso.with(context).load(R.drawable.icon_temp).placeholder(R.drawable.icon_temp)
                        .error(R.drawable.icon_temp).into(viewHolder.icon);
            }

            // The percentage is derived from mAH used and the bean's capacity, which defaults to
            // 1700 mAH unless set.
            viewHolder.battery.setText(BatteryShareFormatter.formatPercent(context, appUseInfo.getUse_battery(), appUseInfo.getmWatchPowerMeasure()));
            // Only the second-to-last row gets the special background: with 5 items, position 3
            // matches because 3+2 == 5. The else branch must reset recycled holders to white, or a
            // reused row would keep the special background.
            if(position+2 == getItemCount()){
                viewHolder.container.setBackgroundResource(R.drawable.non_battary_item_bg);
            }else {
                viewHolder.container.setBackgroundResource(R.color.white);
            }
        }
    }


    /**
     * Caches the row's views once per holder; container is the ConstraintLayout whose background
     * bindItemView switches.
     */
    class PowerViewHolder extends mViewHolder{

        TextView name, duration, battery;
        ImageView icon;
        ConstraintLayout container;

        PowerViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_name);
            duration = itemView.findViewById(R.id.tv_duration);
            battery = itemView.findViewById(R.id.battery);
            container = itemView.findViewById(R.id.iv_power_bg);
        }
    }

}
