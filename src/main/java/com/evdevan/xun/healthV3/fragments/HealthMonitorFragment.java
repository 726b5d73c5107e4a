/*
 * Builds the health-monitoring home page as a grid of cards for heart rate, blood oxygen, eye
 * fatigue, brain, depression score and emotion, plus a detection-tools button. Each card's views
 * are bound to LiveData from an activity-scoped HealthSummaryViewModel. Each value arrives as a
 * string that is either "--" for no reading or an integer, which helper methods map to a label,
 * colour or icon. All taps share one lastClickTime debounce and go through checkAuthAndOpen, which
 * asks the cloud for authorisation and then starts the activity for the card's index. initViews
 * depends on fields set in onCreate and onCreateView, which the fragment lifecycle calls in that
 * order.
 */
package com.evdevan.xun.healthV3.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.settings.SettingMainActivity;
import com.evdevan.xun.healthV3.sight.SightMainActivity;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

//健康监测首页-碎片化
public class HealthMonitorFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * One timestamp shared by every card listener and the detection button. A tap on any of them
     * blocks taps on all of them for 1000 ms. Zero means nothing has been tapped yet.
     */
    private long lastClickTime = 0;

    private String mParam1;
    private String mParam2;
    /**
     * Set in onCreateView from the focused watch's device type before initViews runs. It switches
     * the eye-fatigue labels in getStatusLabel and the icon chosen in the eye-fatigue observer.
     */
    private boolean isSimplifiedDevice = false;
    /**
     * Obtained in onCreate with the activity as the ViewModelProvider owner, so other fragments of
     * the same activity asking for this class get the same instance and data.
     */
    HealthSummaryViewModel summaryViewModel;
    /**
     * Cached in onCreate and used by onCreateView and onResume to reach the current user's focused
     * watch.
     */
    private BralalorApp app;

    /**
     * The framework recreates fragments through this no-argument constructor, so inputs must
     * travel in the arguments bundle built by newInstance.
     */
    public HealthMonitorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HealthMonitorFragment.
     */
    public static HealthMonitorFragment newInstance(String param1, String param2) {
        HealthMonitorFragment fragment = new HealthMonitorFragment();
        // The arguments bundle is kept by the framework and handed back after recreation, which
        // constructor parameters would not be.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires every card on the freshly inflated view: finds its views, attaches a debounced click
     * listener and registers observers for the has-value flag, the value and the time. Observers
     * use the view lifecycle owner, so they are dropped when this view is destroyed, and a new
     * view from a later onCreateView gets new observers.
     */
    private void initViews(View view){
        // Captured by every click listener below and passed to checkAuthAndOpen.
        BralalorApp bralalorApp = (BralalorApp)requireActivity().getApplication();

        //心率
        ConstraintLayout heartRate = view.findViewById(R.id.cl_heartRate);
        heartRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Debounce example: a tap at 5000 ms sets lastClickTime; a tap on another card at
                // 5600 ms gives 600 < 1000 and is ignored; a tap at 6000 ms gives exactly 1000 and
                // is accepted.
                if (lastClickTime != 0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                // Index 1 maps to HeartRateMainActivity in checkAuthAndOpen.
                checkAuthAndOpen(bralalorApp,1);
            }
        });
        ConstraintLayout noHeartRateLayout = view.findViewById(R.id.cl_no_heart_rate_layout);
        ConstraintLayout haveHeartRateLayout = view.findViewById(R.id.cl_have_heart_rate_layout);
        TextView textViewHeartRateValue = view.findViewById(R.id.tv_heart_rate_value);
        TextView textViewHeartRateTime = view.findViewById(R.id.tv_heart_rate_time);
        ImageView imageViewHeartRate = view.findViewById(R.id.iv_heart_rate_icon);
        //观察心率是否有值
        summaryViewModel.getHeartFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean haveValue) {
                // The flag swaps between the empty and the filled sub-layout, so exactly one of
                // the two is visible at a time.
                noHeartRateLayout.setVisibility(haveValue ? View.GONE : View.VISIBLE);
                haveHeartRateLayout.setVisibility(haveValue ? View.VISIBLE : View.GONE);
            }
        });
        //观察心率值
        summaryViewModel.getHeartRate().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewHeartRateValue.setText(s);
            }
        });
        //观察心率时间
        summaryViewModel.getHeartDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The "--" placeholder is shown as is; any other string goes to
                // TimeUtil.formatMonitorTime through formatMonitorTime.
                textViewHeartRateTime.setText(s.equals("--") ? s : formatMonitorTime(s));
            }
        });

        //血氧
        ConstraintLayout bloodOxygen = view.findViewById(R.id.cl_bloodOxygen);
        bloodOxygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (lastClickTime != 0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                checkAuthAndOpen(bralalorApp,2);
            }
        });
        ConstraintLayout noOxygenLayout = view.findViewById(R.id.cl_no_oxygen_layout);
        ConstraintLayout haveOxygenLayout = view.findViewById(R.id.cl_have_oxygen_layout);
        TextView textViewOxygenValue = view.findViewById(R.id.tv_oxygen_value);
        TextView textViewOxygenLevel = view.findViewById(R.id.tv_oxygen_level);
        TextView textViewOxygenTime = view.findViewById(R.id.tv_oxygen_time);
        ImageView imageViewOxygen = view.findViewById(R.id.iv_oxygen_icon);
        //观察血氧是否有值
        summaryViewModel.getOxygenFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean haveValue) {
                noOxygenLayout.setVisibility(haveValue ? View.GONE : View.VISIBLE);
                haveOxygenLayout.setVisibility(haveValue ? View.VISIBLE : View.GONE);
            }
        });
        //观察血氧值
        summaryViewModel.getOxygen().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewOxygenValue.setText(s);
                // The value must be "--" or an integer string, because Integer.parseInt throws on
                // anything else. Example: "93" gives the attention text from getRangeText.
                textViewOxygenLevel.setText(s.equals("--") ? "" : getRangeText(Integer.parseInt(s)));
                if (!s.equals("--")) {
                    // The colour is only set when there is a reading. For "--" the level text is
                    // empty, so whatever colour it already had does not show.
                    textViewOxygenLevel.setTextColor(getRangeColor(Integer.parseInt(s)));
                }
            }
        });
        //观察血氧时间
        summaryViewModel.getOxygenDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewOxygenTime.setText(s.equals("--") ? s : formatMonitorTime(s));
            }
        });

        //眼部疲劳
        ConstraintLayout eyeFatigue = view.findViewById(R.id.cl_eyeFatigue);
        eyeFatigue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (lastClickTime != 0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                checkAuthAndOpen(bralalorApp,3);
            }
        });

        ConstraintLayout noEyeFatigueLayout = view.findViewById(R.id.cl_no_eye_fatigue_layout);
        ConstraintLayout haveEyeFatigueLayout = view.findViewById(R.id.cl_have_eye_fatigue_layout);
        TextView textViewEyeFatigueValue = view.findViewById(R.id.tv_eye_fatigue_value);
        TextView textViewEyeFatigueTime = view.findViewById(R.id.tv_eye_fatigue_time);
        TextView textViewEyeFatigueTitle = view.findViewById(R.id.tv_eye_fatigue_text);
        TextView textViewEyeFatigueSubtitle = view.findViewById(R.id.tv_eye_fatigue_subtitle);
        ImageView imageViewEyeFatigue = view.findViewById(R.id.iv_eye_fatigue_icon);
        // The title, subtitle and icon are chosen once from the watch config's fatigue-simplify
        // flag. In simplify mode the card shows the intelligent-evaluation text and icon, and both
        // text views get the same string.
        textViewEyeFatigueTitle.setText(bralalorApp.getCurWatchConfigData().is_health_fatigue_simplify()
                ?getString(R.string.health_v3_intelligent_evaluation) : getString(R.string.health_v3_eye_fatigue));
        textViewEyeFatigueSubtitle.setText(bralalorApp.getCurWatchConfigData().is_health_fatigue_simplify()
                ?getString(R.string.health_v3_intelligent_evaluation) : getString(R.string.health_v3_eye_fatigue));
        imageViewEyeFatigue.setImageResource(bralalorApp.getCurWatchConfigData().is_health_fatigue_simplify()
                ?R.drawable.health_v3_intelligence_evaluation_simple : R.drawable.health_v3_eye_zhonglicha);

        //观察眼部疲劳是否有值
        summaryViewModel.getVisualFatigueFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean haveValue) {
                noEyeFatigueLayout.setVisibility(haveValue ? View.GONE : View.VISIBLE);
                haveEyeFatigueLayout.setVisibility(haveValue ? View.VISIBLE : View.GONE);
            }
        });
        //观察眼部疲劳值
        summaryViewModel.getVisualFatigueLevel().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String v) {
                // With no reading the icon goes back to the simple evaluation drawable, undoing
                // any rest icon set by an earlier value.
                if(v.equals("--")){
                    imageViewEyeFatigue.setImageResource(R.drawable.health_v3_intelligence_evaluation_simple);
                    textViewEyeFatigueValue.setText(v);
                }else{
                    int level = Integer.parseInt(v);
                    textViewEyeFatigueValue.setText(getStatusLabel(level));
                    // Example: on a simplified device a level of 1 shows the rest icon and the
                    // simplified normal label from getStatusLabel. A level of 3, or any level on
                    // another device, shows the default evaluation icon.
                    if(isSimplifiedDevice && (level >= 0 && level <= 2)){
                        imageViewEyeFatigue.setImageResource(R.drawable.health_v3_improve_rest);
                    }else{
                        imageViewEyeFatigue.setImageResource(R.drawable.health_v3_intelligence_evaluation_simple);
                    }
                }
            }
        });
        //观察眼部疲劳时间
        summaryViewModel.getVisualFatigueDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewEyeFatigueTime.setText(s.equals("--") ? s : formatMonitorTime(s));
            }
        });

        /*以下代码处理智能评估的ui显示*/
        ConstraintLayout intelligentEvaluationLayout = view.findViewById(R.id.cl_intelligent_evaluation);
        // In simplify mode the intelligent-evaluation card is hidden, so its listener below cannot
        // be reached by a tap while it is GONE.
        intelligentEvaluationLayout.setVisibility(bralalorApp.getCurWatchConfigData().is_health_fatigue_simplify() ?
                View.GONE : View.VISIBLE);
        intelligentEvaluationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (lastClickTime != 0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                checkAuthAndOpen(bralalorApp,4);
            }
        });
        //简化模式下调整卡片内的约束
        if(bralalorApp.getCurWatchConfigData().is_health_fatigue_simplify()){
            ConstraintLayout topLayout = view.findViewById(R.id.cl_brain);
            ConstraintSet startSet = new ConstraintSet();
            startSet.clone(topLayout);
            startSet.connect(R.id.brain_content, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            startSet.connect(R.id.brain_content, ConstraintSet.END, R.id.brain_anchor, ConstraintSet.END);
            // Converts 6 dp to pixels with the screen density, for example 12 px at a density of
            // 2.0. The int cast truncates any fraction.
            startSet.setMargin(R.id.brain_content, ConstraintSet.START, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,getResources().getDisplayMetrics()));
            startSet.applyTo(topLayout);
            ConstraintLayout bottomLayout = view.findViewById(R.id.cl_depressed);
            ConstraintSet endSet = new ConstraintSet();
            endSet.clone(bottomLayout);
            endSet.connect(R.id.depressed_content, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            endSet.connect(R.id.depressed_content, ConstraintSet.START, R.id.depressed_anchor, ConstraintSet.START);
            endSet.setMargin(R.id.depressed_content, ConstraintSet.END,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,getResources().getDisplayMetrics()));
            endSet.applyTo(bottomLayout);
        }

        //脑力
        ConstraintLayout brainLayout = view.findViewById(R.id.cl_brain);
        ConstraintLayout noBrainLayout = view.findViewById(R.id.cl_no_brain_layout);
        ConstraintLayout haveBrainLayout = view.findViewById(R.id.cl_have_brain_layout);
        TextView textViewBrainValue = view.findViewById(R.id.tv_brain_value);
        TextView textViewBrainTime = view.findViewById(R.id.tv_brain_time);
        ImageView imageViewBrain = view.findViewById(R.id.iv_brain_icon);
        //观察脑力是否有值
        summaryViewModel.getBrainFatigueFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean haveValue) {
                noBrainLayout.setVisibility(haveValue ? View.GONE : View.VISIBLE);
                haveBrainLayout.setVisibility(haveValue ? View.VISIBLE : View.GONE);
            }
        });
        //观察脑力数据
        summaryViewModel.getBrainFatigueLevel().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // getIndexLabel knows levels 0–3; any other integer shows "--" just like a missing
                // reading.
                textViewBrainValue.setText(s.equals("--") ? s : getIndexLabel(Integer.parseInt(s)));
            }
        });
        //观察脑力时间
        summaryViewModel.getBrainFatigueDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewBrainTime.setText(s.equals("--") ? s : formatMonitorTime(s));
            }
        });
        //监听脑力的监听
        brainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (lastClickTime != 0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                // Index 5 starts PressureMainActivity in checkAuthAndOpen.
                checkAuthAndOpen(bralalorApp,5);
            }
        });

        //抑郁
        ConstraintLayout depressed = view.findViewById(R.id.cl_depressed);
        ConstraintLayout noDepressedLayout = view.findViewById(R.id.cl_no_depressed_layout);
        ConstraintLayout haveDepressedLayout = view.findViewById(R.id.cl_have_depressed_layout);
        TextView textViewDepressedValue = view.findViewById(R.id.tv_depressed_value);
        TextView textViewDepressedLevel = view.findViewById(R.id.tv_depressed_level);
        TextView textViewDepressedTime = view.findViewById(R.id.tv_depressed_time);
        ImageView imageViewDepressed = view.findViewById(R.id.iv_depressed_icon);
        //观察抑郁是否有值
        summaryViewModel.getPressureFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean haveValue) {
                noDepressedLayout.setVisibility(haveValue ? View.GONE : View.VISIBLE);
                haveDepressedLayout.setVisibility(haveValue ? View.VISIBLE : View.GONE);
            }
        });
        //观察抑郁值
        summaryViewModel.getPressureValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewDepressedValue.setText(s);
                // The raw score is shown and labelled by getScoreLabel. Example: "65" shows 65
                // with the fine label; "--" leaves the label empty.
                textViewDepressedLevel.setText(s.equals("--") ? "" : getScoreLabel(Integer.parseInt(s)));
            }
        });
        //观察抑郁时间
        summaryViewModel.getPressureDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewDepressedTime.setText(s.equals("--") ? s : formatMonitorTime(s));
            }
        });
        //监听抑郁
        depressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (lastClickTime != 0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                // Index 6 starts EmotionMainActivity in checkAuthAndOpen.
                checkAuthAndOpen(bralalorApp,6);
            }
        });

        //情绪
        ConstraintLayout noEmotionLayout = view.findViewById(R.id.cl_no_emotion_layout);
        ConstraintLayout haveEmotionLayout = view.findViewById(R.id.cl_have_emotion_layout);
        TextView textViewEmotionValue = view.findViewById(R.id.tv_emotion_value);
        TextView textViewEmotionTime = view.findViewById(R.id.tv_emotion_time);
        ImageView imageViewEmotion = view.findViewById(R.id.iv_emotion_icon);
        //观察情绪是否有值
        summaryViewModel.getEmotionFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean haveValue) {
                noEmotionLayout.setVisibility(haveValue ? View.GONE : View.VISIBLE);
                haveEmotionLayout.setVisibility(haveValue ? View.VISIBLE : View.GONE);
            }
        });
        //观察情绪值
        summaryViewModel.getEmotionValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Levels 1–4 get a text from getLevelText. getIconRes has no case for 1, so a
                // level of 1 shows the very-poor text next to the default simple icon.
                textViewEmotionValue.setText(s.equals("--") ? s : getLevelText(Integer.parseInt(s)));
                imageViewEmotion.setImageResource(s.equals("--") ? R.drawable.health_v3_bottom_normal_level_simple : getIconRes(Integer.parseInt(s)));
            }
        });
        //观察情绪时间
        summaryViewModel.getEmotionDateTime().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textViewEmotionTime.setText(s.equals("--") ? s : formatMonitorTime(s));
            }
        });

        //健康检测工具
        Button detectionButton = view.findViewById(R.id.btn_detection);
        // Index 7 opens SettingMainActivity, behind the same debounce and authorisation as the
        // cards.
        detectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (lastClickTime != 0 && currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                checkAuthAndOpen(bralalorApp,7);
            }
        });

        ImageView imageViewWarning = view.findViewById(R.id.iv_warning);
        // The warning icon only shows the disclaimer tip through the toast helper, with no
        // debounce and no authorisation check.
        imageViewWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil3.showTips(getActivity(), R.string.health_v3_disclaimer);

            }
        });
    }

    /**
     * Maps emotion levels 1–4 from very poor to good. Any other level gives an empty string.
     */
    private String getLevelText(int level) {
        switch (level) {
            case 1: return getString(R.string.health_v3_very_poor);
            case 2: return getString(R.string.health_v3_poor);
            case 3: return getString(R.string.health_v3_normal);
            case 4: return getString(R.string.health_v3_good);
            default: return "";
        }
    }
    /**
     * Only levels 2–4 have their own icon. Level 1, out-of-range levels and the "--" case all use
     * the simple normal-level drawable.
     */
    private int getIconRes(int level){
        switch (level) {
            case 2: return R.drawable.health_v3_bottom_poor;
            case 3: return R.drawable.health_v3_bottom_normal;
            case 4: return R.drawable.health_v3_bottom_good;
            default: return R.drawable.health_v3_bottom_normal_level_simple;
        }
    }
    /**
     * Oxygen bands: 95 and above is normal, 90–94 is attention and below 90 is dangerous. Example:
     * 94 gives attention and 89 gives dangerous.
     */
    public String getRangeText(int oxygen) {
        if (oxygen >= 95) {
            return getString(R.string.health_v2_normal);  //正常
        } else if (oxygen >= 90) {
            return getString(R.string.health_v3_attention);  //关注
        } else {
            return getString(R.string.health_v3_dangerous);  //危险
        }
    }

    /**
     * Uses the same thresholds as getRangeText, so the level text and its colour always agree. For
     * example, 96 gives the online primary colour.
     */
    public int getRangeColor(int oxygen) {
        if (oxygen >= 95) {
            return getResources().getColor(R.color.evdevanColorPrimaryOnline);
        } else if (oxygen >= 90) {
            return getResources().getColor(R.color.evdevanColorPrimary);
        } else {
            return getResources().getColor(R.color.evdevanColorRed);
        }
    }

    /**
     * Reads the optional arguments, then caches the application and the activity-scoped view
     * model. getActivity is non-null here because the fragment is already attached when onCreate
     * runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        app = (BralalorApp)getActivity().getApplication();
        summaryViewModel = (new ViewModelProvider(getActivity())).get(HealthSummaryViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_health_monitor, container, false);
        // Calling equals on the literal keeps a null device type from throwing and makes it count
        // as not simplified. This is set before initViews so the labels and icons use the final
        // value.
        isSimplifiedDevice = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType())
                || "SW780".equals(app.getCurUser().getFocusWatch().getDeviceType());
        initViews(view);
        return view;
    }


    /**
     * Maps brain levels 0–3 to normal, mild, medium and severe. Any other value returns "--", the
     * same text used for no reading.
     */
    private String getIndexLabel(int indexLabel) {
        switch (indexLabel) {
            case 0:
                return getString(R.string.health_v3_normal_zhonglicha);
            case 1:
                return getString(R.string.health_v3_mild_zhonglicha);
            case 2:
                return getString(R.string.health_v3_medium_zhonglicha);
            case 3:
                return getString(R.string.health_v3_severe_zhonglicha);
            default:
                return "--";
        }
    }

    /**
     * Score bands: 80 and up is healthy, 60–79 is fine, 30–59 is mild, and anything lower,
     * including negatives, is moderate. Example: 30 gives mild and 29 gives moderate.
     */
    private String getScoreLabel(int score) {
        if (score >= 80) {
            return getString(R.string.health_v3_healthy);
        } else if (score >= 60) {
            return getString(R.string.health_v3_fine);
        } else if (score >= 30) {
            return getString(R.string.health_v3_mild);
        } else {
            return getString(R.string.health_v2_moderate);
        }
    }

    /**
     * On a simplified device, statuses 0–2 all collapse to one normal text and every other value
     * gives the depression text. On other devices, 0–2 give normal, mild and medium, and any other
     * value gives severe. All six strings are loaded on every call even though only one is
     * returned.
     */
    private String getStatusLabel(int status) {
        String normal = getString(R.string.health_v3_normal_zhonglicha);
        String mild = getString(R.string.health_v3_mild_zhonglicha);
        String medium = getString(R.string.health_v3_medium_zhonglicha);
        String severe = getString(R.string.health_v3_severe_zhonglicha);

        String normalSW779 = getString(R.string.health_v3_sw779_normal_zhonglicha);
        String depressionSW779= getString(R.string.health_v3_sw779_depression_zhonglicha);

        if (status == 0) {
            return isSimplifiedDevice ? normalSW779 : normal;
        } else if (status == 1) {
            return isSimplifiedDevice ? normalSW779 : mild;
        } else if (status == 2) {
            return isSimplifiedDevice ? normalSW779 : medium;
        } else {
            return isSimplifiedDevice ? depressionSW779 : severe;
        }
    }

    /**
     * Sends an asynchronous cloud request for the focused watch's "protection" authorisation. In
     * the callback it decides with the local PersonalAuth.isHeartProtectionAuthorised check rather
     * than the result argument. When that check passes, it starts the activity for the index. An
     * unknown index, or a failed check, starts nothing.
     */
    private void checkAuthAndOpen(BralalorApp app,int index){
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "protection", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int result, String errorMessage) {
                FragmentActivity activity = getActivity();
                // The callback can arrive after the user has left this page. Calling startActivity
                // on a fragment that is not attached throws, so the result is logged and dropped.
                if (activity == null || !isAdded()) {
                    LogUtil.e("HealthMonitorFragment: Fragment not attached to activity, skipping auth result");
                    return;
                }
                if(PersonalAuth.isHeartProtectionAuthorised(app,app.getCurUser().getFocusWatch().getEid())){
                    switch(index){
                        case 1://心率
                            startActivity(new Intent(activity, HeartRateMainActivity.class));
                            break;
                        case 2://血氧
                            startActivity(new Intent(activity, OxygenMainActivity.class));
                            break;
                        case 3://眼部疲劳
                            startActivity(new Intent(activity, SightMainActivity.class));
                            break;
                        case 4://智能评估
                            startActivity(new Intent(activity, BrainMainActivity.class));
                            break;
                        case 5://脑力
                            startActivity(new Intent(activity, PressureMainActivity.class));
                            break;
                        case 6://抑郁
                            startActivity(new Intent(activity, EmotionMainActivity.class));
                            break;
                        case 7://健康检测工具
                            startActivity(new Intent(activity, SettingMainActivity.class));
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }
    /**
     * Delegates to TimeUtil so every card formats its time the same way.
     */
    private String formatMonitorTime(String date) {
        return TimeUtil.formatMonitorTime(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(PersonalAuth.isHeartProtectionAuthorised(app,app.getCurUser().getFocusWatch().getEid())) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // 再次检查Fragment是否仍然attached
                    if (getActivity() == null && !isAdded()) {
                        return;
                    }
                    // A toast appears only when the network is unavailable; nothing is shown when
                    // it is available.
                    if (!ToolUtils.isNetworkAvailable(getActivity())) {
                        ToastUtil3.showToast(getActivity(), getString(R.string.guard_network_error_tip));
                    }
                }
            }, 500);
        }
    }
}
