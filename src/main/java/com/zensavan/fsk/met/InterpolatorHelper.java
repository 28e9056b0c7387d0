/*
 * Hands out interpolators for the animator builders; getFastOutSlow builds a new
 * FastOutSlowInInterpolator on every call.
 */
package com.zensavan.fsk.met;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Ready interpolators for the animator builders.
 */
public final class InterpolatorHelper {
    public static TimeInterpolator getFastOutSlow() {
        return new FastOutSlowInInterpolator();
    }
}
