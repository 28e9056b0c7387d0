/*
 * A view drawn from a raw shape resource that starts clickAnimator on each click. The constructor
 * registers the view as its own click listener, so a later setOnClickListener call replaces the
 * animation trigger.
 */
package com.velroren.pyb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.zensavan.fsk.view.FsView;
import com.velroren.pyb.R;
import com.zensavan.fsk.met.AnimatorBuilder;

import com.zensavan.fsk.call.FsAnimatorCall;

public class ShapeBut extends FsView implements View.OnClickListener {
    public final ObjectAnimator clickAnimator;

    public ShapeBut(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_shape);
        clickAnimator = new AnimatorBuilder().atScaleXY(0.8f, 1f).initHolderArray().toAnimator(this, 300L);
        setOnClickListener(this);
    }

    /**
     * Each call adds one more listener, so calling it repeatedly runs every registered pair of
     * runnables.
     */
    public final void setAnimationCallbacks(Runnable onStartRun, Runnable onEndRun) {
        clickAnimator.addListener(new FsAnimatorCall(onStartRun, onEndRun));
    }

    @Override
    public void onClick(View v) {
        clickAnimator.start();
    }
}
