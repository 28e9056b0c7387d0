/*
 * Title row of the alert: a close icon pinned to the top-end corner, with the title text laid out
 * below it. AlertAdapter fills titleText and shows the icon only when the row Json has "close".
 * onClose posts -1 to AiAlert.alertModel's alerts LiveData, the same value as a cancel button with
 * no "celRes".
 */
package com.zensavan.fsk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zensavan.fsk.R;
import com.zensavan.fsk.lay.FsConsBoxLay;

import unnamed.LayFactory;
import unnamed.ResultClickListener;

public final class AlertTitleLay extends FsConsBoxLay {

    public final ApiTextView titleText;

    public final ApiImageView closeButton;

    public AlertTitleLay(Context context) {

        super(context);

        titleText = new ApiTextView(context);
        titleText.initText(30, ApiColor.black, "",true,Gravity.CENTER);
        titleText.setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert_title);
        // Raw-pixel padding, not scaled through dms.
        titleText.setPadding(20,0,20,0);


        closeButton = new ApiImageView(context);
        closeButton.setImageResource(R.mipmap.alert_close_but);

        // The close icon is square, with both sides taking this dms width.
        int closeWidth = dms.getWidthOfValue(64);

        new Lay(closeWidth, closeWidth)
                .atTop(0, 0)
                .atEnd(0, 0)
                .ofViewToRoot(closeButton, AlertTitleLay.this);

        LayFactory.create(-1, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)
                .atTop(-closeButton.getId(), 0)
                .atEnd(0, 0)
                .atBottom(0, 0)
                .ofViewToRoot(titleText, AlertTitleLay.this);

        closeButton.setOnClickListener(new ResultClickListener(2));

    }

    public static void onClose(View view) {

        AiAlert.alertModel.getAlerts().postValue(-1);

    }

}
