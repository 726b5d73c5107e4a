package com.welderex.wear;

import android.text.TextUtils;

import com.miui.tsmclient.sesdk.SeCard;

/**
 * State of the card screens' waiting dialog and account authorisation (0 showing, -100 loading,
 * -1 authorisation failed), and the card number and trade time forms the card screens show.
 */
public class AuthState {
    public static volatile int state = 0;

    /** A card number read from the element that carries padding (e.g. BCD "F" nibbles) or spaces. */
    public static boolean needsCardNumberFormat(SeCard card) {
        SeCard.CardContent content = card == null ? null : card.getContent();
        return content != null && content.cardNumber != null && !content.cardNumber.matches("\\d*");
    }

    /** The digits of the card number, without padding or separators. */
    public static String formatCardNumber(String cardNumber) {
        return cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
    }

    /** Stores the formatted number as the card's number. */
    public static void fixContent(SeCard card) {
        if (needsCardNumberFormat(card)) {
            card.mCardInfo.mCardNo = formatCardNumber(card.mCardInfo.mCardNo);
        }
    }

    /** Before a card is read directly (the Beijing card check): its content is read first. */
    public static void prepare(SeCard card) {
        state = 0;
        if (card.getContent() == null) {
            card.updateContent();
        }
        fixContent(card);
    }

    /** "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss"; other text is returned as it is. */
    public static String formatTradeTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime) || !dateTime.matches("\\d{14}")) {
            return dateTime;
        }
        return dateTime.substring(0, 4) + "-" + dateTime.substring(4, 6) + "-" + dateTime.substring(6, 8) + " "
                + dateTime.substring(8, 10) + ":" + dateTime.substring(10, 12) + ":" + dateTime.substring(12, 14);
    }
}
