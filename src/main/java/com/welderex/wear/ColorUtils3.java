package com.welderex.wear;

import android.content.Context;
import android.graphics.Color;

import com.evdevan.xun.BralalorApp;

/**
 * The sport records' test grades in colour (the same four grades and colours as the record
 * list), and which record types need the sport GPS authorisation (those with a route: running 5,
 * cycling 8, walking 9).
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
}
