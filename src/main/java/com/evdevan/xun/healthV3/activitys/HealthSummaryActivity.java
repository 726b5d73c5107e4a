/*
 * Builds the health summary screen for the user's focused watch: a set of tiles for today's
 * activity rings, the latest sport record, the sport report, and the latest heart rate, blood
 * oxygen, visual fatigue, brain fatigue, stress and emotion readings. In onCreate, initViews wires
 * every tile to an observer on HealthSummaryViewModel before anything is fetched. A cloud
 * authorisation check then decides whether to fetch the snapshot at once, ask an admin through a
 * dialog, or show a not-admin dialog. While the screen is resumed, a RefreshHandler loop swaps the
 * scrolling tip text every 10 seconds, and onPause stops that loop.
 */
package com.evdevan.xun.healthV3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.brain.BrainMainActivity;
import com.evdevan.xun.healthV3.emotion.EmotionMainActivity;
import com.evdevan.xun.healthV3.heartrate.HeartRateMainActivity;
import com.evdevan.xun.healthV3.oxygen.OxygenMainActivity;
import com.evdevan.xun.healthV3.pressure.PressureMainActivity;
import com.evdevan.xun.healthV3.settings.SettingMainActivity;
import com.evdevan.xun.healthV3.sight.SightMainActivity;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.sportsV3.activitys.SportReportEntryActivity;
import com.evdevan.xun.sportsV3.activitys.SportsRecordActivity;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.CircleBarView;
import com.evdevan.xun.views.ScrollingTextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * Each observer and click listener is registered inside initViews and captures its own local view
 * references, so the only shared state kept across callbacks is the view model, the app, the tip
 * view, the handler and the gender flag.
 */
public class HealthSummaryActivity extends NormalAppCompatActivity {
    /**
     * Created in onCreate before initViews runs, because initViews subscribes to this view model's
     * LiveData fields and the authorisation callback calls fetchSnapshot on it.
     */
    private HealthSummaryViewModel viewModel;
    private BralalorApp app;
    /**
     * Assigned in initViews, which onCreate calls before onResume starts the tip loop, so it is
     * set by the time showRandomTip first writes to it.
     */
    private ScrollingTextView scrollingText;
    /**
     * Created in onCreate after initViews, and started and stopped by onResume and onPause; the
     * null checks in those methods guard against a null field.
     */
    private RefreshHandler refreshHandler;
    /**
     * Holds 0 for the man icon and any other value for the woman icon; it is seeded from the
     * focused watch's sex in initViews and flipped between 0 and 1 by the change button.
     */
    private int gender = 0;

    /**
     * A single static generator is shared by every instance of this screen and is used only to
     * pick the tip index.
     */
    private static final Random random = new Random();

    /**
     * Declared static and holding the activity only through a WeakReference, so a pending delayed
     * message does not keep a destroyed activity reachable. It is built with the no-argument
     * Handler constructor inside onCreate, so it runs on the main thread's looper.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<HealthSummaryActivity> activityRef;

        public RefreshHandler(HealthSummaryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // If the activity has already been collected, the message is dropped and no new one is
            // scheduled, which ends the loop.
            HealthSummaryActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message code 100 is the only one handled; any other code is ignored.
            if (msg.what == 100) {
                activity.showRandomTip();
                // Re-posting itself after 10000 ms makes the loop self-sustaining; it runs until
                // onPause clears the queue with removeCallbacksAndMessages.
                sendEmptyMessageDelayed(100, 10000);
            }
        }
    }

    /**
     * Maps a blood oxygen reading to a rating label with 95 and 90 as cut-offs. For example, 97
     * gives the more-significant label, 92 gives the good label, and 88 or anything lower falls
     * through to the normal label.
     */
    public String getRatingText(int value) {
        String ratingText = "";
        if (value >= 95) {
            ratingText = getString(R.string.health_healthcheck_more_significant);
        } else if (value >= 90 && value < 95) {
            ratingText = getString(R.string.health_healthcheck_good);
        } else {
            ratingText = getString(R.string.health_healthcheck_normal);
        }
        return ratingText;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_summary);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.summary_top_color));
        app = (BralalorApp) getApplication();

        // 获取 ViewModel
        viewModel = new ViewModelProvider(this).get(HealthSummaryViewModel.class);

        // Runs before the authorisation request is made, so every observer is already registered
        // when fetchSnapshot posts values; LiveData also hands each new observer the latest value
        // it already holds.
        initViews();

        // Created after initViews and before onResume, which sends the first message 100 to start
        // the tip rotation.
        refreshHandler = new RefreshHandler(this);
        
        // 共用授权逻辑
        String deviceType = app.getCurWatchConfigData().getHealth_v2_authority_type();
        // Only an authority type of exactly "2" selects the sport authorisation path; any other
        // value, including null, selects heart protection, since Objects.equals returns false for
        // null without throwing.
        boolean isHeartProtection = !Objects.equals(deviceType, "2");
        String type = isHeartProtection ? "protection" : "sport";
        
        // The same isHeartProtection choice picks the cloud type string here and, inside the
        // callback, the local check and the dialog variant, so all three stay consistent.
        PersonalAuth.getAuthResultFromCloud(
                app.getCurUser().getFocusWatch().getEid(), type, app, 
                new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int result, String eid) {
                        // The result and eid arguments passed to onResult are not read; the
                        // callback re-checks authorisation locally through PersonalAuth for the
                        // focused watch's eid.
                        boolean isAuthorised = isHeartProtection 
                                ? PersonalAuth.isHeartProtectionAuthorised(app, app.getCurUser().getFocusWatch().getEid())
                                : PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid());
                        // Once authorised, the snapshot is fetched right away and the registered
                        // observers fill in the tiles.
                        if (isAuthorised) {
                            viewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), HealthSummaryActivity.this);
                        } else {
                            // Only an admin of the focused watch is offered the grant dialog;
                            // other users get the not-admin dialog, and no snapshot is fetched on
                            // that path here.
                            if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                                if (isHeartProtection) {
                                    PersonalAuth.showHeartProtectionAuthorisedDialog(HealthSummaryActivity.this, app, 
                                            app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), 
                                            new PersonalAuth.DialogClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // In the dialog, a choice of 1 fetches the snapshot;
                                            // any other value closes this screen with finish().
                                            if (which == 1) {
                                                viewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), HealthSummaryActivity.this);
                                            } else {
                                                finish();
                                            }
                                        }
                                    });
                                } else {
                                    PersonalAuth.showSportAuthorisedDialog(HealthSummaryActivity.this, app, 
                                            app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), 
                                            new PersonalAuth.DialogClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            if (which == 1) {
                                                viewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), HealthSummaryActivity.this);
                                            } else {
                                                finish();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Passes true as the last argument to the not-admin dialog for
                                // both authorisation types; the activity stays open behind that
                                // dialog.
                                if (isHeartProtection) {
                                    PersonalAuth.showHeartProtectionAuthorisedNotAdminDialog(HealthSummaryActivity.this, app, true);
                                } else {
                                    PersonalAuth.showSportAuthorisedNotAdminDialog(HealthSummaryActivity.this, app, true);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Turns a compact date such as "20240105" into "2024/01/05" using the device's default locale.
     * The observer calls it only when the value is not "--".
     */
    private String formatCompactDate(String input) {
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        DateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(input);  // 解析字符串为 Date
            return outputFormat.format(date);     // 格式化为目标格式
        } catch (ParseException e) {
            // An input that does not parse as yyyyMMdd is wrapped in a RuntimeException, which is
            // thrown out of the observer that called this method.
            throw new RuntimeException(e);
        }
    }

    /**
     * Formats a timestamp string as yyyy/MM/dd for the heart rate, oxygen, fatigue, stress and
     * emotion time fields, after bringing it to millisecond form.
     */
    private String formatUnixDate(String unix) {
        // A 10-digit value is treated as seconds and gets three zeros appended to become the
        // 13-digit millisecond form; a value of any other length is passed to
        // TimeUtil.unixTimeToDate unchanged.
        if (unix.length() == 10) {
            unix += "000";
        }
        Date date = TimeUtil.unixTimeToDate(unix);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Used for the brain fatigue level. States 0 to 3 map to the distracted, tired, relax and good
     * labels, and any other number shows "--".
     */
    private String mapStateText(int state) {
        switch (state) {
            case 0:
                return getString(R.string.health_distracted);
            case 1:
                return getString(R.string.health_tired);
            case 2:
                return getString(R.string.health_mode_relax);
            case 3:
                return getString(R.string.health_condition_good);
            default:
                return "--";
        }
    }

    /**
     * Picks the emotion icon: levels 2, 3 and 4 get the mild, moderate and severe icons, and every
     * other number, including 1, gets the ordinary icon.
     */
    private int mapLevelIconRes(int num) {
        switch (num) {
            case 2:
                return R.drawable.emotion_icon_mild;
            case 3:
                return R.drawable.emotion_icon_moderate;
            case 4:
                return R.drawable.emotion_icon_severe;
            default:
                return R.drawable.emotion_icon_ordinary;
        }
    }

    /**
     * Levels 1 to 4 map to their emotion level labels; any other number leaves the empty string,
     * so the emotion text ends up blank.
     */
    private String mapLevelText(int num) {
        String emotionType = "";
        switch (num) {
            case 1:
                emotionType = getString(R.string.health_emotion_level_1);
                break;
            case 2:
                emotionType = getString(R.string.health_emotion_level_2);
                break;
            case 3:
                emotionType = getString(R.string.health_emotion_level_3);
                break;
            case 4:
                emotionType = getString(R.string.health_emotion_level_4);
                break;
        }
        return emotionType;
    }

    /**
     * Maps a stress score to one of four labels, with 80, 60 and 30 as the cut-offs. For example,
     * 85 gives level 4, 65 gives level 3, 45 gives level 2, and 20 gives level 1.
     */
    private String scoreToText(int score) {
        String text = "";
        if (score >= 80) {
            text = getString(R.string.pressure_level_4);
        } else if (score >= 60) {
            text = getString(R.string.pressure_level_3);
        } else if (score >= 30) {
            text = getString(R.string.pressure_level_2);
        } else {
            text = getString(R.string.pressure_level_1);
        }
        return text;
    }

    /**
     * Used for visual fatigue. It has the same labels as mapStateText for 0, 1 and 2, but it never
     * shows "--": any other value, negative or above 2, shows the good-condition label.
     */
    private String mapStatusText(int value) {
        String statusText = "";
        if (value == 0) {
            statusText = getString(R.string.health_distracted);
        } else if (value == 1) {
            statusText = getString(R.string.health_tired);
        } else if (value == 2) {
            statusText = getString(R.string.health_mode_relax);
        } else {
            // This branch catches every value other than 0, 1 and 2, so 3 and 7 both show the same
            // text.
            statusText = getString(R.string.health_condition_good);
        }
        return statusText;
    }

    private void showRandomTip() {

        // 生成1～19的随机数
        int randomNumber = random.nextInt(19) + 1;
        // nextInt(19) returns 0 to 18, so randomNumber runs from 1 to 19, and the switch maps each
        // number n to tips_(n-1). Case 1 shares its body with default, and the assignment here
        // only gives tip a starting value.
        String tip = getString(R.string.health_summary_tips_0);
        switch (randomNumber) {
            case 1:
            default:
                tip = getString(R.string.health_summary_tips_0);
                break;
            case 2:
                tip = getString(R.string.health_summary_tips_1);
                break;
            case 3:
                tip = getString(R.string.health_summary_tips_2);
                break;
            case 4:
                tip = getString(R.string.health_summary_tips_3);
                break;
            case 5:
                tip = getString(R.string.health_summary_tips_4);
                break;
            case 6:
                tip = getString(R.string.health_summary_tips_5);
                break;
            case 7:
                tip = getString(R.string.health_summary_tips_6);
                break;
            case 8:
                tip = getString(R.string.health_summary_tips_7);
                break;
            case 9:
                tip = getString(R.string.health_summary_tips_8);
                break;
            case 10:
                tip = getString(R.string.health_summary_tips_9);
                break;
            case 11:
                tip = getString(R.string.health_summary_tips_10);
                break;
            case 12:
                tip = getString(R.string.health_summary_tips_11);
                break;
            case 13:
                tip = getString(R.string.health_summary_tips_12);
                break;
            case 14:
                tip = getString(R.string.health_summary_tips_13);
                break;
            case 15:
                tip = getString(R.string.health_summary_tips_14);
                break;
            case 16:
                tip = getString(R.string.health_summary_tips_15);
                break;
            case 17:
                tip = getString(R.string.health_summary_tips_16);
                break;
            case 18:
                tip = getString(R.string.health_summary_tips_17);
                break;
            case 19:
                tip = getString(R.string.health_summary_tips_18);
                break;
        }
        // When the handler calls this on the main thread, runOnUiThread runs the Runnable right
        // away instead of queueing it; the final copy is needed because the anonymous Runnable
        // captures the tip.
        final String finalTip = tip;

        // 在主线程更新UI
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollingText.setText(finalTip);
            }
        });
    }

    /**
     * Looks up each tile's views, sets click listeners that open the matching detail screen, and
     * subscribes to the view model. Text fields use "--" as the no-value marker, so every observer
     * checks for "--" before parsing or formatting a value.
     */
    private void initViews() {
        // 1. 返回按钮
        ImageView backButton = findViewById(R.id.title_back);
        // The back button simply closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 顶部提醒
        scrollingText = findViewById(R.id.tv_health_subtitle);

        // 今日信息
        ConstraintLayout todayLayout = findViewById(R.id.day_info_container);
        // Tapping the today tile opens the day detail screen.
        todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, HealthSummaryDayActivity.class));
            }
        });
        // The three rings show steps against the target, stand against 12, and movement against
        // 30, as percentages passed to setProgressNum.
        CircleBarView stepGoalCircle = findViewById(R.id.stroke_bar_step);
        CircleBarView standUpCircle = findViewById(R.id.stroke_bar_stand);
        CircleBarView moveUpCircle = findViewById(R.id.stroke_bar_move);
        TextView alreadyStepsText = findViewById(R.id.today_steps);
        TextView alreadyStandText = findViewById(R.id.today_stand);
        TextView alreadyMoveText = findViewById(R.id.today_move);

        // Only updates the step count text; the step ring is driven by the target observer below.
        viewModel.getSteps().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String steps) {
                alreadyStepsText.setText(steps);
            }
        });
        // The step ring is recomputed only here, from the steps value the view model holds at the
        // moment the target changes.
        viewModel.getTarget().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String target) {
                float stepGoal;
                float currentSteps;
                // A "--" target falls back to a goal of 8000 steps.
                if (target.equals("--")) {
                    stepGoal = Float.parseFloat("8000");
                } else {
                    stepGoal = Float.parseFloat(target);
                }
                // A steps value that is null (not yet set) or "--" counts as 0, so the ring shows
                // 0 until real steps are present.
                String steps = viewModel.getSteps().getValue();
                if (null == steps || steps.equals("--")) {
                    currentSteps = 0;
                } else {
                    currentSteps = Float.parseFloat(steps);
                }
                // The percentage is steps divided by goal, times 100; for example, 4000 steps
                // against 8000 gives 50, and 10000 steps gives 125, since nothing here caps the
                // value.
                float targetProgress = (currentSteps / stepGoal) * 100;
                stepGoalCircle.setProgressNum(targetProgress);
            }
        });
        // The movement value feeds both the stand text and the stand ring.
        viewModel.getMovement().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String movement) {
                alreadyStandText.setText(movement);
                float currentStand;
                // "--" draws an empty ring; any other value must parse as a float.
                if (movement.equals("--")) {
                    currentStand = 0;
                } else {
                    currentStand = Float.parseFloat(movement);
                }
                // The stand ring uses a fixed goal of 12, so 6 gives (6 / 12) * 100 = 50.
                float numberMax = Float.parseFloat("12");
                standUpCircle.setProgressNum((currentStand / numberMax) * 100);
            }
        });
        // The exercise value feeds the move text and the move ring.
        viewModel.getExercise().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String exercise) {
                alreadyMoveText.setText(exercise);
                float currentMove;
                if (exercise.equals("--")) {
                    currentMove = 0;
                } else {
                    currentMove = Float.parseFloat(exercise);
                }
                // The move ring uses a fixed goal of 30, so 15 gives (15 / 30) * 100 = 50.
                float goalMove = Float.parseFloat("30");
                moveUpCircle.setProgressNum((currentMove / goalMove) * 100);
            }
        });

        // 切换男女
        ImageView genderImage = findViewById(R.id.gender_icon);
        ImageView changeGenderImage = findViewById(R.id.gender_icon_change);
        // The starting icon comes from the focused watch's sex: 0 shows the man icon, and any
        // other value shows the woman icon.
        gender = app.getCurUser().getFocusWatch().getSex();
        genderImage.setImageResource(gender == 0 ? R.drawable.gender_man : R.drawable.gender_woman);
        // The toggle only flips the local gender field between 0 and 1 and swaps the icon; nothing
        // in this method stores the choice or sends it anywhere.
        changeGenderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = gender == 0 ? 1 : 0;
                genderImage.setImageResource(gender == 0 ? R.drawable.gender_man : R.drawable.gender_woman);
            }
        });
        genderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 什么都不做
            }
        });

        // 运动
        ConstraintLayout sportLayout = findViewById(R.id.sport_info_container);
        // Tapping the sport tile opens the sports record list.
        sportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, SportsRecordActivity.class));
            }
        });
        // The sport tile shows the record's date, a fixed item name, and a unit label taken from
        // the record type.
        TextView recordTime = findViewById(R.id.tv_date);
        TextView recordName = findViewById(R.id.tv_sport);
        TextView recordAmount = findViewById(R.id.tv_amount);

        // Sets the same fixed item name whatever value the flag has.
        viewModel.getSportsRecordFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                recordName.setText(getString(R.string.health_diagnose_item_sports));
            }
        });
        viewModel.getSportsRecordDate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                // The date comes in compact yyyyMMdd form unless it is "--"; see
                // formatCompactDate, which throws on any other shape.
                recordTime.setText(date.equals("--") ? date : formatCompactDate(date));
            }
        });
        viewModel.getSportsRecordType().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                // Type "1" shows the steps unit, "2" the kcal unit and "3" the km unit; any other
                // value clears the label.
                if (type.equals("1")) {
                    recordAmount.setText(getString(R.string.sports_steps_count));
                } else if (type.equals("2")) {
                    recordAmount.setText(getString(R.string.sports_kcal_count));
                } else if (type.equals("3")) {
                    recordAmount.setText(getString(R.string.sports_km_count));
                } else {
                    recordAmount.setText("");
                }
            }
        });
        // Sets the same fixed item name as the flag observer; the incoming value itself is not
        // displayed.
        viewModel.getSportsRecordValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String samplePoints) {
                recordName.setText(getString(R.string.health_diagnose_item_sports));
            }
        });

        // 运动报告
        ConstraintLayout sportReportLayout = findViewById(R.id.report_info_container);
        sportReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, SportReportEntryActivity.class));
            }
        });
        TextView reportValue = findViewById(R.id.tv_report);
        // Both the flag and the date write to the same TextView, so whichever of these two emits
        // last decides the text shown.
        viewModel.getReportFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                // A true flag clears the text, while false shows the no-report message.
                reportValue.setText(flag ? "" : getString(R.string.stu_diagnosis_no_report));
            }
        });
        viewModel.getReportDateTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                // A "--" date shows the no-report message; any other date string is shown exactly
                // as it arrives.
                reportValue.setText(date.equals("--") ? getString(R.string.stu_diagnosis_no_report) : date);
            }
        });

        // 3. 设置
        ImageView settings = findViewById(R.id.settings);
        // The settings icon opens the health settings screen.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, SettingMainActivity.class));
            }
        });

        // 心率
        ConstraintLayout heartRateLayout = findViewById(R.id.heart_rate_info_container);
        // Tapping the heart rate tile opens the heart rate detail screen.
        heartRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, HeartRateMainActivity.class));
            }
        });
        ConstraintLayout heartRateLayoutInfo = findViewById(R.id.heart_rate_info_data_container);
        ConstraintLayout heartRateLayoutEmpty = findViewById(R.id.heart_rate_info_empty_container);
        TextView heartRateValue = findViewById(R.id.tv_heart_rate_heart_rate_value);
        TextView heartRateTime = findViewById(R.id.tv_time);

        // The flag works inverted to its name: true hides the data container and shows the empty
        // one, and false does the reverse. The oxygen, fatigue, stress and emotion tiles below
        // follow the same rule.
        viewModel.getHeartFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                heartRateLayoutInfo.setVisibility(flag ? View.GONE : View.VISIBLE);
                heartRateLayoutEmpty.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getHeartRate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String heartRate) {
                // The heart rate value is shown as it arrives, including the "--" marker.
                heartRateValue.setText(heartRate);
            }
        });
        viewModel.getHeartDateTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                // The time goes through formatUnixDate, which turns a 10-digit seconds value into
                // milliseconds first.
                heartRateTime.setText(date.equals("--") ? date : formatUnixDate(date));
            }
        });

        // 血氧
        ConstraintLayout bloodOxygenLayout = findViewById(R.id.blood_oxygen_info_container);
        // Tapping the blood oxygen tile opens the oxygen detail screen.
        bloodOxygenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, OxygenMainActivity.class));
            }
        });
        ConstraintLayout bloodOxygenLayoutInfo = findViewById(R.id.blood_oxygen_info_data_container);
        ConstraintLayout bloodOxygenLayoutEmpty = findViewById(R.id.blood_oxygen_info_empty_container);
        TextView bloodOxygenValue = findViewById(R.id.tv_blood_oxygen);
        TextView bloodOxygenType = findViewById(R.id.tv_blood_oxygen_type);
        TextView bloodOxygenTime = findViewById(R.id.tv_blood_oxygen_time);

        viewModel.getOxygenFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                bloodOxygenLayoutInfo.setVisibility(flag ? View.GONE : View.VISIBLE);
                bloodOxygenLayoutEmpty.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getOxygen().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String oxygen) {
                bloodOxygenValue.setText(oxygen);
                // The value is shown raw, and its rating comes from getRatingText. A non-"--"
                // value must parse as an integer; "--" leaves the rating blank.
                bloodOxygenType.setText(oxygen.equals("--") ? "" : getRatingText(Integer.parseInt(oxygen)));
            }
        });
        viewModel.getOxygenDateTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                bloodOxygenTime.setText(date.equals("--") ? date : formatUnixDate(date));
            }
        });

        // 视疲劳
        ConstraintLayout visionFatigueLayout = findViewById(R.id.vision_fatigue_info_container);
        // Tapping the visual fatigue tile opens the sight detail screen.
        visionFatigueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, SightMainActivity.class));
            }
        });
        ConstraintLayout visionFatigueLayoutInfo = findViewById(R.id.vision_fatigue_info_data_container);
        ConstraintLayout visionFatigueLayoutEmpty = findViewById(R.id.vision_fatigue_info_empty_container);
        TextView visionFatigue = findViewById(R.id.tv_vision_fatigue);
        TextView visionFatigueTime = findViewById(R.id.tv_vision_fatigue_time);

        viewModel.getVisualFatigueFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                visionFatigueLayoutInfo.setVisibility(flag ? View.GONE : View.VISIBLE);
                visionFatigueLayoutEmpty.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getVisualFatigueLevel().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String level) {
                // The visual fatigue level uses mapStatusText, so any integer outside 0 to 2 still
                // shows the good-condition label.
                visionFatigue.setText(level.equals("--") ? level : mapStatusText(Integer.parseInt(level)));
            }
        });
        viewModel.getVisualFatigueDateTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                visionFatigueTime.setText(date.equals("--") ? date : formatUnixDate(date));
            }
        });

        // 脑疲劳
        ConstraintLayout cerebralFatigueLayout = findViewById(R.id.cerebral_fatigue_info_container);
        // Tapping the brain fatigue tile opens the brain detail screen.
        cerebralFatigueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, BrainMainActivity.class));
            }
        });
        ConstraintLayout cerebralFatigueLayoutInfo = findViewById(R.id.cerebral_fatigue_info_data_container);
        ConstraintLayout cerebralFatigueLayoutEmpty = findViewById(R.id.cerebral_fatigue_info_empty_container);
        TextView cerebralFatigue = findViewById(R.id.tv_cerebral_fatigue);
        TextView cerebralFatigueTime = findViewById(R.id.tv_cerebral_fatigue_time);

        viewModel.getBrainFatigueFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                cerebralFatigueLayoutInfo.setVisibility(flag ? View.GONE : View.VISIBLE);
                cerebralFatigueLayoutEmpty.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getBrainFatigueLevel().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String level) {
                // The brain fatigue level uses mapStateText, which shows "--" for integers outside
                // 0 to 3, unlike the visual fatigue tile.
                cerebralFatigue.setText(level.equals("--") ? level : mapStateText(Integer.parseInt(level)));
            }
        });
        viewModel.getBrainFatigueDateTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                cerebralFatigueTime.setText(date.equals("--") ? date : formatUnixDate(date));
            }
        });

        // 压力
        ConstraintLayout pressureLayout = findViewById(R.id.stress_info_container);
        // Tapping the stress tile opens the pressure detail screen.
        pressureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, PressureMainActivity.class));
            }
        });
        ConstraintLayout pressureLayoutInfo = findViewById(R.id.stress_info_data_container);
        ConstraintLayout pressureLayoutEmpty = findViewById(R.id.stress_info_empty_container);
        TextView pressureIndex = findViewById(R.id.tv_pressure_index);
        TextView pressureType = findViewById(R.id.tv_pressure_type);
        TextView pressureTime = findViewById(R.id.tv_pressure_time);

        viewModel.getPressureFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                pressureLayoutInfo.setVisibility(flag ? View.GONE : View.VISIBLE);
                pressureLayoutEmpty.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getPressureValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                pressureIndex.setText(value);
                // The stress score is shown raw, with its label from scoreToText; for example,
                // "65" shows the level 3 label beside it.
                pressureType.setText(value.equals("--") ? "" : scoreToText(Integer.parseInt(value)));
            }
        });
        viewModel.getPressureDateTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                pressureTime.setText(date.equals("--") ? date : formatUnixDate(date));
            }
        });

        // 情绪
        ConstraintLayout emotionLayout = findViewById(R.id.emotion_info_container);
        // Tapping the emotion tile opens the emotion detail screen.
        emotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthSummaryActivity.this, EmotionMainActivity.class));
            }
        });
        ConstraintLayout emotionLayoutInfo = findViewById(R.id.emotion_info_data_container);
        ConstraintLayout emotionLayoutEmpty = findViewById(R.id.emotion_info_empty_container);
        TextView emotionType = findViewById(R.id.tv_emotion_type);
        TextView emotionTime = findViewById(R.id.tv_emotion_time);
        ImageView emotionIcon = findViewById(R.id.iv_emotion_icon);

        viewModel.getEmotionFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                emotionLayoutInfo.setVisibility(flag ? View.GONE : View.VISIBLE);
                emotionLayoutEmpty.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getEmotionValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Level text and icon both come from the same value. With "--", the text stays
                // "--" and the icon is the ordinary one; level 1 gets the level 1 text but the
                // ordinary icon.
                emotionType.setText(value.equals("--") ? value : mapLevelText(Integer.parseInt(value)));
                emotionIcon.setImageResource(value.equals("--") ? R.drawable.emotion_icon_ordinary : mapLevelIconRes(Integer.parseInt(value)));
            }
        });
        viewModel.getEmotionDateTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String date) {
                emotionTime.setText(date.equals("--") ? date : formatUnixDate(date));
            }
        });

        // 设备支持 v2 心率时隐藏该组
        Group groupA = findViewById(R.id.group_a);
        // The config is looked up from the focused watch's device type, current version and serial
        // number, and its v2 heart rate switch decides whether group A is shown.
        WatchData watchData = app.getCurUser().getFocusWatch();
        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn())
                .getSwitch_health_v2_heartrate()) {
            // When the switch is on, the whole group is hidden; otherwise it is made visible.
            groupA.setVisibility(View.GONE);
        } else {
            groupA.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Clearing every pending message stops the 10-second tip loop while the screen is not in
        // the foreground, so tips are not swapped on a hidden screen.
        super.onPause();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshHandler != null) {
            // Sends message 100 with no delay, so a tip appears as soon as the screen resumes and
            // then again every 10 seconds. Because onPause has cleared the queue, only one loop
            // runs at a time.
            refreshHandler.sendEmptyMessage(100);
        }
    }
}
