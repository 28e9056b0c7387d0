/*
 * Animator listener that makes an optional view unclickable while an animation runs and clickable
 * again when it ends. It also runs optional start and end actions once per run of the animator
 * that last started.
 */
package com.zensavan.fsk.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public final class FsAnimatorLockCall extends AnimatorListenerAdapter {
    public final Runnable startAction;
    public final Runnable endAction;
    public final View view;
    public Animator currentAnimator;
    public FsAnimatorLockCall(@Nullable View view, @Nullable Runnable startAction, @Nullable Runnable endAction) {
        this.view = view;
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
        // Clickability is restored on every end, even one from an animator that is not current,
        // while endAction runs only for the current one.
        if(view != null) {
            view.setClickable(true);
        }
    }
    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        super.onAnimationStart(animation, isReverse);
        // The view is locked before the duplicate check, so every start callback disables clicks.
        if(view != null) {
            view.setClickable(false);
        }
        if (!animation.equals(currentAnimator)) {
            currentAnimator = animation;
            if (startAction != null) startAction.run();
        }
    }
}
