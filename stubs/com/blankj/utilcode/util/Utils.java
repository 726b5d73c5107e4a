// Stand-in for com.blankj.utilcode.util.Utils (utilcode): finds the running Application and keeps the stack of its live activities for the other utils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Utils {

    private static Application app;
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private Utils() {
    }

    public static void init(Application application) {
        if (application == null || app == application) {
            return;
        }
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                }
            }
        });
    }

    /** The Application, found through the framework's ActivityThread when nobody called init. */
    public static Application getApp() {
        if (app == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Object current = activityThread.getMethod("currentApplication").invoke(null);
                init((Application) current);
            } catch (Exception e) {
                throw new IllegalStateException("no Application found", e);
            }
        }
        return app;
    }

    static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    /** Live activities, oldest first. */
    static List<Activity> getActivityList() {
        getApp();
        synchronized (ACTIVITIES) {
            List<Activity> live = new ArrayList<>();
            for (Activity activity : ACTIVITIES) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    live.add(activity);
                }
            }
            return live;
        }
    }
}
