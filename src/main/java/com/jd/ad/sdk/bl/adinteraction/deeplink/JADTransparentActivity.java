/*
 * Opens a prepared deep-link intent from a transparent activity that reads its inputs from static
 * fields set before launch. The intent is started for a result. A cancelled result triggers at
 * most one deep-link check: immediately through resultListener in check mode 1, or otherwise
 * through a delayed ResultCheckRunnable. If the launch throws, openCallback receives false.
 * Touches, background clicks and onStop all finish the activity.
 */
package com.jd.ad.sdk.bl.adinteraction.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.welderex.wear.ResultCheckRunnable;
import com.welderex.wear.ServiceLocator2;
import com.welderex.wear.OpenResultCallback;
import com.welderex.wear.FallbackCallback;
import com.jd.ad.sdk.multi.R;

import java.util.concurrent.atomic.AtomicInteger;

public class JADTransparentActivity extends Activity {
    private static final int SDK_OPEN_DEEPLINK_REQ_CODE = 9991;

    public static String deepLink;
    public static Intent launchIntent;
    public static OpenResultCallback resultListener;
    public static FallbackCallback openCallback;


    public Handler handler = null;
    /**
     * True after onPause or onStop, false after onResume.
     */
    public boolean paused = false;

    /**
     * Shared guard: whichever outcome is counted first, a cancelled result or a launch failure,
     * blocks all later ones.
     */
    public final AtomicInteger resultCount = new AtomicInteger(0);

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel for this request code is examined; every other result is ignored.
        if (requestCode == SDK_OPEN_DEEPLINK_REQ_CODE && resultCode == Activity.RESULT_CANCELED) {
            // 检测一次，多次回调屏蔽
            if (resultCount == null || resultCount.get() >= 1) {
                return;
            }
            resultCount.incrementAndGet();

            // When checking is disabled, the cancel is still counted but nothing is reported.
            if (!ServiceLocator2.getInstance().getNetworkSource().isCheckDisabled()) {
                if (ServiceLocator2.getInstance().getNetworkSource().getCheckMode() == 1) {
                    int deeplinkResult = ServiceLocator2.getInstance().getTrackSource().checkDeepLink(this, deepLink);
                    if (resultListener != null) {
                        resultListener.onResult(deeplinkResult);
                    }
                } else {
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    // Passed straight to postDelayed, so the delay is in milliseconds; the handler
                    // is created once, on the main looper.
                    int delayTime = ServiceLocator2.getInstance().getNetworkSource().getCheckDelay();
                    handler.postDelayed(new ResultCheckRunnable(this), delayTime);
                }

            }
        }
    }

    public void onBackgroundClick(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.jad_activity_transparent_layout);

        try {
            // launchIntent must be set before this activity starts; any exception from the launch
            // is treated as a failed open.
            startActivityForResult(launchIntent, SDK_OPEN_DEEPLINK_REQ_CODE);
        } catch (Exception e) {
            if (resultCount != null && resultCount.get() < 1) {
                resultCount.incrementAndGet();
                if (null != openCallback) {
                    openCallback.callback(false);
                }
            }
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
        // The activity ends whenever it is hidden; callbacks already posted to the handler are not
        // removed.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        // Returning false reports the event as not consumed, although the activity is already
        // finishing.
        return false;
    }
}
