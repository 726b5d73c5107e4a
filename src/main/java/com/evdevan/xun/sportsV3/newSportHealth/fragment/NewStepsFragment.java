/*
 * Shows one watch's step count for today or for a day picked in a calendar popup, with a target
 * ring, distance, calories and a seven-day line chart that ends on that day. The data comes from
 * three places: values cached in the app under keys made of the watch EID plus a suffix, cloud
 * replies handled in doCallBack, and steps-change events from LiveEventBus handled in
 * onStepsEvent. The load chain runs onBecomeVisible, then checkSportAuth, then refreshData.
 * refreshData paints the cached data first and then sends the cloud requests. The cached current
 * count is a string split on underscores into a timestamp and a count, and day records live in
 * static StepsRecord state that onDestroy resets.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.welderex.wear.AxisLabelFormatter;
import com.welderex.wear.ChartEntry;
import com.welderex.wear.ChartGestureListener;
import com.welderex.wear.ChartHighlight;
import com.welderex.wear.MsgCallback;
import com.welderex.wear.StepsDataSet;
import com.welderex.wear.StepsLineData;
import com.welderex.wear.StepsRecord;
import com.welderex.wear.ValueSelectionListener;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.WatchDataDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qq.e.R;
import com.evdevan.calendar.CalendarCustomDate;
import com.evdevan.calendar.calendarViewForSteps;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.ShareStepsActivity;
import com.evdevan.xun.activitys.StepsSettingActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.Timer;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.MyMarkerView;
import com.evdevan.xun.views.RoundProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * One instance receives cloud message callbacks, chart gesture and selection events, calendar date
 * picks and every button click; the chart gesture and selection callbacks are all left empty.
 */
public class NewStepsFragment extends Fragment implements MsgCallback, ChartGestureListener, ValueSelectionListener, com.evdevan.calendar.StepsDateListener, View.OnClickListener {

    /**
     * Loaded from the app assets in initChart and used only for the Y-axis labels.
     */
    private Typeface typeface = null;

    private ImageView timerButton,shareButton,stepsAnimImage, backButton;
    private ImageButton settingsButton;


    private TextView stepsText,timeText,averageText,
            kiloText, caloriesText,enabledText,disabledText,
            targetText,dateText,titleText;

    private LinearLayout dateLayout,tipLayout;

    private LineChart lineChart;

    private RoundProgressBar stepsProgressBar;

    private RelativeLayout settingsLayout;

    private BralalorApp app;

    private calendarViewForSteps calendarView;

    /**
     * EID of the focused watch; it prefixes every cache key read or written here, and
     * refreshWatchEid updates it before each visible load.
     */
    private String watchEid;

    private ImageView arrowImage;

    /**
     * Set to the picked day, formatted yyyyMMdd, at the end of onDateSelected; it stays empty
     * until a date is picked.
     */
    private String selectedDateKey = "";
    /**
     * Null until the user picks a day; isToday treats null as today, so the page starts in today's
     * mode.
     */
    private Date selectedDate = null;

    /**
     * Countdown created by startCountdown; onStepsEvent and onDestroy stop it and set it back to
     * null.
     */
    private Timer timer = null;
    /**
     * Ticks left in the current countdown; startCountdown resets it to 20 before each run.
     */
    private int time = 30;
    /**
     * True while a refresh started from the timer button is pending; it blocks a second
     * onStepsUpdate and decides whether onStepsEvent shows the done toast.
     */
    private boolean isRunning = false;
    /**
     * Guards onBecomeVisible so only one load chain runs at a time; endLoadingState or
     * clearRequesting clear it.
     */
    private boolean loading = false;
    /**
     * Time the refresh view was last shown; hideRefreshDelayed uses it to keep that view up for at
     * least 180 ms.
     */
    private long rfstartTime = 0;
    private TextView authorizeButton;
    private View refreshLayout, loadingLayout, stepsLayout, authLayout;

    /**
     * With no network, the refresh and auth views are hidden and the steps layout is shown, so
     * cached values stay visible. With a network, the steps layout is hidden until
     * postShowStepsView reveals it at the end of refreshData.
     */
    private void updateViewState(boolean hasConn) {
        if (!hasConn) {
            // Passing true hides the refresh view at once, with no minimum display time.
            setLoadingState(true);
            showAuthPrompt(false);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (stepsLayout != null) {
                stepsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (stepsLayout != null) {
                stepsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the date-picker popup with this fragment as its date listener; when the popup closes
     * by any route, the arrow rotates back to its resting direction.
     */
    private void initcalendar(){
        calendarView=new calendarViewForSteps(getActivity(),this);
        calendarView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(0);
            }
        });
    }


    public static NewStepsFragment newInstance() {
        return new NewStepsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity's application to be BralalorApp; every later
        // method reads the user, the watch and the cache through this field.
        app = (BralalorApp) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.steps_page_view,
                container, false);
        initView(contentView);

        // Without a current user and a focused watch nothing on this page can work, so the host
        // activity is finished; the inflated view is still returned.
        if (null != app.getCurUser() && null != app.getCurUser().getFocusWatch()) {
            watchEid = app.getCurUser().getFocusWatch().getEid();
            // The observer is tied to the view's lifecycle owner, so steps-change events reach
            // onStepsEvent only while the view exists.
            LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(),
                    this::onStepsEvent);
        } else {
            getActivity().finish();
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // StepsRecord holds static calendar state that outlives this instance; it is reset to mode
        // 1 and the date 1 January 1900 so the next page opening starts from a known state.
        StepsRecord.calendarMode = 1;
        StepsRecord.selectedDate.setDay(1);
        StepsRecord.selectedDate.setMonth(1);
        StepsRecord.selectedDate.setYear(1900);
        // Stops any pending countdown and clears the refresh flag along with it.
        if (timer != null) {
            timer.stop();
            timer = null;
            isRunning = false;
        }
    }

    /**
     * Called by the calendar popup. It shows the picked day, taken from the cached live count for
     * today or from StepsRecord.recordList for other days, then redraws the week that ends on that
     * day and closes the popup.
     */
    @Override
    public void onDateSelected(CalendarCustomDate date, int actionType) {
        Date date2Temp = null;
        DateFormat dateFmt = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, so
        // calendar month 3 becomes index 2; the time of day is midnight local.
        date2Temp = new Date(date.getYear()-1900,date.getMonth()-1,date.getDay());
        selectedDate = date2Temp;

        Calendar nowC = Calendar.getInstance();

        // Compares the picked day with the current clock, not with the cached count, to decide
        // whether it is today.
        if(nowC.get(Calendar.YEAR) == selectedDate.getYear() + 1900 && nowC.get(Calendar.MONTH) == selectedDate.getMonth() &&
                nowC.get(Calendar.DATE) == selectedDate.getDate()){
            dateText.setText(getString(R.string.today_step));
            // Today's values come from the cached cur_steps string, and the timer button is
            // enabled again because only today can be refreshed from the watch.
            showSteps(1, false);
            updateSettingState();
            timerButton.setOnClickListener(this);
            timerButton.setBackgroundResource(R.drawable.icon_reload_timer);
        }else{
            // Past days cannot be refreshed, so the click listener is removed and the button shows
            // its disabled image.
            timerButton.setOnClickListener(null);
            timerButton.setBackgroundResource(R.drawable.icon_reload_timer_disabled);
            dateText.setText(dateFmt.format(date2Temp));

            int i = 0;
            // Linear search for the record whose year, month and day match. The index lives
            // outside the loop so the check below can tell a miss (index equals size) from a hit
            // that broke out early.
            for(i = 0; i < StepsRecord.recordList.size(); i++){
                StepsRecord sr = StepsRecord.recordList.get(i);

                if(date2Temp.getDate() == sr.getDate().getDate() && date2Temp.getMonth() == sr.getDate().getMonth() && date2Temp.getYear() == sr.getDate().getYear()) {
                    stepsText.setText(String.valueOf(sr.getSteps()));
                    stepsText.invalidate();
                    timeText.setVisibility(View.GONE);
                    stepsAnimImage.setVisibility(View.GONE);
                    updateKilometers(String.valueOf(sr.getSteps()));

                    if (sr.getCalories() == 0 && sr.getSteps() != 0) {
                        caloriesText.setText(getString(R.string.calories_unavailable, "" + StepsUtil.calcCalBySteps(app, String.valueOf(sr.getSteps()))));
                    } else {
                        caloriesText.setText(getString(R.string.calories_unavailable, "" + StepsUtil.calcCalBySteps(app, String.valueOf(sr.getSteps()))));
                    }
                    caloriesText.invalidate();

                    // Keeps any non-zero count visible on the ring: if it fills less than one
                    // degree, progress is raised to max/360 + 1. Example: max 8000 and 20 steps
                    // gives 7200/8000 = 0, so progress becomes 22 + 1 = 23.
                    if ((sr.getSteps() * 360 / stepsProgressBar.getMax()) < 1 && sr.getSteps() != 0) {
                        stepsProgressBar.setProgress(stepsProgressBar.getMax() / 360 + 1);
                    } else {
                        stepsProgressBar.setProgress(sr.getSteps());
                    }
                    break;
                }
            }
            // No record exists for the day, so every value shows zero and the distance and calorie
            // texts use their zero-value strings.
            if(i == StepsRecord.recordList.size()){
                stepsText.setText("0");
                stepsText.invalidate();
                timeText.setVisibility(View.GONE);
                stepsAnimImage.setVisibility(View.GONE);

                stepsProgressBar.setProgress(0);
                kiloText.setText(getString(R.string.meter_steps_new));
                kiloText.invalidate();
                caloriesText.setText(getString(R.string.calories_unavailable, "0"));
                caloriesText.invalidate();
            }

        }
        // The returned average divides the seven-day total by 7, even when some days have no data.
        int avgSteps = updateWeekChart(date2Temp, true);
        averageText.setText(getString(R.string.week_average_step, "" + avgSteps));
        averageText.invalidate();

        calendarView.hide();

        SimpleDateFormat dateFmt2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        selectedDateKey = dateFmt2.format(date2Temp);
    }

    /**
     * Sets up the step chart and fills it with seven zero points so the axes and labels appear
     * before any data arrives. It reads getView(), so it can run only after the view exists, which
     * is why onViewCreated calls it.
     */
    private void initChart(){
        lineChart = getView().findViewById(R.id.chart_steps);
        lineChart.setOnChartGestureListener(this);
        lineChart.setOnChartValueSelectedListener(this);

        lineChart.setDrawGridBackground(false);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        // No description text
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription(getString(R.string.table_no_data));

        // enable touch gestures
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Dragging is allowed, but scaling, pinch zoom and highlighting are off, so taps do not
        // highlight points.
        lineChart.setScaleEnabled(false);

        lineChart.setHighlightEnabled(false);
        lineChart.setPinchZoom(false);

        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        lineChart.setMarkerView(mv);

        XAxis x = lineChart.getXAxis();
        x.setDrawAxisLine(true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawLabels(true);
        x.setDrawGridLines(false);
        // Skips one label between each drawn one, so every other date of the seven is labelled.
        x.setLabelsToSkip(1);

        YAxis y = lineChart.getAxisLeft();
        y.setTypeface(typeface);
        y.resetAxisMaximum();
        // The starting range is 0 to 10 with three labels; updateWeekChart replaces the maximum
        // each time it draws real data.
        y.setAxisMaximum(10f);
        y.setAxisMinimum(0f);
        y.setLabelCount(3);
        y.enableGridDashedLine( 10.0f, 10.0f, 0.0f);
        y.setDrawAxisLine(false);
        y.setDrawLabels(true);
        // Axis values appear as truncated integers, for example 12.5 becomes 12.
        y.setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int)value);
            }
        });

        lineChart.getAxisRight().setEnabled(false);

        // With defaultData true, the null lists are replaced inside setChartData by seven zero
        // entries.
        setChartData(null, null, true);

        // Offsets in dp converted to pixels: left 35, top 10, right 33, bottom 46; updateWeekChart
        // sets the same values again after each redraw.
        lineChart.setViewPortOffsets(DensityUtil.dip2px(getActivity(), 35), DensityUtil.dip2px(getActivity(), 10),
                DensityUtil.dip2px(getActivity(), 33), DensityUtil.dip2px(getActivity(), 46));

    }


    /**
     * Wraps the labels and entries in one styled data set and hands it to the chart. When
     * defaultData is true, the passed lists are ignored and replaced by seven zero entries
     * labelled with the seven days that end yesterday.
     */
    private void setChartData(ArrayList<String> xVals, ArrayList<ChartEntry> yVals, boolean defaultData){
        if(defaultData) {
            xVals = new ArrayList<String>();

            // Counts back from yesterday: label i is yesterday minus (6 - i) days, so i = 0 is
            // seven days before today and i = 6 is yesterday.
            Date preDate = NewStepsFragment.dateOffsetDays(new Date(), 1);
            DateFormat dateFmt = new SimpleDateFormat("MM/dd", Locale.CHINA);
            for (int i = 0; i < 7; i++) {
                xVals.add(dateFmt.format(NewStepsFragment.dateOffsetDays(preDate, 6 - i)));
            }

            yVals = new ArrayList<ChartEntry>();
            for (int i = 0; i < 7; i++) {
                float mult = 0;
                yVals.add(new ChartEntry(mult, i));
            }
        }

        ArrayList<StepsDataSet> dataSets = new ArrayList<StepsDataSet>();
        StepsDataSet set1;

            // create a dataset and give it a type
            set1 = new StepsDataSet(yVals, getString(R.string.steps_text));
            set1.setColor(Color.parseColor("#f66d3e"));
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setDrawCircleHole(true);
            set1.setCircleRadius(3f);
            set1.setCircleColor(Color.parseColor("#f66d3e"));
            set1.setCircleHoleColor(Color.parseColor("#f66d3e"));
            set1.setFillAlpha(10);
            set1.setFillColor(Color.parseColor("#f66d3e"));

            set1.setDrawFilled(true);
            set1.setDrawValues(false);
            set1.setValueTextSize(9f);
            set1.setValueTextColor(Color.parseColor("#f66d3e"));
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            StepsLineData data = new StepsLineData(xVals, dataSets);
            // Values are hidden at both the set level and the data level, so no numbers are drawn
            // on the line.
            data.setDrawValues(false);

            // set data
            lineChart.setData(data);

    }

    /**
     * Builds seven points for the given day and the six days before it, with the oldest at X index
     * 0, then rescales the Y axis, redraws and returns the integer seven-day average. Past days
     * come from StepsRecord.recordList and today comes only from the cached cur_steps string, so a
     * list record for today is never used.
     */
    private int updateWeekChart(Date date, boolean haveAnimator){
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<ChartEntry> yVals = new ArrayList<ChartEntry>();

        float sumSteps = 0;
        float eachStepsCount = 0;
        float maxSteps = 0;

        boolean valid = false;
        // i counts days back from the given date and 6 - i is the X index, so the given date lands
        // at index 6.
        for(int i = 6; i >= 0; i--){
            valid = false;

            Date beforDate = NewStepsFragment.dateOffsetDays(date, i);
            DateFormat dateFmt = new SimpleDateFormat("MM/dd", Locale.CHINA);
            LogUtil.i("beforDate:"+beforDate);
            String xValue = dateFmt.format(beforDate);

            // Past days are looked up in the record list, and the first record with the same year,
            // month and day is used.
            if(!isToday(beforDate)){
                for(int index = 0; index < StepsRecord.recordList.size(); index++){
                    StepsRecord sr = StepsRecord.recordList.get(index);

                    if(beforDate.getDate() == sr.getDate().getDate() && beforDate.getMonth() == sr.getDate().getMonth() && beforDate.getYear() == sr.getDate().getYear()) {

                        xVals.add(xValue);
                        valid = true;

                        float value = Float.parseFloat(String.valueOf(sr.getSteps()));
                        yVals.add(new ChartEntry(value, 6 - i));

                        sumSteps += value;

                        if (value >= maxSteps)
                            maxSteps = value;
                        eachStepsCount++;
                        break;
                    }
                }
            } else {
                // Today's point comes from the cached timestamp_count string, and only if its
                // timestamp is from today; an older cached value leaves today at zero.
                String curSteps = app.getStringValue(watchEid + "cur_steps", "0");
                if (curSteps != null && !curSteps.equals("0")) {
                    String tmpArray[] = curSteps.split("_");
                    String time = tmpArray[0];

                    if (isTodayKey(time)) {
                        xVals.add(xValue);
                        valid = true;

                        float value = Float.parseFloat(tmpArray[1]);
                        yVals.add(new ChartEntry(value, 6 - i));

                        sumSteps += value;

                        if (value >= maxSteps)
                            maxSteps = value;
                        eachStepsCount++;
                    }
                }
            }

            // Days with no data still get a label and a zero entry, so the chart always holds
            // exactly seven labels and seven entries.
            if(!valid){
                xVals.add(xValue);

                float value = 0;
                yVals.add(new ChartEntry(value, 6 - i));
            }
        }

        YAxis y = lineChart.getAxisLeft();
        y.resetAxisMaximum();

        int totalSteps = (int) sumSteps;
        // Average over the recorded days only, with division by zero guarded; it raises the axis
        // top and is not returned.
        float avgOfRecorded = totalSteps / (eachStepsCount == 0 ? 1f : eachStepsCount);
        // Integer division over all seven days. Example: records of 7000, 8000 and 6000 give a
        // total of 21000, a week average of 3000 and a recorded-day average of 7000, so the axis
        // top becomes 8000 × 5/4 + 7000 = 17000.
        int weekAverage = totalSteps / 7;
        // axis top: 5/4 of the max value plus the average of the recorded days, 10 when there is no data
        y.setAxisMaximum(((maxSteps + avgOfRecorded == 0) ? 10f : maxSteps) * 5f / 4f + avgOfRecorded);
        y.setAxisMinimum(0f);
        y.setLabelCount(3);
        y.enableGridDashedLine( 10.0f, 10.0f, 0.0f);
        y.setDrawAxisLine(false);
        y.setDrawLabels(true);
        final AxisLabelFormatter yValueFormatter = new AxisLabelFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int)value);
            }
        };
        y.setValueFormatter(yValueFormatter);

        setChartData(xVals, yVals, false);
        View tv = lineChart.getMarkerView().findViewById(R.id.irregular_edit_bg);
        tv.invalidate();
        lineChart.getMarkerView().invalidate();
        lineChart.setViewPortOffsets(DensityUtil.dip2px(getActivity(), 35), DensityUtil.dip2px(getActivity(), 10),
                DensityUtil.dip2px(getActivity(), 33), DensityUtil.dip2px(getActivity(), 46));

        // Animates for 2500 ms when requested; otherwise the duration is 0, so live updates redraw
        // without animation.
        if(haveAnimator)
            lineChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);
        else
            lineChart.animateY(0, Easing.EasingOption.EaseInOutQuart);

        return weekAverage;
    }

    /**
     * Returns the date moved back by offsetDay days and keeps the time of day; a negative offset
     * moves forward. A day of month below 1 relies on the lenient default Calendar rolling into
     * the previous month, so day 2 minus 6 gives day -4, which resolves to four days before the
     * previous month's last day.
     */
    public static Date dateOffsetDays(Date date, int offsetDay){
        Calendar c=Calendar.getInstance();
        c.setTime(date);
        int day=c.get(Calendar.DATE);
        c.set(Calendar.DATE,day-offsetDay);
        return c.getTime();
    }

    /**
     * Compares year, month and day with the current clock, and null counts as today, matching the
     * initial selectedDate. Date.getYear counts years since 1900, hence the + 1900.
     */
    private boolean isToday(Date date) {
        boolean ret = true;

        if (date == null) {
            return true;
        }

        Calendar nowC = Calendar.getInstance();

        if (nowC.get(Calendar.YEAR) != (date.getYear() + 1900) ||
                nowC.get(Calendar.MONTH) != date.getMonth() ||
                nowC.get(Calendar.DATE) != date.getDate()) {
            ret = false;
        }
        return ret;
    }

    /**
     * The gesture and selection callbacks below are required by the listener interfaces and do
     * nothing here.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {}

    @Override
    public void onChartDoubleTapped(MotionEvent me) {}

    @Override
    public void onChartSingleTapped(MotionEvent me) {}

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {}

    @Override
    public void onValueSelected(ChartEntry e, int dataSetIndex, ChartHighlight h) {}

    @Override
    public void onNothingSelected() {}

    /**
     * Sends up to three cloud requests whose replies come back through doCallBack: device info,
     * then the day list only when the cache lacks yesterday's record, then four settings keys.
     * Each send is skipped when the app has no net service.
     */
    private void requestSteps() {
        requestDeviceInfo(app.getCurUser().getFocusWatch().getEid());

        if (!hasTodayRecord()) {
            // The key is the reversed form of the first eight characters of the local timestamp;
            // 70 is the requested list size.
            String key = TimeUtil.getReversedTimeByTime(TimeUtil.getTimeStampLocal().substring(0, 8));
            requestStepsList(70, "EP/" + watchEid + "/STEPS/" + key);
        }
        // These key names, spelling included, must match the cache key suffixes and the names read
        // in the 60052 branch of doCallBack.
        String[] arrayString = {"steps_target_level","cur_steps","setps_setting", "setps_notification"};
        requestSettings(app.getCurUser().getFocusWatch().getEid(), arrayString);
    }

    /**
     * Paints everything from the app cache before any network reply: the target, today's count and
     * the cached day list, which is parsed and applied to the chart and the calendar. The record
     * list is cleared only when a cached list exists; otherwise records from earlier loads stay in
     * the static list.
     */
    private void loadLocalData() {
        updateTarget();
        showSteps(1, false);

        String stepsList = app.getStringValue(watchEid + "List","0");

        if (stepsList != null && !stepsList.equals("0")) {
            // The cache holds the whole payload written by the 40122 branch of doCallBack, so the
            // records sit under its List field.
            JSONObject jObject = (JSONObject)JSONValue.parse(stepsList);
            JSONArray netArray = (JSONArray)jObject.get("List");
            StepsRecord.recordList.clear();
            applyStepsList(netArray);
            calendarView.refreshFirstTwoCards();
        }

        updateSettingState();
    }

    /**
     * Hides the refresh view either at once (delayFlag true) or after what is left of a 180 ms
     * minimum since showRefreshView. Example: shown 50 ms ago gives a 130 ms delay, and shown 300
     * ms ago gives 0. Does nothing if the view is already hidden.
     */
    private void hideRefreshDelayed(boolean delayFlag) {
        if (!isAdded() || refreshLayout == null) {
            return;
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        long delay = 0;
        if (!delayFlag) {
            long l = System.currentTimeMillis() - rfstartTime;
            delay = Math.max(0, 180L -l);
        }
        refreshLayout.postDelayed(()-> hideRefreshView(),delay);
    }

    /**
     * Applies the cached daily target to the label and to the ring maximum, and falls back to 8000
     * when nothing is cached or the value is 0; a non-numeric cached value makes Integer.valueOf
     * throw.
     */
    private void updateTarget() {
        String value;

        value = app.getStringValue(watchEid + "steps_target_level","0");
        if (null != value && !value.equals("0")) {
            targetText.setText(getString(R.string.target_steps, value));
            stepsProgressBar.setMax(Integer.valueOf(value));
        } else {
            targetText.setText(getString(R.string.target_steps, "8000"));
            stepsProgressBar.setMax(8000);
        }
        targetText.invalidate();
    }

    /**
     * Passes the list to StepsRecord.parseList, then redraws the week ending today with animation
     * and shows its average; a null array leaves the chart and the list untouched.
     */
    private void applyStepsList(JSONArray array) {
        if (array == null) {
            return;
        }
        StepsRecord.parseList(array);
        LogUtil.i("docallback:"+array.toString());

        int avgSteps = updateWeekChart(new Date(), true);


        averageText.setText(getString(R.string.week_average_step, String.valueOf(avgSteps)));
        averageText.invalidate();
    }

    // true when the cached list already holds yesterday's record
    private boolean hasTodayRecord() {
        // Formats yesterday with yyyyMMddHHmmssSSS and keeps the first eight characters. Each
        // cached key is reversed through TimeUtil.getReversedTimeByTime before the comparison, and
        // the first match returns true. With no cached list the method returns false, so
        // requestSteps fetches the list.
        String stepsList = app.getStringValue(watchEid + "List","0");

        if (stepsList != null && !stepsList.equals("0")) {
            JSONObject jObject = (JSONObject)JSONValue.parse(stepsList);
            Date yesterday = null;
            yesterday = NewStepsFragment.dateOffsetDays(new Date(), 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date date = yesterday;
            String yesKey = sdf.format(date).toString().substring(0, 8);
            JSONArray netArray = (JSONArray) jObject.get("List");
            int i;
            for (i = 0; i < netArray.size(); i++) {
                String key = TimeUtil.getReversedTimeByTime(((JSONObject)netArray.get(i)).get("Key").toString());
                if (key.equals(yesKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows either the disabled prompt or the count, based on the cached setps_setting value. A
     * missing value defaults to 0 (disabled) when isDevice102 is true and to 1 (enabled)
     * otherwise. Values other than 0 and 1 leave the views unchanged.
     */
    private void updateSettingState() {
        String switchStatus = "1";
        if (app.getCurUser().getFocusWatch().isDevice102()) {
            switchStatus = app.getStringValue(watchEid + "setps_setting", "0");
        } else {
            switchStatus = app.getStringValue(watchEid + "setps_setting", "1");
        }
        if (null == switchStatus || switchStatus.equals("0")) {
            disabledText.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.VISIBLE);
            enabledText.setVisibility(View.INVISIBLE);
            stepsText.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            stepsAnimImage.setVisibility(View.INVISIBLE);
        } else if (switchStatus.equals("1")){
            // While the refresh animation is visible the update time stays hidden; otherwise it
            // shows only when the picked day is today.
            if (stepsAnimImage.getVisibility() == View.VISIBLE) {
                timeText.setVisibility(View.INVISIBLE);
            } else {
                if (!isToday(selectedDate)) {
                    timeText.setVisibility(View.GONE);
                } else {
                    timeText.setVisibility(View.VISIBLE);
                }
            }
            disabledText.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.GONE);
            enabledText.setVisibility(View.VISIBLE);
            stepsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds every view and wires the click listeners to onClick; it must run before any method
     * that writes to these fields. The settings button ends up hidden for every user.
     */
    private void initView(View v){
        loadingLayout = v.findViewById(R.id.loading_view);
        stepsLayout = v.findViewById(R.id.steps_layout);
        refreshLayout = v.findViewById(R.id.rf_layout);
        authLayout = v.findViewById(R.id.auth_layout);
        titleText = v.findViewById(R.id.title_text);

        authorizeButton = v.findViewById(R.id.auth_button);
        if (null != authorizeButton) {
            authorizeButton.setOnClickListener(this::onAuthorizeClick);
        }

        // Three-frame looping animation at 250 per frame, started at once; whether it is seen
        // depends only on stepsAnimImage's visibility.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.step_anim_1), 250);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.step_anim_2), 250);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.step_anim_3), 250);
        stepsAnimImage = v.findViewById(R.id.iv_steps_anim);
        stepsAnimImage.setBackground(animationDrawable);
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        shareButton = v.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        timerButton = v.findViewById(R.id.btn_timer);
        timerButton.setOnClickListener(this);

        kiloText = v.findViewById(R.id.steps_kilometers);
        caloriesText = v.findViewById(R.id.steps_calories);

        disabledText = v.findViewById(R.id.steps_text_disabled);
        settingsLayout = v.findViewById(R.id.steps_text_layer);
        disabledText.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);

        enabledText = v.findViewById(R.id.steps_text_enabled);
        targetText = v.findViewById(R.id.target_text);
        settingsButton = v.findViewById(R.id.setting_button);
        settingsButton.setVisibility(View.GONE);
        settingsButton.setOnClickListener(this);
        backButton = v.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        stepsText = v.findViewById(R.id.steps_text);
        timeText = v.findViewById(R.id.time_text);
        averageText = v.findViewById(R.id.steps_average_text);
        tipLayout = v.findViewById(R.id.tip_layout);
        tipLayout.setVisibility(View.GONE);
        tipLayout.setOnClickListener(this);

        stepsProgressBar = v.findViewById(R.id.steps_round_progressbar);
        stepsProgressBar.setOnClickListener(this);

        dateLayout = v.findViewById(R.id.layout_date);
        dateLayout.setOnClickListener(this);

        dateText = v.findViewById(R.id.date_edit);
        dateText.setText(getText(R.string.today_step));

        arrowImage = v.findViewById(R.id.img_filter_arrow);
        arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.filter_arrow));

        initcalendar();

        if (!isMeWatchAdmin()) {
            settingsButton.setVisibility(View.GONE);
        }
    }

    /**
     * True when the current user administers the focused watch; it gates opening the steps
     * settings.
     */
    private boolean isMeWatchAdmin() {
        return app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch());
    }
    /**
     * Inside NewSportHealthFragment the page counts as visible only when the parent reports itself
     * visible and its current tab is 2; in any other host it follows isResumed.
     */
    private boolean isVisibleToUser() {
        if (!isAdded() || getView() == null || isHidden()) {
            return false;
        }

        Fragment parent = getParentFragment();
        if (parent instanceof NewSportHealthFragment) {
            NewSportHealthFragment fragment = (NewSportHealthFragment) parent;
            if (!fragment.isFragmentVisible() || fragment.getCurrentTab() != 2) {
                return false;
            }
        } else {
            return isResumed();
        }
        return true;
    }

    /**
     * When nested in NewSportHealthFragment this returns at once, and loading depends on the
     * public onBecomeVisible being called. Otherwise the cached target and setting are applied
     * again before the load chain starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() instanceof NewSportHealthFragment) {
            return;
        }
        updateTarget();
        updateSettingState();
        onBecomeVisible();
    }

    /**
     * The chart must be set up before any load, because the load path redraws through lineChart;
     * the network check sets the initial layout visibility.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChart();
        checkNetwork(false);
        if (!(getParentFragment() instanceof NewSportHealthFragment)) {
            onBecomeVisible();
        }
    }

    /**
     * Handles steps-change events for the focused watch only. If the event's count is from today
     * and today is selected, the count, update time, ring, distance, calories and week chart
     * refresh without animation; for a past selected day only the pending-refresh indicators are
     * cleared. In both cases any countdown stops, so it cannot later report a failure.
     */
    private void onStepsEvent(ConnectEvent connectEvent) {
        if (connectEvent.getEventName().equals("com.evdevan.xun.action.cloud.bridge.steps.change")) {
            String curSteps = connectEvent.getStringExtra("cur_steps");
            String eid = connectEvent.getStringExtra("watch_id");

            if (!app.getCurUser().getFocusWatch().getEid().equals(eid)) {
                LogUtil.i("eid is not same!");
                return;
            }
            // The cur_steps value is timestamp_count, possibly followed by more fields; index 0 is
            // the time and index 1 the count.
            String tmpArray[] = curSteps.split("_");
            String time = tmpArray[0];

            if (isTodayKey(time) && isToday(selectedDate)) {
                stepsText.setText(tmpArray[1]);
                stepsText.invalidate();
                timeText.setText(getString(R.string.update_time, formatTime(time)));
                timeText.invalidate();
                timeText.setVisibility(View.VISIBLE);
                stepsAnimImage.setVisibility(View.GONE);

                if ((Integer.parseInt(tmpArray[1]) * 360 / stepsProgressBar.getMax()) < 1
                        && Integer.parseInt(tmpArray[1]) != 0) {
                    stepsProgressBar.setProgress(stepsProgressBar.getMax() / 360 + 1);
                } else {
                    stepsProgressBar.setProgress(Integer.parseInt(tmpArray[1]));
                }

                updateKilometers(tmpArray[1]);

                if (tmpArray.length < 3) {
                    caloriesText.setText(getString(R.string.calories_unavailable, "" + calcCalories(tmpArray[1])));
                } else {
                    caloriesText.setText(getString(R.string.calories_unavailable, "" + calcCalories(tmpArray[1])));
                }
                caloriesText.invalidate();

                int avgSteps = updateWeekChart(new Date(), false);
                averageText.setText(getString(R.string.week_average_step, "" + avgSteps));
                averageText.invalidate();

                if (isRunning) {
                    ToastUtil2.showToast(getActivity(), getString(R.string.update_done));
                }
            } else if (!isToday(selectedDate)){
                if (isRunning) {
                    timeText.setVisibility(View.GONE);
                    stepsAnimImage.setVisibility(View.GONE);
                    ToastUtil2.showToast(getActivity(), getString(R.string.update_done));
                }
            }

            if (timer != null) {
                LogUtil.i("time is stop!");
                timer.stop();
                timer = null;
                isRunning = false;
            }

        }
    }

    /**
     * Compares only the first eight characters of the key with those of the current local
     * timestamp; a key shorter than eight characters makes substring throw.
     */
    private boolean isTodayKey(String keyTimeStamp) {
        boolean ret = false;

        String currentTime = TimeUtil.getTimeStampLocal().substring(0, 8);
        String stampTime = keyTimeStamp.substring(0, 8);

        if (currentTime.equals(stampTime)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads connectivity, updates the layouts through updateViewState and, when tips is true,
     * shows the no-network toast; it returns false when the fragment is not attached.
     */
    private boolean checkNetwork(boolean tips) {
        if (!isAdded() || getActivity() == null) {
            return false;
        }
        boolean ret = ToolUtils.isNetworkAvailable(getActivity());
        updateViewState(ret);
        if (!ret && tips) {
            ToastUtil2.showToast(getActivity(), getString(R.string.no_network));
        }
        return ret;
    }

    /**
     * The loading view replaces both the steps layout and the authorisation layout.
     */
    private void showLoadingView() {
        if (!isAdded()) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (stepsLayout != null) {
            stepsLayout.setVisibility(View.GONE);
        }
        if (authLayout != null) {
            authLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts hideRefreshDelayed to the UI thread; true hides the refresh view at once, and false
     * waits out the 180 ms minimum.
     */
    private void setLoadingState(boolean flag) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(()-> hideRefreshDelayed(flag));
    }

    /**
     * Ends the load chain: the refresh view hides after its minimum time, and the next
     * onBecomeVisible may start a new load.
     */
    private void endLoadingState() {
        setLoadingState(false);
        loading = false;
    }

    /**
     * Runs once authorisation passes: it shows loading, paints the cached data, sends the cloud
     * requests when online, then posts the steps view. Cloud replies arrive later through
     * doCallBack and update the page that is already showing.
     */
    private void refreshData() {
        showAuthPrompt(false);
        postShowLoadingView();
        loadLocalData();
        if (checkNetwork(false)) {
            requestSteps();
        }
        postShowStepsView();
    }

    private void postShowStepsView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (stepsLayout != null) {
                stepsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Asks the cloud for the focused watch's sport authorisation, then decides from
     * PersonalAuth.isSportAuthorised rather than from rc, either showing the prompt or loading
     * data. The listener checks attachment again because the reply can arrive after the fragment
     * has detached, and every path ends with endLoadingState.
     */
    private void checkSportAuth() {
        if (!isAdded() || getActivity() == null) {
            endLoadingState();
            return;
        }
        String eid = app.getCurUser().getFocusWatch().getEid();
        PersonalAuth.getAuthResultFromCloud(eid, "sport", app,
                new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int rc ,String msg) {
                        if (!isAdded() || getActivity() == null) {
                            endLoadingState();
                            return;
                        }
                        if (!PersonalAuth.isSportAuthorised(app, eid)) {
                            showAuthPrompt(true);
                        } else {
                            refreshData();
                        }
                        endLoadingState();
                    }
                });
    }

    /**
     * Posts updateAuthView to the UI thread.
     */
    private void showAuthPrompt(boolean show) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(()-> updateAuthView(show));
    }

    /**
     * Hiding only removes the auth layout. Showing it also hides the refresh, loading and steps
     * views and sets the title for an admin or a family member.
     */
    private void updateAuthView(boolean showAuth) {
        if (!isAdded()) {
            return;
        }
        if (authLayout != null) {
            authLayout.setVisibility(showAuth ? View.VISIBLE : View.GONE);
        }
        if (showAuth) {
            setLoadingState(true);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (stepsLayout != null) {
                stepsLayout.setVisibility(View.GONE);
            }
            updateTitle();
        }
    }

    /**
     * Admins see the update title and the authorise button; others see a family message that
     * includes the app name and no button, matching the admin check in onAuthorizeClick.
     */
    private void updateTitle() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (titleText == null) {
            return;
        }
        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
            titleText.setText(R.string.steps_update);
            if (null != authorizeButton) {
                authorizeButton.setVisibility(View.VISIBLE);
            }
        } else {
            titleText.setText(getString(R.string.family_steps_update, getString(R.string.app_name)));
            if (null != authorizeButton) {
                authorizeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires a network (with a toast when there is none) and admin rights; the dialog's result
     * goes to onAuthResult.
     */
    private void onAuthorizeClick(View v) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!checkNetwork(true)) {
            return;
        }
        if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
            return;
        }
        PersonalAuth.showSportAuthorisedDialog(getActivity(), app,
                app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(),
                result -> {
                    onAuthResult(result);
                });
    }

    /**
     * An rc of 1 loads the data; any other value shows the prompt again along with a failure
     * toast.
     */
    private void onAuthResult(int rc) {
        if (rc == 1) {
            refreshData();
        } else {
            showAuthPrompt(true);
            ToastUtil2.showToast(getActivity(), getString(R.string.family_sports_set_failed));
        }
    }

    private void postShowLoadingView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(()-> showLoadingView());
    }

    private void postShowRefreshView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(()-> showRefreshView());
    }

    /**
     * Entry point of the load chain. It updates the watch EID, then returns if the page is hidden
     * or a load is already running. Otherwise it shows the refresh view; without a network it ends
     * the load at once, and with one checkSportAuth continues and later calls endLoadingState.
     */
    public void onBecomeVisible() {
        if (!isAdded() || getActivity() == null || app == null) {
            return;
        }
        refreshWatchEid();
        if (!isVisibleToUser()) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        postShowRefreshView();
        if (!checkNetwork(false)) {
            endLoadingState();
            return;
        }
        checkSportAuth();
    }

    /**
     * Resets the load guard so the next onBecomeVisible can start a load even if the previous
     * chain never ended.
     */
    public void clearRequesting() {
        loading = false;
    }

    /**
     * Only shows the refresh view and restarts its minimum-time clock; it starts no load.
     */
    public void onRefresh() {
        if (!isAdded() || getView() == null) {
            return;
        }
        postShowRefreshView();
    }

    /**
     * Records the start time that hideRefreshDelayed measures from.
     */
    private void showRefreshView() {
        if (!isAdded() || refreshLayout == null) {
            return;
        }
        rfstartTime = System.currentTimeMillis();

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (authLayout != null) {
            authLayout.setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void hideRefreshView() {
        if (!isAdded()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a 60051 message carrying the watch EID and the list of key names, with this fragment
     * as the callback, so the reply reaches doCallBack. Nothing is sent when the app has no net
     * service.
     */
    private void requestSettings(String eid, String[] data) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);

        JSONArray arr = new JSONArray();

        for (int i = 0; i < data.length; i++) {
            arr.add(data[i]);
        }

        JSONObject requestPl = new JSONObject();
        requestPl.put("EID",eid);
        requestPl.put("Keys", arr);

        msgData.setReqMsg(app.obtainCloudMsgContent(60051, requestPl));


        if(null != app.getNetService())
            app.getNetService().sendMessage(msgData);
    }

    /**
     * Dispatches cloud replies by CID. Each branch acts only when the reply code is 1, and any
     * other CID is ignored.
     */
    @Override
    public void doCallBack(JSONObject req, JSONObject rep) {
        int cid = (Integer) rep.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(rep);

        switch(cid) {
            case 60052: // settings response
                if(rc == 1) {
                    JSONObject pl = (JSONObject) rep.get("PL");

                    String stepsBody = (String)pl.get("cur_steps");
                    String targetBody = (String)pl.get("steps_target_level");
                    // A target is applied only when it is non-empty and not 0, so a zero target
                    // never reaches setMax or the progress division.
                    if (targetBody != null && !"".equals(targetBody) && !targetBody.equals("0")) {
                        targetText.setText(getString(R.string.target_steps, targetBody));
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "steps_target_level", targetBody);
                        targetText.invalidate();
                        stepsProgressBar.setMax(Integer.parseInt(targetBody));
                    }

                    String settingValue = (String)pl.get("setps_setting");

                    // Steps counting counts as enabled when isDevice102 is true and the reply is
                    // exactly 1, or when it is false and the reply is 1, empty or missing; every
                    // other reply stores 0 and shows the disabled prompt.
                    if ((app.getCurUser().getFocusWatch().isDevice102() && null != settingValue &&
                            !"".equals(settingValue) && !settingValue.equals("0") && settingValue.equals("1"))
                            || (!app.getCurUser().getFocusWatch().isDevice102() && (null == settingValue
                                || "".equals(settingValue) || settingValue.equals("1")))) {
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "setps_setting", "1");

                        updateSettingState();

                        // The cached count is written first, because showSteps at the end of the
                        // countdown and the week chart both read it from the cache.
                        if (stepsBody != null && !"".equals(stepsBody) && !stepsBody.equals("0")) {
                            app.setValue(app.getCurUser().getFocusWatch().getEid()+"cur_steps", stepsBody);

                            String tmpArray[] = stepsBody.split("_");
                            String time = tmpArray[0];

                            if (isTodayKey(time) && isToday(selectedDate)) {
                                stepsText.setText(tmpArray[1]);
                                stepsText.invalidate();

                                if ((Integer.parseInt(tmpArray[1]) * 360 / stepsProgressBar.getMax()) < 1
                                        && Integer.parseInt(tmpArray[1]) != 0) {
                                    stepsProgressBar.setProgress(stepsProgressBar.getMax() / 360 + 1);
                                } else {
                                    stepsProgressBar.setProgress(Integer.parseInt(tmpArray[1]));
                                }

                                updateKilometers(tmpArray[1]);

                                if (tmpArray.length < 3) {
                                    caloriesText.setText(getString(R.string.calories_unavailable, "" + calcCalories(tmpArray[1])));
                                } else {
                                    caloriesText.setText(getString(R.string.calories_unavailable, "" + calcCalories(tmpArray[1])));
                                }
                                caloriesText.invalidate();

                                int avgSteps = updateWeekChart(new Date(), false);
                                averageText.setText(getString(R.string.week_average_step, String.valueOf(avgSteps)));
                                averageText.invalidate();
                            }
                        }
                        // Every successful enabled reply also asks the watch for a fresh count and
                        // starts the 20-tick countdown. isRunning is left unchanged, so the done
                        // toast in onStepsEvent appears only for refreshes the user started.
                        stepsAnimImage.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.INVISIBLE);
                        sendStepsCommand();
                        startCountdown();
                    } else {
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "setps_setting", "0");
                        updateSettingState();
                    }

                    LogUtil.i("docallback:"+pl.toString());
                    String notifySettingValue = (String)pl.get("setps_notification");
                    // Any non-null value other than 0 is stored as 1.
                    if (notifySettingValue != null) {
                        if (notifySettingValue.equals("0")) {
                            app.setValue(app.getCurUser().getFocusWatch().getEid()+"setps_notification", "0");
                        } else {
                            app.setValue(app.getCurUser().getFocusWatch().getEid() + "setps_notification", "1");
                        }
                    }
                }
                break;
            case 40122: // steps list response
                if (rc == 1) {
                    JSONObject pl = (JSONObject) rep.get("PL");
                    JSONArray netArray = (JSONArray) pl.get("List");

                    // Stamps the payload with the first eight characters of the local time, then
                    // caches it whole under the EID plus List, the key that loadLocalData and
                    // hasTodayRecord read back.
                    pl.put("timeKeyValue", TimeUtil.getTimeStampLocal().substring(0, 8));
                    app.setValue(app.getCurUser().getFocusWatch().getEid() + "List", pl.toString());
                    applyStepsList(netArray);

                    calendarView.refreshFirstTwoCards();
                }
                break;
            // Updates the shown count and ring when the count's time is today, and applies and
            // caches a non-zero target; the count itself is not cached in this branch.
            case 60022:
                if (rc == 1) {
                    JSONObject pl = (JSONObject) rep.get("PL");
                    String stepsBody = (String)pl.get("cur_steps");
                    String targetBody = (String)pl.get("steps_target_level");

                    if (stepsBody != null && !stepsBody.equals("0")) {
                        String tmpArray[] = stepsBody.split("_");
                        String time = tmpArray[0];

                        if (isTodayKey(time)) {
                            stepsText.setText(tmpArray[1]);
                            stepsText.invalidate();
                            if ((Integer.parseInt(tmpArray[1]) * 360 / stepsProgressBar.getMax()) < 1
                                    && Integer.parseInt(tmpArray[1]) != 0) {
                                stepsProgressBar.setProgress(stepsProgressBar.getMax() / 360 + 1);
                            } else {
                                stepsProgressBar.setProgress(Integer.parseInt(tmpArray[1]));
                            }
                        }
                    }
                    if (targetBody != null && !targetBody.equals("0")) {
                        targetText.setText(getString(R.string.target_steps, targetBody));
                        app.setValue(app.getCurUser().getFocusWatch().getEid()+"steps_target_level", targetBody);
                        targetText.invalidate();

                        stepsProgressBar.setMax(Integer.parseInt(targetBody));
                    }
                    LogUtil.i("docallback:"+stepsBody+":"+targetBody);

                }
                break;
            case 10262: // device info response
                if(rc == 1){
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(rep);
                    // Device fields from the payload are parsed into the focused watch, which is
                    // then persisted through WatchDataDao.
                    app.parseDevicePl(app.getCurUser().getFocusWatch(),pl);

                    WatchDataDao.getInstance(getActivity().getApplicationContext()).updateWatch(app.getCurUser().getFocusWatch());
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sends a 10261 message holding only the EID; the reply comes to this fragment through
     * doCallBack.
     */
    private void requestDeviceInfo(String eid){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);

        JSONObject requestPl = new JSONObject();
        requestPl.put("EID", eid);

        msgData.setReqMsg(app.obtainCloudMsgContent(10261, requestPl));

        if(null != app.getNetService())
            app.getNetService().sendMessage(msgData);
    }

    /**
     * Sends Key and Size in a 40121 message; requestSteps passes the EP/EID/STEPS path and 70.
     */
    private void requestStepsList(int size, String key) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);

        JSONObject requestPl = new JSONObject();
        requestPl.put("Key",key);
        requestPl.put("Size",size);

        msgData.setReqMsg(app.obtainCloudMsgContent(40121, requestPl));
        if(null != app.getNetService())
            app.getNetService().sendMessage(msgData);
    }

    /**
     * Sends an end-to-end message to the focused watch with sub_action 830 and a GMT timestamp.
     * The callback is null, so doCallBack never sees a reply to it; the page learns the result
     * only from a later steps-change event or from the countdown reaching zero.
     */
    private void sendStepsCommand() {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(null);

        JSONObject jobj = new JSONObject();

        String[] peer_arr = new String[1];
        peer_arr[0] = app.getCurUser().getFocusWatch().getEid();

        final String timestamp = TimeUtil.getTimeStampGMT();

        jobj.put("sub_action", 830);
        jobj.put("EID", peer_arr);
        jobj.put("timestamp", timestamp);

        msgData.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, TimeUtil.generateMsgSN(),
                app.getToken(), null, peer_arr, jobj));
        if (null != app.getNetService()) {
            app.getNetService().sendMessage(msgData);
        }
    }

    /**
     * Shows the calendar popup at the top of the window. It anchors to the root of the view with
     * the android content id when the fragment's view contains one, and otherwise to the
     * fragment's own view. It is skipped when there is no view or activity.
     */
    private void setCalendarLocation(){
        if(null != getView() && null != getActivity()){
            View rootView = getView().findViewById(android.R.id.content);
            if (rootView != null) {
                calendarView.showAtLocation(rootView.getRootView(), Gravity.TOP, 0, 0);
            } else {
                calendarView.showAtLocation(getView(), Gravity.TOP, 0, 0);
            }
            calendarView.show();
        }

    }


    /**
     * Replaces any running countdown with a new one of 20 ticks; each tick decrements time and
     * restarts the timer until time reaches zero. At zero, a today selection shows the cached
     * count through showSteps(1, true), which shows a failure toast if that count is not from
     * today; a past selection shows the failure toast directly.
     */
    private void startCountdown() {
        if (timer != null) {
            timer.stop();
        }
        time = 20;

        timer = new Timer(1000, new Runnable() {
            @Override
            public void run() {
                // timer is null once onStepsEvent or onDestroy has stopped the countdown, so a
                // late tick does nothing.
                if (timer != null) {
                    time--;
                    if (time <= 0) {
                        if (isToday(selectedDate)) {
                            stepsAnimImage.setVisibility(View.GONE);
                            stepsAnimImage.invalidate();
                            showSteps(1, true);
                            isRunning = false;
                        } else {
                            ToastUtil2.showToast(getActivity(), getString(R.string.update_failed));
                            stepsAnimImage.setVisibility(View.GONE);
                            stepsAnimImage.invalidate();
                            isRunning = false;
                        }
                    } else {
                        LogUtil.i("time:"+time);
                        timer.restart();
                    }
                }
            }
        });
        timer.start();
    }

    /**
     * Displays the cached cur_steps count when its time is today. showType 1 also shows the update
     * time. When the count is missing or not from today, justError true shows a failure toast and
     * leaves the views as they are, while false resets them to zero.
     */
    private void showSteps(int showType, boolean justError) {
        String curSteps = app.getStringValue(watchEid + "cur_steps", "0");

        if (curSteps == null || curSteps.equals("0")) {
            if (justError) {
                ToastUtil2.showToast(getActivity(), getString(R.string.update_failed));
            } else {
                stepsText.setText("0");
                stepsText.invalidate();
                stepsProgressBar.setProgress(0);
                kiloText.setText(getString(R.string.meter_steps_new));
                kiloText.invalidate();
                caloriesText.setText(getString(R.string.calories_steps_new));
                caloriesText.invalidate();
            }
        } else {
            String tmpArray[] = curSteps.split("_");
            String time = tmpArray[0];

            if (isTodayKey(time)) {
                stepsText.setText(tmpArray[1]);
                stepsText.invalidate();

                if (showType == 1) {
                    timeText.setText(getString(R.string.update_time, formatTime(time)));
                    timeText.invalidate();
                    timeText.setVisibility(View.VISIBLE);
                }
                // any non-zero count shows at least one degree of the ring
                if ((Integer.parseInt(tmpArray[1]) * 360 / stepsProgressBar.getMax()) < 1
                        && Integer.parseInt(tmpArray[1]) != 0) {
                    stepsProgressBar.setProgress(stepsProgressBar.getMax() / 360 + 1);
                } else {
                    stepsProgressBar.setProgress(Integer.parseInt(tmpArray[1]));
                }
                stepsProgressBar.invalidate();

                updateKilometers(tmpArray[1]);

                if (tmpArray.length < 3) {
                    caloriesText.setText(getString(R.string.calories_unavailable, "" + calcCalories(tmpArray[1])));
                } else {
                    caloriesText.setText(getString(R.string.calories_unavailable, "" + calcCalories(tmpArray[1])));
                }
                caloriesText.invalidate();
            } else {
                if (justError) {
                    ToastUtil2.showToast(getActivity(), getString(R.string.update_failed));
                } else {
                    stepsText.setText("0");
                    stepsText.invalidate();
                    stepsProgressBar.setProgress(0);
                    kiloText.setText(getString(R.string.meter_steps_new));
                    kiloText.invalidate();
                    caloriesText.setText(getString(R.string.calories_steps_new));
                    caloriesText.invalidate();
                }
            }
        }
    }

    /**
     * Turns the timestamp into a Date through TimeUtil and formats it as hour and minute in the
     * device's default time zone.
     */
    private String formatTime(String time) {
        Date date = TimeUtil.getDataFromTimeStamp(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    private int calcCalories(String steps) {
        return StepsUtil.calcCalBySteps(app, steps);
    }

    /**
     * Converts steps to meters with StepsUtil, writes the formatted km or m text and returns the
     * meters.
     */
    private double updateKilometers(String steps) {
        double newMeters = StepsUtil.calcMeterBySteps(app, String.valueOf(steps));
        kiloText.setText(getString(R.string.movement_count, StepsUtil.formatKiloByMeter(newMeters,
                getString(R.string.km_steps), getString(R.string.meter_steps))));
        kiloText.invalidate();

        return newMeters;
    }

    /**
     * Keeps the previous EID when there is no user or no focused watch.
     */
    public void refreshWatchEid() {
        if (!isAdded()) {
            return;
        }
        if (null != app && null != app.getCurUser() &&
                null != app.getCurUser().getFocusWatch()) {
            watchEid = app.getCurUser().getFocusWatch().getEid();
        }
    }

    /**
     * A value of 1 rotates the date arrow from down to up when the calendar opens, and any other
     * value rotates it back; fill-after keeps the arrow in its final position.
     */
    private void animateArrow(int itemPos){
        Animation anim;
        if(itemPos == 1){
            anim = AnimationUtils.loadAnimation(getActivity(),R.anim.rotation_anim_down2up);
            anim.setFillAfter(true);
            arrowImage.startAnimation(anim);
        }else{
            anim = AnimationUtils.loadAnimation(getActivity(),R.anim.rotation_anim_up2down);
            anim.setFillAfter(true);
            arrowImage.startAnimation(anim);
        }
    }

    /**
     * Sharing requires steps counting to be enabled, read with the same isDevice102 defaults as
     * updateSettingState. The calorie and distance texts lose their first two characters, so those
     * displayed strings must be at least two characters long.
     */
    private void onStepsShare() {
        String stepsData;

        if (app.getCurUser().getFocusWatch().isDevice102()) {
            stepsData = app.getStringValue(watchEid + "setps_setting", "0");
        } else {
            stepsData = app.getStringValue(watchEid + "setps_setting", "1");
        }
        if (null == stepsData || stepsData.equals("0")) {
            ToastUtil2.showToast(getActivity(), getString(R.string.opreating_disabled_tip));
        } else {
            Intent intent = new Intent(getActivity(), ShareStepsActivity.class);
            intent.putExtra("share_steps_count", stepsText.getText());
            intent.putExtra("share_steps_date", dateText.getText());
            intent.putExtra("share_steps_calo", caloriesText.getText().toString().substring(2));
            intent.putExtra("share_steps_kilo", kiloText.getText().toString().substring(2));
            startActivity(intent);
        }
    }

    /**
     * Manual refresh from the timer button: with counting enabled and no refresh pending, it shows
     * the animation, asks the watch for a new count and starts the countdown. Presses while a
     * refresh is pending are ignored.
     */
    private void onStepsUpdate() {
        String stepsData;

        if (app.getCurUser().getFocusWatch().isDevice102()) {
            stepsData = app.getStringValue(watchEid + "setps_setting", "0");
        } else {
            stepsData = app.getStringValue(watchEid + "setps_setting", "1");
        }

        if (null == stepsData || stepsData.equals("0")) {
            ToastUtil2.showToast(getActivity(), getString(R.string.no_power_tip));

        } else {
            if (!isRunning) {
                isRunning = true;
                stepsAnimImage.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.INVISIBLE);

                sendStepsCommand();
                startCountdown();
            }
        }
    }

    /**
     * One handler for every clickable view wired in initView. The timer button's listener is
     * removed for past days, so btn_timer arrives only while today is selected; clicks on
     * tip_layout and the progress bar fall to the default case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_date:
                animateArrow(1);
                setCalendarLocation();
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.setting_button:
                startActivity(new Intent(getActivity(), StepsSettingActivity.class));
                break;
            case R.id.steps_text_disabled:
            case R.id.steps_text_layer:
                if (isMeWatchAdmin()) {
                    startActivity(new Intent(getActivity(), StepsSettingActivity.class));
                } else {
                    ToastUtil2.showToast(getActivity(), getString(R.string.no_power_view_setting));
                }
                break;
            case R.id.btn_share:
                onStepsShare();
                break;
            case R.id.btn_timer:
                onStepsUpdate();
                break;
            default:
                break;

        }
    }

}
