/*
 * Animator listener that only runs an optional end action. The start callback just records the
 * animator, so the end action fires for the most recently started animator and not for one that
 * was replaced.
 */
package com.zensavan.fsk.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public final class FsAnimatorEndCall extends AnimatorListenerAdapter {
    public final Runnable endAction;
    public Animator currentAnimator;
    public FsAnimatorEndCall(@Nullable Runnable endAction) {
        this.endAction = endAction;
    }
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        super.onAnimationEnd(animation, isReverse);
        // If no start was seen, currentAnimator is null and this end is ignored.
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
        }
    }
}
