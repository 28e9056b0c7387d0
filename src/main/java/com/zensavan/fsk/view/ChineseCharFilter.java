/*
 * Input filter that throws away the whole inserted chunk when any character in it falls outside
 * the allowed range.
 */
package com.zensavan.fsk.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入常用汉字（U+4E00 - U+9FA5），否则整段输入被丢弃
 * */
public final class ChineseCharFilter implements InputFilter{

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
        // An empty source, as when deleting, skips the check and is accepted, while pasting "中a"
        // inserts nothing at all.
        if (source.length() > 0) {
            for (int i = start; i < end; i++) {
                char a = source.charAt(i);
                if (!(a >= 0x4e00 && a <= 0x9fa5))
                    return "";
            }
        }
        return null;
    }
}
