/*
 * Check row of the alert: a content text above an optional check box. bind reads the row Json:
 * "content", with optional "gra" centering and a "cs" format argument, then "select" for the box
 * label and "check" for its initial tick. Text judged to be HTML is parsed into spans, and linkify
 * swaps each URL span for a UrlClickSpan. A bound box becomes AlertAdapter.checkView and seeds
 * AlertAdapter.checkState, which AlertCheckButtonsLay reads when ok is pressed.
 */
package com.zensavan.fsk.api;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zensavan.fsk.R;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;

import unnamed.CheckChangeListener;
import unnamed.HtmlUtils;
import unnamed.LayFactory;

public final class AlertCheckLay extends FsConsBoxLay {

    public final ApiTextView textView;

    public final ApiCheckView checkView;

    public AlertCheckLay(Context context) {

        super(context);

        textView = new ApiTextView(context);
        textView.setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert_content);
        textView.initText(22, ApiColor.black,"",false,Gravity.START|Gravity.CENTER_VERTICAL);
        textView.setMinHeight(dms.getErectOfValue(100));
        // setPadding takes raw pixels, so these 15s are not scaled the way dms values are.
        textView.setPadding(15,0,15,0);

        checkView = new ApiCheckView(context);
        checkView.initBox(10,ApiColor.black,"",false,Gravity.START|Gravity.CENTER_VERTICAL);

        int boxWidth = dms.getWidthOfValue(10);

        LayFactory.create(0,ViewGroup.LayoutParams.WRAP_CONTENT,0,boxWidth)
                .atTop(0,0)
                .atEnd(0,+boxWidth)
                .atBottom(-checkView.getId(),0)
                .ofViewToRoot(textView,this);

        LayFactory.create(0,ViewGroup.LayoutParams.WRAP_CONTENT,0,0)
                .atTop(-textView.getId(),0)
                .atEnd(0,0)
                .atBottom(0,0)
                .ofViewToRoot(checkView,this);

        // The box stays hidden until a row with "select" binds, so a content-only row shows just
        // the text.
        checkView.setVisibility(GONE);

    }

    public final void bind(Json json){

        // A null json leaves the view exactly as it was last bound.
        if (json!=null){

            if (json.check("content")){

                // Gravity is reset on every bind that has content, so a recycled view does not
                // keep the previous row's alignment.
                textView.setGravity(json.check("gra")?Gravity.CENTER:Gravity.START|Gravity.CENTER_VERTICAL);

                String content = json.takStr("content");

                if (json.check("cs")){

                    // Example: content "Retry in %d s" with cs 30 becomes "Retry in 30 s". Without
                    // "cs", the text is used as is.
                    content = String.format(content,json.takeInt("cs"));

                }

                // The HTML path runs only when FsGet reports the text as both non-empty and HTML;
                // anything else is set as plain text.
                if (FsGet.checkTextNotNull(content)&&FsGet.checkIsHtml(content)){

                    Spanned spanned;

                    // Html.fromHtml(String) is deprecated from API 24, so newer devices go through
                    // HtmlUtils instead.
                    if (Build.VERSION.SDK_INT >= 24) {

                        spanned = HtmlUtils.toSpanned(content);

                    } else {

                        spanned = Html.fromHtml(content);

                    }

                    textView.setText(spanned);

                    // LinkMovementMethod routes taps to clickable spans; without it, the
                    // UrlClickSpan set below would never receive a click.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());

                    // Reads the text back from the view so linkify works on what the view actually
                    // holds. A null result (text not Spannable) leaves that text in place.
                    CharSequence charSequence = linkify(textView.getText());

                    if (charSequence!=null){

                        textView.setText(charSequence);

                    }

                } else {

                    textView.setText(content);

                }

            }

            // Moves checkState from 0 (no box) to 1 (unchecked), or 2 when the data marks the box
            // checked, only when it is still 0, so a stored 2 survives rebinding.
            if (json.check("select")){

                // The tick comes from the data on each bind and is set before this bind attaches
                // its change listener.
                AlertAdapter.checkState.compareAndSet(0,json.check("check")?2:1);

                String select = json.takStr("select");

                checkView.setChecked(json.check("check"));

                if (FsGet.checkTextNotNull(select)&&FsGet.checkIsHtml(select)){

                    Spanned spanned;

                    if (Build.VERSION.SDK_INT >= 24) {

                        spanned = HtmlUtils.toSpanned(select);

                    } else {

                        spanned = Html.fromHtml(select);

                    }

                    checkView.setText(spanned);

                    checkView.setMovementMethod(LinkMovementMethod.getInstance());

                    CharSequence charSequence = linkify(checkView.getText());

                    if (charSequence!=null){

                        checkView.setText(charSequence);

                    }

                } else {

                    checkView.setText(json.takStr("select"));

                }

                // The last bound box wins: with several select rows, only the most recently bound
                // one is shaken and relabeled on ok.
                AlertAdapter.checkView = checkView;
                checkView.setOnCheckedChangeListener(new CheckChangeListener());
                checkView.setVisibility(VISIBLE);

            } else {

                // Hiding the box resets neither checkState nor AlertAdapter.checkView.
                checkView.setVisibility(GONE);

            }

        }

    }

    // replaces URL spans with spans that report the link to the alert model
    public static SpannableStringBuilder linkify(CharSequence text){

        SpannableStringBuilder spannableStringBuilder;

        if (text instanceof Spannable){

            Spannable spanned = (Spannable) text;

            // Collects URL spans over the whole text. If none are found, the copy built below is
            // returned unchanged.
            URLSpan[] urlSpans = spanned.getSpans(0, text.length(), URLSpan.class);

            spannableStringBuilder = new SpannableStringBuilder(text);

            for (URLSpan urlSpan : urlSpans){

                UrlClickSpan urlClickSpan = new UrlClickSpan(urlSpan.getURL());

                spannableStringBuilder.removeSpan(urlSpan);

                // EXCLUSIVE_INCLUSIVE means text inserted at the span's end joins the link, while
                // text inserted at its start does not.
                final int flags = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

                // Start and end are read from the original text. They still fit the copy because
                // it holds the same characters.
                spannableStringBuilder.setSpan(urlClickSpan,spanned.getSpanStart(urlSpan),spanned.getSpanEnd(urlSpan),flags);

            }

            return spannableStringBuilder;

        }

        // Plain, non-Spannable text has no spans, so null tells callers to keep the text they
        // already have.
        return null;

    }

    public static void onCheckChanged(CompoundButton buttonView, boolean isChecked){

        // Uses set rather than compareAndSet, so a user toggle always overrides the value bind
        // seeded: ticking gives 2, unticking gives 1.
        AlertAdapter.checkState.set(isChecked?2:1);

    }

}
