/*
 * Renders one silence time slot from a FocusTimeBean as a row with a title, a time-and-days
 * subtitle and an on/off switch image, inside a LinearLayout that wraps a single inflated
 * list-item layout. setFocusTimeBean has to be called before any getter, toggle or long press,
 * because they all read the bean without a null check. A tap on the row and a non-ignored long
 * press go to the OnRowClickListener, and a tap on the switch image goes to a separate
 * View.OnClickListener. toggleOnOff changes only the bean's "onoff" string and the switch image;
 * nothing else is notified.
 */
package com.evdevan.xun.cdb.forbidden;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miui.zeus.landingpage.sdk.OnRowClickListener;
import com.evdevan.xun.R;
import com.evdevan.xun.focustime.FocusTimeBean;

public class ForbiddenTimeView extends LinearLayout {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_subTitle)
    TextView mTvSubTitle;

    @BindView(R.id.iv_onoff)
    ImageView mIvOnOff;

    private OnRowClickListener itemClickListener;

    private View.OnClickListener clickListener;

    private Context context;

    private FocusTimeBean focusTimeBean;

    /**
     * The two-argument constructor already stores context, so the assignment after it sets the
     * same value again.
     */
    public ForbiddenTimeView(Context context) {
        this(context, null);
        this.context = context;
    }

    // days holds seven '0'/'1' flags, one per weekday
    private String formatDays(Context context, String days){
        // Three whole patterns map to a single string each, so "0111110" gives one label rather
        // than five day names; all other patterns fall through to the per-day joining below.
        if (days.equals("0111110")) {
            return context.getString(R.string.drop_work_day);
        }else if(days.equals("1111111")){
            return context.getString(R.string.everyday);
        }else if (days.equals("1000001")){
            return context.getString(R.string.odd_week);
        }else{
            // A null days throws at the first equals, and a string shorter than seven characters
            // throws StringIndexOutOfBoundsException from substring.
            String dayString = "";
            // Only the first flag's text gets no trailing space, so "1100000" gives the sun and
            // een strings run together, while "0010100" gives the twn and fin strings, each
            // followed by a space.
            if(days.substring(0,1).equals("1")){
                dayString += context.getString(R.string.sun);
            }
            if(days.substring(1,2).equals("1")){
                dayString += context.getString(R.string.een)+" ";
            }
            if(days.substring(2,3).equals("1")){
                dayString += context.getString(R.string.twn)+" ";
            }
            if(days.substring(3,4).equals("1")){
                dayString += context.getString(R.string.three_day)+" ";
            }
            if(days.substring(4,5).equals("1")){
                dayString += context.getString(R.string.fin)+" ";
            }
            if(days.substring(5,6).equals("1")){
                dayString += context.getString(R.string.fif)+" ";
            }
            if(days.substring(6,7).equals("1")){
                dayString += context.getString(R.string.six)+" ";
            }

            return dayString;
        }
    }

    private void updateViews(){
        // Only "1" counts as on; "0" or any other value shows the off image, and a null onoff
        // throws.
        mIvOnOff.setBackgroundResource(focusTimeBean.onoff.equals("1") ? R.mipmap.cdb_switch_on : R.mipmap.cdb_switch_off);
        mTvSubTitle.setTextColor(getResources().getColor(R.color.cdb_class_forbidden_times_font_color));
        mTvTitle.setText(getFocusTimeName());
        mTvSubTitle.setText(getFocusTimeTimeZoneByHour());
    }

    public void toggleOnOff(){
        if(focusTimeBean.onoff.equals("1")){
            focusTimeBean.onoff = "0";
            mIvOnOff.setBackgroundResource(R.mipmap.cdb_switch_off);
        }else{
            focusTimeBean.onoff = "1";
            mIvOnOff.setBackgroundResource(R.mipmap.cdb_switch_on);
        }
    }

    public String getFocusTimeTimeZoneByHour() {
        // Hours and minutes are joined exactly as stored, so a bean holding "8", "5", "12" and
        // "00" reads "8:5  -  12:00 " followed by the day text.
        return focusTimeBean.starthour + ":" + focusTimeBean.startmin + "  -  " + focusTimeBean.endhour + ":" + focusTimeBean.endmin + " " + formatDays(context,focusTimeBean.days);
    }

    public void setFocusTimeBean(FocusTimeBean focusTimeBean) {
        this.focusTimeBean = focusTimeBean;
        // All three views are refreshed straight away from the new bean.
        updateViews();
    }

    public void setmIvOnOffEnable(boolean enable){
        if(enable){
            mIvOnOff.setVisibility(VISIBLE);
        }else{
            mIvOnOff.setVisibility(GONE);
        }
    }

    public ForbiddenTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated with no parent and then added with MATCH_PARENT width and
        // WRAP_CONTENT height; the binding runs against the inflated child because the ids live
        // there.
        View contextView = View.inflate(context, R.layout.cdb_forbidden_time_list_item, null);
        ButterKnife.bind(this, contextView);

        addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        contextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position passed is always 0, so a listener can tell rows apart only by
                    // the view.
                    itemClickListener.onRowClick(v, 0);
                }
            }
        });

        contextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press is ignored for these two fixed time slots
                if (!focusTimeBean.timeStampId.equals("201509101229266151") && !focusTimeBean.timeStampId.equals("201509101229266152")) {
                    if (itemClickListener != null) {
                        itemClickListener.onRowLongClick(v, 0);
                    }
                }
                // Returning true consumes every long press, including the ignored ones, so the
                // row's click handler does not also run.
                return true;
            }
        });

        mIvOnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The tap is only forwarded; toggleOnOff is not called here, so the listener
                    // decides whether the switch changes.
                    clickListener.onClick(v);
                }
            }
        });
    }

    public FocusTimeBean getFocusTimeBean() {
        return focusTimeBean;
    }

    public String getFocusTimeName() {
        return focusTimeBean.getName();
    }

    public OnClickListener getmOnClickListener() {
        return clickListener;
    }

    public void setOnItemClickListener(OnRowClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.clickListener = mOnClickListener;
    }
}
