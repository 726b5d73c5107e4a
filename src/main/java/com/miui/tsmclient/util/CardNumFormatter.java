/*
 * Formats a card number typed into an Editable into groups of four characters split by
 * Formatter.SEPARATOR, accepts 14 to 19 plain digits as valid, and spaces out characters in the
 * accessibility description.
 */
package com.miui.tsmclient.util;

import android.text.Editable;
import android.text.TextUtils;

public class CardNumFormatter extends Formatter {
    @Override
    public void format(Editable s) {
        clean(s);
        if (s.length() <= 4) {
            return;
        }

        // the length grows with every inserted separator
        for (int i = 0, len = 0; i < s.length(); ++i, ++len) {
            // len counts only typed characters while i also steps over inserted separators, so
            // "12345678" becomes "1234", separator, "5678".
            if (len % 4 == 0 && len != 0) {
                s.insert(i++, Character.toString(Formatter.SEPARATOR));
            }
        }
    }

    @Override
    public boolean isValid(String tuCardNum) {
        // Separators make a value invalid.
        return !TextUtils.isEmpty(tuCardNum) && tuCardNum.matches("^\\d{14,19}$");
    }

    @Override
    protected void setContentDescription(String text) {
        // Appends a space to every character but the last, so "1234" is read as "1 2 3 4".
        super.setContentDescription(StringUtils.replaceAll(text, "." + "(?!$)", "$0 "));
    }
}
