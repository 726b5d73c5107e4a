/*
 * Computes the seven Dates from Sunday to Saturday of the week containing the given Calendar. It
 * exposes them through getDates and the adapter's count and item methods.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class WeekDateAdapter extends BaseAdapter {
    private ArrayList<Date> dates;
    private Calendar cal;
    public WeekDateAdapter(Context context, Calendar calendar){
        cal = Calendar.getInstance();
        // The caller's Calendar is used directly, so after construction it sits on the Sunday
        // following the listed week.
        cal = calendar;

        dates = getDaysByWeek();
    }

    /**
     * Returns the live list typed as Object, so callers must cast it to ArrayList<Date>.
     */
    public Object getDates(){
        return dates;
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

        return null;
    }

    // Moves back to the Monday of the week, then one more day to the preceding Sunday
    private void beginSundayCalendar(){
        // Example: Monday gives 0, so there is no move, and the date then steps back one day to
        // Sunday. Saturday gives 5, so the date moves back to Monday and then to Sunday.
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK)-2;
        if (dayWeek < 0)
            dayWeek = -1;
        cal.add(Calendar.DAY_OF_WEEK, -dayWeek);
        cal.add(Calendar.DATE,-1);
    }
    private ArrayList<Date> getDaysByWeek() {
        beginSundayCalendar();
        ArrayList<Date> dateArrayList = new ArrayList();
        for(int i=1; i<8 ; i++) {

            dateArrayList.add(cal.getTime());
            cal.add(Calendar.DATE, 1);
        }
        return dateArrayList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
