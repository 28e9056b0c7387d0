package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.zensavan.fsk.call.FsAnimatorEndCall;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.view.BaoButton;

/**
 * A button that runs its action once its press animation has played. The tap (ClickDispatcher
 * kind 25) makes it unclickable and starts the animation; the animation's end runs the action and
 * makes it clickable again.
 */
public final class ActionButton extends BaoButton {

    public final ObjectAnimator animator;

    public ActionButton(Context context, Runnable action) {
        super(context);
        animator = take.getButAnimator(this, 300);
        animator.addListener(new FsAnimatorEndCall(() -> {
            action.run();
            setClickable(true);
        }));
        setOnClickListener(new ClickDispatcher(this, 25));
    }
}
