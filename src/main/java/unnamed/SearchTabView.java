package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.view.BaoButton;

/**
 * Query button of the idiom search box: a tap bounces it; the owner runs the search when the
 * bounce ends (IdiomSearchLay adds that listener to animator).
 */
public final class SearchTabView extends BaoButton {

    public final ObjectAnimator animator;

    public SearchTabView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_blue_click_but);
        initBut(18, OkColor.black, R.string.com_velroren_pyb_query_py_but_title, Gravity.CENTER, false);
        animator = new PybAnm()
                .atScaleXY(0.8f, 1f)
                .initHolderArray().toAnimator(this, 300);
        setOnClickListener(v -> animator.start());
    }
}
