/*
 * Shows one row per SportRecordDate, each with a heading formatted from its date by TimeUtil, a
 * check icon and a nested list of summary items handed to the holder. filterByType rewrites the
 * shown items of every date in the list passed to the constructor, so that list is changed in
 * place, and then refreshes each row. The check icon toggles a checked flag stored on the date
 * bean. A checked date hides its detail view and an unchecked one shows it, and the state survives
 * view recycling because it lives on the bean.
 */
package com.evdevan.xun.sportsV3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.SportRecordDate;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;
import com.evdevan.xun.sportsV3.viewholders.SportRecordDateItemHolder;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SportRecordDateListAdapter extends RecyclerView.Adapter<SportRecordDateItemHolder>{

    private Context context;
    private List<SportRecordDate> dateList;
    /**
     * Only passed on to each holder created in onCreateViewHolder; the adapter reads it nowhere
     * else.
     */
    private boolean checkable;

    public SportRecordDateListAdapter(Context context, List<SportRecordDate> list, boolean checkable){
        this.context = context;
        this.checkable = checkable;
        this.dateList = list;
    }

    /**
     * Turns a filter code into a test on one item. Code 0 keeps everything, codes 1 to 5 each keep
     * one item type, code 6 keeps only test items, and any other code keeps type 500 and the 1xx
     * types listed below. For example, filter 4 with item type 6 returns true, and with type 5
     * returns false.
     */
    private boolean isFiltered(int filterType,int itemType,boolean isTest){
        if(filterType == 0){
            return true;
        }else if(filterType == 1){
            return itemType == 5;
        }else if(filterType == 2){
            return itemType == 9;
        }else if(filterType == 3){
            return itemType == 8;
        }else if(filterType == 4){
            return itemType == 6;
        }else if(filterType == 5){
            return itemType == 11;
        }else if(filterType == 6){
            return isTest;
        }else {
            // Fallback for every code outside 0 to 6, including negative ones.
            return itemType == 500 ||
                    itemType == 101 ||
                    itemType == 102 ||
                    itemType == 113 ||
                    itemType == 121 ||
                    itemType == 103 ||
                    itemType == 119 ||
                    itemType == 114 ||
                    itemType == 104 ||
                    itemType == 123 ||
                    itemType == 106 ||
                    itemType == 127 ||
                    itemType == 105 ||
                    itemType == 115 ||
                    itemType == 109 ||
                    itemType == 122 ||
                    itemType == 112 ||
                    itemType == 118 ||
                    itemType == 116 ||
                    itemType == 110 ||
                    itemType == 126 ||
                    itemType == 125 ||
                    itemType == 128 ||
                    itemType == 107 ||
                    itemType == 108 ||
                    itemType == 117 ||
                    itemType == 120 ||
                    itemType == 111 ||
                    itemType == 124;
        }
    }

    // Returns 1 if any date still has matching items, else 0
    public int filterByType(int type){
        int count = 0;
        for(int i = 0; i < dateList.size(); i++){
            List<SportRecordSummeryItem> dateItemList = new ArrayList<>();
            // Items are read from getAllItems, and the result is stored with setItems, which is
            // what onBindViewHolder later reads through getItems.
            List<SportRecordSummeryItem> items = dateList.get(i).getAllItems();
            for(int j = 0; j < items.size();j++){
                SportRecordSummeryItem item = items.get(j);
                if(isFiltered(type,item.getType(),item.isTest())){
                    dateItemList.add(item);
                }
            }
            dateList.get(i).setItems(dateItemList);
            if(dateItemList.size() > 0){
                // This is a flag, not a count: it stays 1 once any date has a match, so three
                // matching dates still return 1.
                count = 1;
            }
            // Each row is notified on its own. A date left with no items stays in the list, and
            // its container is hidden when the row is rebound.
            notifyItemChanged(i);
        }
        return count;
    }

    /**
     * fromClick true flips the stored flag, and false reapplies it unchanged, which the bind path
     * uses so recycled holders show this bean's state. A checked date gets one icon and hides
     * detailView; an unchecked date gets the other icon and shows it. The result is then written
     * back to the bean.
     */
    private void updateCheckState(boolean fromClick, SportRecordDate bean,SportRecordDateItemHolder holder){
        boolean value = bean.isChecked();
        if(fromClick){
            value = !bean.isChecked();
        }
        if(value){
            holder.checkIcon.setImageResource(2131232947);
            holder.detailView.setVisibility(View.GONE);
        }else{
            holder.checkIcon.setImageResource(2131232949);
            holder.detailView.setVisibility(View.VISIBLE);
        }
        bean.setChecked(value);
    }

    @Override
    public void onBindViewHolder(@NonNull SportRecordDateItemHolder holder, int position) {
        LogUtil.e("SportRecordDateListAdapter onBindViewHolder");
        SportRecordDate bean = dateList.get(position);
        LogUtil.e("dev date = " + bean.getDate());
        holder.dateText.setText(TimeUtil.getTimeYYYYM(bean.getDate()));
        holder.checkIcon.setImageResource(2131232949);
        holder.setSummaries(bean.getItems());
        holder.container.setVisibility(bean.getItems().size() > 0 ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind and captures this bean and holder, so a click
        // toggles the date bound here.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCheckState(true,bean,holder);
            }
        });

        // Runs after the default icon is set above, so the stored checked state decides the final
        // icon and detail visibility.
        updateCheckState(false,bean,holder);
    }

    @NonNull
    @Override
    public SportRecordDateItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131559922,parent,false);
        return new SportRecordDateItemHolder(view,checkable);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view, but the other methods still assume the list is
        // non-null.
        return dateList != null ? dateList.size() : 0;
    }
}
