// Stand-in for the JD ad SDK's delayed deep-link check: reports the check's result to the activity's listener.
package com.welderex.wear;

import com.jd.ad.sdk.bl.adinteraction.deeplink.JADTransparentActivity;

public class ResultCheckRunnable implements Runnable {
    private final JADTransparentActivity activity;

    public ResultCheckRunnable(JADTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result = ServiceLocator2.getInstance().getTrackSource().checkDeepLink(activity, JADTransparentActivity.deepLink);
        if (JADTransparentActivity.resultListener != null) {
            JADTransparentActivity.resultListener.onResult(result);
        }
    }
}
