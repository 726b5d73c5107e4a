package com.welderex.wear;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * All readings of a Chinese character in a given output format (pinyin4j); an empty array for
 * any other character.
 */
public class PinyinHelper {
    private static final String[] EMPTY = new String[0];

    public static String[] getFormattedPinyin(char c, PinyinOutputFormat format) throws BadHanyuPinyinOutputFormatCombination {
        String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format.format);
        return readings == null ? EMPTY : readings;
    }
}
