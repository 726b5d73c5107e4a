/*
 * Supplies the seven day cells of one Sunday-to-Saturday week for a grid. The constructor moves
 * the given Calendar back to that week's Sunday and collects seven Dates from it, and getView
 * builds a fresh cell for each date. A cell's color depends on whether its date is today, whether
 * it lies in the month the CalendarView reports, and whether it has a positive count in the view's
 * per-position counter list.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class CalendarDayAdapter extends BaseAdapter {
    private ArrayList<Date> dates;
    private Calendar weekStart;
    private Context context;
    Typeface typeface;
    private Calendar displayCalendar;
    private Calendar today;
    private CalendarView calendarView;
    ArrayList<Integer> eventCounts;
    public CalendarDayAdapter(Context context,Calendar curCal,CalendarView calendarView){
        weekStart = Calendar.getInstance();
        displayCalendar = Calendar.getInstance();
        today = Calendar.getInstance();
        // The instance created above is replaced by the caller's own Calendar, so building the
        // week moves that object: it ends on the Sunday after the week shown.
        weekStart = curCal;
        this.context = context;

        dates = getDaysByWeek();
        this.calendarView = calendarView;

        // Read once here. getView indexes this list by cell position, so a non-empty list needs an
        // entry for each of the seven positions.
        eventCounts = calendarView.getCurCalendarViewCounter();
        typeface = Typeface.createFromAsset(context.getAssets(),"date.ttf");
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 65280*256 is 16711680, so the cells get ids 16711680 through 16711686, and each
        // container shares its id with its TextView.
        int id = 65280*256+position;

        LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setId(id);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int c  = context.getResources().getColor(2131101163);
        linearLayout.setBackgroundColor(c);
        Date d = (Date) getItem(position);
        linearLayout.setTag(d);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        TextView text = new TextView(context);
        int day = d.getDate();
        text.setTextSize(20);
        text.setText(String.valueOf(day));
        text.setId(id);
        text.setTypeface(typeface);


        //非同月
        if(d.getMonth() != calendarView.getMonthViewCurrentMonth()){
            int color = context.getResources().getColor(2131101129);
            text.setTextColor(color);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 42, 0, 0);

        linearLayout.addView(text,layoutParams);
        // Today's color overrides the other-month color, and a positive event count applies that
        // same highlight.
        if(isSameDay(today.getTime(),d)){
            text.setTextColor(0xff33B19E);
        }
        if(eventCounts.size()>0){
            if (eventCounts.get(position).intValue()>0){
                if(isSameDay(today.getTime(),d)){
                    text.setTextColor(0xff33B19E);
                }else {
                    text.setTextColor(0xff33B19E);
                }
            }
        }
        return linearLayout;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    // Moves to the Monday after the week's Sunday, then one day back to that Sunday
    private void beginSundayCalendar(){

        // Example: a Wednesday gives 4-2=2, so the date moves back to Monday and then to Sunday. A
        // Sunday gives -1, one day forward and then back, so it stays put.
        int dayWeek = weekStart.get(Calendar.DAY_OF_WEEK)-2;
        if (dayWeek < 0)
            dayWeek = -1;
        weekStart.add(Calendar.DAY_OF_WEEK, -dayWeek);
        weekStart.add(Calendar.DATE,-1);
    }

    /**
     * Compares only the year, the month and the day of the month, so two times on the same day
     * match.
     */
    private Boolean isSameDay(Date today,Date c){
        if(today.getYear()==c.getYear()&&today.getMonth()==c.getMonth()&&today.getDate()==c.getDate())
            return true;
        return false;
    }
    private ArrayList<Date> getDaysByWeek() {
        beginSundayCalendar();
        ArrayList<Date> dateArrayList = new ArrayList();
        // Seven passes add Sunday through Saturday. Each getTime call yields a separate Date, so
        // later moves of weekStart leave the stored entries unchanged.
        for(int i=1; i<8 ; i++) {

            dateArrayList.add(weekStart.getTime());
            weekStart.add(Calendar.DATE, 1);
        }
        return dateArrayList;
    }
}
