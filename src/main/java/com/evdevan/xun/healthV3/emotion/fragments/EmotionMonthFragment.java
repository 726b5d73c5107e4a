/*
 * Shows one month of emotion records for a watch as a bar chart of days against mood levels 1 to
 * 4, plus a pie chart of each level's share, with data coming from EmotionMonthViewModel. onCreate
 * puts the eid argument, the app, the watch data and today's date into fields. onCreateView runs
 * initView, which registers the LiveData observers, and then bindChartViews, which configures the
 * charts; onViewCreated starts the first cloud load. The previous, next and calendar-picker
 * actions rewrite selectedDate, clear the charts and load again. Observers feed each result into
 * updateBarData and bindPieData and close the shared loading dialog when the view model reports
 * completion.
 */
package com.evdevan.xun.healthV3.emotion.fragments;

import android.graphics.Color;
import android.graphics.DashPathEffect;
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

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.charts.PieChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ValueRange;
import com.welderex.wear.Highlight;
import com.welderex.wear.PercentValueFormatter;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.EmotionBar;
import com.welderex.wear.PieData;
import com.welderex.wear.BarData2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.emotion.viewmodels.EmotionMonthViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunCalendarSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EmotionMonthFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the eid and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "eid";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Watch identifier from the arguments; reloadData passes it to the cloud load and onCreate
     * uses it to look up watchData.
     */
    private String eid;

    private BarChart barChart;
    private PieChart pieChart;

    private EmotionMonthViewModel viewModel;

    /**
     * Looked up by eid in onCreate; the month-step methods take the eid for their loads from this
     * object rather than from the eid field.
     */
    private WatchData watchData;
    private BralalorApp app;

    private TextView selectedValueText;
    private TextView selectedDetailText;
    /**
     * Anchor date as a yyyyMMdd string; every date helper parses it with that pattern, so it must
     * stay in that format or they fail.
     */
    private String selectedDate;

    private TextView dateText;
    private ConstraintLayout emptyStateLayout;

    /**
     * Taken from the hosting EmotionMainActivity in initView, so this fragment shows and dismisses
     * a dialog it does not create.
     */
    private LoadingDialog5 loadingDialog;

    /**
     * Set in onCreate by comparing the focus watch's device type with a fixed string; when true,
     * initView changes the caption text near the pie chart.
     */
    private boolean isSw779 = false;


    /**
     * Called before every new load so the previous month's bars, slices and selection texts are
     * not left on screen while the next result is pending.
     */
    private void resetCharts(){
        barChart.clear();
        pieChart.clear();
        selectedValueText.setText("--");
        selectedDetailText.setText("--");
    }

    /**
     * Month (1-12) of the selected date.
     * @return the month number as text
     */
    private String getMonthNumber(){
        // Parses selectedDate; a value not in yyyyMMdd makes this method throw a RuntimeException
        // wrapping the ParseException instead of returning a default.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = dateFormat.parse(selectedDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Calendar.MONTH is zero-based, so any March date yields "3".
            return String.valueOf(calendar.get(Calendar.MONTH) + 1);

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Number of days in selectedDate's month, e.g. 28 or 29 for February and 31 for March; it
     * throws the same RuntimeException on an unparsable date.
     */
    private int getMaxDayOfMonth(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = dateFormat.parse(selectedDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the shared dialog before asking the view model for selectedDate's month; nothing here
     * closes it, that is left to the doneTime or loadingFlag observers in initView.
     */
    private void reloadData(){
        if(loadingDialog != null) loadingDialog.show();
        viewModel.loadFromCloud(app,selectedDate,eid,requireContext());
    }

    /**
     * Both setup methods use the chart fields assigned here, so the lookups must come first.
     */
    private void bindChartViews(View v){
        barChart = v.findViewById(R.id.bar_chart);
        pieChart = v.findViewById(R.id.pie_chart);

        /* BarChart operation */
        setupBarChart();
        /* PieChart operation */
        setupPieChart();
    }

    /**
     * Configures the month bar chart: x runs over day numbers and the right y axis over mood
     * levels, and a tap listener copies the tapped bar into the selection texts.
     */
    private void setupBarChart(){
        barChart.setBackgroundColor(Color.WHITE);
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText(getString(R.string.no_data_bar_chart));
        barChart.setTouchEnabled(true);
        barChart.setHighlightPerTapEnabled(true);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(true);
        barChart.setPinchZoom(true);

        barChart.getAxisLeft().setEnabled(false);

        barChart.getLegend().setEnabled(false);
        barChart.setBackgroundColor(Color.WHITE);
        // This later call overrides the earlier setDrawGridBackground(true), so no grid background
        // is drawn.
        barChart.setDrawGridBackground(false);

        barChart.setExtraBottomOffset(16f);

        // Also called after a calendar pick, in both cases before any cloud data for the month has
        // arrived.
        viewModel.showEmptyDayItems();

        XAxis xAxis;
        xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Fixed at 32 whatever the month's length, so every month uses the same day scale.
        xAxis.setAxisMaximum(32f);
        xAxis.Q(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 31 label slots are requested, but the formatter below returns text for only four of
        // them.
        xAxis.setLabelCount(31);
        xAxis.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
        xAxis.setTextSize(10f);

        // Turns the vertical grid lines back on after the earlier false; the dashed effect is set
        // twice with identical values.
        xAxis.setDrawGridLines(true);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f,10f},0));


        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f,10f},0));
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to a day index; only 4, 11, 18 and 25 get a "month/day"
                // label such as "3/11", and every other position is blank.
                int index = (int) value;
                // Only label a few days of the month
                switch (index){
                    case 4,11,18,25:
                        // Month and day count are recomputed from selectedDate on each label call,
                        // so labels follow the month after navigation.
                        String month = getMonthNumber();
                        int m = month.isEmpty() ? 1 : Integer.parseInt(month);
                        int maxDays = getMaxDayOfMonth();
                        // Clamps the label into 1..maxDays: a day past the month's end prints the
                        // last day and anything below 1 prints day 1.
                        if (index > maxDays) {
                            return m + "/" + maxDays;
                        } else if(index < 1){
                            return m + "/" + 1;
                        } else {
                            return m + "/" + index;
                        }
                    default:
                        return "";
                }

            }
        });

        YAxis  yAxisRight = barChart.getAxisRight();
        yAxisRight.setDrawGridLines(false);

        yAxisRight.enableGridDashedLine(10f, 10f, 0f);
        // The axis spans 0 to 4 so each mood level 1 to 4 has its own label position.
        yAxisRight.setAxisMaximum(4f);
        yAxisRight.Q(0f);
        yAxisRight.setLabelCount(4);
        yAxisRight.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
        yAxisRight.setTextSize(10f);

        yAxisRight.setDrawGridLines(false);
        yAxisRight.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps 1 to happy, 2 to calm, 3 to anxious and 4 to depressed; any other value,
                // including 0 at the bottom, gets no label.
                if (value == 1) {
                    return getString(R.string.emotion_happy);
                }else if (value == 2){
                    return getString(R.string.emotion_calm);
                }else if (value == 3){
                    return getString(R.string.emotion_anxious);
                }else if (value == 4){
                    return  getString(R.string.emotion_depressed);
                }else {
                    return "";
                }
            }
        });


        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A bar's height is its mood level, so a 3.0-high bar is rounded to 3 and the view
                // model's description for level 3 is shown.
                int period = Math.round(h.getY());
                String time = viewModel.getMoodDesc(app,period);
                selectedValueText.setText(time);
                // The x value is the day of month, so tapping day 11 in March builds "3" + month
                // word + "11" + day word.
                int value = Math.round(h.getX());
                String day = getMonthNumber() + getString(R.string.month) + value + getString(R.string.day);
                // A negative level shows "--" as the detail while the value text still comes from
                // getMoodDesc.
                selectedDetailText.setText(period < 0? "--" :day);
            }

            @Override
            public void onNothingSelected() {

            }
        });


    }

    /**
     * Display-only pie setup: a centre caption for the month, no legend, and touch, rotation and
     * tap highlighting all turned off.
     */
    private void setupPieChart(){

        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataText(getString(R.string.no_report_data));

        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);

        pieChart.setCenterText(getString(R.string.emotion_in_this_month));
        pieChart.setCenterTextSize(10f);

        pieChart.setRotationEnabled(false);


        pieChart.getLegend().setEnabled(false);


        pieChart.setTouchEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
    }




    public EmotionMonthFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eid Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmotionMonthFragment.
     */
    public static EmotionMonthFragment newInstance(String eid, String param2) {
        EmotionMonthFragment fragment = new EmotionMonthFragment();
        Bundle args = new Bundle();
        // Both strings go into the arguments Bundle, so the fragment system restores them when it
        // re-creates the fragment; only ARG_PARAM1 is read back in onCreate.
        args.putString(ARG_PARAM1, eid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Splits the day list into four bar series by mood level, sorts each by day, and then either
     * swaps them into the chart's existing data sets or builds the sets with their colors.
     */
    private void updateBarData(ArrayList<EmotionBar> data){
        // Starts at -1, so the empty-state layout shows only for an empty list or all-negative
        // values; an all-zero month gives 0 and hides it.
        int maxValue = -1;
        for (EmotionBar item :
                data) {
            maxValue = Math.max(item.getValue(),maxValue);
        }
        if (maxValue<0){
            emptyStateLayout.setVisibility(View.VISIBLE);
        }else {
            emptyStateLayout.setVisibility(View.GONE);
        }


        //get entry
        ArrayList<BarEntry> happyEntries= new ArrayList<>();
        ArrayList<BarEntry> calmEntries= new ArrayList<>();
        ArrayList<BarEntry> anxiousEntries= new ArrayList<>();
        ArrayList<BarEntry> depressedEntries= new ArrayList<>();


        for (int i = 0; i < data.size(); i++){
            EmotionBar bar = data.get(i);
            // Level 0 means no record for that day and produces no bar.
            if (bar.getValue() == (0)){
                continue;
            }
            // The period is the day number as text and is parsed as the x value; the height equals
            // the level, so happy bars are 1 tall and depressed bars 4.
            BarEntry entry = new BarEntry( Integer.parseInt(bar.getPeriod()), bar.getValue());
            if (bar.getValue() == (1)){
                happyEntries.add(entry);
            }else if (bar.getValue() == (2)){
                calmEntries.add(entry);
            }else if (bar.getValue() == (3)){
                anxiousEntries.add(entry);
            }else  {
                depressedEntries.add(entry);
            }
        }

        // Each series is kept in day order because the chart searches entries by x, for example
        // when resolving a tap highlight.
        sortBarEntries(happyEntries);
        sortBarEntries(calmEntries);
        sortBarEntries(anxiousEntries);
        sortBarEntries(depressedEntries);

        //reuse the existing data sets, or create them with their colors
       if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
           BarDataSet happySet = barChart.getData().getDataSetByIndex(0);
           BarDataSet calmSet = barChart.getData().getDataSetByIndex(1);
           BarDataSet anxiousSet = barChart.getData().getDataSetByIndex(2);
           BarDataSet depressedSet = barChart.getData().getDataSetByIndex(3);

           happySet.setEntries(happyEntries);
           calmSet.setEntries(calmEntries);
           anxiousSet.setEntries(anxiousEntries);
           depressedSet.setEntries(depressedEntries);

           // Both notifications are needed after setEntries: the data recomputes its value ranges
           // and the chart recomputes its axes before invalidate redraws.
           barChart.getData().notifyDataChanged();
           barChart.notifyDataSetChanged();

       }else {
           BarDataSet happySet = new BarDataSet(happyEntries, "happy");
           BarDataSet calmSet = new BarDataSet(calmEntries, "peace");
           BarDataSet anxiousSet = new BarDataSet(anxiousEntries, "nervous");
           BarDataSet depressedSet = new BarDataSet(depressedEntries, "low");

           happySet.setDrawIcons(false);
           calmSet.setDrawIcons(false);
           anxiousSet.setDrawIcons(false);
           depressedSet.setDrawIcons(false);

           happySet.setDrawValues(false);
           calmSet.setDrawValues(false);
           anxiousSet.setDrawValues(false);
           depressedSet.setDrawValues(false);

           // Bound to the right axis because setupBarChart disables the left one and the right one
           // carries the mood labels.
           happySet.setAxisDependency(YAxis.AxisDependency.RIGHT);
           calmSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
           anxiousSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
           depressedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

           // Same four colors in the same order as bindPieData's slices, so each level has one
           // color in both charts.
           happySet.setColor(getResources().getColor(R.color.emotion_happy_color_bg));
           calmSet.setColor(getResources().getColor(R.color.emotion_calm_color_bg));
           anxiousSet.setColor(getResources().getColor(R.color.emotion_anxious_color_bg));
           depressedSet.setColor(getResources().getColor(R.color.emotion_depressed_color_bg));
           BarData2 barData = new BarData2(happySet, calmSet,anxiousSet,depressedSet);

           //set DataSet
           barChart.setData(barData);
       }
        barChart.invalidate();
    }

    /**
     * Builds four pie slices in level order 1 to 4 from a map of level to value. A null map gives
     * four equal slices of 1 as a placeholder, and a missing level counts as 0.
     */
    private void bindPieData(HashMap<Integer,Integer> pieValues){
        ArrayList<PieEntry> pieEntries = new ArrayList<>();

        if (pieValues == null){
            pieEntries.add(new PieEntry(1f,""));
            pieEntries.add(new PieEntry(1f,""));
            pieEntries.add(new PieEntry(1f,""));
            pieEntries.add(new PieEntry(1f,""));
        }else {
            Integer happyValue = pieValues.get(1);
            Integer peaceValue = pieValues.get(2);
            Integer nervousValue = pieValues.get(3);
            Integer lowValue = pieValues.get(4);

            happyValue = happyValue == null ? 0 : happyValue;
            peaceValue = peaceValue == null ? 0 : peaceValue;
            nervousValue = nervousValue == null ? 0 : nervousValue;
            lowValue = lowValue == null ? 0 : lowValue;

            int maxValue = Math.max(Math.max(happyValue, peaceValue), Math.max(nervousValue, lowValue));
            // Integer truncation: with a largest value of 400 the floor is 8, so a 3 is drawn as
            // 8; with a largest value below 100 the floor is at most 1 and nothing changes.
            int minDisplayValue = (int) (maxValue * 0.02);

            // Only non-zero values are raised, so an empty level still gets no slice.
            happyValue = (happyValue > 0 && happyValue < minDisplayValue) ? minDisplayValue : happyValue;
            peaceValue = (peaceValue > 0 && peaceValue < minDisplayValue) ? minDisplayValue : peaceValue;
            nervousValue = (nervousValue > 0 && nervousValue < minDisplayValue) ? minDisplayValue : nervousValue;
            lowValue = (lowValue > 0 && lowValue < minDisplayValue) ? minDisplayValue : lowValue;

            pieEntries.add(new PieEntry(happyValue, ""));
            pieEntries.add(new PieEntry(peaceValue, ""));
            pieEntries.add(new PieEntry(nervousValue, ""));
            pieEntries.add(new PieEntry(lowValue, ""));
        }
        // The label is not shown because setupPieChart disables the legend.
        PieDataSet dataset = new PieDataSet(pieEntries, "Election Results");
        dataset.setDrawIcons(false);
        dataset.setSliceSpace(3f);
        dataset.setIconsOffset(new ValueRange(0,40));

        dataset.setSelectionShift(5f);

        // Colors attach to slices by position, so this list must follow the entry order happy,
        // calm, anxious, depressed.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.emotion_happy_color_bg));
        colors.add(getResources().getColor(R.color.emotion_calm_color_bg));
        colors.add(getResources().getColor(R.color.emotion_anxious_color_bg));
        colors.add(getResources().getColor(R.color.emotion_depressed_color_bg));

        dataset.setColors(colors);
        PieData data = new PieData(dataset);
        data.setValueFormatter(new PercentValueFormatter());
        data.setDrawValues(false);

        pieChart.setData(data);
        // Clears any slice highlight left over from earlier data.
        pieChart.highlightValue(null);

        pieChart.invalidate();

    }
    /**
     * Sorts ascending by each entry's getX() value. Each set is sorted before it reaches the chart.
     */
    private void sortBarEntries(ArrayList<BarEntry> entries) {
        // Collections.sort is stable, so entries with the same day keep their insertion order.
        Collections.sort(entries, new Comparator<BarEntry>() {
            @Override
            public int compare(BarEntry e1, BarEntry e2) {
                return Float.compare(e1.getX(), e2.getX());
            }
        });
    }

    /**
     * Updates the header, clears the charts and reloads without showing the loading dialog; a
     * parse failure only prints the stack trace and changes nothing.
     */
    private void toNextMonth(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = dateFormat.parse(selectedDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Calendar now = Calendar.getInstance();

            // Returns early when the selected date's year and month fields equal the current ones,
            // so the next-month step stops at the current month.
            if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)){
                return;
            }


            // 获取下个月的第一天
            calendar.add(Calendar.MONTH, 1);
            // Setting day 1 after the add keeps the stored date valid for every month length; from
            // January 31 the add lands on February's last day and this moves it to the 1st.
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            // 格式化为 yyyyMMdd
            selectedDate =  dateFormat.format(calendar.getTime());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1; // Month is 0-indexed in Calendar

            String formattedDate = year + getString(R.string.year) + month + getString(R.string.month);

            LogUtil.e("toNextMonth : " + formattedDate);
            dateText.setText(formattedDate);
            resetCharts();
            viewModel.loadFromCloud(app,selectedDate,watchData.getEid(),requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Has no lower bound, unlike the next-month step; January becomes December of the previous
     * year through Calendar's rollover.
     */
    private void toPreviousMonth(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = dateFormat.parse(selectedDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            selectedDate =  dateFormat.format(calendar.getTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1; // Month is 0-indexed in Calendar

            String formattedDate = year + getString(R.string.year) + month + getString(R.string.month);
            LogUtil.e("toPreMonth : " + formattedDate);
            dateText.setText(formattedDate);
            resetCharts();
            viewModel.loadFromCloud(app,selectedDate,watchData.getEid(),requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }



    /**
     * Formats a yyyyMMdd string as year, year word, month and month word; an unparsable input
     * gives an empty header instead of throwing.
     */
    private String getDisplayTimeText(String timeStr){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date date = dateFormat.parse(timeStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1; // Month is 0-indexed in Calendar

            return year + getString(R.string.year) + month + getString(R.string.month);
        } catch (ParseException e) {
            e.printStackTrace();
            return  "";
        }

    }

    private void initView(View view) {
        // The cast needs the host to be EmotionMainActivity. The dialog ignores outside taps, so
        // the user cannot close it while a load is running.
        loadingDialog = ((EmotionMainActivity) getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);

        ImageView btnPre = view.findViewById(R.id.btn_pre);
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPreviousMonth();
                // Runs after the step so the todayLiveData observer below sets the next button's
                // visibility for the new month.
                viewModel.checkToday(selectedDate);
            }
        });

        ImageView btnNext = view.findViewById(R.id.btn_next);
        // The first check, so the next button's visibility is correct before the user presses
        // anything.
        viewModel.checkToday(selectedDate);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextMonth();
                viewModel.checkToday(selectedDate);
            }
        });

        emptyStateLayout = view.findViewById(R.id.emptyStateLayout);


        // Only the caption changes for that device type; both charts are configured the same way.
        if (isSw779) {
            TextView textView = view.findViewById(R.id.pie_text_84);
            textView.setText(getString(R.string.emotion_mood_week));
        }

        LinearLayout linearLayout = view.findViewById(R.id.date_layout);

        dateText = view.findViewById(R.id.date_text);
        String time = getDisplayTimeText(selectedDate);
        dateText.setText(time);
        /* 日期选择器 */
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the current time when TimeUtil does not return a positive time for
                // selectedDate.
                long time = TimeUtil.getMillisByTime(selectedDate);
                XunCalendarSelectDialog dialog = new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.emotion_select_month))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.common_confirm))
                        .setCancelText(getString(R.string.couner_cancel));

                if(time<=0) {
                    time = System.currentTimeMillis();
                }
                dialog.setDefaultDate(time)
                        .setOnDateSelectedListener(l-> null)
                        .setOnConfirmListener(l->{
                            // The dialog can outlive the view, so a confirm that arrives after the
                            // fragment is detached or its view is destroyed is ignored.
                            if(!isAdded() || getView() == null) return null;
                            Calendar calendar = Calendar.getInstance();
                            // The picked time in milliseconds is stored as a full yyyyMMdd day;
                            // unlike the arrow steps, it is not moved to day 1.
                            calendar.setTimeInMillis(l);
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;//Calendar.MONTH从0开始
                            dateText.setText(year+getString(R.string.year)+month+getString(R.string.month));

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                            selectedDate =  dateFormat.format(calendar.getTime());
                            // Order: clear the charts and the view model's data, check the current
                            // month again, restore the empty-day items, then show the dialog and
                            // load.
                            resetCharts();
                            viewModel.clearData();
                            viewModel.checkToday(selectedDate);
                            viewModel.showEmptyDayItems();
                            reloadData();
                            return null;
                        })
                        .setOnCancelListener(()->null)
                        .show();
            }
        });


        selectedValueText = view.findViewById(R.id.selected_value);
        selectedDetailText = view.findViewById(R.id.selected_value_details);

        TextView happyTextCount = view.findViewById(R.id.happy_count);
        TextView calmTextCount = view.findViewById(R.id.calm_count);
        TextView anxiousTextCount = view.findViewById(R.id.anxious_count);
        TextView depressedTextCount = view.findViewById(R.id.depressed_count);
        TextView tipText = view.findViewById(R.id.tip_text);

        // Runs on each new day list: it redraws the bars, then selects the latest day with a
        // non-zero level for the selection texts.
        viewModel.getDayItemsLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<EmotionBar>>() {
            @Override
            public void onChanged(ArrayList<EmotionBar> emotionBars) {
                if (emotionBars != null){
                    updateBarData(emotionBars);
                    // pick the latest day that has a recorded emotion
                    int maxValue = 0;
                    String maxPeriod = "";
                    EmotionBar maxItem = null;
                    for (EmotionBar item :
                            emotionBars) {
                        if (item.getValue() == 0){
                            continue;
                        }
                        int period = Integer.parseInt(item.getPeriod());
                        // maxValue holds the largest day number seen, not a mood level; recorded
                        // days 3, 17 and 9 end with day 17 selected.
                        if (maxValue == 0 || period > maxValue) {
                            maxValue = period;
                            maxPeriod = item.getPeriod();
                            maxItem = item;
                        }
                    }
                    int selectedValue = 0;
                    if (maxItem != null){
                        maxPeriod = maxItem.getPeriod();
                        selectedValue = maxItem.getValue();
                    }

                    selectedValueText.setText(viewModel.getMoodDesc(app, selectedValue));
                    String selectedDetails = getMonthNumber() + getString(R.string.month) + maxPeriod + getString(R.string.day);
                    // With no recorded day, selectedValue stays 0 and the detail shows "--".
                    selectedDetailText.setText(selectedValue <= 0 ? "--" : selectedDetails);
                }
            }
        });
        // The percent texts show the raw map values followed by "%", while the pie uses the
        // floored values from bindPieData; a missing level shows "0%".
        viewModel.getPieDataLiveData().observe(getViewLifecycleOwner(), new Observer<HashMap<Integer, Integer>>() {
            @Override
            public void onChanged(HashMap<Integer, Integer> integerIntegerHashMap) {
                if (integerIntegerHashMap != null){
                    bindPieData(integerIntegerHashMap);
                    String happyCount = integerIntegerHashMap.containsKey(1) ? String.valueOf(integerIntegerHashMap.get(1)) + "%" : String.valueOf(0) + "%";
                    String calmCount = integerIntegerHashMap.containsKey(2) ? String.valueOf(integerIntegerHashMap.get(2)) + "%" : String.valueOf(0) + "%";
                    String anxiousCount = integerIntegerHashMap.containsKey(3) ? String.valueOf(integerIntegerHashMap.get(3)) + "%" : String.valueOf(0) + "%";
                    String depressedCount = integerIntegerHashMap.containsKey(4) ? String.valueOf(integerIntegerHashMap.get(4)) + "%" : String.valueOf(0) + "%";

                    happyTextCount.setText(happyCount);
                    calmTextCount.setText(calmCount);
                    anxiousTextCount.setText(anxiousCount);
                    depressedTextCount.setText(depressedCount);
                }else {
                    // A null map draws the equal-slice placeholder and blanks all four count
                    // texts.
                    bindPieData(null);
                    happyTextCount.setText("");
                    calmTextCount.setText("");
                    anxiousTextCount.setText("");
                    depressedTextCount.setText("");
                }
            }
        });
        viewModel.getTipLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tipText.setText(s);
            }
        });
        viewModel.getTodayLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null){
                    // INVISIBLE keeps the button's space, so the header row does not shift when
                    // the current month is reached.
                    btnNext.setVisibility(aBoolean ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
        // A true doneTime or a false loadingFlag closes the dialog, whichever arrives first.
        viewModel.getDoneTime().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        viewModel.getLoadingFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString(ARG_PARAM1);
        }
        // Needs the activity to be attached and a current user to exist, since both the watch
        // lookup and the device-type check go through app.getCurUser().
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        viewModel = new ViewModelProvider(this).get(EmotionMonthViewModel.class);
        // The starting date comes from TimeUtil.getDay() and is parsed as yyyyMMdd later; unlike
        // navigation, it is not moved to day 1.
        selectedDate = TimeUtil.getDay();

        isSw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_emotion_month, container, false);

        // initView registers the observers first; they deliver only once the view lifecycle has
        // started, and by then bindChartViews has assigned the chart fields.
        initView(view);
        bindChartViews(view);

        return view;
    }



    @Override
    public void onDestroy() {
        // Dismissed here so the activity's shared dialog is not left showing after this fragment
        // is gone.
        if (loadingDialog != null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again after being hidden, so the charts reflect
        // the latest cloud data.
        if (!hidden){
            reloadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load, run once the views and charts exist; it shows the dialog through
        // reloadData.
        reloadData();
    }
}
