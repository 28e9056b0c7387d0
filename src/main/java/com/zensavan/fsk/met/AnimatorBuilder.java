package com.zensavan.fsk.met;

/**
 * The ObjectAnimator builder of FsObjectAnimator, for callers that build one directly or extend
 * it: at* calls, then initHolderArray, then toAnimator.
 */
public class AnimatorBuilder extends FsObjectAnimator {
}
