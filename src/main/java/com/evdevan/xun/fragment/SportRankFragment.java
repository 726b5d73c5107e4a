/*
 * Shows one bar-chart page of sport ranking data built from three strings passed in through
 * newInstance's arguments. onCreate reads those arguments and onCreateView inflates the layout.
 * onActivityCreated then binds and configures the chart, fills it through loadChart, and finally
 * applies setShowChartFix. Both the bar values and the x labels are parsed from the lamination
 * string, and the bar whose label matches rangeRank is highlighted.
 */
package com.evdevan.xun.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.welderex.wear.BarChartEntry;
import com.kwad.sdk.R;
import com.evdevan.xun.utils.Sport2Utils;

import java.util.ArrayList;

public class SportRankFragment extends Fragment {
    private BarChart chart;

    /**
     * getView() is non-null only after onCreateView has returned, so this runs from
     * onActivityCreated.
     */
    private void bindChart() {
        this.chart = (BarChart) getView().findViewById(R.id.chartday);
    }

    /**
     * The three keys written here must match the ones onCreate reads back.
     */
    public static SportRankFragment newInstance(String paramString1, String paramString2, String paramString3) {
        SportRankFragment sportsRankFragment = new SportRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lamination", paramString1);
        bundle.putString("type", paramString2);
        bundle.putString("rangerank", paramString3);
        sportsRankFragment.setArguments(bundle);
        return sportsRankFragment;
    }

    private String lamination;
    private String type;
    private String rangeRank;

    public void loadChart() {
        String myrank = "";
        // "1" and "2" each select their own label string, and any other value falls through to the
        // cal label. A null type makes equals throw.
        if (type.equals("1")) {
            myrank = getString(R.string.mj_Sport_SportsRankFragment_am_00001);
        } else if (type.equals("2")) {
            myrank = getString(R.string.mj_Sport_SportsRankFragment_step_00001);
        } else {
            myrank = getString(R.string.mj_Sport_SportsRankFragment_cal_00001);
        }

        ArrayList<BarChartEntry> yVals_unexecuted = new ArrayList<BarChartEntry>();
        String[] xTextVals = Sport2Utils.parseXValsPageByLamin(this.lamination, "k");
        ArrayList<BarChartEntry> yValsArrayList = Sport2Utils.parseYValsPageByLamin(this.lamination);
        yVals_unexecuted.addAll(yValsArrayList);
        Sport2Utils.setBarChartValue("", xTextVals, yVals_unexecuted, chart, true, "#ff8846");
        // The position of rangeRank among the parsed x labels. moveToEndAndHighlight uses it to
        // pick the bar to highlight.
        int index = Sport2Utils.matchSportArrayAtPos(xTextVals, this.rangeRank);
        Sport2Utils.moveToEndAndHighlight(chart, index);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindChart();
        Sport2Utils.initChartParms(chart);
        loadChart();
        Sport2Utils.setShowChartFix(chart);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle set by newInstance. A fragment built any other way has no arguments,
        // and reading from them fails here.
        Bundle paramBundle = getArguments();
        this.lamination = paramBundle.getString("lamination");
        this.type = paramBundle.getString("type");
        this.rangeRank = paramBundle.getString("rangerank");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_sport_rank, paramViewGroup, false);
    }
}
