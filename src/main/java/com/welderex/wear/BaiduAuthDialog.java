package com.welderex.wear;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdevan.xun.R;

/**
 * The Baidu netdisk's authorisation sheet: whether the watch is bound (a token is held), and the
 * buttons to keep the binding (cancel) or to unbind (ok); the screen hands in what each does.
 */
public class BaiduAuthDialog extends Dialog {
    private final String accessToken;
    private final View.OnClickListener cancelClick;
    private final View.OnClickListener okClick;

    public BaiduAuthDialog(Activity activity, String accessToken, View.OnClickListener cancelClick, View.OnClickListener okClick) {
        super(activity, R.style.customDialogStyle);
        this.accessToken = accessToken;
        this.cancelClick = cancelClick;
        this.okClick = okClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netdisk_auth);
        ((TextView) findViewById(R.id.netdisk_auth_title)).setText(R.string.baidu_auth_hint);
        ((TextView) findViewById(R.id.netdisk_auth_user)).setText(accessToken == null || accessToken.isEmpty()
                ? R.string.auth_no_data : R.string.auth_bind);
        findViewById(R.id.netdisk_auth_icon).setVisibility(View.GONE);
        findViewById(R.id.netdisk_auth_cancel).setOnClickListener(cancelClick);
        findViewById(R.id.netdisk_auth_ok).setOnClickListener(okClick);
    }
}
