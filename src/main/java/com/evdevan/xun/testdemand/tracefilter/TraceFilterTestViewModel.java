/*
 * Adds a side-by-side comparison to the base trace view model. For a day or for an assets trace
 * text, it takes the loaded trace points, runs the cached points through TraceFilter.filterTrace,
 * and publishes both lists in a ComparisonResult. Day loads go through reloadDay, which marks a
 * pending compare; when trace data is reported ready, the activity calls runPendingCompare, which
 * runs it once. The work runs on one background thread, and results reach the UI through
 * resultData while failures go to the inherited status LiveData.
 */
package com.evdevan.xun.testdemand.tracefilter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.welderex.wear.TraceFilter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.historyTrace.TraceMainBaiduViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TraceFilterTestViewModel extends TraceMainBaiduViewModel {
    /**
     * A single thread, so the waiting task in compareTraces always runs after the compute task it
     * waits on.
     */
    private final ExecutorService executor2 = Executors.newSingleThreadExecutor();
    private final MutableLiveData<ComparisonResult> resultData = new MutableLiveData<>();
    /**
     * Set by reloadDay and cleared by runPendingCompare, so one reload triggers at most one
     * comparison.
     */
    private volatile boolean needsReload;
    private volatile String selectedDay = TimeUtil.getDay();
    /**
     * Lists from the latest result, replaced on the background thread; the activity redraws from
     * them when layers are toggled.
     */
    private ArrayList<PointInfoBaidu> originalPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> phase1Points = new ArrayList<>();

    public static class ComparisonResult {
        public final String title;
        public final ArrayList<PointInfoBaidu> originalPoints;
        public final ArrayList<PointInfoBaidu> phase1Points;
        public final int originalCount;
        public final int phase1Count;

        /**
         * Counts fall back to 0 when a list is null, and those are the numbers the stats text
         * shows.
         */
        ComparisonResult(String title, ArrayList<PointInfoBaidu> originalPoints, ArrayList<PointInfoBaidu> phase1Points) {
            this.title = title;
            this.originalPoints = originalPoints;
            this.phase1Points = phase1Points;
            this.originalCount = originalPoints != null ? originalPoints.size() : 0;
            this.phase1Count = phase1Points != null ? phase1Points.size() : 0;
        }
    }

    @Override
    public void cancelTasks() {
        // shutdownNow interrupts a running comparison and drops queued ones.
        executor2.shutdownNow();
        super.cancelTasks();
    }

    public MutableLiveData<ComparisonResult> getResultLiveData() {
        return resultData;
    }

    public ArrayList<PointInfoBaidu> getOriginalPoints() {
        return originalPoints;
    }

    public ArrayList<PointInfoBaidu> getPhase1Points() {
        return phase1Points;
    }

    public void compareAssetsTrace(BralalorApp app, String eid) {
        String traceText = loadTestTrace();
        // -2 reports missing assets text through the same status LiveData as load errors.
        if (TextUtils.isEmpty(traceText)) {
            getTraceStatusData().postValue(-2);
            return;
        }
        compareTraces(app, eid, traceText, "Assets");
    }

    public void reloadDay(BralalorApp app, String eid, String day) {
        if (TextUtils.isEmpty(day)) {
            day = TimeUtil.getDay();
        }
        selectedDay = day;
        needsReload = true;
        // Posting null replaces the held result; the activity's observer then only hides its
        // loading dialog.
        resultData.postValue(null);
        requestTraceByDates(app, eid, new String[]{day});
    }

    public void loadTraceData(BralalorApp app, String eid) {
        requestDayList(app, eid);
    }

    public void runPendingCompare(BralalorApp app, String eid) {
        if (!needsReload) {
            return;
        }
        needsReload = false;
        // traceText is null here, so compareTraces uses the points already loaded for the day.
        compareTraces(app, eid, null, selectedDay);
    }

    public void setSelectedDay(String day) {
        if (!TextUtils.isEmpty(day)) {
            selectedDay = day;
        }
    }

    private void compareTraces(BralalorApp app, String eid, String traceText, String title) {
        // The first task parses any given text, then takes the trace points and filters the cached
        // points. The second task waits for it and publishes, turning any exception into status
        // -1.
        Future<ComparisonResult> task = executor2.submit(new Callable<ComparisonResult>() {
            @Override
            public ComparisonResult call() {
                if (!TextUtils.isEmpty(traceText)) {
                    parseTraceText(app, eid, traceText);
                }
                ArrayList<PointInfoBaidu> original = getTracePointsCopy();
                ArrayList<PointInfoBaidu> processed = TraceFilter.filterTrace(getCachedPointsCopy());
                return new ComparisonResult(title, original, processed);
            }
        });
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ComparisonResult result = task.get();
                    // The stored lists are set before postValue so a redraw triggered by the
                    // result sees the new points.
                    originalPoints = result.originalPoints;
                    phase1Points = result.phase1Points;
                    resultData.postValue(result);
                    LogUtil.e("TraceFilterTest original=" + result.originalCount
                            + " phase1=" + result.phase1Count);
                } catch (Exception e) {
                    LogUtil.e("TraceFilterTest compare err = " + e.getMessage());
                    getTraceStatusData().postValue(-1);
                }
            }
        });
    }
}
