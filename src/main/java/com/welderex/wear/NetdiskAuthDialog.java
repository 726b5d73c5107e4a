package com.welderex.wear;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.xun.R;

/**
 * The netdisk's authorisation sheet: the account the watch is authorised with (its nick and icon),
 * and the buttons to keep it (cancel) or to take the authorisation back (ok); the screen hands in
 * what each does. The token's own values are kept for the screen's later requests.
 */
public class NetdiskAuthDialog extends Dialog {
    private final Activity activity;
    private final String accessToken;
    private final String macKey;
    private final String macAlgorithm;
    private final String userNick;
    private final String userIcon;
    private final long appId;
    private final View.OnClickListener cancelClick;
    private final View.OnClickListener okClick;

    public NetdiskAuthDialog(Activity activity, String accessToken, String macKey, String macAlgorithm, String userNick,
                             String userIcon, long appId, View.OnClickListener cancelClick, View.OnClickListener okClick) {
        super(activity, R.style.customDialogStyle);
        this.activity = activity;
        this.accessToken = accessToken;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
        this.userNick = userNick;
        this.userIcon = userIcon;
        this.appId = appId;
        this.cancelClick = cancelClick;
        this.okClick = okClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netdisk_auth);
        ((TextView) findViewById(R.id.netdisk_auth_title)).setText(R.string.auth_bind);
        ((TextView) findViewById(R.id.netdisk_auth_user)).setText(userNick == null ? "" : userNick);
        ImageView icon = findViewById(R.id.netdisk_auth_icon);
        if (!TextUtils.isEmpty(userIcon) && !activity.isDestroyed()) {
            Glide.with(activity).load(userIcon).placeholder(R.drawable.default_head).into(icon);
        } else {
            icon.setImageResource(R.drawable.default_head);
        }
        findViewById(R.id.netdisk_auth_cancel).setOnClickListener(cancelClick);
        findViewById(R.id.netdisk_auth_ok).setOnClickListener(okClick);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public long getAppId() {
        return appId;
    }
}
