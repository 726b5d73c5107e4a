package com.welderex.wear;

import android.app.Activity;

/** Whether an activity can still show anything: a finishing or destroyed one cannot. */
public class ActivityStateUtil {
    public static boolean isDestroyed(Activity activity) {
        return PhotoThumbnailLoader.isActivityGone(activity);
    }
}
