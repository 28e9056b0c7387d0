/*
 * Adapts a constraint-layout Easing to DifferentialInterpolator: getInterpolation records the
 * input progress and returns the eased value, and getVelocity returns the easing's derivative at
 * the last recorded progress.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.DifferentialInterpolator;
import androidx.constraintlayout.core.motion.utils.Easing;

public final class EasingInterpolator implements DifferentialInterpolator {

    public final Easing easing;
    public float progress;

    public EasingInterpolator(Easing easing) {
        this.easing = easing;
    }

    @Override
    public float getInterpolation(float v) {
        progress = v;
        return (float) easing.get(v);
    }

    @Override
    public float getVelocity() {
        // Before any getInterpolation call progress is 0, so this gives the slope at the start of
        // the curve.
        return (float) easing.getDiff(progress);
    }
}
