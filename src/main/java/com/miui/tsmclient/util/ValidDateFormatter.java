/*
 * Formats and checks a card expiry date typed as mm/yy. clean strips characters in place, and
 * format rebuilds the text with the month padded and a separator inserted. isValid accepts only a
 * matching pattern that is not in the past, and setContentDescription builds spoken text that
 * reads the year before the month.
 */
package com.miui.tsmclient.util;

import android.text.Editable;
import android.text.TextUtils;

import java.util.Calendar;

public class ValidDateFormatter extends Formatter {
    private static final char SEPARATOR = '/';

    @Override
    public void clean(Editable s) {
        // i advances only when a character is kept, because each delete shifts the next character
        // into position i.
        int i = 0;
        while (i < s.length()) {
            // 如果不为数字，且不为separator，则移除该字符
            if (!isValidCharacter(s.charAt(i))) {
                s.delete(i, i + 1);
            // 不能连续输入两个0
            } else if (i != 0 && s.charAt(i) == '0' && s.charAt(i - 1) == '0') {
                s.delete(i, i + 1);
            } else {
                i++;
            }
        }
    }

    @Override
    public void cover(Editable s) {
        // 不需要覆盖，暂留空
    }

    @Override
    public void format(Editable s) {
        StringBuilder result = new StringBuilder(clean(s.toString()));
        // 删除多余字符，格式只支持mm/yy
        if (result.length() > 4) {
            // Truncating first keeps the padding check below to at most four characters.
            result.delete(4, result.length());
        }

        // 月份不足两位时在左边补0
        for (int i = 0; i < result.length(); i++) {
            char currentChar = result.charAt(i);
            // A first digit of 2–9 cannot start a month, so a zero is prepended ("5" becomes
            // "05"). A second digit above 2 after a nonzero first digit also prepends one: "13"
            // becomes "013", which the separator step then turns into "01/3".
            if ((i == 0 && currentChar > '1' && currentChar <= '9')
                    || (i == 1) && currentChar > '2' && result.charAt(i - 1) > '0') {
                result.insert(0, "0");
                break;
            }
        }
        // 删除多余字符，格式只支持mm/yy
        if (result.length() > 4) {
            result.delete(4, result.length());
        }
        // 在月的后面强制加一个SEPARATOR
        if ((s.length() != 3 && result.length() == 2)
                || (result.length() > 2 && result.charAt(2) != SEPARATOR)) {
            result.insert(2, String.valueOf(SEPARATOR));
        }
        // The field is rewritten only on change, which leaves unchanged text untouched.
        if (!TextUtils.equals(s, result)) {
            s.replace(0, s.length(), result);
        }
    }

    @Override
    public boolean isSeparator(char item) {
        return item == SEPARATOR;
    }

    @Override
    public boolean isValid(String number) {
        // The first digit must be 0 or 1, the slash is optional, and the year is two digits.
        return !TextUtils.isEmpty(number)
                && number.matches("^[01]\\d/?\\d{2}$")
                && !isExpired(number);
    }

    private boolean isExpired(String number) {
        if (TextUtils.isEmpty(number)) {
            return true;
        }
        int length = number.length();
        if (length < 4) {
            return true;
        }
        String month = number.substring(0,2);
        // The last two characters give the year, so both "0525" and "05/25" work.
        String year = number.substring(length - 2);
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // only compare the last two digits
        int currentYear = calendar.get(Calendar.YEAR) % 100;
        // Calendar.MONTH is zero-based
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // The current month still counts as valid. With current month 6 and year digits y, "05/y"
        // is expired but "06/y" is not.
        return (currentYear > y || (currentYear == y && (m < currentMonth)));
    }

    @Override
    protected void setContentDescription(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Two or fewer characters are read as the month only.
        if (text.length() <= 2 ) {
            sb.append(text)
                    .append(ResUtils.getString(mEditText.getContext(), "month"));
        } else {
            // From index 2 on, a space is placed after every character except the last so the
            // digits are spoken separately, for example "25" becomes "2 5"; then the year label,
            // the first two characters and the month label follow.
            sb.append(StringUtils.replaceAll(text.substring(2), ".(?!$)", "$0 "))
                    .append(ResUtils.getString(mEditText.getContext(), "year"))
                    .append(text.substring(0, 2))
                    .append(ResUtils.getString(mEditText.getContext(), "month"));
        }
        super.setContentDescription(sb.toString());
    }
}
