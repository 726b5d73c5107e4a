package com.evdevan.xun.sportsV3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The cycling card of the sport reports: duration, average speed, climb, distance, farthest
 * single ride and descent.
 */
public class SportReportRideItemView extends GridLayout {
    private final TextView duration;
    private final TextView speed;
    private final TextView rise;
    private final TextView distance;
    private final TextView singleDistance;
    private final TextView decline;

    public SportReportRideItemView(Context context) {
        this(context, null);
    }

    public SportReportRideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        duration = add(context);
        speed = add(context);
        rise = add(context);
        distance = add(context);
        singleDistance = add(context);
        decline = add(context);
    }

    private TextView add(Context context) {
        TextView view = new TextView(context);
        addView(view);
        return view;
    }

    public void setTv_duration(String value) {
        duration.setText(value);
    }

    public void setTv_speed(String value) {
        speed.setText(value);
    }

    public void setTv_rise(String value) {
        rise.setText(value);
    }

    public void setTv_distance(String value) {
        distance.setText(value);
    }

    public void setTv_single_distance(String value) {
        singleDistance.setText(value);
    }

    public void setTv_decline(String value) {
        decline.setText(value);
    }
}
