/*
 * Handles the start and end of the action mode view's fade for the owning delegate. On start the
 * view becomes visible and its parent view is asked to reapply window insets. On end the view is
 * reset to full opacity and the animator reference is dropped.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class ActionBarAnimListener extends ViewPropertyAnimatorListenerAdapter {

    public final androidx.appcompat.app.AppCompatDelegateImpl owner;

    public ActionBarAnimListener(androidx.appcompat.app.AppCompatDelegateImpl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(View view) {
        // Alpha is forced to 1 however the fade ended.
        owner.mActionModeView.setAlpha(1F);
        owner.mFadeAnim.setListener(null);
        owner.mFadeAnim = null;
    }

    @Override
    public final void onAnimationStart(View view) {
        owner.mActionModeView.setVisibility(View.VISIBLE);
        if (owner.mActionModeView.getParent() instanceof View) {
            ViewCompat.requestApplyInsets((View) owner.mActionModeView.getParent());
        }
    }
}
