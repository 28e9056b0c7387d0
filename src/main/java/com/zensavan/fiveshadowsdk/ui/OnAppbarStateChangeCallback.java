/*
 * Turns AppBarLayout offset callbacks into three states and reports a state only when it changes.
 * An offset of 0 counts as OPEN, an absolute offset reaching the total scroll range as FOLD, and
 * anything between as SLIDE.
 */
package com.zensavan.fiveshadowsdk.ui;

import com.google.android.material.appbar.AppBarLayout;

public abstract class OnAppbarStateChangeCallback implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        OPEN, FOLD, SLIDE
    }

    // 初始值为打开状态
    private State currentState = State.OPEN;

    /**
     * With a scroll range of 300, an offset of -120 gives SLIDE and -300 gives FOLD. Because the
     * state starts as OPEN, a first callback at 0 reports nothing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            // 完全展开状态
            if (currentState != State.OPEN) {
                onStateChange(appBarLayout, State.OPEN);
            }
            currentState = State.OPEN;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // 完全折叠状态
            if (currentState != State.FOLD) {
                onStateChange(appBarLayout, State.FOLD);
            }
            currentState = State.FOLD;
        } else {
            // 中间移动状态
            if (currentState != State.SLIDE) {
                onStateChange(appBarLayout, State.SLIDE);
            }
            currentState = State.SLIDE;
        }
    }

    public abstract void onStateChange(AppBarLayout appBarLayout, State state);

}
