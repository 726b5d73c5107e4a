package com.welderex.wear;

import android.app.Activity;
import android.content.Intent;

import com.evdevan.xun.activitys.RectifyLocationAMapActivity;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.CommonUtil;

/**
 * The watch card's location actions: the location page is the 3D location page of the watch's
 * kind; a correction goes to the map correction screen; rectifyLocation is the card's own.
 */
public class DefaultLocationActionHandler implements LocationActionHandler {
    private final WatchCardController controller;

    public DefaultLocationActionHandler(WatchCardController controller) {
        this.controller = controller;
    }

    @Override
    public void rectifyLocation(BaseVPInfo info) {
        controller.rectifyLocation(info);
    }

    @Override
    public void openLocationPage(BaseVPInfo info) {
        CommonUtil.goto3dLocationPage(controller.getApp(), controller.getActivity());
    }

    @Override
    public void showLocationRectify(BaseVPInfo info) {
        Activity activity = controller.getActivity();
        activity.startActivity(new Intent(activity, RectifyLocationAMapActivity.class));
    }
}
