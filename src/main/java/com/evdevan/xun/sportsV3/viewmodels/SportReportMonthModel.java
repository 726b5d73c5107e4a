package com.evdevan.xun.sportsV3.viewmodels;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.welderex.wear.ChartEntry2;
import com.welderex.wear.MonthDetail;
import com.welderex.wear.SportApiUrls;
import com.welderex.wear.SportSummary;
import com.welderex.wear.SummaryRecord;
import com.evdevan.xun.BralalorApp;

import java.util.List;

/**
 * The month sport report (SportReportModel), read by the month screen: the
 * month's steps against the target, distance and duration bars, the sports' trends and split,
 * the count and duration figures with their changes against the month before ("--" without
 * one), and each sport's figures. The comment above each accessor names its value in the report.
 */
public class SportReportMonthModel extends SportReportModel {
    private static final String[] SPORTS = {"longRun", "tempo1", "tempo4", "pushup", "ride", "rope", "situp", "walk",
            "otherSport"};

    /** A sport's values over the month; values() the values. */
    public static class SportSequence extends SportTrend {
        public SportSequence(int type, List<Integer> values) {
            super(type, values);
        }

        public List<Integer> values() {
            return getValues();
        }
    }

    @Override
    protected String[] sportNames() {
        return SPORTS;
    }

    @Override
    protected String reportUrl() {
        return SportApiUrls.MONTH_REPORT_URL;
    }

    @Override
    protected SportTrend newTrend(int type, List<Integer> points) {
        return new SportSequence(type, points);
    }

    /** Loads the month report id of the month start (yyyyMM). */
    public void loadMonthReport(BralalorApp app, String eid, String appEid, String start, int id, Activity activity) {
        load(app, eid, appEid, start, id, activity);
    }

    /** stepsMonthValues */
    public MutableLiveData<List<ChartEntry2>> getStepsMonthValues() {
        return live("stepsMonthValues");
    }

    /** targetValue */
    public MutableLiveData<String> getTargetValue() {
        return live("targetValue");
    }

    /** distanceValues */
    public MutableLiveData<List<ChartEntry2>> getDistanceValues() {
        return live("distanceValues");
    }

    /** durationValues */
    public MutableLiveData<List<ChartEntry2>> getDurationValues() {
        return live("durationValues");
    }

    /** trendValues */
    public MutableLiveData<List<SportSequence>> getTrendValues() {
        return live("trendValues");
    }

    /** sportSummary */
    public MutableLiveData<SportSummary> getSportSummary() {
        return live("sportSummary");
    }

    /** startDate */
    public MutableLiveData<String> getStartDate() {
        return live("startDate");
    }

    /** count */
    public MutableLiveData<String> getCount() {
        return live("count");
    }

    /** countChange */
    public MutableLiveData<String> getCountChange() {
        return live("countChange");
    }

    /** dailyAverage */
    public MutableLiveData<String> getDailyAverage() {
        return live("dailyAverage");
    }

    /** dailyAverageChange */
    public MutableLiveData<String> getDailyAverageChange() {
        return live("dailyAverageChange");
    }

    /** totalDuration */
    public MutableLiveData<String> getTotalDuration() {
        return live("totalDuration");
    }

    /** longest */
    public MutableLiveData<String> getLongest() {
        return live("longest");
    }

    /** longestChange */
    public MutableLiveData<String> getLongestChange() {
        return live("longestChange");
    }

    /** longRunVisible */
    public MutableLiveData<Boolean> getLongRunVisible() {
        return live("longRunVisible");
    }

    /** longRunRecord */
    public MutableLiveData<SummaryRecord> getLongRunRecord() {
        return live("longRunRecord");
    }

    /** runState */
    public MutableLiveData<String> getRunState() {
        return live("runState");
    }

    /** tempo1Visible */
    public MutableLiveData<Boolean> getTempo1Visible() {
        return live("tempo1Visible");
    }

    /** tempo1Record */
    public MutableLiveData<SummaryRecord> getTempo1Record() {
        return live("tempo1Record");
    }

    /** tempo4Visible */
    public MutableLiveData<Boolean> getTempo4Visible() {
        return live("tempo4Visible");
    }

    /** tempo4Record */
    public MutableLiveData<SummaryRecord> getTempo4Record() {
        return live("tempo4Record");
    }

    /** pushupVisible */
    public MutableLiveData<Boolean> getPushupVisible() {
        return live("pushupVisible");
    }

    /** pushupRecord */
    public MutableLiveData<SummaryRecord> getPushupRecord() {
        return live("pushupRecord");
    }

    /** rideVisible */
    public MutableLiveData<Boolean> getRideVisible() {
        return live("rideVisible");
    }

    /** ropeVisible */
    public MutableLiveData<Boolean> getRopeVisible() {
        return live("ropeVisible");
    }

    /** situpVisible */
    public MutableLiveData<Boolean> getSitupVisible() {
        return live("situpVisible");
    }

    /** walkVisible */
    public MutableLiveData<Boolean> getWalkVisible() {
        return live("walkVisible");
    }

    /** otherSportVisible */
    public MutableLiveData<Boolean> getOtherSportVisible() {
        return live("otherSportVisible");
    }

    /** situpDetail */
    public MutableLiveData<MonthDetail> getSitupDetail() {
        return live("situpDetail");
    }

    /** otherSportDetail */
    public MutableLiveData<MonthDetail> getOtherSportDetail() {
        return live("otherSportDetail");
    }

    /** rideDetail */
    public MutableLiveData<MonthDetail> getRideDetail() {
        return live("rideDetail");
    }

    /** ropeDetail */
    public MutableLiveData<MonthDetail> getRopeDetail() {
        return live("ropeDetail");
    }

    /** walkDetail */
    public MutableLiveData<MonthDetail> getWalkDetail() {
        return live("walkDetail");
    }
}
