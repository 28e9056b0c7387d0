/*
 * Disables clicks on an optional view from an animator's start to its end. It runs an optional end
 * action only when the ending animator is the one last recorded at start.
 */
package com.zensavan.fsk.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public final class FsAnimatorLockEndCall extends AnimatorListenerAdapter {
    public final Runnable endAction;
    public final View view;
    public Animator currentAnimator;
    public FsAnimatorLockEndCall(@Nullable View view, @Nullable Runnable endAction) {
        this.view = view;
        this.endAction = endAction;
    }
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        super.onAnimationEnd(animation, isReverse);
        if (animation.equals(currentAnimator)) {
            currentAnimator = null;
            if (endAction != null) endAction.run();
        }
        // Clicks are re-enabled after endAction, so the action runs while the view is still
        // unclickable; this also happens when the ending animator is not current.
        if(view != null) {
            view.setClickable(true);
        }
    }
    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        super.onAnimationStart(animation, isReverse);
        if(view != null) {
            view.setClickable(false);
        }
        if (!animation.equals(currentAnimator)) {
            currentAnimator = animation;
        }
    }
}
