/*
 * Opens NoticeTypeActivity with the extras of a source intent, either as a PendingIntent for later
 * or by starting it at once. buildPendingIntent branches on ActivityLifecycleUtils.isTop(). When
 * it is true, it returns a plain activity PendingIntent. Otherwise it builds a task stack with
 * MainActivity under NoticeTypeActivity and marks both with launched_with_notice_type.
 */
package com.welderex.wear;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.utils.ActivityLifecycleUtils;
import com.evdevan.xun.utils.LogUtil;

public class NoticeLaunchUtil {
    private static final String TAG = "NoticeLaunchUtil";

    public static PendingIntent buildPendingIntent(Context context, Intent sourceIntent, int requestCode) {
        Intent dispatchIntent = new Intent(context, NoticeTypeActivity.class);
        // Extras are copied only when the source has some; a null source yields an intent without
        // extras.
        if (sourceIntent != null && sourceIntent.getExtras() != null) {
            dispatchIntent.putExtras(sourceIntent.getExtras());
        }
        if (ActivityLifecycleUtils.isTop()) {
            dispatchIntent.addFlags(268435456);
            // The extra flag is added only when ActivityUtils.isActivityExistsInStack returns true for NoticeTypeActivity.
            if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(NoticeTypeActivity.class)) {
                dispatchIntent.addFlags(536870912);
            }
            // The requestCode passed in is part of PendingIntent identity, so distinct codes keep
            // pending notices from matching one another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, dispatchIntent, 201326592);
            LogUtil.i(TAG, "buildNoticeTypePendingIntent foreground getActivity requestCode=" + requestCode);
            return pendingIntent;
        }
        // The marker extra lets both activities tell that they were opened through this stack.
        dispatchIntent.putExtra("launched_with_notice_type", true);
        dispatchIntent.setFlags(872415232);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("launched_with_notice_type", true);
        mainIntent.setFlags(872415232);
        // MainActivity is added first, so it sits under NoticeTypeActivity and back navigation
        // lands on it.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(mainIntent);
        taskStackBuilder.addNextIntent(dispatchIntent);
        PendingIntent pendingIntent2 = taskStackBuilder.getPendingIntent(requestCode, 201326592);
        // getPendingIntent can return null; it is logged and returned for the caller to handle.
        LogUtil.i(TAG, "buildNoticeTypePendingIntent background TaskStack requestCode=" + requestCode + " pendingNull=" + (pendingIntent2 == null));
        return pendingIntent2;
    }

    /**
     * Starts the activity right away, without the isTop branch or the marker extra. It adds the
     * same extra flag as the foreground branch when an instance is already in the stack.
     */
    public static void launchNoticeTypeActivity(Context context, Intent sourceIntent) {
        Intent dispatchIntent = new Intent(context, NoticeTypeActivity.class);
        if (sourceIntent != null && sourceIntent.getExtras() != null) {
            dispatchIntent.putExtras(sourceIntent.getExtras());
        }
        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(NoticeTypeActivity.class)) {
            dispatchIntent.addFlags(536870912);
        }
        // The start result is only logged, not returned.
        boolean started = com.blankj.utilcode.util.ActivityUtils.startActivity(dispatchIntent);
        LogUtil.i(TAG, "launchNoticeTypeActivity started=" + started + " foreground=" + com.blankj.utilcode.util.ActivityUtils.getTopActivity());
    }
}
