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
 * The month sport report (SportReportModel), read by the month screen under short names: the
 * month's steps against the target, distance and duration bars, the sports' trends and split,
 * the count and duration figures with their changes against the month before ("--" without
 * one), and each sport's figures. The comment above each accessor names its value in the report.
 */
public class SportReportMonthModel extends SportReportModel {
    private static final String[] SPORTS = {"longRun", "tempo1", "tempo4", "pushup", "ride", "rope", "situp", "walk",
            "otherSport"};

    /** A sport's values over the month; a() the values. */
    public static class SportSequence extends SportTrend {
        public SportSequence(int type, List<Integer> values) {
            super(type, values);
        }

        public List<Integer> a() {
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
    public void r(BralalorApp app, String eid, String appEid, String start, int id, Activity activity) {
        load(app, eid, appEid, start, id, activity);
    }

    /** stepsMonthValues */
    public MutableLiveData<List<ChartEntry2>> L() {
        return live("stepsMonthValues");
    }

    /** targetValue */
    public MutableLiveData<String> K() {
        return live("targetValue");
    }

    /** distanceValues */
    public MutableLiveData<List<ChartEntry2>> G() {
        return live("distanceValues");
    }

    /** durationValues */
    public MutableLiveData<List<ChartEntry2>> d() {
        return live("durationValues");
    }

    /** trendValues */
    public MutableLiveData<List<SportSequence>> s() {
        return live("trendValues");
    }

    /** sportSummary */
    public MutableLiveData<SportSummary> M() {
        return live("sportSummary");
    }

    /** startDate */
    public MutableLiveData<String> u() {
        return live("startDate");
    }

    /** count */
    public MutableLiveData<String> I() {
        return live("count");
    }

    /** countChange */
    public MutableLiveData<String> J() {
        return live("countChange");
    }

    /** dailyAverage */
    public MutableLiveData<String> F() {
        return live("dailyAverage");
    }

    /** dailyAverageChange */
    public MutableLiveData<String> E() {
        return live("dailyAverageChange");
    }

    /** totalDuration */
    public MutableLiveData<String> H() {
        return live("totalDuration");
    }

    /** longest */
    public MutableLiveData<String> e() {
        return live("longest");
    }

    /** longestChange */
    public MutableLiveData<String> f() {
        return live("longestChange");
    }

    /** longRunVisible */
    public MutableLiveData<Boolean> k() {
        return live("longRunVisible");
    }

    /** longRunRecord */
    public MutableLiveData<SummaryRecord> z() {
        return live("longRunRecord");
    }

    /** runState */
    public MutableLiveData<String> A() {
        return live("runState");
    }

    /** tempo1Visible */
    public MutableLiveData<Boolean> h() {
        return live("tempo1Visible");
    }

    /** tempo1Record */
    public MutableLiveData<SummaryRecord> w() {
        return live("tempo1Record");
    }

    /** tempo4Visible */
    public MutableLiveData<Boolean> g() {
        return live("tempo4Visible");
    }

    /** tempo4Record */
    public MutableLiveData<SummaryRecord> x() {
        return live("tempo4Record");
    }

    /** pushupVisible */
    public MutableLiveData<Boolean> m() {
        return live("pushupVisible");
    }

    /** pushupRecord */
    public MutableLiveData<SummaryRecord> C() {
        return live("pushupRecord");
    }

    /** rideVisible */
    public MutableLiveData<Boolean> i() {
        return live("rideVisible");
    }

    /** ropeVisible */
    public MutableLiveData<Boolean> j() {
        return live("ropeVisible");
    }

    /** situpVisible */
    public MutableLiveData<Boolean> l() {
        return live("situpVisible");
    }

    /** walkVisible */
    public MutableLiveData<Boolean> n() {
        return live("walkVisible");
    }

    /** otherSportVisible */
    public MutableLiveData<Boolean> o() {
        return live("otherSportVisible");
    }

    /** situpDetail */
    public MutableLiveData<MonthDetail> B() {
        return live("situpDetail");
    }

    /** otherSportDetail */
    public MutableLiveData<MonthDetail> O() {
        return live("otherSportDetail");
    }

    /** rideDetail */
    public MutableLiveData<MonthDetail> v() {
        return live("rideDetail");
    }

    /** ropeDetail */
    public MutableLiveData<MonthDetail> y() {
        return live("ropeDetail");
    }

    /** walkDetail */
    public MutableLiveData<MonthDetail> D() {
        return live("walkDetail");
    }
}
