// Stand-in for the Xiaomi passport SDK's alert dialog builder: a platform AlertDialog.
package com.welderex.wear;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PassportAlertDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
