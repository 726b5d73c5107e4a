package com.welderex.wear;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

/**
 * Upper or lower case pinyin (pinyin4j's case types under the names the app uses).
 */
public class CaseType {
    public static final CaseType UPPERCASE = new CaseType(HanyuPinyinCaseType.UPPERCASE);
    public static final CaseType LOWERCASE = new CaseType(HanyuPinyinCaseType.LOWERCASE);

    final HanyuPinyinCaseType type;

    private CaseType(HanyuPinyinCaseType type) {
        this.type = type;
    }
}
