/*
 * Shows report groups, each with a title, an icon and a list of items bound by
 * SportReportListItemHolder. Every holder receives the same resultListener, which ends the hosting
 * activity. A non-null intent is returned as RESULT_OK data, and a null one gives RESULT_CANCELED.
 */
package com.evdevan.xun.sportsV3.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.OnResultListener;
import com.welderex.wear.SportReportItem;
import com.evdevan.xun.sportsV3.viewholders.SportReportListItemHolder;

import java.util.List;

public class SportReportListAdapter extends RecyclerView.Adapter<SportReportListItemHolder>{

    private Activity activity;
    private List<SportReportItem> dataList;

    /**
     * onResult sets the result and then always finishes the activity, so the caller gets the
     * chosen intent through its activity-result handling.
     */
    private OnResultListener resultListener = new OnResultListener() {
        @Override
        public void onResult(View v, Intent intent) {
            if(intent != null){
                activity.setResult(Activity.RESULT_OK,intent);
            }else{
                activity.setResult(Activity.RESULT_CANCELED);
            }
            activity.finish();
        }
    };

    public SportReportListAdapter(Activity activity, List<SportReportItem> list){
        this.activity = activity;
        this.dataList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull SportReportListItemHolder holder, int position) {
        SportReportItem bean = dataList.get(position);

        holder.title.setText(bean.getTitle());
        holder.setIcon(bean.getIcon());
        holder.setItems(bean.getItems());
    }

    @NonNull
    @Override
    public SportReportListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The shared listener is handed to each new holder, while binding only updates the title,
        // icon and items.
        View view = LayoutInflater.from(activity).inflate(2131559926,parent,false);
        return new SportReportListItemHolder(view,resultListener);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }
}
