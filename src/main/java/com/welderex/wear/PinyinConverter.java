/*
 * Looks up pinyin readings for a single character through PinyinDictionary. getPinyin returns the
 * lookup result unchanged. getFormattedPinyin passes each reading through PinyinFormatter and
 * returns a shared empty array when the lookup returns null.
 */
package com.welderex.wear;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {
    private static final String[] EMPTY = new String[0];

    private static String[] formatPinyin(final char ch, final PinyinOutputFormat hanyuPinyinOutputFormat) throws BadHanyuPinyinOutputFormatCombination {
        final String[] lookupPinyin = lookupPinyin(ch);
        if (lookupPinyin != null) {
            for (int i = 0; i < lookupPinyin.length; ++i) {
                // Overwrites the entries of the looked-up array in place rather than building a
                // new one.
                lookupPinyin[i] = PinyinFormatter.format(lookupPinyin[i], hanyuPinyinOutputFormat);
            }
        }
        else {
            return PinyinConverter.EMPTY;
        }
        return lookupPinyin;
    }

    private static String[] lookupPinyin(final char ch) {
        return PinyinDictionary.getInstance().lookup(ch);
    }

    public static String[] getPinyin(final char ch) {
        return lookupPinyin(ch);
    }

    public static String[] getFormattedPinyin(final char ch, final PinyinOutputFormat hanyuPinyinOutputFormat) throws BadHanyuPinyinOutputFormatCombination {
        return formatPinyin(ch, hanyuPinyinOutputFormat);
    }
}
