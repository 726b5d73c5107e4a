/*
 * Binds timetable beans to rows showing a class name, a weekday label and a time. The weekday
 * arrives as a digit string and is mapped to one of seven localized day strings. The view holder
 * caches the three text views.
 */
package com.evdevan.xun.securityarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.bean.TimeTableBean;

import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableViewHolder> {
    private Context context;
    private List<TimeTableBean> items;

    @Override
    public void onBindViewHolder(@NonNull TimeTableViewHolder holder, int position) {
        TimeTableBean bean = items.get(position);
        holder.classNameView.setText(bean.getClassName());
        // Only "1" to "7" set the weekday text; any other value leaves the view's current text,
        // which on a recycled row is the previous item's, and a null weekday throws.
        switch (bean.getWeekday()){
            case "1":
                holder.weekdayView.setText(context.getString(R.string.week1));
                break;
            case "2":
                holder.weekdayView.setText(context.getString(R.string.week2));
                break;
            case "3":
                holder.weekdayView.setText(context.getString(R.string.week3));
                break;
            case "4":
                holder.weekdayView.setText(context.getString(R.string.week4));
                break;
            case "5":
                holder.weekdayView.setText(context.getString(R.string.week5));
                break;
            case "6":
                holder.weekdayView.setText(context.getString(R.string.week6));
                break;
            case "7":
                holder.weekdayView.setText(context.getString(R.string.week7));
                break;
            default:
                break;
        }
        holder.timeView.setText(bean.getTime());
    }

    @NonNull
    @Override
    public TimeTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_timetable,parent,false);
        return new TimeTableViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no bind is attempted.
        return items == null ? 0 : items.size();
    }
}
