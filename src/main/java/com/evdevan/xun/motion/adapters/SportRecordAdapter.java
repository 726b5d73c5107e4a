/*
 * Shows a mixed list of sport records in which each SportRecordBean's record type picks the row
 * kind: 0 is a month divider, 2 a full record row, 3 a compact record row, and any other value a
 * totals row. Every holder implements RecordItemBinder, so onBindViewHolder just casts and calls
 * bind, and each holder reads only the bean fields its row needs. Record rows pass clicks and
 * their adapter position to the listener from setListener. That listener is read at click time, so
 * it can be set after the rows exist.
 */
package com.evdevan.xun.motion.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.MotionSportUtils;
import com.welderex.wear.RecordItemBinder;
import com.welderex.wear.RecordItemClickListener;
import com.evdevan.xun.R;
import com.evdevan.xun.networkv2.beans.SportRecordBean;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SportRecordAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller. A bean's record type must not change without notifying the adapter,
     * because it decides which holder kind is used.
     */
    private ArrayList<SportRecordBean> records;
    private Context context;
    /**
     * May be null, in which case row clicks are ignored.
     */
    private RecordItemClickListener listener;
    
    public SportRecordAdapter(Context context, ArrayList<SportRecordBean> beans) {
        this.records = beans;
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        return records.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // The bean's record type is returned unchanged as the view type that onCreateViewHolder
        // switches on.
        return records.get(position).getmRecordType();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder created in onCreateViewHolder implements
        // RecordItemBinder.
        RecordItemBinder binder = (RecordItemBinder) holder;
        // The token is passed empty; none of the binders in this adapter read it.
        binder.bind(records.get(position), "");
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch, including default, replaces the null, so a holder is always returned.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0 :
                View dateView = inflater.inflate(R.layout.layout_sport_date_divider, parent, false);
                holder = new DateViewHolder(dateView);
                break;
            case 2 :
                View itemView = inflater.inflate(R.layout.layout_sport_item, parent, false);
                holder = new SportRecordViewHolder(itemView);
                break;
            case 3:
                View compactView = inflater.inflate(R.layout.layout_sport_compactitem, parent, false);
                holder = new SportRecordCompactViewHolder(compactView);
                break;
            // Any type other than 0, 2 or 3, for example 1 or 5, gets the totals row.
            default :
                View totalView = inflater.inflate(R.layout.layout_sport_total, parent, false);
                holder = new TotalViewHolder(totalView);
                break;
        }
        return holder;
    }
    
    public void setListener(RecordItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Month divider row that turns the bean's date string into a year-and-month heading.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder implements RecordItemBinder {
        TextView dateView;
        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.item_date);
        }
        
        @Override
        public void bind(SportRecordBean bean, String token) {
            String monthDate;
            String date;
            // With adjacent numeric fields, "yyyyM" reads four digits as the year and the rest as
            // the month, so "20245" parses to May 2024 and "202412" to December 2024.
            DateFormat dfs = new SimpleDateFormat("yyyyM", Locale.CHINA);
            // Formats back in Chinese year-month form, turning the May 2024 example into
            // "2024年5月".
            DateFormat dfss = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
            try {
                Date sdate = dfs.parse(bean.getmDate());
                monthDate = dfss.format(sdate);
                dateView.setText(monthDate);
            } catch (Exception e) {
                date = bean.getmDate();
                dateView.setText(date);
            }
        }
    }
    
    /**
     * Compact record row; it binds the same fields and applies the same rules as
     * SportRecordViewHolder but uses the compact layout.
     */
    private class SportRecordCompactViewHolder extends RecyclerView.ViewHolder implements RecordItemBinder {
        TextView valueView, durationView, kalView, dateView, unitView, scoreView;
        ImageView iconView;
        Group groupView;
        CardView cardView;
        ConstraintLayout layoutView;
        public SportRecordCompactViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.record_detail_item_icon);
            valueView = (TextView) itemView.findViewById(R.id.sport_value);
            durationView = (TextView) itemView.findViewById(R.id.sport_duration);
            kalView = (TextView) itemView.findViewById(R.id.sport_cal);
            dateView = (TextView) itemView.findViewById(R.id.sport_date);
            unitView = (TextView) itemView.findViewById(R.id.sport_unit);
            groupView = (Group) itemView.findViewById(R.id.group_real_time);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            layoutView = (ConstraintLayout) itemView.findViewById(R.id.cl_content);
            scoreView = (TextView) itemView.findViewById(R.id.sport_test_score);
            // getAdapterPosition is read at click time, so it follows later inserts and moves, and
            // it gives -1 if the row has just been removed.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
        
        @Override
        public void bind(SportRecordBean bean, String token) {
            // getmSubHeadIcon is used as a drawable resource id set as the icon's background.
            iconView.setBackgroundResource(bean.getmSubHeadIcon());
            valueView.setText(String.valueOf(bean.getmSubValue()));
            String duration = TimeUtil.formatTimeMs(bean.getmSubDurTime(), true);
            durationView.setText(duration);
            // The calorie value is followed by the localized cal string, so 120 shows as 120 plus
            // that suffix.
            kalView.setText(String.valueOf(bean.getmSubKal()) + context.getString(R.string.cal));
            String date = TimeUtil.getMonthDayByymdhmss1(bean.getmSubDate());
            dateView.setText(date);
            unitView.setText(bean.getmSubValueUnit());
            //考试事件显示时间胶囊
            String isTest = bean.getIsTest();
            // Only the exact string "1" marks a test record; null, empty or any other value takes
            // the else branch.
            if (!TextUtils.isEmpty(isTest) && "1".equals(isTest)){
                cardView.setVisibility(View.VISIBLE);
                //设置成绩背景
                layoutView.setBackgroundResource(MotionSportUtils.getScoreBackground(bean.getTestScore()));
                //设置成绩等级
                String grade = MotionSportUtils.getScoreGrade(context, bean.getTestScore());
                scoreView.setText(grade);
                //不显示实时折现
                groupView.setVisibility(View.GONE);
                // Returning here skips the real-time check, so test records never show the
                // real-time group.
                return;
            } else {
                // Because holders are recycled, the card is hidden explicitly; otherwise a row
                // reused from a test record would keep showing it.
                cardView.setVisibility(View.GONE);
            }
            int type = bean.getSportType();
            // The real-time group is set in both branches for the same recycling reason; it shows
            // only for sport types that MotionSportUtils reports as real-time.
            if (MotionSportUtils.isRealTimeSport(type)){
                groupView.setVisibility(View.VISIBLE);
            } else {
                groupView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Full-size record row; it binds the same fields with the same test and real-time visibility
     * rules as the compact row.
     */
    private class SportRecordViewHolder extends RecyclerView.ViewHolder implements RecordItemBinder {
        TextView valueView, durationView, kalView, dateView, unitView, scoreView;
        ImageView iconView;
        Group groupView;
        CardView cardView;
        ConstraintLayout layoutView;
        public SportRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.record_detail_item_icon);
            valueView = (TextView) itemView.findViewById(R.id.sport_value);
            durationView = (TextView) itemView.findViewById(R.id.sport_duration);
            kalView = (TextView) itemView.findViewById(R.id.sport_cal);
            dateView = (TextView) itemView.findViewById(R.id.sport_date);
            unitView = (TextView) itemView.findViewById(R.id.sport_unit);
            groupView = (Group) itemView.findViewById(R.id.group_real_time);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            layoutView = (ConstraintLayout) itemView.findViewById(R.id.cl_content);
            scoreView = (TextView) itemView.findViewById(R.id.sport_test_score);
            // The listener field is read when the click happens, not when the holder is built, so
            // a listener set later still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
        
        @Override
        public void bind(SportRecordBean bean, String token) {
            iconView.setBackgroundResource(bean.getmSubHeadIcon());
            valueView.setText(String.valueOf(bean.getmSubValue()));
            String duration = TimeUtil.formatTimeMs(bean.getmSubDurTime(), true);
            durationView.setText(duration);
            kalView.setText(String.valueOf(bean.getmSubKal()) + context.getString(R.string.cal));
            String date = TimeUtil.getMonthDayByymdhmss1(bean.getmSubDate());
            dateView.setText(date);
            unitView.setText(bean.getmSubValueUnit());
            //考试事件显示时间胶囊
            String isTest = bean.getIsTest();
            // Only the exact string "1" marks a test record; such rows show the score card and a
            // graded background and return early.
            if (!TextUtils.isEmpty(isTest) && "1".equals(isTest)){
                cardView.setVisibility(View.VISIBLE);
                //设置成绩背景
                layoutView.setBackgroundResource(MotionSportUtils.getScoreBackground(bean.getTestScore()));
                //设置成绩等级
                String grade = MotionSportUtils.getScoreGrade(context, bean.getTestScore());
                scoreView.setText(grade);
                //不显示实时折现
                groupView.setVisibility(View.GONE);
                return;
            } else {
                // Hidden explicitly so a recycled row that last showed a test record does not keep
                // its score card.
                cardView.setVisibility(View.GONE);
            }
            int type = bean.getSportType();
            if (MotionSportUtils.isRealTimeSport(type)){
                groupView.setVisibility(View.VISIBLE);
            } else {
                groupView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Totals row showing summed calories, total duration and record count from the bean's sum
     * fields.
     */
    private class TotalViewHolder extends RecyclerView.ViewHolder implements RecordItemBinder {
        TextView kalView, durationView, countView;
        public TotalViewHolder(@NonNull View itemView) {
            super(itemView);
            kalView = (TextView) itemView.findViewById(R.id.sport_total_cal);
            durationView = (TextView) itemView.findViewById(R.id.sport_total_duration);
            countView = (TextView) itemView.findViewById(R.id.sport_total_item);
        }
        
        @Override
        public void bind(SportRecordBean bean, String token) {
            // Summed calories are shown as a bare number, without the cal suffix the record rows
            // add.
            kalView.setText(String.valueOf(bean.getmSumKal()));
            // getmSumMin is multiplied by 1000 before formatting with formatTimeMs, so a stored 90
            // is passed on as 90000.
            durationView.setText(TimeUtil.formatTimeMs(bean.getmSumMin() * 1000, true));
            countView.setText(String.valueOf(bean.getmSumNum()));
        }
    }
}
