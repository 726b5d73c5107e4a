package com.welderex.wear;

import android.text.TextUtils;

/**
 * Input rules of the login screens: a password is 6 to 20 characters without spaces; a verify code
 * is 4 to 8 digits. isValid accepts either (the screens use it for the password field and for the
 * code field alike).
 */
public class PasswordValidator {
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;
    private static final int CODE_MIN = 4;
    private static final int CODE_MAX = 8;

    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password) || password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidPasswordInput(String password) {
        return isValidPassword(password);
    }

    public static boolean isFormatValid(String password) {
        return isValidPassword(password);
    }

    public static boolean isSubmittable(String password) {
        return isValidPassword(password);
    }

    public static boolean isValidVerifyCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() < CODE_MIN || code.length() > CODE_MAX) {
            return false;
        }
        for (int i = 0; i < code.length(); i++) {
            if (!Character.isDigit(code.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidCode(String code) {
        return isValidVerifyCode(code);
    }

    public static boolean isValid(String input) {
        return isValidPassword(input) || isValidVerifyCode(input);
    }
}
