package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.webcenter.activitys.CMCCAlbumActivity;

import java.io.IOException;

import net.minidev.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The cloud album's binding dialogs for a watch.
 * (context, eid, app, ok, cancel): an admin confirms binding the watch to the family album; the
 * confirm posts status 5 (invited by the admin) to the album server's /v2/statusSet, then ok runs.
 * (context, eid): tells that the watch's album can be opened; the confirm opens the album screen.
 * (context, nickname, eid, ok): tells that the album of the watch (nickname) is open; ok runs on
 * the confirm. Each button dismisses the dialog.
 */
public class BindConfirmDialog extends Dialog {
    private final String eid;

    public BindConfirmDialog(Context context, String eid) {
        super(context);
        this.eid = eid;
        WatchData watch = watchOf(eid);
        setUp(context.getString(R.string.cmcc_cloud_phone_album),
                context.getString(R.string.open_cmcc_album_hint, watch == null ? "" : watch.getNickname()),
                context.getString(R.string.open_cmcc_album), v -> {
                    Intent intent = new Intent(context, CMCCAlbumActivity.class);
                    intent.putExtra("watchEid", eid);
                    if (!(context instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }, null);
    }

    public BindConfirmDialog(Context context, String eid, BralalorApp app, DialogClickListener okListener,
                             DialogClickListener cancelListener) {
        super(context);
        this.eid = eid;
        setUp(context.getString(R.string.cmcc_cloud_phone_album),
                context.getString(R.string.cmcc_cloud_phone_album_chat_received_content),
                context.getString(R.string.agree), v -> {
                    postInvite(app);
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                }, cancelListener);
    }

    public BindConfirmDialog(Context context, String nickname, String eid, DialogClickListener okListener) {
        super(context);
        this.eid = eid;
        setUp(context.getString(R.string.cmcc_cloud_phone_album),
                context.getString(R.string.cmcc_cloud_phone_album_chat_received_content_agreed, nickname == null ? "" : nickname),
                context.getString(R.string.sure), okListener, null);
    }

    private static WatchData watchOf(String eid) {
        BralalorApp app = BralalorApp.getInstance();
        return app == null || app.getCurUser() == null ? null : app.getCurUser().queryWatchDataByEid(eid);
    }

    private void setUp(String title, String content, String positiveText, DialogClickListener positive,
                       DialogClickListener negative) {
        setContentView(R.layout.shutdown_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_content)).setText(content);
        Button positiveButton = (Button) findViewById(R.id.confirm_positive);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(v -> {
            if (positive != null) {
                positive.onClick(v);
            }
            dismiss();
        });
        Button negativeButton = (Button) findViewById(R.id.confirm_negative);
        negativeButton.setText(getContext().getString(R.string.cancel));
        negativeButton.setOnClickListener(v -> {
            if (negative != null) {
                negative.onClick(v);
            }
            dismiss();
        });
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    /** The admin's binding: {"EID", "status": 5} to /v2/statusSet, encrypted as the album requests are. */
    private void postInvite(BralalorApp app) {
        if (app == null || app.getNetService() == null) {
            return;
        }
        JSONObject post = new JSONObject();
        post.put("EID", eid);
        post.put("status", 5);
        AlbumPointUtil.postRequest(new BaseVPInfo(getContext(), post.toJSONString(), app.getNetService().getEncryptKey(),
                app.getToken()), DomainConfig.getInstance().getServerUrl() + "/v2/statusSet", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("BindConfirmDialog statusSet failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.e("BindConfirmDialog statusSet: " + (response.body() == null ? null : response.body().string()));
            }
        });
    }
}
