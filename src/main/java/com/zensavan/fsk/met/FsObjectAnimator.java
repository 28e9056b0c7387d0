/*
 * Builds a View ObjectAnimator from a list of PropertyValuesHolder entries collected through
 * chained at-calls. Callers add holders, call initHolderArray to copy holderList into holderArray,
 * and then call toAnimator to create the animator for a view with a duration and an optional
 * interpolator. holderArray stays null until initHolderArray runs, and holders added later are
 * left out until it runs again. holderList is never cleared here, so the holders of one instance
 * only accumulate.
 */
package com.zensavan.fsk.met;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;

public abstract class FsObjectAnimator extends FsInterpolator {
    public final ArrayList<PropertyValuesHolder> holderList = new ArrayList<>();

    /**
     * A model of 1 chooses RESTART and any other value REVERSE; count is the number of repeats
     * after the first run, so count 2 plays three times and ObjectAnimator.INFINITE (-1) loops.
     */
    public final void setAnimatorCountAndModel(final ObjectAnimator animator, int count, int model) {
        animator.setRepeatMode(model == 1 ? ObjectAnimator.RESTART : ObjectAnimator.REVERSE);
        animator.setRepeatCount(count);
    }

    public PropertyValuesHolder[] holderArray;

    public FsObjectAnimator initHolderArray() {
        int i = 0;
        holderArray = new PropertyValuesHolder[holderList.size()];
        for (PropertyValuesHolder holder : holderList)
            holderArray[i++] = holder;
        return this;
    }

    /**
     * The property names in the holders are resolved on the target view, so "translationX" drives
     * setTranslationX.
     */
    public ObjectAnimator toAnimator(final View view, final long setDuration) {
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderArray);
        animator.setDuration(setDuration);
        return animator;
    }

    public ObjectAnimator toAnimator(final View view, final long setDuration, TimeInterpolator interpolator) {
        final ObjectAnimator animator = toAnimator(view, setDuration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        return animator;
    }

    public FsObjectAnimator atTranslationX(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("translationX", ofFloat));
        return this;
    }

    public FsObjectAnimator atTranslationY(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("translationY", ofFloat));
        return this;
    }

    public FsObjectAnimator atRotationX(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("rotationX", ofFloat));
        return this;
    }

    public FsObjectAnimator atRotationY(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("rotationY", ofFloat));
        return this;
    }

    public FsObjectAnimator atAlpha(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("alpha", ofFloat));
        return this;
    }

    public FsObjectAnimator atScaleY(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("scaleY", ofFloat));
        return this;
    }

    public FsObjectAnimator atScaleX(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("scaleX", ofFloat));
        return this;
    }

    /**
     * Both axes share the same values, so atScaleXY(1f, 1.5f) grows width and height together from
     * 1 to 1.5.
     */
    public FsObjectAnimator atScaleXY(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("scaleX", ofFloat));
        holderList.add(PropertyValuesHolder.ofFloat("scaleY", ofFloat));
        return this;
    }

    /**
     * The plain "rotation" property turns the view in its own plane, around the Z axis.
     */
    public FsObjectAnimator atRotationZ(final float... ofFloat) {
        holderList.add(PropertyValuesHolder.ofFloat("rotation", ofFloat));
        return this;
    }

}
