/*
 * Puts a message body into a TextView or a CheckBox. The body is parsed as HTML only when
 * FsGet.checkIsHtml accepts it, and is set as plain text otherwise. For HTML, each URLSpan in the
 * parsed text is swapped for a UrlClickSpan built from this object and the span's URL, over the
 * same start and end, so link taps go through UrlClickSpan. The two overloads run identical steps
 * and differ only in the view type they take.
 */
package com.zensavan.fsk.met;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zensavan.fsk.api.ApiModel;

import unnamed.HtmlUtils;

public final class BodyToHtmlSpan {
    public static int GOTO_URL = 12345;
    public final ApiModel apiModel = new ApiModel();

    public void appStringBuilder(String uciBody, TextView txtView) {
        if (FsGet.checkIsHtml(uciBody)) {
            // On API 24 (N) and up the HTML is parsed by HtmlUtils.toSpanned; older releases use
            // the one-argument Html.fromHtml.
            txtView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlUtils.toSpanned(uciBody) : Html.fromHtml(uciBody));
            // LinkMovementMethod lets touches on the link spans reach their click handlers;
            // without it the links show but do not react to taps.
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = txtView.getText();
            if (text instanceof Spannable) {
                Spanned spans = (Spannable) text;
                URLSpan[] urlSpans = spans.getSpans(0, text.length(), URLSpan.class);
                // Spans are read from the original text while only the copy is edited, so the
                // start and end offsets looked up in the loop stay valid.
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                for (URLSpan url : urlSpans) {
                    spannable.removeSpan(url);
                    spannable.setSpan(new UrlClickSpan(this, url.getURL()), spans.getSpanStart(url), spans.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                txtView.setText(spannable);
            }
        } else txtView.setText(uciBody);
    }

    /**
     * Same steps as the TextView overload, so a change to one should be made to both.
     */
    public void appStringBuilder(String uciBody, CheckBox txtView) {
        if (FsGet.checkIsHtml(uciBody)) {
            txtView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlUtils.toSpanned(uciBody) : Html.fromHtml(uciBody));
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = txtView.getText();
            if (text instanceof Spannable) {
                Spanned spans = (Spannable) text;
                URLSpan[] urlSpans = spans.getSpans(0, text.length(), URLSpan.class);
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                for (URLSpan url : urlSpans) {
                    spannable.removeSpan(url);
                    spannable.setSpan(new UrlClickSpan(this, url.getURL()), spans.getSpanStart(url), spans.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                txtView.setText(spannable);
            }
        } else txtView.setText(uciBody);
    }
}
