/*
 * Reports an animation's state (start 1, motion 2 or end 3) with its View, ObjectAnimator and
 * times count.
 */
package com.zensavan.fiveshadowsdk.call;

import android.animation.ObjectAnimator;
import android.view.View;

public interface OnAnimationStateChangeCallBack {
    public final static int start = 1;
    public final static int motion = 2;
    public final static int end = 3;
    void onStateChange(View animView, ObjectAnimator animator, int state, int times);
}
