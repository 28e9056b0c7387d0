/*
 * Runs one Choreographer frame for the animations held by the scheduler's FrameAnimator. Each
 * non-null entry whose start delay has passed gets doAnimationFrame. Null entries are pruned when
 * needsCleanup is set, and the callback posts itself again while any animations remain.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

@SuppressWarnings("all")
public final class FrameCallbackImpl implements Choreographer.FrameCallback {

    public final FrameScheduler frameScheduler;

    public FrameCallbackImpl(FrameScheduler frameScheduler) {
        super();
        this.frameScheduler = frameScheduler;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        var animator = (FrameAnimator) ((AnimatorHolder) frameScheduler.animatorHolder).animator;
        long currentFrameTime = SystemClock.uptimeMillis();
        ArrayList animations = animator.animations;
        long realCurrentTime = SystemClock.uptimeMillis();
        for (int i = 0; i < animations.size(); i++) {
            var animationHandler = (AnimationFrame) animations.get(i);
            // Null slots are skipped here and removed in the cleanup below.
            if (animationHandler == null) {
                continue;
            }
            SimpleArrayMap startTimes = animator.startTimes;
            var delayedTime = (Long) startTimes.get(animationHandler);
            // A delayed entry is skipped until its stored start time is earlier than now. After
            // that its start time is removed, so later frames run it directly.
            if (delayedTime != null) {
                if (delayedTime >= realCurrentTime) {
                    continue;
                }
                startTimes.remove(animationHandler);
            }
            animationHandler.doAnimationFrame(currentFrameTime);
        }
        if (animator.needsCleanup) {
            // Iterates backwards so that removing an index does not shift entries not yet checked.
            for (int i = animations.size() - 1; i >= 0; i--) {
                if (animations.get(i) == null) {
                    animations.remove(i);
                }
            }
            animator.needsCleanup = false;
        }

        if (animations.size() > 0) {
            if (animator.scheduler == null) {
                animator.scheduler = new FrameScheduler(animator.choreographer);
            }
            var scheduler = animator.scheduler;
            ((Choreographer) scheduler.choreographer).postFrameCallback((FrameCallbackImpl) scheduler.frameCallback);
        }
    }

}
