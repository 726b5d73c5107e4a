// Stand-in for the Huawei scan kit (com.huawei.hms.hmsscankit): the live camera scanner. There is no camera here:
// it is an empty view that reports no code (only one a test shows it).
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;

    RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /** For tests only: the camera sees this code, and the scanner reports it as it does a scanned one. */
    public void seeCodeForTest(String code) {
        if (callback != null) {
            callback.onResult(new HmsScan[]{new HmsScan(code, HmsScanBase.QRCODE_SCAN_TYPE)});
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        callback = null;
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect box) {
            return this;
        }

        public Builder setFormat(int format, int... more) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
