package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import com.welderex.wear.WatchDataDao;

/**
 * The pens kept on the phone. A pen is stored as the watches are (WatchDataDao), one row per EID.
 */
public class PenDao {
    private static PenDao instance;
    private final WatchDataDao watchDao;

    private PenDao(Context context) {
        watchDao = WatchDataDao.getInstance(context);
    }

    public static synchronized PenDao getInstance(Context context) {
        if (instance == null) {
            instance = new PenDao(context.getApplicationContext());
        }
        return instance;
    }

    public void updatePen(PenData pen) {
        watchDao.updateWatchData(pen);
    }
}
