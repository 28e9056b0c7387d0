/*
 * Fluent wrapper around a single ValueAnimator. The setters for values, duration, interpolator,
 * repeat count and listeners return this, so calls chain before start. get exposes the animator
 * for anything not wrapped here.
 */
package com.zensavan.fsk.met;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class FsValueAnimator extends FsInterpolator {
	public final ValueAnimator animator = new ValueAnimator();

	public final ValueAnimator get() {
		return animator;
	}

	public final FsValueAnimator ofFloat(@NonNull float... ints) {
		animator.setFloatValues(ints);
		return this;
	}

	public final FsValueAnimator ofInt(@NonNull int... ints) {
		animator.setIntValues(ints);
		return this;
	}

	public final FsValueAnimator setTime(long time) {
		animator.setDuration(time);
		return this;
	}

	public final FsValueAnimator set(@NonNull TimeInterpolator interpolator) {
		animator.setInterpolator(interpolator);
		return this;
	}

	/**
	 * count is the number of extra runs after the first, so 2 plays three times.
	 */
	public final FsValueAnimator setCount(int count) {
		animator.setRepeatCount(count);
		return this;
	}

	public final FsValueAnimator add(@NonNull ValueAnimator.AnimatorUpdateListener listener) {
		animator.addUpdateListener(listener);
		return this;
	}

	public final void start() {
		animator.start();
	}

	public final void cancel() {
		animator.cancel();
	}

	/**
	 * Pauses rather than ends, so the animation keeps its position.
	 */
	public final void stop() {
		animator.pause();
	}
}
