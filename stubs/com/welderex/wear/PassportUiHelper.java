// Stand-in for the Xiaomi passport SDK's page helpers: page replacement, the password rule and the show-password toggle.
package com.welderex.wear;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

public class PassportUiHelper {
    public static void replaceFragment(Activity activity, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** 8 to 16 characters, with at least one letter and one digit. */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 16) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (char c : password.toCharArray()) {
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }

    /** Shows or masks the text and marks the toggle; the cursor stays at the end. */
    public static void applyPasswordVisibility(EditText input, ImageView toggle, boolean show, Resources resources, boolean keepHint) {
        input.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        input.setSelection(input.getText().length());
        toggle.setSelected(show);
    }
}
