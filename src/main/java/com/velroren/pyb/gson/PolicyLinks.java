/*
 * Turns HTML agreement text into clickable links on a text view or check box. applyLinks parses
 * the HTML and swaps each URL span for a ClickableSpan that opens WebActivity. It then sets the
 * text and turns on link movement. updateLinks, bindTextLinks and bindCheckBoxLinks each just call
 * applyLinks. The href picks the page: "agr" gives pageIndex 1 and any other href gives 2.
 */
package com.velroren.pyb.gson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velroren.pyb.win.WebActivity;

/**
 * 协议文字的链接: 把 HTML 文字放进文本框或勾选框; 链接 'policy' 打开隐私政策页, 'agr' 打开用户许可协议页
 * (WebActivity), 然后执行 afterClick.
 */
public final class PolicyLinks {

    /**
     * Static helpers only, so there are no instances.
     */
    private PolicyLinks() {
    }

    public static void applyLinks(@NonNull Context context, String html, @NonNull TextView view,
            @Nullable Runnable afterClick) {
        SpannableStringBuilder text =
                new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // the loop.
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            // Start and end are read before removeSpan, because a removed span no longer has a
            // position.
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            String url = link.getURL();
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // WebActivity 的页: 1 用户许可协议, 2 隐私政策
                    Intent intent = new Intent(context, WebActivity.class);
                    // Example: href "agr" gives 1, and "policy" gives 2. The match is
                    // case-sensitive, so "AGR" also gives 2.
                    intent.putExtra("pageIndex", "agr".equals(url) ? 1 : 2);
                    // The platform expects FLAG_ACTIVITY_NEW_TASK when an activity is started from
                    // a non-Activity context such as the application.
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Runs after startActivity returns, on the same click.
                    if (afterClick != null) afterClick.run();
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        // Without a movement method the text view does not pass taps to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void updateLinks(@NonNull Context context, String html, @NonNull TextView view,
            @Nullable Runnable afterClick) {
        applyLinks(context, html, view, afterClick);
    }

    public static void bindTextLinks(@NonNull Context context, String html, @NonNull TextView view,
            @Nullable Runnable afterClick) {
        applyLinks(context, html, view, afterClick);
    }

    public static void bindCheckBoxLinks(@NonNull Context context, String html, @NonNull CheckBox view,
            @Nullable Runnable afterClick) {
        // A CheckBox is a TextView, so the same code serves it.
        applyLinks(context, html, view, afterClick);
    }
}
