package com.velroren.pyb.ui.py;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;

/**
 * Hanyu pinyin of Chinese text with tone marks (pinyin4j readings).
 */
public final class PybHanYuPinYinHelper {

    public static final String VOWEL_STARTS = "aāáǎàoōóǒòeēéěè";

    /**
     * pinyin4j writes the third tone with a breve (ă); textbooks write a caron (ǎ).
     */
    public static final String BREVES = "ăĕĭŏŭ";
    public static final String CARONS = "ǎěǐǒǔ";

    /**
     * The text written as one word the way textbooks do, with the syllable-dividing mark "'"
     * before a syllable that starts with a, o or e ("国泰民安" gives "guótàimín'ān"). Characters
     * without a reading are kept as they are; a character with several readings uses the first.
     */
    public static String takeHanYuPinYinOfString(String text) {
        StringBuilder builder = new StringBuilder();
        if (text == null) return "";
        for (char c : text.toCharArray()) {
            String[] readings = takeReadings(c);
            if (readings.length == 0) {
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

    /**
     * Every reading of a Chinese character, each once, lower case with tone marks and ü; none for
     * anything else.
     */
    public static String[] takeReadings(char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        String[] readings = null;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        LinkedHashSet<String> distinct = new LinkedHashSet<>();
        if (readings != null) {
            for (String reading : readings) {
                StringBuilder fixed = new StringBuilder(reading);
                for (int i = 0; i < fixed.length(); i++) {
                    int breve = BREVES.indexOf(fixed.charAt(i));
                    if (breve > -1) fixed.setCharAt(i, CARONS.charAt(breve));
                }
                distinct.add(fixed.toString());
            }
        }
        return distinct.toArray(new String[0]);
    }
}
