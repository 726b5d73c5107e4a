package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.motion.views.LayoutStateView;
import com.evdevan.xun.motion.views.SelectStateView;
import com.evdevan.xun.networkv2.beans.MotionSettingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sport records' test grades in colour (the same four grades and colours as the record
 * list), and which record types need the sport GPS authorisation (those with a route: running 5,
 * cycling 8, walking 9); and the motion plan's values as its screens show and pick them (the plan
 * rows are the sport types "5", "6", "11", "8", "9", the test targets the first three).
 */
public class ColorUtils3 {
    private static final int[] GRADE_TEXTS = {2131889157, 2131889158, 2131889159, 2131889160};
    private static final int[] GRADE_COLORS = {2131101070, 2131101073, 2131101071, 2131101072};

    /** The colour of a test grade's text; black for a text that is no grade. */
    public static int getGradeColor(String grade, Context context) {
        for (int i = 0; i < GRADE_TEXTS.length; i++) {
            if (context.getString(GRADE_TEXTS[i]).equals(grade)) {
                return context.getResources().getColor(GRADE_COLORS[i]);
            }
        }
        return Color.BLACK;
    }

    /** The colour of a test value shown as its grade. */
    public static int getValueColor(String value, Context context) {
        return getGradeColor(value, context);
    }

    public static boolean needsSportGpsAuth(BralalorApp app, int recordType) {
        return recordType == 5 || recordType == 8 || recordType == 9;
    }

    private static final String[] PLAN_ROWS = {"5", "6", "11", "8", "9"};
    private static final int[] STRENGTH_LEVELS = {R.string.motion_strength_level_low, R.string.motion_strength_level_middle,
            R.string.motion_strength_level_high};
    private static final int[] PLAN_TITLES = {R.string.motion_plan_title_easy, R.string.motion_plan_title_normal,
            R.string.motion_plan_title_hard};

    private static String motionSettingKey(String eid) {
        return eid + "_sport_plan_list";
    }

    /** The watch's motion plan as last read from or sent to the cloud; null when it has none. */
    public static MotionSettingBean loadMotionSetting(BralalorApp app, String eid) {
        String json = app.getStringValue(motionSettingKey(eid), "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, MotionSettingBean.class);
    }

    /** Keeps the plan JSON the cloud holds for the watch (empty: no plan). */
    public static void saveMotionSetting(BralalorApp app, String eid, String json) {
        app.setValue(motionSettingKey(eid), json == null ? "" : json);
    }

    /** Shows the total strength and selects the option (20, 30, 40) that matches it. */
    public static void setMotionValue(TextView tvValue, SelectStateView view20, SelectStateView view30, SelectStateView view40, int value) {
        tvValue.setText(String.valueOf(value));
        view20.setSelect(value == 20);
        view30.setSelect(value == 30);
        view40.setSelect(value == 40);
    }

    private static int strengthLevel(Map<String, Integer> strength, String sportType) {
        Integer level = strength == null ? null : strength.get(sportType);
        return level == null || level < 0 || level >= STRENGTH_LEVELS.length ? 1 : level;
    }

    /** The text of the strength level planned for sportType (the middle level when none is set). */
    public static String getStrengthLevelText(Context context, Map<String, Integer> strength, String sportType) {
        return context.getString(STRENGTH_LEVELS[strengthLevel(strength, sportType)]);
    }

    /** The plan's title after its mean strength level over the plan rows. */
    public static String getTitleText(Context context, Map<String, Integer> strength) {
        int sum = 0;
        for (String row : PLAN_ROWS) {
            sum += strengthLevel(strength, row);
        }
        return context.getString(PLAN_TITLES[Math.round(sum / (float) PLAN_ROWS.length)]);
    }

    public static boolean isTargetSelected(List<String> sportTest, String sportType) {
        return sportTest != null && sportTest.contains(sportType);
    }

    /** The picker's current level for a level text (the middle one for an unknown text). */
    public static int buildPickerValue(Context context, String levelText) {
        for (int i = 0; i < STRENGTH_LEVELS.length; i++) {
            if (context.getString(STRENGTH_LEVELS[i]).equals(levelText)) {
                return i;
            }
        }
        return 1;
    }

    /** Lists the strength levels under title, the current one named; the picked level's text goes to updater. */
    public static void showStrengthPicker(Activity activity, String title, int current, final ViewUpdater updater) {
        List<Object> levels = new ArrayList<>();
        for (int level : STRENGTH_LEVELS) {
            levels.add(activity.getString(level));
        }
        new MiCustomDialog.Builder(activity)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTitle(title)
                .setTvContent((String) levels.get(current))
                .setData(levels)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onItemClick(Object item) {
                        updater.UpdateView(null, String.valueOf(item));
                    }

                    @Override
                    public void onRightClick() {
                    }
                }).create().show();
    }

    /** Turns the clicked test target on or off; the last one picked stays on. */
    public static void toggleTargetSelection(Context context, SelectStateView target0, SelectStateView target1,
                                             SelectStateView target2, SelectStateView clicked) {
        int selected = (target0.isSelect() ? 1 : 0) + (target1.isSelect() ? 1 : 0) + (target2.isSelect() ? 1 : 0);
        if (clicked.isSelect() && selected == 1) {
            Toast.makeText(context, R.string.motion_target_keep_one, Toast.LENGTH_SHORT).show();
            return;
        }
        clicked.setSelect(!clicked.isSelect());
    }

    public static List<String> getSportTestFromViews(SelectStateView target0, SelectStateView target1, SelectStateView target2) {
        List<String> test = new ArrayList<>();
        SelectStateView[] views = {target0, target1, target2};
        for (int i = 0; i < views.length; i++) {
            if (views[i].isSelect()) {
                test.add(PLAN_ROWS[i]);
            }
        }
        return test;
    }

    public static Map<String, Integer> getSportStrengthFromViews(Context context, LayoutStateView... rows) {
        Map<String, Integer> strength = new HashMap<>();
        for (int i = 0; i < rows.length && i < PLAN_ROWS.length; i++) {
            strength.put(PLAN_ROWS[i], buildPickerValue(context, rows[i].getTvState()));
        }
        return strength;
    }
}
