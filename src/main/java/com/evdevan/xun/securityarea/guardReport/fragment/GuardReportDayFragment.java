/*
 * Shows one day's guard report for a single watch: a score, morning and afternoon arrival states,
 * deviation and danger counts, and a list of stops. The current day is held in the date field as a
 * yyyyMMdd string. The previous arrow, next arrow and date picker each change that field, update
 * the label, clear the old values and call loadDayReport. loadDayReport posts an encrypted request
 * on a new thread and handles the reply on the main thread. Replies whose day no longer matches
 * date are dropped, so stepping quickly between days never shows a stale report. Call order:
 * onCreate resolves the watch, onCreateView sets the day to yesterday and finds the views, and
 * onViewCreated starts the first load.
 */
package com.evdevan.xun.securityarea.guardReport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.HttpWorks;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.adapter.GuardDayStopAdapter;
import com.evdevan.xun.securityarea.bean.GuardReportInput;
import com.evdevan.xun.securityarea.bean.GuardReportOutput;
import com.evdevan.xun.securityarea.guardReport.GuardReportActivity;
import com.evdevan.xun.securityarea.guardReport.GuardReportMapActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuardReportDayFragment extends Fragment {


    private String eid;
    /**
     * Every parser here reads this as yyyyMMdd. The reply callbacks compare against it, and the
     * map click handlers send it as the "timestamp" extra.
     */
    private String date;

    private TextView dateText;
    private TextView scoreText;
    private TextView amStateText;
    private TextView pmStateText;
    private TextView deviationText;
    private TextView dangerText;

    private ConstraintLayout amMapLayout;
    private ConstraintLayout pmMapLayout;
    private ConstraintLayout emptyLayout;
    private ScrollView contentScroll;
    private ConstraintLayout stopListLayout;
    private RecyclerView stopRecycler;
    private GuardDayStopAdapter stopAdapter;

    /**
     * This is set only when the eid argument is present. Every load and every map click
     * dereferences it, so the fragment has to be created through newInstance.
     */
    private WatchData watch;

    private BralalorApp app;

    private Gson gson = new Gson();

    private DatePickerDialog datePicker;


    /**
     * Blanks the text fields so the previous day's values don't show while the new request is
     * pending. It changes neither layout visibility nor the stop list.
     */
    private void clearInfo() {
        scoreText.setText("");
        amStateText.setText("");
        pmStateText.setText("");
        deviationText.setText("");
        dangerText.setText("");
    }

    /**
     * The date parameter shadows the field on purpose. The callbacks compare this captured day
     * against the field's current value to detect a reply that has gone stale.
     */
    private void loadDayReport(BralalorApp app, String date, String eid) {
        LogUtil.e("getDayReport day=" + date);
        // This is a one-element array because the anonymous subscriber can only capture
        // effectively final locals, yet it must record a failure. It is set when the HTTP call
        // fails and read in onComplete, since no onNext is emitted in that case.
        final boolean[] hasFailed = new boolean[]{false};
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String url = GuardReportActivity.reportUrl;
                GuardReportInput input = new GuardReportInput();
                input.setDeviceId(eid);
                input.setStartDate(date);
                input.setEndDate(date);
                String data = gson.toJson(input);
                LogUtil.e("getDayReport :data  " + data);
                String key = app.getNetService().getAesKey();
                String token = app.getToken();
                // The request body is the AES-CBC encrypted JSON (key doubles as IV) followed by the token
                data = Base64.encodeToString(AESUtil.encryptAESCBC(data, key, key), Base64.NO_WRAP);
                data += token;
                // This is a blocking call, made on the new thread chosen by subscribeOn.
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url, data);
                if (response.isSuccess()) {
                    data = response.data;
                    LogUtil.e("getDayReport : " + data);
                    emitter.onNext(data);
                } else {
                    LogUtil.e("GuardReportDayFragment", "getDayReport failed. " + response);
                    hasFailed[0] = true;
                }
                // onComplete is emitted on both paths, so an HTTP failure reaches the UI through
                // onComplete plus hasFailed, not through onError.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // If the user moves to another day while this request is in flight, the
                        // older reply arrives with the old day and is ignored.
                        if (!date.equals(GuardReportDayFragment.this.date)) {
                            return;
                        }
                        GuardReportOutput output = gson.fromJson(s, GuardReportOutput.class);
                        // A null parse result or any code other than 200 is passed straight to
                        // this subscriber's own onError, which shows the empty layout.
                        if (output == null || output.getCode() != 200) {
                            onError(new IllegalArgumentException("Server error"));
                        } else {
                            List<GuardReportOutput.ReportInfo> reportInfoList = output.getData();
                            if (reportInfoList == null || reportInfoList.size() <= 0) {
                                showEmptyIfAdded();
                            } else {
                                // Only the first report in the list is shown.
                                showFirstReport(reportInfoList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.getMessage());
                        // isAdded guards against touching views after the fragment has been
                        // detached.
                        if (isAdded() && date.equals(GuardReportDayFragment.this.date)) {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("getDayReport complete.");
                        // This path is reached only after a failed HTTP call, when no onNext ran
                        // to update the screen.
                        if (hasFailed[0] && isAdded() && date.equals(GuardReportDayFragment.this.date)) {
                            showEmpty();
                        }
                    }
                });
    }

    /**
     * The eid travels in the arguments bundle, so it survives fragment re-creation. onCreate reads
     * it back.
     */
    public static GuardReportDayFragment newInstance(String eid) {
        GuardReportDayFragment fragment = new GuardReportDayFragment();
        Bundle args = new Bundle();
        args.putString("eid", eid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new dialog on each call. A selected day is formatted to yyyyMMdd and goes through
     * the same clear-and-load path as the arrows.
     */
    private void initDatePicker() {
        datePicker = new DatePickerDialog(getContext(), null);
        datePicker.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onSelect(int year, int month, int calendar) {
                String select = formatSelectDate(year, month, calendar);
                date = select;
                String text = getDisplayTimeText(date);
                dateText.setText(text);

                LogUtil.e("Eid : " + watch.getEid());
                clearInfo();
                loadDayReport(app, select, watch.getEid());
            }
        });
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based and the picker takes 1-based months. For example, March is
        // read as 2 and passed as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The selectable range runs from 90 days before today up to today.
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        int min_year = calendar.get(Calendar.YEAR);
        int min_month = calendar.get(Calendar.MONTH) + 1;
        int min_day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.setDateRange(min_year, min_month, min_day, year, month, day);
    }


    // Reports can be browsed back at most 91 days
    private boolean isTooOld(Date date) {
        long currentTimeMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeMillis);
        long dis = currentDate.getTime() - date.getTime();
        // The limit is 91 days, or 7,862,400,000 ms, measured from now to the start of the parsed
        // day. The day 91 days back is at least that far away at any time today, so it counts as
        // too old. The day 90 days back is 90 days plus the time since midnight away, so it is
        // allowed. The previous arrow therefore stops 90 days back.
        if (dis >= 91 * 86400 * 1000L) {
            return true;
        } else {
            return false;
        }
    }

    private void showFirstReport(List<GuardReportOutput.ReportInfo> list) {
        GuardReportOutput.ReportInfo info = list.get(0);
        if (isAdded()) {
            bindReport(info);
        }

    }

    private void showEmptyIfAdded() {
        if (isAdded()) {
            showEmpty();
        }
    }

    private void showEmpty() {
        contentScroll.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Arrival states 0, 1 and 2 become late, on-time and early labels, followed by a tab and the
     * arrival time. Any other state shows the fallback string. showContent runs first, so a day
     * that was empty before becomes visible again.
     */
    private void bindReport(GuardReportOutput.ReportInfo info) {
        showContent();
        scoreText.setText(info.getScore());
        if (info.getAmState() == 0) {
            amStateText.setText("迟到到校\t" + info.getAmArrival());
        } else if (info.getAmState() == 1) {
            amStateText.setText("准时到校\t" + info.getAmArrival());
        } else if (info.getAmState() == 2) {
            amStateText.setText("提前到校\t" + info.getAmArrival());
        } else {
            amStateText.setText(getString(R.string.no_gest_up_day));
        }
        if (info.getPmState() == 0) {
            pmStateText.setText("迟到到家\t" + info.getPmArrival());
        } else if (info.getPmState() == 1) {
            pmStateText.setText("准时到家\t" + info.getPmArrival());
        } else if (info.getPmState() == 2) {
            pmStateText.setText("提前到家\t" + info.getPmArrival());
        } else {
            pmStateText.setText(getString(R.string.no_gest_up_day));
        }

        // Counts are summed across morning and afternoon. For example, am 1 and pm 2 show 3 in
        // red, while 0 in total shows in gray.
        int deviation = info.getAmDeviation() + info.getPmDeviation();
        if (deviation > 0) {
            deviationText.setTextColor(getResources().getColor(R.color.red));
        } else {
            deviationText.setTextColor(getResources().getColor(R.color.gray));
        }
        deviationText.setText("偏移路线" + deviation + "次");

        int dangerous = info.getAmInDanger() + info.getPmInDanger();
        if (dangerous > 0) {
            dangerText.setTextColor(getResources().getColor(R.color.red));
        } else {
            dangerText.setTextColor(getResources().getColor(R.color.gray));
        }
        dangerText.setText("进入危险区域" + dangerous + "次");

        List<GuardReportOutput.ReportInfo.StopInfo> amStopList = info.getAmStopList();
        List<GuardReportOutput.ReportInfo.StopInfo> pmStopList = info.getPmStopList();
        // Morning stops come before afternoon stops, and a null list on either side is skipped.
        // The whole section is hidden when no stops remain.
        List<GuardReportOutput.ReportInfo.StopInfo> stopList = new ArrayList<>();
        if (amStopList != null && amStopList.size() > 0) {
            stopList.addAll(amStopList);
        }
        if (pmStopList != null && pmStopList.size() > 0) {
            stopList.addAll(pmStopList);
        }

        if (stopList.size() > 0) {
            stopListLayout.setVisibility(View.VISIBLE);
            stopAdapter.replaceData(stopList);
        } else {
            stopListLayout.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        contentScroll.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Returns without doing anything when the current day is already today, so the next arrow
     * never goes past today. For example, from yesterday one tap moves to today and a further tap
     * has no effect. A parse failure is only printed, and date stays as it was.
     */
    private void nextDay() {

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date srcDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(srcDate);
            Calendar current = Calendar.getInstance();
            Date currentDate = current.getTime();
            if (TimeUtil.isTheSameDay(srcDate, currentDate)) {
                return;
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                Date nextDate = calendar.getTime();
                date = dateFormat.format(nextDate);
                String showText = getDisplayTimeText(date);
                dateText.setText(showText);
                LogUtil.e("toNextDay : " + showText);
                clearInfo();
                loadDayReport(app, date, watch.getEid());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the day before the current one and moves there unless isTooOld rejects it. A parse
     * failure leaves date unchanged.
     */
    private void preDay() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date srcDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(srcDate);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            Date nextDate = calendar.getTime();
            if (isTooOld(nextDate)) {
                LogUtil.e("xlk preday limit.");
            } else {
                date = dateFormat.format(nextDate);
                String showText = getDisplayTimeText(date);
                LogUtil.e("toPreDay : " + showText);
                dateText.setText(showText);
                clearInfo();
                loadDayReport(app, date, watch.getEid());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * month is 1-based from the picker, so 3 is stored as Calendar index 2. Only the day part is
     * formatted, so the current time of day carried in the Calendar has no effect.
     */
    private String formatSelectDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * Builds month, then the month unit string, then day, then the day unit string, and leaves out
     * the year. A yyyyMMdd string for the fifth of March yields 3, then the month string, then 5,
     * then the day string. It returns an empty string if parsing fails.
     */
    private String getDisplayTimeText(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date srcDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(srcDate);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String showDate = month + getString(R.string.month) + day + getString(R.string.day);
            return showDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Wires the arrows, the date picker and the map entries, and caches the report views. It has
     * to run after date is set, because the label is filled from it, and before any load, because
     * the callbacks write to these views.
     */
    private void initViews(View root) {
        ImageView left = root.findViewById(R.id.iv_day_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preDay();
            }
        });
        ImageView right = root.findViewById(R.id.iv_day_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDay();
            }
        });
        LinearLayout layout = root.findViewById(R.id.layout_date);
        dateText = root.findViewById(R.id.tv_date);
        String showDate = getDisplayTimeText(date);
        dateText.setText(showDate);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilding the picker on each tap recomputes its range against the current time.
                // It then preselects the day currently shown.
                initDatePicker();
                datePicker.setSelectedDate(date);
                datePicker.show();
            }
        });

        scoreText = root.findViewById(R.id.tv_score);
        amStateText = root.findViewById(R.id.tv_reach_am);
        pmStateText = root.findViewById(R.id.tv_reach_pm);
        deviationText = root.findViewById(R.id.tv_offset_count);
        dangerText = root.findViewById(R.id.tv_dangerous_count);

        amMapLayout = root.findViewById(R.id.am_map_layout);
        pmMapLayout = root.findViewById(R.id.pm_map_layout);
        amMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GuardReportMapActivity.class);
                // Type 1 is sent from the am layout and type 2 from the pm layout. Both send the
                // current day string and the watch eid.
                intent.putExtra("type", 1);
                intent.putExtra("timestamp", date);
                intent.putExtra("eid", watch.getEid());
                startActivity(intent);
            }
        });
        pmMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GuardReportMapActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("timestamp", date);
                intent.putExtra("eid", watch.getEid());
                startActivity(intent);
            }
        });

        emptyLayout = root.findViewById(R.id.empty_layout);
        contentScroll = root.findViewById(R.id.content_scroll);

        stopListLayout = root.findViewById(R.id.stop_list_layout);
        stopRecycler = root.findViewById(R.id.rv_stop_list);
        stopRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data. bindReport fills it later through replaceData.
        stopAdapter = new GuardDayStopAdapter(getContext(), null);
        stopRecycler.setAdapter(stopAdapter);
        stopAdapter.bindToRecyclerView(stopRecycler);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires the host activity's application to be a BralalorApp.
        app = (BralalorApp) getActivity().getApplication();
        if (getArguments() != null) {
            eid = getArguments().getString("eid");
            watch = app.getCurUser().queryWatchDataByEid(eid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guard_report_day, container, false);
        // The default day is yesterday. It is reset each time the view is built, for example when
        // the user returns from the week tab.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        date = TimeUtil.getDayTimeStrFromDate(calendar.getTime());
        initViews(root);
        initDatePicker();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts here, once initViews has cached every view that the callbacks
        // touch.
        loadDayReport(app, date, watch.getEid());
    }


}
