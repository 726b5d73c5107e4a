/*
 * Builds localized message strings from string resources. formatPercent picks one of two templates
 * by a numeric threshold. formatTypeText picks a template by a type code and fills in a name, with
 * a fallback when the name is missing.
 */
package com.welderex.wear;

import android.content.Context;

public class TextFormatter {

    public static String formatPercent(Context context, String name, String percent) {
        int value;
        try {
            // A percent that is not an integer counts as 10 and so takes the above-5 template. For
            // example, "abc" gives the second string, while "5" gives the first. The raw text is
            // still shown with a % appended.
            value = Integer.valueOf(percent);
        } catch (Exception e) {
            e.printStackTrace();
            value = 10;
        }

        return value <= 5 ? context.getString(2131886663, new Object[]{name, percent + "%"}) : context.getString(2131886662, new Object[]{name, percent + "%"});
    }

    public static String formatTypeText(Context context, String name, String type, String extra) {
        if (name != null) {
            name = name.trim();
        }

        // A blank, null or literal "null" name is replaced with a default string resource.
        if (name == null || name.isEmpty() || "null".equalsIgnoreCase(name)) {
            name = context.getString(2131891855);
        }

        String extraText = extra;
        if (extra == null) {
            extraText = "";
        }

        if ("1".equals(type)) {
            return context.getString(2131888684, new Object[]{name, extraText});
        } else if ("2".equals(type)) {
            return context.getString(2131890116, new Object[]{name, extraText});
        } else {
            // Types other than 1, 2 or 4 yield an empty string.
            return "4".equals(type) ? context.getString(2131886704, new Object[]{name, extraText}) : "";
        }
    }
}
