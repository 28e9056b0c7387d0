package com.zensavan.fsk.met;

/**
 * The common base of the animator builders FsObjectAnimator and FsValueAnimator.
 */
public abstract class FsInterpolator {
}
