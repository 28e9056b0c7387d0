/*
 * Button row of the alert: cancel and ok sit side by side, separated by a dms gap, and each tap
 * posts an int result to AiAlert.alertModel's alerts LiveData. AlertAdapter sets the labels and
 * cancelResult/okResult for each row. Ok is gated by AlertAdapter.checkState, which the check row
 * writes. At 0 (no box) or 2 (checked) ok posts okResult; at 1 it shakes AlertAdapter.checkView
 * instead. Cancel always posts.
 */
package com.zensavan.fsk.api;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavan.fsk.R;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.lay.FsConsBoxLay;

import unnamed.FailureCleanupTask;
import unnamed.LayFactory;
import unnamed.OkCancelClickListener;

public final class AlertCheckButtonsLay extends FsConsBoxLay {

    public final ApiButton cancelButton;

    public final ApiButton okButton;

    /**
     * Set by AlertAdapter from "celRes", or -1 when that key is absent; it is 0 until first bound.
     */
    public int cancelResult;

    /**
     * Set by AlertAdapter from "okRes", or 1 when that key is absent.
     */
    public int okResult;

    public AlertCheckButtonsLay(Context context) {

        super(context);

        cancelButton = new ApiButton(context);
        cancelButton.setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert_cancel_but);
        cancelButton.initBut(24,ApiColor.black,"",Gravity.CENTER,false);

        okButton = new ApiButton(context);
        okButton.setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert_ok_but);
        okButton.initBut(24,ApiColor.black,"",Gravity.CENTER,false);

        LayFactory.create(0,ViewGroup.LayoutParams.WRAP_CONTENT,0,0)
                .atTop(0,0)
                .atEnd(-okButton.getId(),dms.getWidthOfValue(5))
                .atBottom(0,0)
                .atHorizontalChainOfInside()
                .atHorizontalWeight(1)
                .ofViewToRoot(cancelButton,AlertCheckButtonsLay.this);

        new Lay(0,ViewGroup.LayoutParams.WRAP_CONTENT)
                .atStart(-cancelButton.getId(),dms.getWidthOfValue(5))
                .atTop(0,0)
                .atEnd(0,0)
                .atBottom(0,0)
                .atHorizontalWeight(1)
                .ofViewToRoot(okButton,AlertCheckButtonsLay.this);

        // The listeners carry index 0 for cancel and 1 for ok, with this layout as their target.
        cancelButton.setOnClickListener(new OkCancelClickListener(AlertCheckButtonsLay.this,0));

        okButton.setOnClickListener(new OkCancelClickListener(AlertCheckButtonsLay.this,1));

    }

    public final void onCancel(View view) {

        // Clickable is switched off and back on within this one call. postValue delivers the value
        // on the main thread later, so the observer runs after both steps.
        view.setClickable(false);
        AiAlert.alertModel.getAlerts().postValue(cancelResult);
        view.setClickable(true);

    }

    public final void onOk(View view) {

        view.setClickable(false);


        // Example: with no check row bound (0) or the box ticked (2), ok posts okResult. With the
        // box unticked (1), nothing is posted and only the shake runs.
        if (AlertAdapter.checkState.get()==0){

            AiAlert.alertModel.getAlerts().postValue(okResult);

        } else if (AlertAdapter.checkState.get()==2){

            AiAlert.alertModel.getAlerts().postValue(okResult);

        } else {

            TextView textView = AlertAdapter.checkView;

            // If no check row has been bound, checkView is null and an ok tap with state 1 does
            // nothing visible.
            if (textView!=null){

                // The current label is saved before the shake and handed, along with
                // resetCheckText, to the animator's listener.
                CharSequence charSequence = textView.getText();

                // shake the unchecked box
                ObjectAnimator animator = new CheckShakeAnimator()
                        .atTranslationX(10,-10,0)
                        .atTranslationY(10,-10,0)
                        .initHolderArray()
                        .toAnimator(AlertAdapter.checkView,1000);

                animator.addListener(new FsAnimatorCall5(AlertCheckButtonsLay::resetCheckText, new FailureCleanupTask(charSequence, 1)));

                animator.start();

            }

        }

        view.setClickable(true);

    }

    public static void setCheckText(CharSequence charSequence){

        // Requires AlertAdapter.checkView to have been set by AlertCheckLay.bind; if it is null,
        // this throws NullPointerException.
        AlertAdapter.checkView.setText(charSequence);

    }

    public static void resetCheckText(){

        // Same precondition as setCheckText. Replaces the box label with a fixed string resource.
        AlertAdapter.checkView.setText(R.string.com_velroren_pyb_alert_not_check);

    }

}
