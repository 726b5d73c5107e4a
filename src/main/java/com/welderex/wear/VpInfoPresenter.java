package com.welderex.wear;

import android.app.Activity;
import android.content.Context;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.LogUtil;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The location settings' presenter: a location correction (forwardInfo) goes to the cloud's
 * rectify API (CloudApi2.getRectifyLocation, encrypted with info2, token info3); the answer comes
 * back to the view's forwardReply. forwardReply here tells the user the outcome: RC 1 the
 * correction was submitted, anything else it failed.
 */
public class VpInfoPresenter implements VpInfoHandler {
    private final VpInfoHandler view;

    public VpInfoPresenter(VpInfoHandler view) {
        this.view = view;
    }

    @Override
    public void forwardInfo(BaseVPInfo info) {
        Context context = info.getmContext();
        new CloudApi2.Builder().build().getRectifyLocation(info.getmInfo1(), info.getmInfo2(), info.getmInfo3(), result -> {
            String body;
            try {
                body = result.string();
            } catch (IOException e) {
                body = "{\"RC\":-1}";
            }
            view.forwardReply(new BaseVPInfo(context, body));
        }, null);
    }

    @Override
    public void forwardReply(BaseVPInfo info) {
        Context context = info.getmContext();
        Object parsed = info.getmInfo1() == null ? null : JSONValue.parse(info.getmInfo1());
        Object rc = parsed instanceof JSONObject ? ((JSONObject) parsed).get("RC") : null;
        boolean ok = rc instanceof Number && ((Number) rc).intValue() == 1;
        LogUtil.e("VpInfoPresenter rectify reply: " + info.getmInfo1());
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> ToastUtil3.show(context,
                    context.getString(ok ? R.string.dialog_text_rectify_submit : R.string.str_rectify_upload_fail)));
        }
    }

    @Override
    public void onRectifyLocationRequest(BaseVPInfo info) {
        view.onRectifyLocationRequest(info);
    }
}
