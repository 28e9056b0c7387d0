/*
 * A view drawn from a raw resource that plays a 300 ms scale animation from 0.8 to 1 on each
 * click. Callers attach behaviour by passing two Runnables, which are wrapped in an FsAnimatorCall
 * listener.
 */
package com.velroren.pyb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.zensavan.fsk.view.FsView;
import com.velroren.pyb.R;
import com.zensavan.fsk.met.AnimatorBuilder;

import com.zensavan.fsk.call.FsAnimatorCall;

public class ExitBut extends FsView implements View.OnClickListener {

    public final ObjectAnimator scaleAnimator;

    public ExitBut(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_game_back_but);
        // Built once and reused, so every click restarts the same animator.
        scaleAnimator = new AnimatorBuilder().atScaleXY(0.8f, 1f).initHolderArray().toAnimator(this, 300);
        setOnClickListener(this);
    }

    public final void addAnimationCallbacks(Runnable top, Runnable bottom) {
        // Each call adds another listener, so callbacks from earlier calls keep firing.
        scaleAnimator.addListener(new FsAnimatorCall(top,bottom));
    }


    @Override
    public void onClick(View v) {
        scaleAnimator.start();
    }

}
