/*
 * Animator listener that runs an optional start action and an optional end action once per
 * animator run. It remembers the animator that last started, so repeated or stale callbacks are
 * ignored.
 */
package com.zensavan.fsk.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.Nullable;

public final class FsAnimatorCall extends AnimatorListenerAdapter {
    public final Runnable startAction;
    public final Runnable endAction;
    public Animator currentAnimator;
    public FsAnimatorCall(@Nullable Runnable startAction, @Nullable Runnable endAction) {
        this.startAction = startAction;
        this.endAction = endAction;
    }
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        super.onAnimationEnd(animation, isReverse);
        // An end from an animator other than the one that last started does nothing, and so does
        // an end with no start recorded yet.
        if (animation.equals(currentAnimator)) {
            currentAnimator = null;
            if (endAction != null) endAction.run();
        }

    }
    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        super.onAnimationStart(animation, isReverse);
        if (!animation.equals(currentAnimator)) {
            currentAnimator = animation;
            if (startAction != null) startAction.run();
        }
    }
}
