package com.zensavan.fsk.api;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zensavan.fsk.result.Result;

public final class UrlClickSpan extends ClickableSpan {

    public final String url;

    public UrlClickSpan(String url) {

        super();

        this.url = url;

    }

    /**
     * Does not open the link. It posts the URL, tagged ALERT_CONTENT_URL, to the apis stream so that
     * stream's observer handles it.
     */
    @Override
    public final void onClick(View widget) {

        AiAlert.model.getApis().postValue(new Result.Data(
                AiAlert.ALERT_CONTENT_URL,
                this.url));

    }
}
