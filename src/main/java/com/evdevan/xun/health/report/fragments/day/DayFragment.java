package com.evdevan.xun.health.report.fragments.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welderex.wear.HttpWorks;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.health.report.ReportActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The day page of the health report: one day's figures of the report's kind ("step", the
 * default, shows the steps against the target with calories and distance; "heartRate" and
 * "oxygen" show the latest reading with the day's max, average and min). It asks the report
 * service (the one the week and month pages use) for that single day. The arrows move a day back
 * or forward (not past today).
 */
public class DayFragment extends Fragment {
    private BralalorApp app;
    private String dataType;
    private String targetStep;
    private String eid;
    private String selectedDate;
    private TextView dateText;
    private TextView valueText;
    private TextView targetText;
    private TextView detailText;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static DayFragment newInstance(String dataType, String targetStep, String eid) {
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putString("param1", dataType);
        args.putString("param2", targetStep);
        args.putString("param3", eid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BralalorApp) getActivity().getApplication();
        if (getArguments() != null) {
            dataType = getArguments().getString("param1");
            targetStep = getArguments().getString("param2");
            eid = getArguments().getString("param3");
        }
        if (dataType == null) {
            dataType = "step";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_day, container, false);
        selectedDate = TimeUtil.getDay();
        dateText = view.findViewById(R.id.text_date);
        valueText = view.findViewById(R.id.text_day_value);
        targetText = view.findViewById(R.id.text_day_target);
        detailText = view.findViewById(R.id.text_day_detail);
        view.findViewById(R.id.arrow_left).setOnClickListener(v -> moveDay(-1));
        view.findViewById(R.id.arrow_right).setOnClickListener(v -> moveDay(1));
        if ("step".equals(dataType)) {
            targetText.setText(getString(R.string.target_steps, targetStep));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDay();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /** Moves by whole days; today is the last day shown. */
    private void moveDay(int days) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(df.parse(selectedDate));
            if (days > 0 && TimeUtil.isTheSameDay(cal.getTime(), Calendar.getInstance().getTime())) {
                return;
            }
            cal.add(Calendar.DAY_OF_YEAR, days);
            selectedDate = df.format(cal.getTime());
            loadDay();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void loadDay() {
        dateText.setText(displayDate(selectedDate));
        valueText.setText("--");
        detailText.setText("");
        JSONObject params = new JSONObject();
        params.put("eid", eid);
        params.put("startDate", selectedDate);
        params.put("endDate", selectedDate);
        disposables.add(Observable.fromCallable(() -> {
                    HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(ReportActivity.HEALTH_DATA_DIR, params.toJSONString());
                    return response.isSuccess() && response.data != null ? response.data : "";
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDay, e -> LogUtil.e("DayFragment", "day data failed. " + e)));
    }

    private String displayDate(String day) {
        return day.length() == 8 ? day.substring(4, 6) + "/" + day.substring(6, 8) : day;
    }

    /** Shows the section of the reply that this page's kind names; a code other than 1 shows "--". */
    private void showDay(String body) {
        Object parsed = JSONValue.parse(body);
        if (!(parsed instanceof JSONObject) || !Integer.valueOf(1).equals(((JSONObject) parsed).get("code"))) {
            return;
        }
        JSONObject reply = (JSONObject) parsed;
        if ("step".equals(dataType)) {
            Object section = reply.get("steps");
            if (section instanceof JSONObject && ((JSONObject) section).size() > 0) {
                JSONObject steps = (JSONObject) section;
                valueText.setText(String.valueOf(steps.get("totalsteps")));
                detailText.setText(getString(R.string.report_day_steps_detail, String.valueOf(steps.get("totalkilocalorie")),
                        String.valueOf(steps.get("totalkilometer"))));
            }
        } else {
            Object section = reply.get(dataType);
            if (section instanceof JSONObject && ((JSONObject) section).size() > 0) {
                JSONObject range = (JSONObject) section;
                valueText.setText(String.valueOf(range.get("last")));
                detailText.setText(getString(R.string.report_day_range, String.valueOf(range.get("max")),
                        String.valueOf(range.get("avg")), String.valueOf(range.get("min"))));
            }
        }
    }
}
