package com.welderex.wear;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * How PinyinHelper writes a reading: tone, case and the letter for ü (EscapeMode), as pinyin4j's
 * output format.
 */
public class PinyinOutputFormat {
    final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public void setToneType(ToneType toneType) {
        format.setToneType(toneType.type);
    }

    public void setCaseType(CaseType caseType) {
        format.setCaseType(caseType.type);
    }

    public void setVCharType(EscapeMode mode) {
        if (mode == EscapeMode.WITH_V_MODE) {
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
        } else if (mode == EscapeMode.WITH_U_UNICODE_MODE) {
            format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        } else {
            format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
        }
    }
}
