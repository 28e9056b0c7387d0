/*
 * Plain cancel/ok pair with the fixed labels "cancel" and "ok", sharing the row side by side with
 * no gap between them. Each tap posts the matching int field to AiAlert.alertModel's alerts
 * LiveData. Unlike AlertCheckButtonsLay, there is no check-box gate and no clickable toggling.
 */
package com.zensavan.fsk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zensavan.fsk.R;
import com.zensavan.fsk.lay.FsConsBoxLay;

import unnamed.LayFactory;
import unnamed.TwoButtonClickListener;

public final class AlertTwoButtonLay extends FsConsBoxLay {

    public final ApiButton cancelButton;

    public final ApiButton okButton;

    /**
     * Neither result is set in this class; both stay 0 until a caller assigns them, so an
     * unassigned tap posts 0.
     */
    public int cancelResult;

    public int okResult;

    public AlertTwoButtonLay(Context context) {
        super(context);

        cancelButton = new ApiButton(context);
        cancelButton.setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert_cancel_but);
        cancelButton.initBut(18, ApiColor.black,"cancel",Gravity.CENTER,false);

        okButton = new ApiButton(context);
        okButton.setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert_ok_but);
        okButton.initBut(18, ApiColor.black,"ok",Gravity.CENTER,false);

        LayFactory.create(0,ViewGroup.LayoutParams.WRAP_CONTENT,0,0)
                .atTop(0,0)
                .atBottom(0,0)
                .atEnd(-okButton.getId(),0)
                .atHorizontalChainOfInside()
                .atHorizontalWeight(1)
                .ofViewToRoot(cancelButton,AlertTwoButtonLay.this);

        new Lay(0,ViewGroup.LayoutParams.WRAP_CONTENT)
                .atStart(-cancelButton.getId(),0)
                .atTop(0,0)
                .atBottom(0,0)
                .atEnd(0,0)
                .atHorizontalWeight(1)
                .ofViewToRoot(okButton,AlertTwoButtonLay.this);

        // Index 0 marks cancel and 1 marks ok for the listener.
        cancelButton.setOnClickListener(new TwoButtonClickListener(AlertTwoButtonLay.this,0));

        okButton.setOnClickListener(new TwoButtonClickListener(AlertTwoButtonLay.this,1));

    }

    public final void onCancel(View view) {

        AiAlert.alertModel.getAlerts().postValue(cancelResult);

    }

    public final void onOk(View view) {

        AiAlert.alertModel.getAlerts().postValue(okResult);

    }

}
