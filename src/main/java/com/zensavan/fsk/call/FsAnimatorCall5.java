/*
 * Runs an optional start action when an animator starts and an optional end action when that same
 * animator ends, using currentAnimator to tie each end to the last start.
 */
package com.zensavan.fsk.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public final class FsAnimatorCall5 extends AnimatorListenerAdapter {
    public final Runnable startAction;
    public final Runnable endAction;
    public Animator currentAnimator;
    public FsAnimatorCall5(@Nullable Runnable startAction, @Nullable Runnable endAction) {
        this.startAction = startAction;
        this.endAction = endAction;
    }
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        super.onAnimationEnd(animation, isReverse);
        if (animation.equals(currentAnimator)) {
            currentAnimator = null;
            if (endAction != null) endAction.run();
        }
    }
    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        super.onAnimationStart(animation, isReverse);
        // A second start callback for the animator already recorded is skipped, so startAction
        // runs once per run until the matching end resets currentAnimator to null.
        if (!animation.equals(currentAnimator)) {
            currentAnimator = animation;
            if (startAction != null) startAction.run();
        }
    }
}
