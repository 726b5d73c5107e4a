package com.welderex.wear;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/**
 * Pinyin of Chinese characters for sorting, section letters and search: a character's first
 * reading in upper case without its tone; any other character stays as it is.
 */
public class PinyinHelper2 {

    public static boolean isChinese(char c) {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
        return readings != null && readings.length > 0;
    }

    public static boolean isChineseChar(char c) {
        return isChinese(c);
    }

    public static String toPinyin(char c) {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
        if (readings == null || readings.length == 0) {
            return String.valueOf(c);
        }
        // The readings end with the tone digit ("zhong1"); u: stands for ü.
        return readings[0].replaceAll("[0-9]", "").replace("u:", "v").toUpperCase(Locale.ROOT);
    }

    /** Each character's pinyin, joined by separator. */
    public static String toPinyin(String text, String separator) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(toPinyin(text.charAt(i)));
        }
        return sb.toString();
    }
}
