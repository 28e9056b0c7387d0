/*
 * Plain holder grouping a ConstraintLayout core Motion and KeyCache with a MotionWidget and
 * WidgetFrame for each of the current, start and end constraint states. It has no behavior, and
 * all fields are public and mutable.
 */
package unnamed;

import androidx.constraintlayout.core.motion.Motion;
import androidx.constraintlayout.core.motion.MotionWidget;
import androidx.constraintlayout.core.motion.utils.KeyCache;
import androidx.constraintlayout.core.state.WidgetFrame;

public final class MotionState {

    public Motion motion;

    public KeyCache keyCache;

    // ************** CurrentConstraint
    public MotionWidget currentWidget;
    public WidgetFrame currentFrame;

    // ************** EndConstraint
    public MotionWidget endWidget;
    public WidgetFrame endFrame;

    // ************** StartConstraint
    public MotionWidget startWidget;
    public WidgetFrame startFrame;

}
