/*
 * Clickable text span that, when tapped, posts a Result.Url with GOTO_URL and its url to the
 * LiveData returned by the span's apiModel.getApis().
 */
package com.zensavan.fsk.met;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zensavan.fsk.result.Result;

public final class UrlClickSpan extends ClickableSpan {
	public final BodyToHtmlSpan span;
	public final String url;

	public UrlClickSpan(BodyToHtmlSpan BodyToHtmlSpan, String url) {
		span = BodyToHtmlSpan;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		span.apiModel.getApis().postValue(new Result.Url(BodyToHtmlSpan.GOTO_URL, url));
	}
}
