package com.miui.tsmclient.util;

import android.text.Editable;
import android.text.TextUtils;

/**
 * Helper class to format a phone number by inserting separators at the
 * digit positions listed in {@link #PHONE_NUM_SEP}.
 */
public class PhoneFormatter extends Formatter {

    // Insert separator after the 3rd, the 7th
    private static int[] PHONE_NUM_SEP = {3, 7};

    @Override
    public void format(Editable str) {
        clean(str);
        // pos counts digits and i counts characters, including inserted separators. Example:
        // 13812345678 gets a SEPARATOR after the 3rd and 7th digits.
        for (int i = 0, pos = 0, numSeparator = 0; i < str.length(); ++i) {
            if (numSeparator < PHONE_NUM_SEP.length && pos == PHONE_NUM_SEP[numSeparator]) {
                str.insert(i, Character.toString(SEPARATOR));
                // skip over the inserted separator
                ++i;
                ++numSeparator;
            }
            ++pos;
        }
    }

    @Override
    public boolean isValid(String text) {
        // Exactly 11 digits starting with 1, so formatted text with separators fails.
        return !TextUtils.isEmpty(text) && text.matches("^1\\d{10}$");
    }

    @Override
    protected void setContentDescription(String value) {
        super.setContentDescription(StringUtils.replaceAll(value, ".(?!$)", "$0 "));
    }
}
