/*
 * Builds an ObjectAnimator that animates several float properties of a View at once. Callers chain
 * init once per property, where an int constant picks the property name and the floats are the
 * keyframes. They then call initHolder to copy the collected holders into an array, and one of the
 * bindObjectAnimator overloads to attach that array to a view. Holders accumulate across calls and
 * are never cleared, so an instance keeps every property added to it.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 初始化属性动画
 */
public class ShadowObjectAnimator {

    public final static int REVERSE = ValueAnimator.REVERSE;
    public final static int RESTART = ValueAnimator.RESTART;

    /**
     * Keys into propertyNames; init looks the property name up with the value it is given.
     */
    public static int scaleX = 0, scaleY = 1, rotationY = 2, rotation = 3, rotationX = 4, alpha = 5, translationX = 6, translationY = 7;

    private PropertyValuesHolder[] propertyValuesHolders;

    private final ConcurrentHashMap<Integer, String> propertyNames = new ConcurrentHashMap<>();
    {
        propertyNames.put(0, "scaleX");
        propertyNames.put(1, "scaleY");
        propertyNames.put(2, "rotationY");
        propertyNames.put(3, "rotation");
        propertyNames.put(4, "rotationX");
        propertyNames.put(5, "alpha");
        propertyNames.put(6,"translationX");
        propertyNames.put(7,"translationY");
    }

    private final ConcurrentHashMap<Integer, PropertyValuesHolder> helpers = new ConcurrentHashMap<>();

    /**
     * Stores the holder under a key equal to the current map size, so keys run 0, 1, 2 in call
     * order. For example, init(alpha, 0f, 1f) followed by init(scaleX, 1f, 2f) stores alpha at 0
     * and scaleX at 1.
     */
    public ShadowObjectAnimator init(int type, float... value) {
        int count = helpers.size();
        helpers.put(count, PropertyValuesHolder.ofFloat(propertyNames.get(type), value));
        return this;
    }

    /**
     * Must run after the last init and before bindObjectAnimator, which reads the array built
     * here. Holders are fetched by index i rather than taken from the entry, so the array follows
     * insertion order whatever order the map iterates in.
     */
    public ShadowObjectAnimator initHolder() {
        propertyValuesHolders = new PropertyValuesHolder[helpers.size()];
        int i = 0;
        for (Map.Entry<Integer, PropertyValuesHolder> v : helpers.entrySet()) {
            propertyValuesHolders[i] = helpers.get(i);
            i++;
        }
        return this;
    }

    public ObjectAnimator bindObjectAnimator(View view, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolders);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     * A null interpolator leaves the animator's default interpolator in place.
     */
    public ObjectAnimator bindObjectAnimator(View view,long duration,TimeInterpolator interpolator){
        ObjectAnimator animator= bindObjectAnimator(view,duration);
        if(interpolator!=null)
            animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Repeats without end; REVERSE plays back and forth, while RESTART jumps to the start on each
     * cycle.
     */
    public ObjectAnimator bindObjectAnimator(View view,long duration,TimeInterpolator interpolator,int repeatMode){
        ObjectAnimator animator= bindObjectAnimator(view,duration,interpolator);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(repeatMode);
        return animator;
    }
}
