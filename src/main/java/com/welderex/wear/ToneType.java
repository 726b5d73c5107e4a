package com.welderex.wear;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * How a pinyin reading shows its tone (pinyin4j's tone types under the names the app uses).
 */
public class ToneType {
    public static final ToneType WITH_TONE_NUMBER = new ToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
    public static final ToneType WITHOUT_TONE = new ToneType(HanyuPinyinToneType.WITHOUT_TONE);
    public static final ToneType WITH_TONE_MARK = new ToneType(HanyuPinyinToneType.WITH_TONE_MARK);

    final HanyuPinyinToneType type;

    private ToneType(HanyuPinyinToneType type) {
        this.type = type;
    }
}
