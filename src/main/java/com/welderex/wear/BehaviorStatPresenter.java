package com.welderex.wear;

import android.content.Context;
import android.view.View;

import com.evdevan.xun.BehaviorManager.views.CustomRadarChart;
import com.evdevan.xun.R;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.BehaviorStatInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.utils.LogUtil;
import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads the watch's behaviour statistics (eid, key, token in mInfo1..3) and draws them: the
 * attributes against the average on the radar, the finished tasks of the last seven days on the line.
 */
public class BehaviorStatPresenter implements BehaviorStatView {
    private static final String TAG = BehaviorStatPresenter.class.getSimpleName();
    private static final int WEEK_DAYS = 7;
    private final BehaviorStatView view;

    public BehaviorStatPresenter(BehaviorStatView view) {
        this.view = view;
    }

    @Override
    public void loadStatInfo(BaseVPInfo baseVPInfo) {
        CloudApi2 api = new CloudApi2.Builder().testMode(false).build();
        api.getTaskStatCloudInfo(baseVPInfo.getmInfo1(), baseVPInfo.getmInfo2(), baseVPInfo.getmInfo3(), new ResultCallback<BehaviorStatInfo>() {
            @Override
            public void onCallBack(BehaviorStatInfo data) {
                LogUtil.e(TAG + ":" + data.getCode());
                onStatInfoLoaded(data);
            }
        }, new BehaviorStatInfo(-1));
    }

    @Override
    public void onStatInfoLoaded(BehaviorStatInfo data) {
        view.onStatInfoLoaded(data);
    }

    /** The radar's axes in the order TaskAttrHelper.copyReorderedAttrs puts the attributes in. */
    @Override
    public void drawRadarChart(View target, BehaviorStatInfo data) {
        if (!(target instanceof CustomRadarChart)) {
            return;
        }
        Context context = target.getContext();
        int[] self = new int[5];
        int[] average = new int[5];
        TaskAttrHelper.copyReorderedAttrs(self, TaskAttrHelper.parseAttrValues(data.getSelfAttr()));
        TaskAttrHelper.copyReorderedAttrs(average, TaskAttrHelper.parseAttrValues(data.getAvgAttr()));
        CustomRadarChart chart = (CustomRadarChart) target;
        chart.setLabels(new String[]{context.getString(R.string.task_attr_str), context.getString(R.string.task_attr_int),
                context.getString(R.string.task_attr_sta), context.getString(R.string.task_attr_vit),
                context.getString(R.string.task_attr_chr)});
        chart.setData(toFloats(self), toFloats(average), TaskAttrHelper.roundMaxToFive(self, average));
    }

    /** One point a day for the last seven days, today last, from the "yyyyMMdd,count" week list. */
    @Override
    public void drawLineChart(LineChart target, BehaviorStatInfo data) {
        String[] week = data.getWeekTask() == null ? new String[0] : data.getWeekTask();
        List<Entry> entries = new ArrayList<>();
        Date today = new Date();
        for (int i = 0; i < WEEK_DAYS; i++) {
            Date day = TaskAttrHelper.shiftDateBackDays(today, WEEK_DAYS - 1 - i);
            entries.add(new Entry(i, TaskAttrHelper.findDayValue(day, week)));
        }
        target.setData(new LineData(new LineDataSet(entries, "")));
        target.invalidate();
        onChartResponse(new CommonResponseInfo(0));
    }

    @Override
    public void onChartResponse(CommonResponseInfo data) {
        view.onChartResponse(data);
    }

    private static float[] toFloats(int[] values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }
}
