package com.welderex.wear;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evdevan.xun.utils.LogUtil;
import com.miui.tsmclient.sesdk.SeCard;

/**
 * Short toasts for the card screens' debug results, and the small helpers those screens share:
 * the card number shown in groups, the keyboard of an input, an IPv4 address check.
 */
public class DebugToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Whether the card has content with a number to show. */
    public static boolean isEnabled(SeCard card) {
        return card != null && card.getContent() != null && card.getContent().cardNumber != null;
    }

    /** Logs what the card holds after a read. */
    public static void handle(SeCard card) {
        SeCard.CardContent content = card.getContent();
        LogUtil.d("DebugToast", card.getId() + " number " + content.cardNumber + " balance " + content.balance);
    }

    /** The card number in groups of four digits: "3104 1234 5678". */
    public static String formatCardNumber(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }

    public static void setKeyboardVisible(Context context, EditText input, boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            input.requestFocus();
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /** A dotted IPv4 address: four numbers 0-255. */
    public static boolean isValidIp(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)
                    || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
