/*
 * Shows today's activity for the focused watch as three progress rings (steps, stand hours,
 * exercise minutes) that observe an activity-scoped HealthSummaryViewModel. On each resume, if
 * sport data is authorised, it waits 500 ms, checks the network, asks the watch for hourly steps,
 * sums them into the view model and saves them in preferences. Card taps first ask the cloud for
 * "sport" authorisation and only then open the day, record or report screens. onCreate must set
 * app and healthViewModel before onCreateView runs initView, and onResume relies on the views that
 * initView assigns.
 */
package com.evdevan.xun.healthV3.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.activitys.HealthSummaryDayActivity;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.sportsV3.activitys.SportReportEntryActivity;
import com.evdevan.xun.sportsV3.activitys.SportsRecordActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.CircleBarView;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class SportSummaryFragment extends Fragment {

    BralalorApp app;
    /**
     * Read in onCreate from the "param1" and "param2" arguments that newInstance stores.
     */
    private String sportParam1;
    private String sportParam2;
    HealthSummaryViewModel healthViewModel;
    ImageView sexImage;
    TextView stepCountText;
    TextView standHoursText;
    TextView exerciseMinutesText;
    /**
     * 0 shows the male image and 1 the female one; it is stored per watch under "health_sex" plus
     * the watch eid, with 0 as the default.
     */
    private int sex = 0;

    private void initView(View rootView) {
        // Registered during view creation, which comes before the fragment is STARTED, as the
        // Activity Result API requires.
        ActivityResultLauncher<Intent> healthSummaryDayAL = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // A RESULT_OK from the day screen triggers a fresh snapshot fetch for
                            // the focused watch, so the rings reflect changes made there.
                            healthViewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), requireContext());
                        }
                    }
                }
        );

        ConstraintLayout clSport = rootView.findViewById(R.id.cl_sport);
        // Tab type 1 is the only one that gets the launcher, so only the day screen can report
        // back.
        clSport.setOnClickListener(v -> checkAuthAndOpen(app, 1, healthSummaryDayAL));

        sexImage = rootView.findViewById(R.id.iv_sex);
        ImageView toggleView = rootView.findViewById(R.id.tv_sex_toggle);
        sex = app.getIntValue("health_sex" + app.getCurUser().getFocusWatch().getEid(),0);
        sexImage.setImageResource(sex == 0 ? R.drawable.bg_sex_male : R.drawable.bg_sex_female);
        toggleView.setOnClickListener(v -> {
            // Flips between 0 and 1, then updates the image and saves the value at once so
            // onResume reads it back unchanged.
            sex = sex == 0 ? 1 : 0;
            sexImage.setImageResource(sex == 0 ? R.drawable.bg_sex_male : R.drawable.bg_sex_female);
            app.setValue("health_sex"+ app.getCurUser().getFocusWatch().getEid(),sex);

        });

        CircleBarView circleBarStep = rootView.findViewById(R.id.cbv_step);
        CircleBarView circleBarStand = rootView.findViewById(R.id.cbv_stand);
        CircleBarView circleBarExercise = rootView.findViewById(R.id.cbv_exercise);
        WatchData focusWatch = app.getCurUser().getFocusWatch();

        // When the device config sets switch_ban_motion_exercise, the exercise ring is hidden; the
        // same flag hides the today-sport row below.
        int i = app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn())
                .getSwitch_ban_motion_exercise() ? View.GONE : View.VISIBLE;
        circleBarExercise.setVisibility(
                i
        ); // 根据需要设置是否显示

        stepCountText = rootView.findViewById(R.id.tv_step_count);
        standHoursText = rootView.findViewById(R.id.tv_stand_hours);
        exerciseMinutesText = rootView.findViewById(R.id.tv_exercise_minutes);

        LinearLayout llTodaySport = rootView.findViewById(R.id.ll_today_sport);

        llTodaySport.setVisibility(app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn())
                .getSwitch_ban_motion_exercise() ? View.GONE : View.VISIBLE);

        healthViewModel.getSteps().observe(getViewLifecycleOwner(),
                value -> stepCountText.setText(value));
        // The step ring is redrawn only when the target changes, because the steps observer just
        // sets the text. A target of "--" falls back to 8000, so 6000 steps gives 6000 / 8000 *
        // 100 = 75.
        healthViewModel.getTarget().observe(getViewLifecycleOwner(), value -> {
            float stepGoal = Float.parseFloat(value.equals("--") ? "8000" : value);
            String step = healthViewModel.getSteps().getValue();
            float stepNum = step == null ? 0 : (step.equals("--") ? 0 : Float.parseFloat(step));

            circleBarStep.setProgressNum((stepNum/ stepGoal) * 100);
        });

        healthViewModel.getMovement().observe(getViewLifecycleOwner(), movement -> {
            standHoursText.setText(movement);
            // "--" counts as 0. The goal is 12 hours, so 6 hours draws 6 / 12 * 100 = 50.
            float movementNum = movement.equals("--") ? 0 : Float.parseFloat(movement);
            float movementGoal = Float.parseFloat("12");

            circleBarStand.setProgressNum((movementNum / movementGoal) * 100);
        });

        healthViewModel.getExercise().observe(getViewLifecycleOwner(), movement -> {
            exerciseMinutesText.setText(movement);
            // Same scheme as the stand ring, with a 30-minute goal, so 15 minutes draws 50.
            float movementNum = movement.equals("--") ? 0 : Float.parseFloat(movement);
            float movementGoal = Float.parseFloat("30");

            circleBarExercise.setProgressNum((movementNum / movementGoal) * 100);
        });

        ConstraintLayout btnRecentRecord = rootView.findViewById(R.id.btn_recent_record);
        btnRecentRecord.setOnClickListener(v -> checkAuthAndOpen(app, 2, null));

        ConstraintLayout btnHistoryReport = rootView.findViewById(R.id.btn_history_report);
        btnHistoryReport.setOnClickListener(v -> checkAuthAndOpen(app, 3, null));
    }

    /**
     * The cloud lookup only starts the flow. The decision comes from
     * PersonalAuth.isSportAuthorised once the callback runs. Tab 1 opens the day screen through
     * the launcher, 2 opens the records, 3 opens the report entry, and any other value does
     * nothing.
     */
    private void checkAuthAndOpen(BralalorApp app, int tabType, ActivityResultLauncher<Intent> launcher) {
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "sport", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int status, String text) {
                // 检查 Fragment 是否还附加到 Activity
                FragmentActivity activity = getActivity();
                // The callback can arrive after the fragment has been detached, and starting an
                // activity from a detached fragment throws, so it is dropped here.
                if (activity == null || !isAdded()) {
                    LogUtil.e("SportSummaryFragment: Fragment not attached to activity, skipping auth result");
                    return;
                }
                
                if (PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    switch (tabType) {
                        case 1:
                            Intent intent = new Intent(activity, HealthSummaryDayActivity.class);
                            if (launcher != null) {
                                launcher.launch(intent);
                            }
                            break;
                        case 2:
                            startActivity(new Intent(activity, SportsRecordActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(activity, SportReportEntryActivity.class));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Stores both values under the keys that onCreate reads back.
     */
    public static SportSummaryFragment newInstance(String param1, String param2) {
        SportSummaryFragment fragment = new SportSummaryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    private void requestTodaySteps() {
        // The callback parses content as JSON and reads the "PL" object and its "cur_hourSteps"
        // array. It returns early when either is missing or the array is empty.
        app.getNetService().sendE2EQuery(app.getCurUser().getFocusWatch().getEid(), 334, 30000, true, (CloudCallback) (sourceContent,content)->{
            JSONObject js = new JSONObject(content);
            JSONObject nd=(JSONObject) js.get("PL");
            if (nd == null) return;

            JSONArray cur_steps = (JSONArray) nd.get("cur_hourSteps");
            if(cur_steps == null || cur_steps.size() <= 0){  // 没有数据时直接返回
                return;
            }
            // 只在有数据时才打印和处理
            LogUtil.e("xlk step cur e2e : "+cur_steps.toJSONString());
            int todaySteps = 0;
            // Sums every entry's "v" and counts a missing "v" as 0. For example,
            // [{"v":120},{"v":300}] gives 420.
            for (int i = 0; i < cur_steps.size(); i++) {
                JSONObject  j= (JSONObject)cur_steps.get(i);
                Integer v = (Integer)j.get("v");
                todaySteps += (v != null ? v : 0);
            }
            // A total of 0 leaves the displayed values and the saved preferences untouched.
            if(todaySteps !=0){
                // Posting the current target again (or "8000" if none) makes the target observer
                // recompute the step ring. Steps are posted first so their value is already set
                // when that observer reads it. postValue works from any thread.
                String target = healthViewModel.getTarget().getValue()!=null?healthViewModel.getTarget().getValue():"8000";
                healthViewModel.getSteps().postValue(String.valueOf(todaySteps));
                healthViewModel.getTarget().postValue(target);
                
                // 保存运动步数到SharedPreferences
                String eid = app.getCurUser().getFocusWatch().getEid();
                // Keys are the eid followed by "_current_steps" and "_current_steps_timestamp".
                // The timestamp is epoch milliseconds, and both values are stored as strings.
                String stepsKey = eid + "_current_steps";
                String timestampKey = eid + "_current_steps_timestamp";
                app.setValue(stepsKey, String.valueOf(todaySteps));
                app.setValue(timestampKey, String.valueOf(System.currentTimeMillis()));
                LogUtil.d("SportSummaryFragment: 运动步数已保存到SharedPreferences: " + todaySteps + " 步, KEY: " + stepsKey);
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sportParam1 = getArguments().getString("param1");
            sportParam2 = getArguments().getString("param2");
        }
        // getActivity() is non-null during onCreate, which is why it is called here without a
        // check.
        app = (BralalorApp)getActivity().getApplicationContext();
        // Scoping to the activity shares one view model, and so one set of LiveData, with anything
        // else that gets it from the same activity.
        healthViewModel = new ViewModelProvider(getActivity()).get(HealthSummaryViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_health_sport_summary, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-read on every resume so a value saved under the same key while this fragment was
        // paused is shown.
        sex = app.getIntValue("health_sex" + app.getCurUser().getFocusWatch().getEid(),0);
        sexImage.setImageResource(sex == 0 ? R.drawable.bg_sex_male : R.drawable.bg_sex_female);
        LogUtil.e("xlk SportSummaryFragment onResume.");
        if (PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
            // The no-argument Handler posts to the current thread's looper, which is the main
            // thread in onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null && !isAdded())  return;
                    Boolean networkAvailable =  ToolUtils.isNetworkAvailable(getActivity());
                    if(!networkAvailable){
                        // Without a network it shows the error toast and does not query the watch.
                        ToastUtil3.showToast(getActivity(),getString(R.string.app_error_code_2105));
                        return;
                    }
                    // The query runs only while the fragment is added, visible and has its
                    // user-visible hint set.
                    if ( SportSummaryFragment.this.isAdded() && isVisible() && getUserVisibleHint()) {
                        requestTodaySteps();
                    }
                }
            }, 500);
        } else {
            // Without sport authorisation the three counts show "--".
            stepCountText.setText("--");
            standHoursText.setText("--");
            exerciseMinutesText.setText("--");
        }
    }
}
