/*
 * Shows one month of blood-oxygen readings for a single watch as a candlestick chart, one candle
 * per day, with the selected or most recent day's range in text views. onCreate resolves the watch
 * and starts from today's date; initView wires the month-stepping buttons, the date picker and
 * LiveData observers; onViewCreated and onHiddenChanged trigger loads through OxyMonthViewModel.
 * The shared date field, a yyyyMMdd string, is what every navigation path rewrites and what the
 * parsing helpers read, so it must always hold that format. When the histogram LiveData emits,
 * updateChart splits each day into coloured bands and the observer fills the summary texts.
 */
package com.evdevan.xun.healthV3.oxygen.fragments;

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
import com.welderex.wear.AxisBase;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.CandleData;
import com.welderex.wear.CandleDataSet;
import com.welderex.wear.Highlight;
import com.welderex.wear.IDataSet2;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.OxyDayEntry;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.oxygen.viewmodels.OxyMonthViewModel;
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
import java.util.List;
import java.util.Locale;

public class OxyMonthFragment extends Fragment {
    private BralalorApp app;
    /**
     * Looked up from the current user by eid in onCreate; the month-stepping methods take the eid
     * from here when loading.
     */
    private WatchData watchData;

    private ConstraintLayout emptyLayout;
    private TextView dateText, summaryText, rangeText, subText, detailText;
    private TextView titleText;

    private LoadingDialog5 loadingDialog;

    private CandleStickChart chart;
    private String eid;
    /**
     * Currently shown period as yyyyMMdd; month stepping sets it to day 1 of the new month, while
     * the date picker stores the exact picked day.
     */
    private String date;
    private OxyMonthViewModel viewModel;

    /**
     * Orders candles ascending by getX(); equal values compare as 0, so Collections.sort keeps their
     * original order.
     */
    private Comparator<CandleEntry> candleComparator = new Comparator<CandleEntry>() {
        @Override
        public int compare(CandleEntry o1, CandleEntry o2) {
            if (o1.getX() > o2.getX()) {
                return 1;
            } else if (o1.getX() < o2.getX()) {
                return -1;
            }
            return 0;
        }
    };
    /**
     * Set in onCreate from the focused watch's device type; when true, initView puts a fixed title
     * into the time text view.
     */
    private boolean isSw779=false;

    /**
     * Values go into the arguments bundle so onCreate can read eid back after the fragment is
     * recreated.
     */
    public static OxyMonthFragment newInstance(String eid, String param2) {
        OxyMonthFragment fragment = new OxyMonthFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
        }
        // Requires the hosting application object to be a BralalorApp; the cast fails otherwise.
        app = (BralalorApp) getActivity().getApplication();
        LogUtil.e("dbg eid = " + eid);
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        // Starts on today; parseMonth, parseDaysInMonth and the month moves all parse this with
        // the yyyyMMdd pattern.
        date = TimeUtil.getDay();
        // Scoped to this fragment, so the same ViewModel instance is returned across recreations
        // of this fragment's view.
        viewModel = new ViewModelProvider(this).get(OxyMonthViewModel.class);

        isSw779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before bindChart, but the observers it registers only deliver once the
        // view lifecycle is started, after this method returns, so chart is already assigned when
        // updateChart runs.
        View view = inflater.inflate(R.layout.oxy_month_fragment, container, false);
        initView(view);
        bindChart(view);
        return view;
    }

    private void initView(View view) {
        // Borrows the host activity's dialog, so the host must be an OxygenMainActivity; the same
        // dialog may be shown by other screens.
        loadingDialog = ((OxygenMainActivity) getActivity()).getLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        if (isSw779){
            titleText = view.findViewById(R.id.timeTextView);
            titleText.setText(getString(R.string.blood_oxygen_title));
        }
        ImageView preButton = view.findViewById(R.id.preImageView);
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSameDay runs after the move so next-button visibility reflects the new
                // date.
                moveToPreviousMonth();
                viewModel.checkSameDay(date);
            }
        });

        ImageView nextButton = view.findViewById(R.id.nextImageView);
        // Evaluated once at setup so the next button is hidden from the start when the shown date
        // is in the current period.
        viewModel.checkSameDay(date);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextMonth();
                viewModel.checkSameDay(date);
            }
        });
        emptyLayout = view.findViewById(R.id.emptyView);

        LinearLayout layout = view.findViewById(R.id.layout_date_select);
        dateText = view.findViewById(R.id.dateTextView);
        dateText.setText(getDisplayTimeText(date));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the shown date; if converting it yields zero or less, it
                // falls back to the current time.
                long select = TimeUtil.getMillisByTime(date);
                new XunCalendarSelectDialog(requireActivity())
                        .setTitle(getString(R.string.select_date))
                        .setSubTitle("")
                        .setConfirmText(getString(R.string.ok))
                        .setCancelText(getString(R.string.cancel))
                        .setDefaultDate(select > 0 ? select : System.currentTimeMillis())
                        .setOnDateSelectedListener(v1 -> {
                                    // date selected
                                    return null;
                                }
                        )
                        .setOnConfirmListener(v1 -> {
                                    // The confirm callback can arrive after the fragment is
                                    // detached or its view is gone; touching views then would
                                    // fail, so it returns early.
                                    if (!isAdded() || getView() == null) {
                                        return null;
                                    }
                                    Calendar cl = Calendar.getInstance();
                                    cl.setTimeInMillis(v1);
                                    // Converts the picked millis back to the yyyyMMdd form that
                                    // the date field must hold.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                    String selectTime = format.format(cl.getTime());

                                    dateText.setText(getDisplayTimeText(selectTime));

                                    date = selectTime;
                                    // Order matters: views and ViewModel state are cleared and
                                    // next-button visibility recomputed before loadData shows the
                                    // dialog and requests the new period.
                                    resetViews();
                                    viewModel.reset();
                                    viewModel.checkSameDay(date);
                                    viewModel.resetHistogram();
                                    loadData();
                                    return null;
                                }
                        )
                        .setOnCancelListener(() -> {
                                    // cancel
                                    return null;
                                }
                        )
                        .show();
            }
        });

        TextView bottomTimeTextView = view.findViewById(R.id.bottomTimeTextView);
        summaryText = view.findViewById(R.id.summaryTextView);
        subText = view.findViewById(R.id.subTextView);
        detailText = view.findViewById(R.id.detailTextView);

        TextView valueTextView = view.findViewById(R.id.valueTextView);
        TextView maxView = view.findViewById(R.id.maxTextView);
        TextView minView = view.findViewById(R.id.minTextView);
        rangeText = view.findViewById(R.id.rangeTextView);

        viewModel.getHistogramLiveData().observe(getViewLifecycleOwner(), new Observer<List<OxyDayEntry>>() {
            @Override
            public void onChanged(List<OxyDayEntry> list) {
                // A null or empty emission leaves the chart and summary texts as they were.
                if (list != null && list.size() > 0) {
                    updateChart(list);
                    int maxLevel = 0;
                    String maxRange = "--";
                    String maxDate = "--";
                    // Chooses the entry with the largest getDay among those whose min and max are
                    // both positive; e.g. day 3 with 92-97 and day 10 with 0-0 gives "92-97" for
                    // day 3. If none qualify, both texts stay "--".
                    for (int i = 0; i < list.size(); i++) {
                        OxyDayEntry entry = list.get(i);
                        if (entry.getMin() > 0 && entry.getMax() > 0) {
                            int l = entry.getDay();
                            if (l > maxLevel) {
                                maxLevel = l;
                                maxDate = formatMonthDay(entry.getDate());
                                maxRange = entry.getMin() + "-" + entry.getMax();
                            }
                        }
                    }
                    summaryText.setText(maxRange);
                    detailText.setText(maxDate);
                }
            }
        });

        viewModel.getLastTimeLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The last sync text goes into the string resource's placeholder.
                bottomTimeTextView.setText(getString(R.string.last_sync_time, s));
            }
        });

        viewModel.getValueLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                valueTextView.setText(s);
            }
        });
        viewModel.getMinLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                minView.setText(s);
            }
        });
        viewModel.getMaxLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty value stays empty; otherwise a dash is prefixed, so "98" becomes "-98".
                maxView.setText(s.equals("") ? "" : "-" + s);
            }
        });

        // True hides the next button; false shows it again.
        viewModel.getSameDayLiveData().observe(getViewLifecycleOwner(), s -> {
            if (s != null) {
                // A null emission is ignored and leaves the button as it was.
                nextButton.setVisibility(s ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // Either a finished signal here or a loading-false signal below dismisses the shared
        // dialog; each first checks that it is showing.
        viewModel.getFinishedLiveData().observe(getViewLifecycleOwner(), finished -> {
            if (finished != null && finished) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), loading -> {
            if (!loading) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void bindChart(View view) {
        // Must run after the view is inflated, and before any histogram emission, since
        // updateChart and resetViews use this field.
        chart = view.findViewById(R.id.candleStickChart1);
        setupChart();
    }

    private void setupChart() {
        chart.setBackgroundColor(android.graphics.Color.WHITE);

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data));
        chart.setTouchEnabled(true);
        // Zooming is turned off in every form, so the x range stays on the whole month.
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);

        chart.getLegend().setEnabled(false);


        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(16f);
        chart.setExtraLeftOffset(10f);
        chart.setExtraRightOffset(30f);

        // Clears any earlier histogram while the chart is being configured.
        viewModel.resetHistogram();

        chart.setHighlightPerDragEnabled(false);
        // Lets the visible y range follow the data instead of staying fixed.
        chart.setAutoScaleMinMaxEnabled(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Day numbers are used directly as x values, so 31 covers the longest month.
        xAxis.setAxisMaximum(31f);
        xAxis.Q(-0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(32);

        xAxis.setTextColor(getResources().getColor(R.color.blue_5c98ff));
        xAxis.setTextSize(10f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                LogUtil.e("xAxis x = " + x);
                String xString = "";
                // The float is truncated, so 11.0 and 11.7 both yield 11.
                int xValue = (int) x;
                // Only label one day per week, clamped to the days of the month
                if (xValue == 4 || xValue == 11 || xValue == 18 || xValue == 25) {
                    // e.g. for a month 3 date and x 11 the label is "3/11"; the clamps keep a
                    // labelled day within 1 to the month's day count.
                    int month = parseMonth();
                    int maxDay = parseDaysInMonth();
                    if (xValue > maxDay) {
                        xString = month + "/" + maxDay;
                    } else if (xValue < 1) {
                        xString = month + "/1";
                    } else {
                        xString = month + "/" + xValue;
                    }

                }
                return xString;
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        // Saturation values are percentages, so 100 is the ceiling.
        rightAxis.setAxisMaximum(100f);
        rightAxis.Q(88f);
        rightAxis.setLabelCount(5, true);
        rightAxis.setTextColor(getResources().getColor(R.color.unselect_gray_999999));
        rightAxis.setTextSize(10f);
        rightAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates to an int and adds a percent sign, e.g. 96.0 becomes "96%".
                int y = (int) value;
                return y + "%";
            }
        });
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LogUtil.e("dbg select xVal = " + Math.round(h.getX()));
                // Each candle carries its day's yyyyMMdd string as entry data (see updateChart),
                // so the tapped candle maps back to its day.
                String select = (String) e.getData();
                OxyDayEntry entry = findEntry(select);
                if (entry != null) {
                    String range = entry.getMin() + "-" + entry.getMax();
                    // A day whose min and max are both zero or less shows "--" instead of a range
                    // or date.
                    summaryText.setText((entry.getMin() <= 0 && entry.getMax() <= 0) ? "--" : range);
                    detailText.setText((entry.getMin() <= 0 && entry.getMax() <= 0) ? "--" : formatMonthDay(entry.getDate()));
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Linear search of the histogram LiveData's current list by exact date string; returns null
     * when the list is null, empty or has no match.
     */
    private OxyDayEntry findEntry(String date) {
        List<OxyDayEntry> list = viewModel.getHistogramLiveData().getValue();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                OxyDayEntry entry = list.get(i);
                if (entry.getDate().equals(date)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Splits each day's min–max into up to three coloured candles (below 90, 90–94, 95 and above)
     * and refills the existing data's set list when the chart already has data.
     */
    private void updateChart(List<OxyDayEntry> list) {
        // The empty overlay is shown and the right-axis labels hidden when no day has a max above
        // zero, including a list of all-zero days.
        int maxLevel = 0;
        for (OxyDayEntry entry : list) {
            maxLevel = Math.max(entry.getMax(), maxLevel);
        }
        if (maxLevel > 0) {
            emptyLayout.setVisibility(View.GONE);
            chart.getAxisRight().setDrawLabels(true);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            chart.getAxisRight().setDrawLabels(false);
        }

        // Bands: short holds values below 90 (red), long holds 90 to 94 (blue), normal holds 95
        // and above.
        List<CandleEntry> shortDataSet = new ArrayList<>();
        List<CandleEntry> longDataSet = new ArrayList<>();
        List<CandleEntry> normalDataSet = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            int h = list.get(i).getMax();
            int l = list.get(i).getMin();
            int xVal = list.get(i).getDay();

            // A zero-height candle is widened by one so that it stays visible
            if (l == h && h == 100) {
                // At 100 the top cannot grow past the axis maximum, so h drops to 99; with l still
                // 100, such a day goes to the else branch below.
                h = h - 1;
            } else if (l == h && h == 88) {
                // Same effect as the general case below; e.g. 88-88 becomes 88-89 and lands in the
                // short band.
                h = h + 1;
            } else if (l == h) {
                h = h + 1;
            }
            String select = list.get(i).getDate();

            // Split each day's range into the below 90, 90-94 and 95-and-above bands
            if (l < 90 && h >= 95) {
                // High and open share one value and low and close another, so body and shadow span
                // the same range; e.g. 86-97 gives short 86-90, long 90-94 and normal 94-97.
                shortDataSet.add(new CandleEntry(xVal, 90, l, 90, l, select));
                longDataSet.add(new CandleEntry(xVal, 94, 90, 94, 90, select));
                normalDataSet.add(new CandleEntry(xVal, h, 94, h, 94, select));
            } else if (l < 90 && h <= 94 && h >= 90) {
                // e.g. 85-92 gives short 85-90 and long 90-92.
                shortDataSet.add(new CandleEntry(xVal, 90, l, 90, l, select));
                longDataSet.add(new CandleEntry(xVal, h, 90, h, 90, select));
            } else if (l < 90 && h < 90) {
                shortDataSet.add(new CandleEntry(xVal, h, l, h, l, select));
            } else if (l >= 90 && l <= 94 && h >= 95) {
                // This split is at 95, while the first branch splits at 94; e.g. 92-98 gives long
                // 92-95 and normal 95-98.
                longDataSet.add(new CandleEntry(xVal, 95, l, 95, l, select));
                normalDataSet.add(new CandleEntry(xVal, h, 95, h, 95, select));
            } else if (l >= 90 && l <= 94 && h <= 94) {
                // e.g. 91-91 is widened to 91-92 above and lands entirely in the long band.
                longDataSet.add(new CandleEntry(xVal, h, l, h, l, select));
            } else {
                // Reached only when l is 95 or more, plus the lowered 100 case, e.g. 96-99 becomes
                // one normal candle.
                normalDataSet.add(new CandleEntry(xVal, h, l, h, l, select));
            }
            LogUtil.e("dbg candle item = " + h + " | " + l);
            LogUtil.e("dbg candle xval = " + xVal);
        }

        // Puts each band in ascending day order, which the chart's per-set entry lookups rely on.
        Collections.sort(shortDataSet, candleComparator);
        Collections.sort(longDataSet, candleComparator);
        Collections.sort(normalDataSet, candleComparator);

        if (chart != null) {
            CandleData data = chart.getData();
            // The existing sets are cleared first, so each non-empty band is appended afresh in
            // order.
            if (data != null && data.getDataSetCount() > 0) {
                // Uses the chart's own list of sets, so changing it changes the chart's current
                // data in place.
                List<IDataSet2> set = data.getDataSets();
                set.clear();
                updateDataSet(set, shortDataSet, 0, "OxyS", R.color.red_ff2828);
                updateDataSet(set, longDataSet, 1, "OxyL", R.color.blue_6aabff);
                updateDataSet(set, normalDataSet, 2, "OxyN", R.color.graph_oxygen);
            } else {
                // Reached after resetViews, because chart.clear() drops the chart's data.
                List<IDataSet2> set = new ArrayList<>();
                addDataSetIfNotEmpty(set, shortDataSet, "OxyS", R.color.red_ff2828);
                addDataSetIfNotEmpty(set, longDataSet, "OxyL", R.color.blue_6aabff);
                addDataSetIfNotEmpty(set, normalDataSet, "OxyN", R.color.graph_oxygen);
                // When every band is empty, no data is set and the chart keeps showing its no-data
                // text.
                if (!set.isEmpty()) {

                    data = new CandleData(set);
                    chart.setData(data);
                }
            }
            chart.invalidate();
        }
    }

    /**
     * An empty band adds no set, so the number of sets is between zero and three.
     */
    private void addDataSetIfNotEmpty(List<IDataSet2> set, List<CandleEntry> dataSet, String name, int colorId) {
        if (!dataSet.isEmpty()) {
            CandleDataSet entrySet = new CandleDataSet(dataSet, name);
            styleDataSet(entrySet, colorId);
            set.add(entrySet);
        }
    }

    private void styleDataSet(CandleDataSet entrySet, int colorId) {
        entrySet.setDrawIcons(false);
        entrySet.setDrawValues(false);
        // Every band is plotted against the right axis, the only axis left enabled.
        entrySet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        entrySet.setDecreasingColor(getResources().getColor(colorId));
        entrySet.setDecreasingPaintStyle(Paint.Style.FILL);
        // Open is at or above close, so candles count as decreasing; both directions get the same
        // colour and fill so every candle looks alike.
        entrySet.setIncreasingColor(getResources().getColor(colorId));
        entrySet.setIncreasingPaintStyle(Paint.Style.FILL);
        // Colour 0 is fully transparent, so a tapped candle gets no visible highlight while the
        // selection listener still fires.
        entrySet.setHighLightColor(0);
        entrySet.setBarSpace(0.3f);
    }

    /**
     * Moves forward one month to day 1 and reloads; it does nothing when the shown date is already
     * in the current calendar month.
     */
    private void moveToNextMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(date);
            Calendar cl = Calendar.getInstance();
            cl.setTime(d);

            Calendar current = Calendar.getInstance();
            // The comparison uses the device's current year and month, so the chart never steps
            // past the present month.
            if (cl.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && cl.get(Calendar.MONTH) == current.get(Calendar.MONTH)) {
                return;
            }
            // Day 1 is set after the add, so the stored date always starts the new month whatever
            // day was shown.
            cl.add(Calendar.MONTH, 1);
            cl.set(Calendar.DAY_OF_MONTH, 1);
            date = format.format(cl.getTime());

            int y = cl.get(Calendar.YEAR);
            int m = cl.get(Calendar.MONTH) + 1;
            String text = y + getString(R.string.year) + m + getString(R.string.month);
            LogUtil.e("toNextMonth : " + text);
            dateText.setText(text);
            resetViews();
            viewModel.reset();
            // Unlike loadData, this path does not show the loading dialog before requesting the
            // new month.
            viewModel.loadFromCloud(app, date, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void resetViews() {
        // Besides blanking the texts, chart.clear() removes the chart's data, so the next
        // updateChart builds fresh data sets.
        chart.clear();
        summaryText.setText("--");
        subText.setText("");
        detailText.setText("--");
    }

    /**
     * Steps back one month to its day 1 and reloads; unlike moveToNextMonth it has no boundary
     * check.
     */
    private void moveToPreviousMonth() {

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(date);
            Calendar cl = Calendar.getInstance();
            cl.setTime(d);
            cl.add(Calendar.MONTH, -1);
            cl.set(Calendar.DAY_OF_MONTH, 1);
            date = format.format(cl.getTime());
            int y = cl.get(Calendar.YEAR);
            int m = cl.get(Calendar.MONTH) + 1;

            String text = y + getString(R.string.year) + m +getString(R.string.month);
            LogUtil.e("toPreMonth : " + text);
            dateText.setText(text);
            resetViews();
            viewModel.reset();
            viewModel.loadFromCloud(app, date, watchData.getEid(), requireContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shown month as 1 to 12, since Calendar.MONTH counts from 0; a date that fails to
     * parse throws an unchecked exception from inside the axis formatter.
     */
    private int parseMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        int m;
        try {
            Date d = format.parse(date);
            Calendar cl = Calendar.getInstance();
            cl.setTime(d);
            m = cl.get(Calendar.MONTH);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        return m + 1;
    }

    /**
     * Returns the number of days in the shown month, from 28 to 31; it also throws on a date that
     * fails to parse.
     */
    private int parseDaysInMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        int maxDay;
        try {
            Date d = format.parse(date);
            Calendar cl = Calendar.getInstance();
            cl.setTime(d);
            maxDay = cl.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        return maxDay;
    }

    /**
     * Shows the dialog first so it covers the request; the histogram and loading observers dismiss
     * it.
     */
    private void loadData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.loadFromCloud(app, date, eid, requireContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again after being hidden, it reloads the current
        // period.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load for each created view happens here, after initView has registered the
        // observers that receive the results.
        loadData();
    }

    /**
     * Replaces the entries of the set at setIndex, removes that set when its band is empty, or
     * appends a new styled set when the index is beyond the list. A removal shifts later sets down
     * one index.
     */
    private void updateDataSet(List<IDataSet2> set, List<CandleEntry> dataSet, int setIndex, String name, int colorId) {
        if (setIndex < set.size()) {
            CandleDataSet entrySet = (CandleDataSet) set.get(setIndex);
            if (!dataSet.isEmpty()) {
                entrySet.setEntries(dataSet);
            } else {
                set.remove(setIndex);
            }
        } else {
            if (!dataSet.isEmpty()) {
                CandleDataSet entrySet = new CandleDataSet(dataSet, name);
                styleDataSet(entrySet, colorId);
                set.add(entrySet);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is borrowed from the activity, so one left showing here would stay over the
        // next screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Turns yyyyMMdd into month and day joined by the month and day string resources, e.g. month 3
     * day 7 gives "3", the month text, "7", then the day text; returns "" when parsing fails.
     */
    private String formatMonthDay(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(date);
            if (d != null) {
                Calendar cl= Calendar.getInstance();
                cl.setTime(d);
                int dayOfM = cl.get(Calendar.DAY_OF_MONTH);
                int m = cl.get(Calendar.MONTH);
                return (m + 1)+getString(R.string.month)+dayOfM+getString(R.string.day);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns yyyyMMdd into year and month joined by the year and month string resources; it returns
     * "" when parsing fails and does not throw.
     */
    private String getDisplayTimeText(String timeText){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = format.parse(timeText);
            if (d != null) {
                Calendar cl= Calendar.getInstance();
                cl.setTime(d);
                int y = cl.get(Calendar.YEAR);
                int m = cl.get(Calendar.MONTH);
                return y+getString(R.string.year)+(m + 1)+getString(R.string.month);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
