/*
 * Builds the health monitor page for the focused watch: six health cards plus step, movement and
 * exercise rings, all fed by observers on an activity-scoped HealthSummaryViewModel. A refresh
 * runs as a chain: reapply config views, require the page to be showing, check the network with a
 * loading view, then query heart-protection and sport authorisation from the cloud before showing
 * content and asking the watch for steps. Card taps pass the same checks through the listener
 * classes, which reach private state through two static accessors. The refreshing and
 * dialogShowing flags keep refreshes and consent dialogs from overlapping.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil2;
import com.qq.e.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.CircleBarView;
import com.brarovia.ui_component.emptyview.XunFullFeatureEmptyView;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class  NewHealthMonitorFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    private BralalorApp app;
    /**
     * Keyed on the host activity, so its LiveData outlives this view; the observers are bound to
     * getViewLifecycleOwner and go away with the view.
     */
    HealthSummaryViewModel healthViewModel;

    /**
     * Shared by every health card and the settings button, so an accepted tap on any of them
     * blocks taps on all of them for 1000 ms; 0 means no tap yet.
     */
    private long lastClickTime = 0;
    /**
     * True for the SW779 and SW780 device types; changes the visual fatigue text and icon.
     */
    private boolean isWatchA = false;
    /**
     * Keeps heart-protection consent required in applyWatchConfig and swaps the three ring icons
     * and labels.
     */
    private boolean isModelSW780 = false;
    /**
     * Stops a second consent dialog opening on top of the first; cleared by a button result, a
     * cloud reply or dismissal.
     */
    private boolean dialogShowing = false;

    /**
     * Lock for refreshData; every exit of the refresh chain goes through finishRefresh, otherwise
     * later refreshes return early until resetRefreshing is called.
     */
    private boolean refreshing = false;
    /**
     * True when the watch config needs no heart-protection consent; set in applyWatchConfig and
     * read by the refresh chain, the consent chain and the empty-view tip.
     */
    private boolean heartProtectionOff = false;

    private XunFullFeatureEmptyView emptyView;
    private View contentView;
    private View noNetView;
    private View loadingView;
    /**
     * Time the loading view was last shown, used by hideLoadingDelayed to work out the minimum
     * display time.
     */
    private long lastLoadTime = 0;
    /**
     * Launcher for the seven health detail screens; the listener classes reach it through
     * getActivityLauncher.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private TextView labelOne;
    private TextView labelTwo;
    private TextView labelThree;

    TextView stepsText;
    TextView hoursText;
    TextView minutesText;

    ImageView sexIcon;
    /**
     * 0 or 1, saved per watch under health_sex followed by the watch eid; 0 picks one icon and any
     * other value the other.
     */
    private int sexValue = 0;
    /**
     * Kept so refreshConfigViews can reapply config to this view later; null until onCreateView
     * runs.
     */
    private View rootView;

    public NewHealthMonitorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewHealthMonitorFragment.
     */
    public static NewHealthMonitorFragment newInstance(String param1, String param2) {
        NewHealthMonitorFragment fragment = new NewHealthMonitorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static accessors let the package-level listener classes use the private launcher and
     * consent dialog.
     */
    static ActivityResultLauncher<Intent> getActivityLauncher(NewHealthMonitorFragment fragment) {
        return fragment.activityLauncher;
    }

    /**
     * Used by HeartProtectionAuthListener for admins; the listener passed in is called only after
     * the choice has been stored in the cloud.
     */
    static void openHeartProtectionAuthDialog(NewHealthMonitorFragment fragment, Activity activity,
                                              PersonalAuth.DialogClickListener listener) {
        fragment.showHeartProtectionAuthDialog(activity, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        // Casts to BralalorApp, so the host activity must belong to that application.
        app = (BralalorApp) getActivity().getApplication();
        // Other fragments of the same activity that ask for HealthSummaryViewModel get this same
        // instance and its values.
        healthViewModel = new ViewModelProvider(getActivity()).get(HealthSummaryViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(2131559186, container, false);
        // Saved for refreshConfigViews, which reapplies watch config to this same view later.
        rootView = root;
        // Must run before applyWatchConfig, which reads the model flags for icons, labels and
        // heartProtectionOff.
        updateWatchModel();

        // initViews must come first: applyWatchConfig uses iconOne, labelOne and the other fields
        // it assigns without null checks.
        initViews(root);
        applyWatchConfig(root);
        // No toast; when online this shows the loading view, which the refresh chain later hides,
        // and when offline it shows the no-network view.
        checkNetwork(false);

        return root;
    }

    private void initViews(final View view) {
        contentView = view.findViewById(2131366688);
        noNetView = view.findViewById(2131366086);
        loadingView = view.findViewById(2131366088);
        emptyView = (XunFullFeatureEmptyView) view.findViewById(2131366087);
        iconOne = (ImageView) view.findViewById(2131363775);
        iconTwo = (ImageView) view.findViewById(2131363773);
        iconThree = (ImageView) view.findViewById(2131363774);
        labelOne = (TextView) view.findViewById(2131367844);
        labelTwo = (TextView) view.findViewById(2131367834);
        labelThree = (TextView) view.findViewById(2131367838);

        // When embedded in NewSportHealthFragment the page starts on the empty view until a
        // refresh finds both authorisations.
        if (getParentFragment() instanceof NewSportHealthFragment) {
            toggleEmptyView(true);
        }

        if (emptyView != null) {
            // Blank link and bottom texts leave only the sub button, which starts the consent
            // chain in onSubButtonClick.
            emptyView.setLinkText("");
            emptyView.setBottomButtonText("");
            emptyView.setOnSubButtonClickListener(this::onSubButtonClick);
        }

        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onLauncherResult
        );
        // 心率
        view.findViewById(2131366227).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce example: a tap at 10000 ms is accepted, a tap on any card at 10600 ms
                // is dropped because 600 < 1000, and one at 11000 ms passes.
                long currentTime = System.currentTimeMillis();
                if(lastClickTime!=0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                openHealthDetail(app,1);
            }
        });

        ConstraintLayout heart_auth_pass = (ConstraintLayout) view.findViewById(2131366229);
        ConstraintLayout heart_auth_not_pass = (ConstraintLayout) view.findViewById(2131366228);
        TextView heart_rate_value = (TextView) view.findViewById(2131368442);
        TextView heart_rate_unit = (TextView) view.findViewById(2131368440);
        ImageView heart_rate_status = (ImageView)view.findViewById(2131364168);

        healthViewModel.getHeartFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean value) {
                // A true flag shows the not-pass layout and hides the pass layout; false does the
                // reverse, so one of the two is visible. Every card below follows the same rule.
                heart_auth_pass.setVisibility(value ? View.GONE : View.VISIBLE);
                heart_auth_not_pass.setVisibility(value ? View.VISIBLE : View.GONE);
            }

        });

        healthViewModel.getHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                heart_rate_value.setText(value);
            }
        });

        healthViewModel.getHeartDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // "--" is the no-data placeholder and is shown unchanged; any other value goes
                // through TimeUtil.formatMonitorTime.
                heart_rate_unit.setText(value.equals("--")? value:formatTime(value));
            }
        });

        // 血氧
        view.findViewById(2131366305).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if(lastClickTime!=0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                openHealthDetail(app,2);
            }
        });

        ConstraintLayout oxygen_auth_pass = (ConstraintLayout) view.findViewById(2131366317);
        ConstraintLayout oxygen_auth_not_pass = (ConstraintLayout) view.findViewById(2131366308);
        TextView oxygen_value = (TextView) view.findViewById(2131368786);
        TextView oxygen_unit = (TextView) view.findViewById(2131368783);
        TextView oxygen_status = (TextView) view.findViewById(2131368782);
        ImageView oxygen_img_status = (ImageView)view.findViewById(2131364344);
        healthViewModel.getOxygenFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean value) {
                oxygen_auth_pass.setVisibility(value ? View.GONE : View.VISIBLE);
                oxygen_auth_not_pass.setVisibility(value ? View.VISIBLE : View.GONE);
            }

        });

        healthViewModel.getOxygen().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                oxygen_value.setText(value);
                // Status text and colour follow the reading: 97 gets the first text and colour, 92
                // the second, 85 the third; "--" clears the text and keeps the previous colour.
                oxygen_status.setText(value.equals("--") ? "" : getOxygenStatusText(Integer.parseInt(value)));
                if(!value.equals("--")){
                    oxygen_status.setTextColor(getOxygenStatusColor(Integer.parseInt(value)));
                }
            }
        });

        healthViewModel.getOxygenDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                oxygen_unit.setText(value.equals("--")? value:formatTime(value));
            }
        });
        // 视疲劳
        view.findViewById(2131366352).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if(lastClickTime!=0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                openHealthDetail(app,3);
            }
        });

        ConstraintLayout sight_auth_pass = (ConstraintLayout) view.findViewById(2131366363);
        ConstraintLayout sight_auth_not_pass = (ConstraintLayout) view.findViewById(2131366356);
        TextView visualfatigue_value = (TextView) view.findViewById(2131369170);
        TextView visualfatigue_value_1 = (TextView) view.findViewById(2131369156);
        TextView visualfatigue_value_2 = (TextView) view.findViewById(2131369155);
        TextView visualfatigue_value_3 = (TextView) view.findViewById(2131369157);
        ImageView visualfatigue_status = (ImageView)view.findViewById(2131363875);

        healthViewModel.getVisualFatigueFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean value) {
                sight_auth_pass.setVisibility(value ? View.GONE : View.VISIBLE);
                sight_auth_not_pass.setVisibility(value ? View.VISIBLE : View.GONE);
            }

        });

        healthViewModel.getVisualFatigueLevel().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Text and icon are both set by updateVisualFatigueView, which also applies the
                // watch model and simplify config.
                updateVisualFatigueView(value, visualfatigue_value_3, visualfatigue_status);
            }
        });

        healthViewModel.getVisualFatigueDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                visualfatigue_value_2.setText(value.equals("--") ? value : formatTime(value));
            }
        });
        // 脑疲劳
        view.findViewById(2131366166).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if(lastClickTime!=0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                openHealthDetail(app,4);
            }
        });

        ConstraintLayout brain_auth_pass = (ConstraintLayout) view.findViewById(2131366177);
        ConstraintLayout brain_auth_not_pass = (ConstraintLayout) view.findViewById(2131366170);
        TextView brain_status = (TextView) view.findViewById(2131368136);
        TextView brain_date = (TextView) view.findViewById(2131368134);
        ImageView brain_status_icon = (ImageView)view.findViewById(2131363987);

        healthViewModel.getBrainFatigueFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean value) {
                brain_auth_pass.setVisibility(value ? View.GONE : View.VISIBLE);
                brain_auth_not_pass.setVisibility(value ? View.VISIBLE : View.GONE);
            }

        });

        healthViewModel.getBrainFatigueLevel().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Brain fatigue levels 0 to 3 map to fixed texts; any other number shows "--".
                brain_status.setText(value.equals("--")? value:getBrainFatigueText(Integer.parseInt(value)));
            }
        });

        healthViewModel.getBrainFatigueDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                brain_date.setText(value.equals("--") ? value:formatTime(value));
            }
        });
        // 压力
        view.findViewById(2131366329).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if(lastClickTime!=0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                openHealthDetail(app,5);
            }
        });

        ConstraintLayout pressure_auth_pass = (ConstraintLayout) view.findViewById(2131366331);
        ConstraintLayout pressure_auth_not_pass = (ConstraintLayout) view.findViewById(2131366330);
        TextView pressure_value = (TextView) view.findViewById(2131368888);
        TextView pressure_status_txt = (TextView) view.findViewById(2131368887);
        TextView pressure_date = (TextView) view.findViewById(2131368885);
        ImageView pressure_status = (ImageView)view.findViewById(2131363781);
        healthViewModel.getPressureFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean value) {
                pressure_auth_pass.setVisibility(value ? View.GONE : View.VISIBLE);
                pressure_auth_not_pass.setVisibility(value ? View.VISIBLE : View.GONE);
            }

        });

        healthViewModel.getPressureValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                pressure_value.setText(value);
                // Pressure text bands: 85 is in the top band (80 and up), 65 in 60 to 79, 40 in 30
                // to 59, and 10 is below 30.
                pressure_status_txt.setText(value.equals("--") ? "" : getPressureText(Integer.parseInt(value)));
            }
        });

        healthViewModel.getPressureDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                pressure_date.setText(value.equals("--")? value:formatTime(value));
            }
        });
        // 情绪
        view.findViewById(2131366291).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if(lastClickTime!=0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                openHealthDetail(app,6);
            }
        });

        ConstraintLayout emotion_auth_pass = (ConstraintLayout) view.findViewById(2131366293);
        ConstraintLayout emotion_auth_not_pass = (ConstraintLayout) view.findViewById(2131366292);
        TextView emotion_value = (TextView) view.findViewById(2131368682);
        TextView emotion_date = (TextView) view.findViewById(2131368680);
        ImageView emotion_status = (ImageView)view.findViewById(2131364282);

        healthViewModel.getEmotionFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean value) {
                emotion_auth_pass.setVisibility(value ? View.GONE : View.VISIBLE);
                emotion_auth_not_pass.setVisibility(value ? View.VISIBLE : View.GONE);
            }

        });

        healthViewModel.getEmotionValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Levels 1 to 4 have texts and others give an empty text; the icon has its own
                // cases only for 2, 3 and 4, so level 1, "--" and unknown levels share the default
                // icon.
                emotion_value.setText(value.equals("--") ? value : getEmotionText(Integer.parseInt(value)));
                emotion_status.setImageResource(value.equals("--") ? 2131232919 : getEmotionIcon(Integer.parseInt(value)));
            }
        });

        healthViewModel.getEmotionDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                emotion_date.setText(value.equals("--")? value:formatTime(value));
            }
        });

        // 健康设置
        ((Button) view.findViewById(2131362384)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if(lastClickTime!=0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                // Type 7 opens the health settings screen, also behind the heart-protection check.
                openHealthDetail(app,7);
            }
        });

        // 说明提示
        ((ImageView) view.findViewById(2131364383)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil2.showTip(getActivity(), 2131888382);
            }
        });

        // A second launcher, local to this method and used only by the sport card; like the field
        // launcher, it reloads on RESULT_OK.
        ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            reloadHealthData();
                        }
                    }
                });

        // 运动详情
        ConstraintLayout sportdetail = (ConstraintLayout) view.findViewById(2131366340);
        sportdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the health cards, this tap has no debounce; each tap starts a
                // sport-authorisation query for type 1.
                openSportDetail(app,1,activityLauncher);
            }
        });
        // 性别
        sexIcon = (ImageView)view.findViewById(2131364131);
        ImageView sexChangeBut = (ImageView)view.findViewById(2131364132);
        // Read per watch eid so each watch keeps its own choice; defaults to 0.
        sexValue = app.getIntValue("health_sex"+app.getCurUser().getFocusWatch().getEid() ,0);
        sexIcon.setImageResource(sexValue == 0 ? 2131232548 : 2131232549);
        sexChangeBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1 and saves at once, so applyWatchConfig and
                // loadStepsIfAuthorised read the same value back later.
                sexValue = sexValue == 0 ? 1 : 0;
                sexIcon.setImageResource(sexValue == 0 ? 2131232548 : 2131232549);
                app.setValue("health_sex"+app.getCurUser().getFocusWatch().getEid() ,sexValue);
            }
        });

        // 步数
        final CircleBarView step_cricle_bar = (CircleBarView)view.findViewById(2131363113);
        final CircleBarView sport_time_cricle_bar = (CircleBarView)view.findViewById(2131363092);
        final CircleBarView sport_move_cricle_bar = (CircleBarView)view.findViewById(2131363097);
        stepsText = (TextView) view.findViewById(2131369263);
        hoursText = (TextView) view.findViewById(2131368686);
        minutesText = (TextView) view.findViewById(2131368883);

        healthViewModel.getSteps().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Only sets the text; ring progress is computed in the target observer, which
                // reads the current step value.
                stepsText.setText(value);
            }
        });

        healthViewModel.getTarget().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Progress is steps over target as a percentage: 4000 steps against the default
                // 8000 gives 50. Missing or "--" steps count as 0.
                String target = value.equals("--") ? "8000" : value;
                float max = Float.parseFloat(target);
                String stepsStr = healthViewModel.getSteps().getValue();
                float steps = (stepsStr != null && !stepsStr.equals("--")) ? Float.parseFloat(stepsStr) : 0;
                step_cricle_bar.setProgressNum(steps/max*100);
            }
        });

        healthViewModel.getMovement().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                hoursText.setText(value);
                // The movement ring treats 12 as full: 6 gives 50 percent, and "--" counts as 0.
                float hours = value.equals("--") ? 0 : Float.parseFloat(value);
                float maxHours = Float.parseFloat("12");
                sport_time_cricle_bar.setProgressNum(hours/maxHours*100);
            }
        });
        healthViewModel.getExercise().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                minutesText.setText(value);
                // The exercise ring treats 30 as full: 15 gives 50 percent.
                float minutes = value.equals("--") ? 0 : Float.parseFloat(value);
                float maxMinutes = Float.parseFloat("30");
                sport_move_cricle_bar.setProgressNum(minutes/maxMinutes*100);
            }
        });

    }

    // 详情页返回成功后重新加载数据
    private void onLauncherResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            reloadHealthData();
        }
    }

    // 结束刷新状态
    private void finishRefresh(){
        // Hiding the loading view is posted to the UI thread, but the lock is cleared at once, so
        // a new refresh can start before the loading view is gone.
        hideLoading(true);
        refreshing = false;
    }

    // 更新时间格式
    private String formatTime(String value){
        return TimeUtil.formatMonitorTime(value);
    }

    // 脑疲劳
    private String getBrainFatigueText(int value){
        // Uses the same strings as the non-A visual fatigue texts for levels 0 to 3.
        switch (value) {
            case 1:
                return getString(2131888752);
            case 2:
                return getString(2131888753);
            case 3:
                return getString(2131888757);
            case 0:
                return getString(2131888754);
            default:
                return "--";
        }
    }

    private int getEmotionIcon(int value){
        switch (value) {
            case 2:
                return 2131232922;
            case 3:
                return 2131232921;
            case 4:
                return 2131232920;
            default:
                return 2131232919;
        }
    }

    //情绪
    private String getEmotionText(int value){
        switch (value) {
            case 1:
                return getString(2131888342);
            case 2:
                return getString(2131888345);
            case 3:
                return getString(2131888344);
            case 4:
                return getString(2131888343);
            default:
                return "";
        }
    }

    // 压力转换
    private String getPressureText(int value){

        if (value >= 80) {
            return getString(2131888378);
        } else if (value >= 60) {
            return getString(2131888371);
        } else if (value >= 30) {
            return getString(2131888380);
        } else {
            return getString(2131888376);
        }
    }

    // 血氧转换提示
    public String getOxygenStatusText(int value){

        // Bands are 95 and up, 90 to 94, and below 90; getOxygenStatusColor uses the same bands,
        // so text and colour agree.
        if (value >= 95) {
            return getString(2131888401);
        } else if (value >= 90) {
            return getString(2131888396);
        } else {
            return getString(2131888403);
        }
    }

    public int getOxygenStatusColor(int value) {
        if (value >= 95) {
            return getResources().getColor(2131100097);
        } else if (value >= 90) {
            return getResources().getColor(2131100096);
        } else {
            return getResources().getColor(2131101060);
        }
    }

    // 视疲劳等级文案
    private String getVisualFatigueText(int value) {
        String normal = getString(2131888754);
        String light = getString(2131888752);
        String middle = getString(2131888753);
        String heavy = getString(2131888757);
        String tired = getString(2131888756);
        String serious = getString(2131888759);

        // On watch A, levels 0 to 2 all give the tired text, so level 1 shows tired there and
        // light elsewhere. Any other value, including negatives, gives serious on watch A and
        // heavy otherwise.
        if (value == 0) return isWatchA ? tired : normal;
        if (value == 1) return isWatchA ? tired : light;
        if (value == 2) return isWatchA ? tired : middle;

        return isWatchA ? serious : heavy;
    }

    // 健康详情跳转，需心率保护授权
    private void openHealthDetail(BralalorApp app, int type) {
        // After the cloud reply, the listener opens the detail screen, shows the consent dialog or
        // shows the non-admin notice.
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "protection", app, new HeartProtectionAuthListener(this,app, type));
    }

    // 运动详情跳转，需运动授权
    private void openSportDetail(BralalorApp app, int type, ActivityResultLauncher<Intent> launcher) {

        // The launcher is passed through so a RESULT_OK return from the sport screen reloads the
        // page.
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "sport", app, new SportAuthListener(this,app, type, launcher));

    }

    // 简化模式下调整两列卡片的对齐方式
    private void changeValueAlignment(View view, boolean simplify) {
        // 6 dp in pixels for the current display, for example 18 px at a density of 3.0.
        int indentPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6,
                getResources().getDisplayMetrics());

        // The pressure card's value row aligns to start in simplify mode and to end otherwise, and
        // the 6 dp margin on its unit view moves to the matching side.
        View tvValue = view.findViewById(2131366329);
        View unit2 = view.findViewById(2131362929);
        if (tvValue instanceof LinearLayout) {
            LinearLayout tvValueLayout = (LinearLayout) tvValue;
            tvValueLayout.setGravity(simplify ? Gravity.START : Gravity.END);
            if (unit2 != null && unit2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) unit2.getLayoutParams();
                lp2.setMarginStart(simplify ? indentPx : 0);
                lp2.setMarginEnd(simplify ? 0 : indentPx);
                unit2.setLayoutParams(lp2);
            }
        }

        View tvValue2 = view.findViewById(2131366291);
        View unit3 = view.findViewById(2131362927);
        // The emotion card gets the opposite gravity and margins from the pressure card in each
        // mode.
        if (tvValue2 instanceof LinearLayout) {
            LinearLayout tvValue2Layout = (LinearLayout) tvValue2;
            tvValue2Layout.setGravity(simplify ? Gravity.END : Gravity.START);
            if (unit3 != null && unit3.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) unit3.getLayoutParams();
                lp3.setMarginStart(simplify ? 0 : indentPx);    //前
                lp3.setMarginEnd(simplify ? indentPx : 0);   //后
                unit3.setLayoutParams(lp3);
            }
        }
 }

    // 按手表配置切换各模块的显示
    private void applyWatchConfig(View v) {
        // Returns with no change when the view or focused watch is missing, leaving every flag,
        // heartProtectionOff included, as it was.
        if (v == null || app == null || app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) return;

        ConfigData configData = app.getCurWatchConfigData();
        final WatchData watchData = app.getCurUser().getFocusWatch();
        // Diary mode is on only for the string "1"; either diary or fatigue-simplify mode counts
        // as simplify for the brain card.
        boolean v2_health_diary = "1".equals(configData.getHealth_v2_health_diary());
        boolean v2_health_fatigue_simplify = configData.is_health_fatigue_simplify();
        boolean simplify = v2_health_fatigue_simplify || v2_health_diary;
        boolean bSportBanMotionExercise = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSwitch_ban_motion_exercise();

        // 视疲劳卡片
        View heartCard = v.findViewById(2131366352);
        if (heartCard != null) {
            // Diary mode hides the visual fatigue card.
            heartCard.setVisibility(v2_health_diary ? View.GONE : View.VISIBLE);
        }

        // 视疲劳标题
        TextView tvCardTitle = (TextView) v.findViewById(2131369170);
        TextView tv_title_progress = (TextView) v.findViewById(2131369156);
        ImageView ivCardIcon = (ImageView) v.findViewById(2131363875);
        int titleRes = v2_health_fatigue_simplify ? 2131888511 : 2131888319;
        if (tvCardTitle != null) tvCardTitle.setText(getString(titleRes));
        if (tv_title_progress != null) tv_title_progress.setText(getString(titleRes));

        // Reapplies the current fatigue level so icon and text follow a config or watch change
        // without waiting for new data.
        if (ivCardIcon != null) {
            TextView tvTopValue = (TextView) v.findViewById(2131369157);
            updateVisualFatigueView((String) healthViewModel.getVisualFatigueLevel().getValue(), tvTopValue, ivCardIcon);
        }

        // 脑疲劳卡片
        View step_indicator_layout = v.findViewById(2131366166);
        if (step_indicator_layout != null) step_indicator_layout.setVisibility(simplify ? View.GONE : View.VISIBLE);

// 简化模式左右布局
        changeValueAlignment(v, v2_health_fatigue_simplify);

        // 各个模块的显隐
        // 压力
        View heartRate = v.findViewById(2131366329);
        if (heartRate != null) heartRate.setVisibility(v2_health_diary? View.GONE: View.VISIBLE);
        // 情绪
        View blood = v.findViewById(2131366291);
        if (blood != null) blood.setVisibility(v2_health_diary? View.GONE: View.VISIBLE);
        // 进度环
        CircleBarView stepWithTime = (CircleBarView) v.findViewById(2131363097);
        if (stepWithTime != null) stepWithTime.setVisibility(bSportBanMotionExercise? View.GONE: View.VISIBLE);
        final LinearLayout circleLayout = (LinearLayout) v.findViewById(2131366328);
        if (circleLayout != null)  circleLayout.setVisibility(bSportBanMotionExercise? View.GONE: View.VISIBLE);

        // False, meaning consent is required, on SW780 or when the v2 health switch is on and its
        // heart-rate switch is off; every other combination gives true. Example: another model
        // with both switches on gives true and hides the two views below.
        heartProtectionOff = !((configData.getSwitch_health_v2()&&!configData.getSwitch_health_v2_heartrate()) || isModelSW780);
        int brainVis = heartProtectionOff ? View.GONE : View.VISIBLE;
        View sportDetail = v.findViewById(2131363504);
        if (sportDetail != null) sportDetail.setVisibility(brainVis);
        // 健康设置
        View healthSetting = v.findViewById(2131362384);
        if (healthSetting != null) healthSetting.setVisibility(brainVis);


        // SW780 显示模式
        if (isModelSW780) {
            iconOne.setImageResource(2131232545);
            iconTwo.setImageResource(2131232538);
            iconThree.setImageResource(2131232543);
            labelOne.setText(getString(2131890125));
            labelTwo.setText(getString(2131888413));
            labelThree.setText(getString(2131888416));
        } else {
            iconOne.setImageResource(2131232544);
            iconTwo.setImageResource(2131232537);
            iconThree.setImageResource(2131232541);
            labelOne.setText(getString(2131888088));
            labelTwo.setText(getString(2131888412));
            labelThree.setText(getString(2131888415));
        }
        // sex icon
        if(sexIcon != null){
            this.sexValue = app.getIntValue("health_sex"+watchData.getEid() ,0);
            sexIcon.setImageResource(sexValue == 0 ? 2131232548 : 2131232549);
        }
    }

    // 更新视疲劳的图标和文字
    private void updateVisualFatigueView(String value, TextView eye_tv, ImageView eyeCirlce) {
        // 1. 安全检查
        if (eyeCirlce == null || eye_tv == null) return;

        // 2. 获取开关状态
        boolean isSimplified = false;
        // Simplify mode only picks between two icons here; the text depends on isWatchA.
        if (app != null && app.getCurWatchConfigData() != null) {
            isSimplified = app.getCurWatchConfigData().is_health_fatigue_simplify();
        }

        // 3. 处理空值
        if (value == null || "--".equals(value)) {
            eyeCirlce.setImageResource(isSimplified ? 2131235094 : 2131232995);
            eye_tv.setText("--");
            return;
        }

        int level;
        try {
            // A non-numeric level is shown as given with the default icon, instead of letting
            // parseInt throw.
            level = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            eyeCirlce.setImageResource(isSimplified ? 2131235094 : 2131232995);
            eye_tv.setText(value);
            return;
        }

        // 4. 更新文字
        eye_tv.setText(getVisualFatigueText(level));

        // 5. 判定图标显示
        if (isWatchA && level >= 0 && level <= 2) {
            // A表 0-2 级使用专用图标
            eyeCirlce.setImageResource(2131232968);

        } else {
            // 其他情况按简化模式选择图标
            eyeCirlce.setImageResource(isSimplified ? 2131235094 : 2131232995);

        }
    }

    // 刷新时检查心率保护授权与运动授权
    private void checkAuthAndLoad() {
        FragmentActivity activity = getActivity();
        // Each early return calls finishRefresh, so the lock set in refreshData is released.
        if (activity == null || !isAdded()) {
            finishRefresh();
            return;
        }

        // onlyCheckNet is true, so no new loading view is shown; offline, the no-network view
        // replaces the content.
        if (!checkNetworkState(false, true)) {
            finishRefresh();
            return;
        }

        final String eid = app.getCurUser().getFocusWatch().getEid();
        // 无需心率保护授权时直接检查运动授权
        if (heartProtectionOff) {
            checkSportAuth(eid);
            return;
        }

        PersonalAuth.getAuthResultFromCloud(eid, "protection", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int result, String reason) {
                FragmentActivity activity = getActivity();
                if (activity == null || !isAdded()) {
                    finishRefresh();
                    return;
                }
                // Without consent the page goes to the empty view and the ring texts go back to
                // "--" rather than keeping old values.
                if (!PersonalAuth.isHeartProtectionAuthorised(app, eid)) {
                    // 显示空状态
                    toggleEmptyView(true);

                    // 清空数据
                    if (stepsText != null) stepsText.setText("--");
                    if (hoursText != null) hoursText.setText("--");
                    if (minutesText != null) minutesText.setText("--");

                    finishRefresh();
                } else {
                    checkSportAuth(eid);
                }
            }
        });
    }

    private void checkSportAuth(String eid) {
        // Second step of the refresh chain; finishRefresh runs at the end of both branches.
        PersonalAuth.getAuthResultFromCloud(eid, "sport", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int result, String reason) {
                FragmentActivity activity = getActivity();
                if (activity == null || !isAdded()) {
                    finishRefresh();
                    return;
                }
                if (!PersonalAuth.isSportAuthorised(app, eid)) {
                    // 显示空状态
                    toggleEmptyView(true);

                    // 清空数据
                    if (stepsText != null) stepsText.setText("--");
                    if (hoursText != null) hoursText.setText("--");
                    if (minutesText != null) minutesText.setText("--");

                } else {
                    // Hides the empty view, shows content on the UI thread, then schedules the
                    // step request.
                    toggleEmptyView(false);
                    postShowContent();
                    loadStepsIfAuthorised();
                }

                finishRefresh();
            }
        });
    }

    // 请求当前步数并保存
    private void requestCurrentSteps(){
        // Asks the focused watch for its current steps; the reply's PL object carries a
        // cur_hourSteps array.
        app.getNetService().sendDeviceRequest(app.getCurUser().getFocusWatch().getEid(),
                334,
                30000,
                true,
                new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jso, JSONObject msg) {
                JSONObject data = new JSONObject(msg);
                JSONObject pl = (JSONObject) data.get("PL");
                if (pl == null) return;

                // 按小时累计当日步数
                JSONArray curHourSteps = (JSONArray) pl.get("cur_hourSteps");
                // Sums v over all hourly entries and counts a missing v as 0: [{v:120},{v:300},{}]
                // gives 420.
                if (curHourSteps != null && curHourSteps.size() > 0) {
                    LogUtil.e("qzw step cur e2e : "+curHourSteps.toJSONString());
                    int stepE2CVData = 0;
                    for (int i = 0; i < curHourSteps.size(); i++) {
                        JSONObject hourData = (JSONObject) curHourSteps.get(i);

                        Integer v = (Integer) hourData.get("v");
                        stepE2CVData += (v != null ? v : 0);
                    }
                    // A zero total posts and saves nothing, so the step values already shown stay.
                    if (stepE2CVData != 0) {
                        String target = "8000";
                        if(healthViewModel.getTarget().getValue() != null){
                            target = healthViewModel.getTarget().getValue();
                        }
                        // postValue may be called from any thread; the target is posted again
                        // after the steps so the target observer, the only place ring progress is
                        // computed, runs again with the new count.
                        healthViewModel.getSteps().postValue(String.valueOf(stepE2CVData));
                        healthViewModel.getTarget().postValue(target);

                        // Saves the count and the current time per watch, under eid plus
                        // _current_steps and eid plus _current_steps_timestamp.
                        String eid = app.getCurUser().getFocusWatch().getEid();
                        String stepsKey = eid + "_current_steps";
                        String timestampKey = eid + "_current_steps_timestamp";
                        app.setValue(stepsKey, String.valueOf(stepE2CVData));
                        app.setValue(timestampKey, String.valueOf(System.currentTimeMillis()));
                        LogUtil.d("SportSummaryFragment: 运动步数已保存到SharedPreferences: " + stepE2CVData + " 步, KEY: " + stepsKey);

                    }
                }
            }
        });
    }

    // 已授权时延迟请求步数，否则清空数据
    private void loadStepsIfAuthorised(){
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        // Reloads the sex icon from storage in case the focused watch changed.
        sexValue = app.getIntValue("health_sex"+app.getCurUser().getFocusWatch().getEid() ,0);
        if(sexIcon!=null) sexIcon.setImageResource(sexValue == 0 ? 2131232548 : 2131232549);

        LogUtil.e("qzw HealthMonitorFragment onResume authorised.");
        // Checked again from stored state, since dialog callbacks also call this.
        if (PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
            // The runnable runs 500 ms later and rechecks attachment and network, since either can
            // change during the wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context ctx = getActivity();
                    if (ctx == null || !isAdded()) return;
                    if (!ToolUtils.isNetworkAvailable(ctx)) {
                        ToastUtil2.showToast(ctx, ctx.getString(2131889931));
                        return;
                    }
                    requestCurrentSteps();
                }
            }, 500); // 延迟500ms
        }else{
            // 当没有权限时，将三个页面的数据值设置为"--"
            if (stepsText != null) stepsText.setText("--");
            if (hoursText != null) hoursText.setText("--");
            if (minutesText != null) minutesText.setText("--");
        }
    }

    // 检查网络连接
    private boolean checkNetwork(boolean b) {
        // No toast; onlyCheckNet is false, so an online result also shows the loading view.
        return checkNetworkState(b, false);
    }

    /**
     * 检查网络状态并切换无网络视图
     * @return 网络是否可用
     */
    private boolean checkNetworkState(boolean b, boolean b1) {
        // b shows a toast when offline; b1 true stops an online result from showing the loading
        // view. Without an activity it returns false and leaves the views alone.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        boolean conn = ToolUtils.isNetworkAvailable(activity);

        if (b && !conn) {
            ToastUtil2.showToast(activity, getString(2131889324));
        }

        // 切换无网络视图显示
        toggleNoNetView(conn, b1);

        return conn;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Inside NewSportHealthFragment the page does not refresh itself on resume; refreshData is
        // public, and isShowingToUser then follows the parent's state and index.
        if (isInSportHealth()) return;
        refreshData();
    }

    // 空视图按钮：申请授权
    private void onSubButtonClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) return;

        // Toasts when offline; non-admins stop here, and their empty view shows a tip with no
        // button text.
        if (!checkNetworkState(true, true)) return;

        if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) return;

        requestHeartProtectionAuth(activity);
    }

    // 申请心率保护授权，完成后继续申请运动授权
    private void requestHeartProtectionAuth(Activity activity) {
        if (activity == null || !isAdded()) return;

        if (!checkNetworkState(true, true)) {
            toggleEmptyView(true);
            return;
        }

        final String eid = app.getCurUser().getFocusWatch().getEid();
        // Consent is needed only when config requires heart protection and the stored state lacks
        // it; otherwise the chain goes straight to sport.
        if (!heartProtectionOff && !PersonalAuth.isHeartProtectionAuthorised(app, eid)) {
            PersonalAuth.getAuthResultFromCloud(eid, "protection", app, new PersonalAuth.AuthResultListener() {
                private void onDialogResult(int result) {
                    FragmentActivity current = getActivity();
                    if (current == null || !isAdded()) return;
                    // 1 reports consent to the cloud; 0 shows a toast chosen by whether the
                    // network service is connected and keeps the empty view; other values do
                    // nothing.
                    if (result == 1) {
                        grantHeartProtection(current);
                    } else if (result == 0) {
                        ToastUtil2.showToast(current,
                                app.getNetService() != null && app.getNetService().isConnected()
                                        ? current.getString(2131889939) : current.getString(2131889931));
                        toggleEmptyView(true);
                    }
                }

                @Override
                public void onResult(int result, String reason) {
                    FragmentActivity current = getActivity();
                    if (current == null || !isAdded()) return;
                    // The reply may already carry consent given elsewhere, in which case no dialog
                    // is shown.
                    if (PersonalAuth.isHeartProtectionAuthorised(app, eid)) {
                        requestSportAuth(current);
                        return;
                    }
                    // This dialog only returns the choice; grantHeartProtection reports it.
                    showHeartProtectionConfirmDialog(current, which -> onDialogResult(which));
                }
            });
            return;
        }
        requestSportAuth(activity);
    }

    // 上报同意心率保护授权后继续申请运动授权
    private void grantHeartProtection(Activity activity) {
        if (activity == null || !isAdded()) return;

        // Sends consent 1 for this user and watch; a cloud result of 0 means the report succeeded,
        // and the chain moves on to sport.
        PersonalAuth.sendAuthResultToCloud(app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(),
                "protection", 1, app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int result, String reason) {
                FragmentActivity current = getActivity();
                if (current == null || !isAdded()) return;
                if (result == 0) {
                    requestSportAuth(current);
                } else {
                    ToastUtil2.showToast(current, current.getString(2131889931));
                    toggleEmptyView(true);
                }
            }
        });
    }

    // 申请运动授权，授权后展示数据
    private void requestSportAuth(Activity activity) {
        if (activity == null || !isAdded()) return;

        if (!checkNetworkState(true, true)) {
            toggleEmptyView(true);
            return;
        }

        final String watchEid = app.getCurUser().getFocusWatch().getEid();
        final String userEid = app.getCurUser().getEid();
        // Same shape as the protection step: stored consent shows content at once, otherwise the
        // sport dialog asks and onDialogResult handles the choice.
        PersonalAuth.getAuthResultFromCloud(watchEid, "sport", app, new PersonalAuth.AuthResultListener() {
            private void onDialogResult(int result) {
                Context current = getActivity();
                if (current == null || !isAdded()) return;
                if (result == 1) {
                    toggleEmptyView(false);
                    postShowContent();
                    loadStepsIfAuthorised();
                    // Clears any loading view left by the network check.
                    hideLoading(true);
                } else {
                    ToastUtil2.showToast(current,
                            app.getNetService() != null && app.getNetService().isConnected()
                                    ? current.getString(2131889939) : current.getString(2131889931));
                    toggleEmptyView(true);
                }
            }

            @Override
            public void onResult(int result, String reason) {
                FragmentActivity current = getActivity();
                if (current == null || !isAdded()) return;
                if (PersonalAuth.isSportAuthorised(app, watchEid)) {
                    toggleEmptyView(false);
                    postShowContent();
                    loadStepsIfAuthorised();
                    hideLoading(true);
                    return;
                }
                PersonalAuth.showSportAuthorisedDialog(current, app, userEid, watchEid, which -> onDialogResult(which));
            }
        });
    }

    // 心率保护授权弹窗，选择结果上报云端
    private void showHeartProtectionAuthDialog(Activity activity, PersonalAuth.DialogClickListener listener) {
        if (activity == null || !isAdded()) return;

        // Blocks a second dialog while one is open; a cloud reply or the dismiss callback clears
        // the flag.
        if (dialogShowing) return;
        dialogShowing = true;

        String userEid = app.getCurUser().getEid();
        String watchEid = app.getCurUser().getFocusWatch().getEid();
        String appName = activity.getString(R.string.app_name);
        BottomSelectorDialog sportAuthorisedDialog = new MiCustomDialog.Builder(activity)
                .setTitle(activity.getString(2131889917))
                .setTvContent(activity.getString(2131889911, activity.getString(2131889889), appName, appName))
                .setRightText("同意")
                .setLeftText("拒绝")
                .setTvIsCenter(false)
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        // A refusal is sent only when the network service is connected; offline, a
                        // toast is shown and nothing is sent.
                        if (app.getNetService() != null && app.getNetService().isConnected()) {
                            PersonalAuth.sendAuthResultToCloud(userEid, watchEid, "protection", 0, app, new PersonalAuth.AuthResultListener() {
                                @Override
                                public void onResult(int result, String reason) {
                                    // Cleared on any reply; listener.onClick(0) runs only when the
                                    // cloud confirms with 0.
                                    dialogShowing = false;
                                    if (result == 0) {
                                        listener.onClick(0);
                                    } else {
                                        ToastUtil2.showToast(activity, activity.getString(2131889931));
                                    }
                                }
                            });
                        }else {
                            ToastUtil2.showToast(activity, activity.getString(2131889939));
                        }
                    }

                    @Override
                    public void onRightClick() {
                        // Consent is sent without a connection check; listener.onClick(1) runs
                        // only after the cloud confirms with 0, so the caller never opens a screen
                        // for a choice the cloud did not store.
                        PersonalAuth.sendAuthResultToCloud(userEid, watchEid, "protection", 1, app, new PersonalAuth.AuthResultListener() {
                            @Override
                            public void onResult(int result, String reason) {
                                dialogShowing = false;
                                if (result == 0) {
                                    listener.onClick(1);
                                } else {
                                    ToastUtil2.showToast(activity, activity.getString(2131889931));
                                }
                            }
                        });
                    }

                    @Override
                    public void onItemClick(Object data) {

                    }
                })
                .create();
        // Clears dialogShowing however the dialog closes, so a later tap can open a new one.
        sportAuthorisedDialog.setDisMissCallback(() -> onHeartAuthDialogDismissed());
        sportAuthorisedDialog.show();
    }

    /**
     * Has a Unit return type to match the dismiss callback's function type.
     */
    private Unit onHeartAuthDialogDismissed() {
        dialogShowing = false;
        return null;
    }

    // 心率保护授权确认弹窗，结果交给调用方处理
    private void showHeartProtectionConfirmDialog(Activity activity, PersonalAuth.DialogClickListener listener) {
        if (activity == null || !isAdded()) return;

        // Unlike showHeartProtectionAuthDialog, nothing is sent to the cloud here; the caller gets
        // 0 or 1 directly.
        if (dialogShowing) return;
        dialogShowing = true;

        String appName = activity.getString(R.string.app_name);
        BottomSelectorDialog sportAuthorisedDialog = new MiCustomDialog.Builder(activity)
                .setTitle(activity.getString(2131889917))
                .setTvContent(activity.getString(2131889911, activity.getString(2131889889), appName, appName))
                .setRightText("同意")
                .setLeftText("拒绝")
                .setTvIsCenter(false)
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        dialogShowing = false;
                        listener.onClick(0);
                    }

                    @Override
                    public void onRightClick() {
                        dialogShowing = false;
                        listener.onClick(1);
                    }

                    @Override
                    public void onItemClick(Object data) {

                    }
                })
                .create();
        sportAuthorisedDialog.setDisMissCallback(() -> onConfirmDialogDismissed());
        sportAuthorisedDialog.show();
    }

    private Unit onConfirmDialogDismissed() {
        dialogShowing = false;
        return null;
    }

    // 在主线程显示内容视图
    private void postShowContent() {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        // Posted to the UI thread so cloud callbacks can call this; showContent checks isAdded
        // again because the fragment may detach before the runnable runs.
        activity.runOnUiThread(() -> showContent());
    }

    private void showContent() {
        if (!isAdded()) return;

        if (contentView != null) {
            if (contentView != null) contentView.setVisibility(View.VISIBLE);
        }
        if (noNetView != null) {
            if (noNetView != null) noNetView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        }
    }

    // 切换空视图
    private void toggleEmptyView(boolean show) {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        // Posted to the UI thread for callers inside cloud callbacks.
        activity.runOnUiThread(() -> updateEmptyView(show));
    }

    private void updateEmptyView(boolean show) {
        // 检查Fragment状态
        if (!isAdded()) return;

        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // Showing the empty view also hides the loading, content and no-network views and sets the
        // tip for the user's role; hiding it touches only the empty view.
        if (show) {
            hideLoading(true);
            if(contentView != null) contentView.setVisibility(View.GONE);
            if(noNetView != null) noNetView.setVisibility(View.GONE);
            updateEmptyTip();
        }
    }

    // 在主线程显示加载视图
    private void showLoadingOnUi() {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        activity.runOnUiThread(() -> showLoadingView());
    }

    private void showLoadingView() {
        if (!isAdded()) return;

        if (loadingView != null) {
            // The show time is stamped only when a loading view exists; hideLoadingDelayed uses it
            // for the minimum display time.
            lastLoadTime = System.currentTimeMillis();
            if (contentView != null) contentView.setVisibility(View.GONE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        }
    }

    // 根据网络状态切换无网络视图
    private void toggleNoNetView(boolean hasNetwork, boolean b) {
        // Offline, the loading and empty views are hidden and the no-network view is shown.
        // Online, only the no-network view is hidden; content appears later through
        // postShowContent after authorisation.
        if (!hasNetwork) {
            hideLoading(true);
            toggleEmptyView(false);
            // 有无网络
            if(contentView != null)  contentView.setVisibility(View.GONE);
            if(noNetView != null)  noNetView.setVisibility(View.VISIBLE);
        } else {
            if (noNetView != null) noNetView.getVisibility();
            if (noNetView != null) noNetView.setVisibility(View.GONE);
            LogUtil.e("toggleNoNetView onlyCheckNet : " + b);
            // b true means the caller only wanted a network check, so no loading view is started.
            if (!b) {
                showLoadingOnUi();
            }
        }
    }

    // 隐藏加载视图，hint为false时至少保留180ms
    private void hideLoading(boolean hint) {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        activity.runOnUiThread(() -> hideLoadingDelayed(hint));
    }

    private void hideLoadingDelayed(boolean hint) {
        if (!isAdded()) return;

        // Nothing is scheduled when the loading view is already hidden.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            long now = System.currentTimeMillis();
            long elapsed = now - lastLoadTime;
            // hint true hides at once. With false, a view shown 50 ms ago waits 130 ms more and
            // one shown 300 ms ago waits 0. Every call in this class passes true.
            long remain = hint ? 0 : Math.max(0, 180 - elapsed);

            loadingView.postDelayed(() -> hideLoadingView(), remain);
        }
    }

    private void hideLoadingView() {
        if (!isAdded()) return;

        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    // 空视图提示文案
    private void updateEmptyTip() {
        if (getActivity() == null || !isAdded()) return;

        if (emptyView == null) return;

        // Admins get a tip and a button that starts the consent chain; others get a tip picked by
        // heartProtectionOff, filled with the app name, and blank button text.
        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
            emptyView.setTip(getString(2131889909));
            emptyView.setSubButtonText(getString(2131889908));
        } else {
            String appName = getString(R.string.app_name);

            emptyView.setTip(getString(heartProtectionOff ? 2131889915 : 2131889914,appName));
            emptyView.setSubButtonText("");
        }
    }

    // 是否嵌在NewSportHealthFragment中
    private boolean isInSportHealth() {
        return getParentFragment() instanceof NewSportHealthFragment;
    }

    // 刷新页面数据
    public void refreshData() {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        // Config views are reapplied even when the page is not showing, so they are current when
        // it appears.
        refreshConfigViews();

        // 检查当前 Fragment 是否可见且处于活动状态
        if (!isShowingToUser()) {
            return;  // 不可见时不刷新
        }

        // 加锁，防止并发刷新
        if (refreshing) return;
        refreshing = true;

        // 检查网络
        if (!checkNetwork(false)) {
            finishRefresh();  // 即使没有网络，也结束刷新状态
            return;
        }

        // 重新加载数据
        checkAuthAndLoad();
    }

    // 显示加载视图
    public void startLoading() {
        if (!isAdded() || loadingView == null) {
            return;
        }

        // Shows the loading view on the UI thread and stamps lastLoadTime; it stays until
        // hideLoading runs.
        showLoadingOnUi();

    }

    // 按当前手表配置刷新各模块显示
    public void refreshConfigViews() {
        // 检查 Fragment 是否已添加
        if (!isAdded()) {
            return;
        }

        // The model flags are updated first because applyWatchConfig reads them.
        updateWatchModel();
        View aj_view = rootView;
        if (aj_view != null) {
            applyWatchConfig(aj_view);
        }

    }

    // 根据手表型号更新标志
    private void updateWatchModel() {
        if (app == null || app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) {
            isModelSW780 = false;
            isWatchA = false;
            return;
        }
        final String model = app.getCurUser().getFocusWatch().getDeviceType();
        isModelSW780 = "SW780".equals(model);
        // SW780 also counts as watch A, so it gets the watch A fatigue behaviour as well as its
        // own icons and labels.
        isWatchA = "SW779".equals(model) || isModelSW780;
    }

    // 返回 true 表示正在前台或处于激活状态
    private boolean isShowingToUser() {
        if (!isAdded() || getView() == null || isHidden()) {
            return false;  // Fragment 不在前台
        }
        Fragment parent = getParentFragment();
        if (parent instanceof NewSportHealthFragment) {
            NewSportHealthFragment sp = (NewSportHealthFragment) parent;
            // When embedded, the page counts as showing only if the parent is ready and on index
            // 1, whatever this fragment's own resumed state is.
            return sp.isHostReady()
                    && sp.getCurrentIndex() == 1;
        }
        // 非顶层：根据自身 RESUMED 状态
        return isResumed();
    }

    // 重置刷新标志
    public void resetRefreshing() {
        // Lets callers release the refresh lock directly.
        refreshing = false;
    }

    // 详情页返回后重新加载数据
    private void reloadHealthData() {
        if (!isAdded()) return;
        Fragment parent = getParentFragment();
        // An embedded page hands the reload to its parent; a standalone one asks the ViewModel for
        // a fresh snapshot of the focused watch, and the observers update the cards.
        if (parent instanceof NewSportHealthFragment) {
            ((NewSportHealthFragment) parent).onFragmentResumed();
            return;
        }

        if (app != null && app.getCurUser() != null && app.getCurUser().getFocusWatch() != null) {
            healthViewModel.fetchSnapshot(app,app.getCurUser().getFocusWatch().getEid(),requireContext());
        }

    }


}
