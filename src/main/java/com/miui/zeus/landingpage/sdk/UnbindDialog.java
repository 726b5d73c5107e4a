package com.miui.zeus.landingpage.sdk;

import android.content.Context;

/**
 * Asks whether to unbind the pen of the given name.
 */
public class UnbindDialog extends ConfirmDialog {

    public UnbindDialog(Context context, String nickname, DialogCallback callback) {
        super(context, "解除绑定", "确定解除与" + (nickname == null ? "" : nickname) + "的绑定吗？",
                context.getString(android.R.string.cancel), context.getString(android.R.string.ok), callback);
    }
}
