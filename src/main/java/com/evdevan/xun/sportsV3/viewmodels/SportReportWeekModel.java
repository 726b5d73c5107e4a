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
 * The week sport report (SportReportModel): the week's steps against the target, the two
 * comparisons, the sports' trends and split, the duration figures with their changes against the
 * week before ("--" without one), and each sport's figures.
 */
public class SportReportWeekModel extends SportReportModel {
    private static final String[] SPORTS = {"run", "raceWalk", "jumpRope", "situp", "walking", "extraSport", "ride",
            "localRun", "localHiking"};

    @Override
    protected String[] sportNames() {
        return SPORTS;
    }

    @Override
    protected String reportUrl() {
        return SportApiUrls.WEEK_REPORT_URL;
    }

    /** Loads the week report id of the week starting at startDate (yyyyMMdd). */
    public void loadWeekReport(BralalorApp app, String eid, String appEid, String startDate, int id, Activity activity) {
        load(app, eid, appEid, startDate, id, activity);
    }

    public MutableLiveData<List<ChartEntry2>> getStepsWeekValues() {
        return live("stepsWeekValues");
    }

    public MutableLiveData<String> getTargetValue() {
        return live("targetValue");
    }

    public MutableLiveData<List<ChartEntry2>> getFirstCompareValues() {
        return live("firstCompareValues");
    }

    public MutableLiveData<List<ChartEntry2>> getSecondCompareValues() {
        return live("secondCompareValues");
    }

    public MutableLiveData<List<SportTrend>> getTrendValues() {
        return live("trendValues");
    }

    public MutableLiveData<SportSummary> getSportSummary() {
        return live("sportSummary");
    }

    public MutableLiveData<String> getStartDate() {
        return live("startDate");
    }

    public MutableLiveData<String> getTotalDuration() {
        return live("totalDuration");
    }

    public MutableLiveData<String> getTotalDurationChange() {
        return live("totalDurationChange");
    }

    public MutableLiveData<String> getDailyAverage() {
        return live("dailyAverage");
    }

    public MutableLiveData<String> getDailyAverageChange() {
        return live("dailyAverageChange");
    }

    public MutableLiveData<String> getTotalScore() {
        return live("totalScore");
    }

    public MutableLiveData<String> getPeakValue() {
        return live("peakValue");
    }

    public MutableLiveData<String> getPeakChange() {
        return live("peakChange");
    }

    public MutableLiveData<Boolean> getRunVisible() {
        return live("runVisible");
    }

    public MutableLiveData<SummaryRecord> getRunRecord() {
        return live("runRecord");
    }

    public MutableLiveData<String> getRunState() {
        return live("runState");
    }

    public MutableLiveData<Boolean> getRaceWalkVisible() {
        return live("raceWalkVisible");
    }

    public MutableLiveData<SummaryRecord> getRaceWalkRecord() {
        return live("raceWalkRecord");
    }

    public MutableLiveData<Boolean> getJumpRopeVisible() {
        return live("jumpRopeVisible");
    }

    public MutableLiveData<SummaryRecord> getJumpRopeRecord() {
        return live("jumpRopeRecord");
    }

    public MutableLiveData<Boolean> getSitupVisible() {
        return live("situpVisible");
    }

    public MutableLiveData<SummaryRecord> getSitupRecord() {
        return live("situpRecord");
    }

    public MutableLiveData<Boolean> getWalkingVisible() {
        return live("walkingVisible");
    }

    public MutableLiveData<MonthDetail> getWalkingDetail() {
        return live("walkingDetail");
    }

    public MutableLiveData<Boolean> getExtraSportVisible() {
        return live("extraSportVisible");
    }

    public MutableLiveData<MonthDetail> getExtraSportDetail() {
        return live("extraSportDetail");
    }

    public MutableLiveData<Boolean> getRideVisible() {
        return live("rideVisible");
    }

    public MutableLiveData<MonthDetail> getRideDetail() {
        return live("rideDetail");
    }

    public MutableLiveData<Boolean> getLocalRunVisible() {
        return live("localRunVisible");
    }

    public MutableLiveData<MonthDetail> getLocalRunDetail() {
        return live("localRunDetail");
    }

    public MutableLiveData<Boolean> getLocalHikingVisible() {
        return live("localHikingVisible");
    }

    public MutableLiveData<MonthDetail> getLocalHikingDetail() {
        return live("localHikingDetail");
    }
}
