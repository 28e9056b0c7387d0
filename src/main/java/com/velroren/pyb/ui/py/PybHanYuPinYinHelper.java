package com.velroren.pyb.ui.py;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Hanyu pinyin of a Chinese text, written as one word the way textbooks do: tone marks, ü, and the
 * syllable-dividing mark "'" before a syllable that starts with a, o or e ("国泰民安" gives
 * "guótàimín'ān").
 */
public final class PybHanYuPinYinHelper {

    public static final String VOWEL_STARTS = "aāáǎàoōóǒòeēéěè";

    /**
     * Characters without a reading (letters, digits, marks) are kept as they are. For a character
     * with several readings the first one is used.
     */
    public static String takeHanYuPinYinOfString(String text) {
        StringBuilder builder = new StringBuilder();
        if (text == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings == null || readings.length == 0) {
                builder.append(c);
                continue;
            }
            String syllable = readings[0];
            if (builder.length() > 0 && VOWEL_STARTS.indexOf(syllable.charAt(0)) > -1) {
                builder.append('\'');
            }
            builder.append(syllable);
        }
        return builder.toString();
    }
}
