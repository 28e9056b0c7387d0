/*
 * Chains the setup of one FsValueAnimator: each with* call passes its argument to the matching
 * animator method and returns this builder, and start then starts that same animator.
 */
package com.zensavan.fsk.met;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * FsValueAnimator under the with* names its callers chain.
 */
public final class ValueAnimatorBuilder {
    /**
     * Public and final, so callers can also reach the animator directly; every with* call and
     * start act on this one instance.
     */
    public final FsValueAnimator animator = new FsValueAnimator();

    public final ValueAnimatorBuilder withValues(float... values) {
        animator.ofFloat(values);
        return this;
    }

    public final ValueAnimatorBuilder withDuration(long duration) {
        animator.setTime(duration);
        return this;
    }

    public final ValueAnimatorBuilder withRepeatCount(int count) {
        animator.setCount(count);
        return this;
    }

    public final ValueAnimatorBuilder withInterpolator(TimeInterpolator interpolator) {
        animator.set(interpolator);
        return this;
    }

    public final ValueAnimatorBuilder withUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.add(listener);
        return this;
    }

    public final void start() {
        animator.start();
    }
}
