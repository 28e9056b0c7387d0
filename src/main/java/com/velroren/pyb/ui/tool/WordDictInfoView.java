/*
 * Builds a dictionary info card from three stacked parts: a title text at the top, then a body
 * item, then a footer item, each constrained to its neighbours so they form one vertical column
 * over the card background. The key labels are read once from a string-array resource and kept in
 * wordKeys for callers. The static helper copies a text and swaps each URLSpan in it for a
 * UrlClickSpan over the same range.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

import unnamed.ItemBinding;
import unnamed.LayFactory;
import unnamed.UrlClickSpan;

public final class WordDictInfoView extends FsConsBoxLay {

    public final ItemBinding bodyView, footerView;
    public final BaoTextView titleView;

    public final String[] wordKeys;

    public WordDictInfoView(@NonNull Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_idiom_dict_bg);

        wordKeys = getResources().getStringArray(R.array.word_dict_info_keys);

        titleView = new BaoTextView(context);
        titleView.setBackgroundResource(R.drawable.com_velroren_pyb_word_list_info_title_bg);
        titleView.initText(26f, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);

        bodyView = new ItemBinding(context, 1);
        footerView = new ItemBinding(context, 1);

        // The three parts are chained. The title top sits on the parent with a margin of 5 scaled
        // by dms, and its bottom links to the body. The body sits under the title with a margin of
        // 20 and its bottom links to the footer. The footer's bottom links to the parent.
        LayFactory.create(0, -2, 0, 0)
                .atTop(0, dms.getErectOfValue(5))
                .atEnd(0, 0)
                .atBottom(-bodyView.getId(), 0)
                .ofViewToRoot(titleView, this);

        LayFactory.create(0, -2, 0, 0)
                .atTop(-titleView.getId(), dms.getErectOfValue(20))
                .atEnd(0, 0)
                .atBottom(-footerView.getId(), 0)
                .ofViewToRoot(bodyView, this);

        LayFactory.create(0, -2, 0, 0)
                .atTop(-bodyView.getId(), 0)
                .atEnd(0, 0)
                .atBottom(0, 0)
                .ofViewToRoot(footerView, this);
    }

    public static SpannableStringBuilder replaceUrlSpans(CharSequence text) {
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            // The spans are collected before the copy, so the loop works on a fixed array while
            // ssb is changed.
            URLSpan[] urlSpans = spannable.getSpans(0, text.length(), URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                ssb.removeSpan(span);
                // Start and end are read from the source, not from ssb, because ssb no longer
                // holds the span after removeSpan and would report -1. With
                // SPAN_EXCLUSIVE_INCLUSIVE, text typed at the link's end joins it, but text typed
                // at its start does not.
                ssb.setSpan(new UrlClickSpan(span.getURL()),
                        spannable.getSpanStart(span),
                        spannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return ssb;
        }
        // A plain String or a SpannedString is not Spannable, so such input returns null rather
        // than a copy, and callers must check for it.
        return null;
    }
}
