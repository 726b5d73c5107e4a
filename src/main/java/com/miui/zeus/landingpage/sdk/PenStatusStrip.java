package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.utils.TimeUtil;
import com.welderex.wear.MapAdapterApi;

/**
 * The pen map's status strip: the focus pen's name, battery and where and when it was last located.
 * bindViews binds the views, fillViews fills them the first time, updateViews again after each location change;
 * onMapClick is a tap on the map, which shows or hides the strip together with the map's other panels.
 */
public class PenStatusStrip {
    private final BralalorApp app;
    private final Activity activity;
    private ImageView batteryIcon;
    private View container;
    private TextView titleText;
    private TextView subtitleText;
    private TextView timeText;

    public PenStatusStrip(BralalorApp app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    public void bindViews(ImageView batteryIcon, View container, TextView titleText, TextView subtitleText, TextView timeText) {
        this.batteryIcon = batteryIcon;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    public void fillViews() {
        updateViews();
    }

    public void updateViews() {
        PenData pen = app.getCurUser().getFocusPen();
        if (pen == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        titleText.setText(pen.getNickname());
        batteryIcon.setImageLevel(pen.getBattery());
        LocationData loc = pen.getCurLocation();
        subtitleText.setText(loc == null ? "" : loc.getDescription());
        timeText.setText(loc == null ? "" : TimeUtil.getLocationTimeIntervalDescInCard(activity, loc.getTimestamp()));
    }

    public void onMapClick(MapAdapterApi mapView, XunLatLng latLng) {
        container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
