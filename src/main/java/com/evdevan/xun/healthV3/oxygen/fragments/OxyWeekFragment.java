/*
 * Shows one week of daily oxygen readings as a candlestick chart in which each day's min–max range
 * is split into three coloured bands: below 90, 90 to 94, and 95 and up. The week can be moved
 * with previous and next buttons or chosen from a calendar dialog. currentDate, a yyyyMMdd string,
 * is the shared state. Navigation changes it and then asks OxyWeekViewModel to load that week from
 * the cloud, and the view model's LiveData observers push the results into the chart and text
 * views. The calls must run in this order: onCreate builds the view model and the date, then
 * onCreateView runs initView and then bindChart, and then onViewCreated fetches the host's loading
 * dialog and starts the first load.
 */
package com.evdevan.xun.healthV3.oxygen.fragments;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.newcharting.charts.CandleStickChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.CandleEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.CandleData;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.CandleDataSet;
import com.welderex.wear.Highlight;
import com.welderex.wear.IDataSet2;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.OxyDayEntry;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.oxygen.viewmodels.OxyWeekViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 血氧周详情
 */
public class OxyWeekFragment extends Fragment {
    /**
     * Read from the "eid" argument in onCreate and passed by loadData; week navigation passes
     * watchData.getEid() instead.
     */
    private String eid;
    /**
     * Looked up from the current user by eid in onCreate.
     */
    private WatchData watchData;
    private BralalorApp app;
    private CandleStickChart chart;
    /**
     * All of these are assigned in initView. valueText and dateText show the "min-max" range and
     * the date of either the tapped day or the latest day with data.
     */
    private TextView valueText,summaryText,dateText,legendText,dateRangeText;
    private TextView deviceTipText;
    private OxyWeekViewModel viewModel;
    private ConstraintLayout emptyLayout;
    private LoadingDialog5 loadingDialog;
    /**
     * Set in onCreate when the focus watch's device type is "SW779". It must be set before
     * initView runs, because it decides whether the device tip text is filled in.
     */
    private boolean isSw779=false;
    /**
     * Anchor date in yyyyMMdd form; the week shown is viewModel.getWeekRange(currentDate).
     */
    private String currentDate;

    /**
     * Resets the chart and the value and date texts to placeholders so the old week is not shown
     * while the new one loads.
     */
    private void clearDisplay(){
        chart.clear();
        valueText.setText("--");
        summaryText.setText("");
        dateText.setText("--");
    }
    /**
     * 样式
     * @param ds 数据
     * @param color 颜色
     */
    private void styleCandleSet(CandleDataSet ds,int color){
        // Increasing and decreasing colours are the same, so each band keeps one solid colour
        // whatever the open/close order. Highlight colour 0 makes a tapped candle draw no visible
        // highlight.
        ds.setDrawIcons(false);
        ds.setDrawValues(false);
        // Bound to the right axis because setupChart disables the left one.
        ds.setAxisDependency(YAxis.AxisDependency.RIGHT);
        int colorValue=getResources().getColor(color);
        ds.setDecreasingColor(colorValue);
        ds.setDecreasingPaintStyle(Paint.Style.FILL);
        ds.setIncreasingColor(colorValue);
        ds.setIncreasingPaintStyle(Paint.Style.FILL);
        ds.setHighLightColor(0);
        ds.setBarSpace(0.4f);
    }

    /**
     * Only non-empty bands become data sets, so the chart never receives an empty set.
     */
    private void addCandleSetIfNotEmpty(List<IDataSet2> list,List<CandleEntry> entryList,String label, int color){
        if(!entryList.isEmpty()){
            CandleDataSet entries = new CandleDataSet(entryList,label);
            styleCandleSet(entries, color);
            list.add(entries);
        }
    }
    /**
     * The dialog is null until onViewCreated; the finished and loading observers dismiss it once
     * the view model reports back.
     */
    private void loadData(){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        viewModel.loadFromCloud(app, currentDate, eid, requireContext());
    }

    /**
     * param2 is stored in the arguments, but onCreate reads only "eid".
     */
    public static OxyWeekFragment newInstance(String eid, String param2) {
        OxyWeekFragment fragment = new OxyWeekFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Orders by getX() ascending. Ties return 0, and since Collections.sort is stable, tied entries
     * keep their input order.
     */
    private Comparator<CandleEntry> entryComparator=new Comparator<CandleEntry>() {
        @Override
        public int compare(CandleEntry candleEntry, CandleEntry t1) {
            if (candleEntry.getX() > t1.getX()) {
                return 1;
            } else if (candleEntry.getX() < t1.getX()) {
                return -1;
            }  else {
                return 0;
            }
        }
    };
    /**
     * 更新数据
     * @param entryList 数据
     */
    private void updateChartData(List<OxyDayEntry> entryList){
        // temp ends up as the largest daily max. If no day has a max above 0, the empty overlay is
        // shown and the right-axis labels are hidden, but the entries are still built and passed
        // to the chart.
        int temp=0;
        for(OxyDayEntry entry: entryList){
            temp=Math.max(entry.getMax(), temp);
        }
        if(temp>0){
            emptyLayout.setVisibility(View.GONE);
            chart.getAxisRight().setDrawLabels(true);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            chart.getAxisRight().setDrawLabels(false);
        }
        ArrayList<CandleEntry> yv11 = new ArrayList<CandleEntry>();
        ArrayList<CandleEntry> yv22 = new ArrayList<CandleEntry>();
        ArrayList<CandleEntry> yv33 = new ArrayList<CandleEntry>();
        for(int i=0;i<entryList.size();i++){
            int high=entryList.get(i).getMax();
            int low=entryList.get(i).getMin();
            // The day index is treated as 1-based, so days 1–7 land on x 0–6, which matches the
            // x-axis range and label formatter set in setupChart.
            int xVal=entryList.get(i).getDayIndex()-1;
            // A flat range is given one point of height so its candle stays visible. Examples:
            // 97,97 becomes low 97, high 98; 100,100 becomes low 100, high 99. The 88 test adds
            // nothing, because any low==high case already reaches high++.
            if(low==high&&high==100){
                high--;
            }else if(low==high&&high==88||low==high) {
                high++;
            }
            // The date string is attached to every piece as entry data, and the selection listener
            // reads it back with getData().
            String date=entryList.get(i).getDate();
            // Worked examples of the band split: low 86, high 97 becomes 86–90, 90–94 and 94–97.
            // Low 86, high 92 becomes 86–90 and 90–92. Low 92, high 97 becomes 92–95 and 95–97, so
            // this case splits at 95 instead of 94. Low 92, high 93 stays whole in the middle
            // band. Anything else, such as low 96 or the 100/99 flat case, goes whole into the top
            // band.
            if(low<90&&high>=95){
                yv11.add(new CandleEntry(xVal, 90,low, 90, low, date));
                yv22.add(new CandleEntry(xVal, 94,90, 94, 90, date));
                yv33.add(new CandleEntry(xVal, high,94, high, 94, date));
            }else if(low<90&&high<=94&&high>=90){
                yv11.add(new CandleEntry(xVal, 90,low, 90, low, date));
                yv22.add(new CandleEntry(xVal, high,90, high, 90, date));
            } else if(low<90&&high<90){
                yv11.add(new CandleEntry(xVal, high,low, high, low, date));
            }else if(low>=90&&low<=94&&high>=95){
                yv22.add(new CandleEntry(xVal, 95,low, 95, low, date));
                yv33.add(new CandleEntry(xVal, high,95, high, 95, date));
            }else if(low>=90&&low<=94&&high<=94){
                yv22.add(new CandleEntry(xVal, high,low, high, low, date));
            }else{
                yv33.add(new CandleEntry(xVal, high,low, high, low, date));
            }
            LogUtil.e("xlk candle item = "+high+ " | "+low);
            LogUtil.e("xlk candle xval = "+xVal);
        }
        // Each band is ordered by getX() ascending before it reaches the chart.
        Collections.sort(yv11,entryComparator);
        Collections.sort(yv22,entryComparator);
        Collections.sort(yv33,entryComparator);
        if(chart!=null){
            CandleData data = chart.getData();

            // If data already exists, the sets are rebuilt from the non-empty bands, and a week
            // with no entries clears the chart. Otherwise only non-empty bands are built, and a
            // week with no entries at all leaves the chart data untouched.
            if(data!=null&& data.getDataSetCount()>0){
                List<IDataSet2> dataSets = new ArrayList<>();
                addCandleSetIfNotEmpty(dataSets,yv11,"OxyS",R.color.oxy_value_small);
                addCandleSetIfNotEmpty(dataSets,yv22,"OxyL",R.color.oxy_value_large);
                addCandleSetIfNotEmpty(dataSets,yv33,"OxyN",R.color.oxy_value_xlarge);
                if (dataSets.isEmpty()) {
                    chart.clear();
                } else {
                    chart.setData(new CandleData(dataSets));
                }
            }else{
                List<IDataSet2> dataSets = new ArrayList<>();
                addCandleSetIfNotEmpty(dataSets,yv11,"OxyS",R.color.oxy_value_small);
                addCandleSetIfNotEmpty(dataSets,yv22,"OxyL",R.color.oxy_value_large);
                addCandleSetIfNotEmpty(dataSets,yv33,"OxyN",R.color.oxy_value_xlarge);
                if (!dataSets.isEmpty()) {
                    CandleData candleData = new CandleData(dataSets);
                    chart.setData(candleData);
                }
            }
            // Redraws the chart after either branch, including the branch that left the data
            // unchanged.
            chart.invalidate();
        }

    }
    /**
     * Replaces the entries of the set at index, or removes that set when the band is empty, which
     * shifts every later set down one index. When index is past the end, it appends a newly styled
     * set only if the band has entries.
     */
    private void updateCandleSet(List<IDataSet2> dataSets,List<CandleEntry> entryList,int index,String label,int color){
        if (index < dataSets.size()) {
            CandleDataSet ds = (CandleDataSet) dataSets.get(index);
            if (!entryList.isEmpty()) {
                ds.setEntries(entryList);
            } else {
                dataSets.remove(index);
            }
        } else {
            // 不为空
            if(!entryList.isEmpty()){
                CandleDataSet ds = new CandleDataSet(entryList, label);
                styleCandleSet(ds, color);
                dataSets.add(ds);
            }
        }
    }

    /**
     * Parses a yyyyMMdd string and builds the month number (Calendar.MONTH + 1, so 1–12), the
     * month word, the day of month and the day word. Unparseable input is logged and yields "".
     */
    private String getDisplayTimeText(String time){
        Calendar calendar=Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = format.parse(time);
            if (date != null) {
                calendar.setTime(date);
                int month = (calendar.get(Calendar.MONTH) + 1);
                int xun_day = (calendar.get(Calendar.DAY_OF_MONTH));
                return month+getString(R.string.month)+xun_day+getString(R.string.day);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Linear scan of the view model's current histogram for the entry whose date equals key.
     * Returns null when the list is null or empty, or when nothing matches.
     */
    private OxyDayEntry findItemByKey(String key){
        List<OxyDayEntry> entryList=viewModel.getHistogramLiveData().getValue();
        if(entryList!=null&&entryList.size()!=0){
            for(int i=0;i<entryList.size();i++){
                OxyDayEntry entry=entryList.get(i);
                if(entry.getDate().equals(key)){
                    return entry;
                }
            }
        }
        return null;
    }
    /**
     * Runs after initView in onCreateView, so the histogram observer exists before the chart does.
     * The observer's updateChartData checks chart for null.
     */
    private void bindChart(View view){
        chart = view.findViewById(R.id.tempChart);
        setupChart();
    }

    private void setupChart(){
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        // Text the chart shows while it holds no data, as after chart.clear() in clearDisplay.
        chart.setNoDataText(getString(R.string.no_date_text));

        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(16);
        chart.setExtraRightOffset(30);

        viewModel.resetHistogram();
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // With day indices 0–6, a maximum of 6.5 leaves half a slot of space after the last
        // candle.
        xAxis.setAxisMaximum(6.5f);
        xAxis.Q(-0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Seven labels, one per day slot.
        xAxis.setLabelCount(7);
        xAxis.setTextColor(getResources().getColor(R.color.colorGrayDark));
        xAxis.setTextSize(10f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f,10f},0f));
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                LogUtil.e("xAxis x = "+x);
                // The cast truncates toward zero, so -0.5 maps to "1" and 6.5 maps to "7". Values
                // from 0 to 6 give "1" to "7", and anything outside that range gives a blank
                // label.
                int val=(int)x;
                if(val==0){
                    return "1";
                }else if(val==1){
                    return "2";
                }else if(val==2){
                    return "3";
                }else if(val==3){
                    return "4";
                }else if(val==4){
                    return "5";
                }else if(val==5){
                    return "6";
                }else if(val==6){
                    return "7";
                }else{
                    return "";
                }
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.enableGridDashedLine(10f,10f,0f);
        // The top of the axis is fixed at 100, and the five labels are forced to spread evenly
        // over the shown range.
        rightAxis.setAxisMaximum(100f);
        rightAxis.Q(88f);
        rightAxis.setLabelCount(5,true);
        rightAxis.setTextColor(getResources().getColor(R.color.colorTextGray2));
        rightAxis.setTextSize(10f);
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates to a whole percent, so 94.0 is shown as "94%".
                return (int)value+"%";
            }
        });
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Math.round(h.getX());
                // The entry data is the yyyyMMdd date set in updateChartData, so the tapped candle
                // piece maps back to its day. Texts show "--" when both min and max are 0.
                String id=(String)e.getData();
                OxyDayEntry item=findItemByKey(id);
                if(item!=null){
                    String text = item.getMin() + "-" + item.getMax();
                    valueText.setText(item.getMin()>0||item.getMax()>0?text:"--");
                    dateText.setText(item.getMin()>0||item.getMax()>0?getDisplayTimeText(item.getDate()):"--");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Must run before onViewCreated and before any histogram update, because it assigns
     * dateRangeText, emptyLayout and the value texts that those paths use.
     */
    private void initView(View view){
        ImageView preButton = view.findViewById(R.id.previous);
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPreWeek();
                // Runs after the week change so the next button's visibility matches the new
                // currentDate.
                viewModel.checkSameDay(currentDate);
            }
        });
        if(isSw779){
            deviceTipText=view.findViewById(R.id.device_tip);
            deviceTipText.setText(getString(R.string.oxy_sw779_day_tip));
        }
        ImageView nextButton = view.findViewById(R.id.next);
        // Gives the next button its initial visibility for today's week.
        viewModel.checkSameDay(currentDate);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextWeek();
                viewModel.checkSameDay(currentDate);
            }
        });
        emptyLayout=view.findViewById(R.id.chart_empty);
        LinearLayout calendarBtn = view.findViewById(R.id.select_container);
        dateRangeText=view.findViewById(R.id.date_range);
        // At first this shows a single day; onViewCreated replaces it with the full week range.
        String rangeText=getDisplayTimeText(currentDate);
        dateRangeText.setText(rangeText);
        calendarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long timeToSelect = TimeUtil.getMillisByTime(currentDate);
                XunCalendarSelectDialog dialog = new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.select_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.ok))
                        .setCancelText(getString(R.string.cancel));
                // Falls back to the current time when the stored date gives no positive
                // millisecond value.
                long defaultTime = timeToSelect > 0 ? timeToSelect : System.currentTimeMillis();
                dialog.setDefaultDate(defaultTime)
                        .setOnDateSelectedListener(aLong -> null)
                        .setOnConfirmListener(aLong -> {
                            // The dialog can confirm after the fragment has been detached or its
                            // view destroyed, and the code below touches views and
                            // requireContext().
                            if (!isAdded() || getView() == null) {
                                return null;
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(aLong);
                            DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            String selectedDate = format.format(calendar.getTime());
                            // getWeekRange returns the start and end of the week as yyyyMMdd
                            // strings, which getDisplayTimeText formats.
                            String[] weekRange = viewModel.getWeekRange(selectedDate);
                            String startTime = getDisplayTimeText(weekRange[0]);
                            String endTime = getDisplayTimeText(weekRange[1]);
                                    String text = startTime + "-" + endTime;
                                    dateRangeText.setText(text);

                                    // currentDate must change before checkSameDay and loadData,
                                    // since both read it.
                                    currentDate = selectedDate;
                                    clearDisplay();
                                    viewModel.reset();
                                    viewModel.checkSameDay(currentDate);
                                    viewModel.resetHistogram();
                                    loadData();
                            return null;
                        })
                        .setOnCancelListener(() -> null)
                        .show();
            }
        });

        valueText=view.findViewById(R.id.value_text);
        summaryText=view.findViewById(R.id.summary_text);
        dateText=view.findViewById(R.id.date_text);
        TextView latestDateText=view.findViewById(R.id.latest_date);
        TextView summaryTitleText=view.findViewById(R.id.summary_title_text);
        TextView rightLegendText=view.findViewById(R.id.right_legend_text);
        TextView leftLegendText=view.findViewById(R.id.left_legend_text);
        legendText=view.findViewById(R.id.legend_text);

        // An empty or null list is ignored, so whatever was shown before stays. Otherwise the
        // texts show the entry with the highest day index whose min and max are both positive. For
        // example, if days 2 and 5 have readings, day 5's range and date are shown; with no such
        // entry, both texts stay "--".
        viewModel.getHistogramLiveData().observe(getViewLifecycleOwner(), new Observer<List<OxyDayEntry>>() {
            @Override
            public void onChanged(List<OxyDayEntry> oxyDayEntries) {
                if(oxyDayEntries!=null&&oxyDayEntries.size()>0){
                    updateChartData(oxyDayEntries);
                    String maxtext="--";
                    String datetext="--";
                    int daxval=0;
                    for(int i=0;i<oxyDayEntries.size();i++){
                        OxyDayEntry entry=oxyDayEntries.get(i);
                        if(entry.getMin()>0&&entry.getMax()>0){
                            int indexx=entry.getDayIndex();
                            if(indexx>daxval){
                                daxval=indexx;
                                datetext=getDisplayTimeText(entry.getDate());
                                maxtext=entry.getMin() + "-" + entry.getMax();
                            }
                        }
                    }
                    valueText.setText(maxtext);
                    dateText.setText(datetext);
                }
            }
        });
        viewModel.getLastTimeLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The date_latest string resource takes the value as its format argument.
                latestDateText.setText(getString(R.string.date_latest,s));
            }
        });
        viewModel.getValueLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                summaryTitleText.setText(s);
            }
        });
        viewModel.getMinLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                leftLegendText.setText(s);
            }
        });
        viewModel.getMaxLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The dash joins the right legend to the left one, so together they read as
                // min-max; an empty value leaves the right legend blank.
                String rtext;
                if(s.equals("")){
                    rtext="";
                }else{
                    rtext="-"+s;
                }
                rightLegendText.setText(rtext);
            }
        });
        viewModel.getSameDayLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True hides the next-week button; false shows it.
                if(aBoolean!=null){
                    // INVISIBLE keeps the button's space in the layout, so the header does not
                    // shift when it is hidden.
                    nextButton.setVisibility(aBoolean?View.INVISIBLE:View.VISIBLE);
                }
            }
        });
        viewModel.getFinishedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Either this observer or the loading observer below can dismiss the dialog,
                // depending on which LiveData the view model updates.
                if(aBoolean!=null&&aBoolean){
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {

                if (!loading) {
                    // Dismiss the dialog if it is not loading
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * currentDate stays in yyyyMMdd form. Moving forward stops when the shown date falls in
     * today's week.
     */
    private void toNextWeek(){
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            // Parsing uses the same yyyyMMdd pattern that the result is written back in, which
            // keeps currentDate in that form.
            Date date = format.parse(currentDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar nowRe = Calendar.getInstance();
            int preWeek=calendar.get(Calendar.WEEK_OF_YEAR);
            int nowWeek=nowRe.get(Calendar.WEEK_OF_YEAR);
            // already on the current week
            if(preWeek==nowWeek&&Math.abs(nowRe.getTimeInMillis()-calendar.getTimeInMillis())<7L*24*60*60*1000){
                return;
            }

            // Moves exactly seven days, keeping the weekday, and reloads directly without showing
            // the loading dialog as loadData does.
            calendar.add(Calendar.DAY_OF_YEAR,7);
            currentDate=format.format(calendar.getTime());
            String[] weekRange=viewModel.getWeekRange(currentDate);
            String startTime=getDisplayTimeText(weekRange[0]);
            String endTime=getDisplayTimeText(weekRange[1]);
            String text=startTime+"-"+endTime;
            LogUtil.e("toNextWeek : "+text);
            dateRangeText.setText(text);
            clearDisplay();
            viewModel.reset();
            viewModel.loadFromCloud(app, currentDate, watchData.getEid(), requireContext());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves back seven days with no lower bound, then resets the display and reloads like
     * toNextWeek, without showing the loading dialog.
     */
    private void toPreWeek(){
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = format.parse(currentDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR,-7);
            currentDate=format.format(calendar.getTime());
            String[] weekRange=viewModel.getWeekRange(currentDate);
            String startTime=getDisplayTimeText(weekRange[0]);
            String endTime=getDisplayTimeText(weekRange[1]);
            String text=startTime+"-"+endTime;
            LogUtil.e("toPreWeek : "+text);
            dateRangeText.setText(text);
            clearDisplay();
            viewModel.reset();
            viewModel.loadFromCloud(app, currentDate, watchData.getEid(), requireContext());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }
        // watchData and isSw779 both depend on the application's current user being set.
        app = (BralalorApp) getActivity().getApplication();
        watchData=app.getCurUser().queryWatchDataByEid(eid);
        // Later parsed with the yyyyMMdd pattern, and starts the fragment on today's week.
        currentDate=TimeUtil.getDay();
        // Scoped to this fragment, so a new instance of the fragment gets its own view model.
        viewModel = new ViewModelProvider(this).get(OxyWeekViewModel.class);
        isSw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_bp_week, container, false);
        // initView must come first: it creates emptyLayout, which updateChartData uses, and
        // dateRangeText, which onViewCreated uses.
        initView(view);
        bindChart(view);

        return view;
    }
    @Override
    public void onDestroy(){
        // The dialog belongs to the host activity, so it is dismissed here so that it is not left
        // showing after this fragment is destroyed.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Reloads the current week each time the fragment is shown again.
        if(!hidden){
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView, so dateRangeText exists. It replaces the single-day text with the
        // week range for currentDate.
        String[] weekRange=viewModel.getWeekRange(currentDate);
        String startTime=getDisplayTimeText(weekRange[0]);
        String endTime=getDisplayTimeText(weekRange[1]);
        String text=startTime+"-"+endTime;
        dateRangeText.setText(text);
        // The cast requires the host to be OxygenMainActivity. The dialog must be fetched before
        // loadData so that the first load shows it.
        loadingDialog=((OxygenMainActivity)getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadData();
    }
}
