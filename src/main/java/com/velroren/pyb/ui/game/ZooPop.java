/*
 * A popup that shows one view at a time over a parent: an error text with a button, a success
 * animation, a centered start button, or a stop button anchored to the parent's top end. Every
 * show method does nothing while a popup is already showing, or once the weakly held context has
 * been collected. The three buttons share PopClickListener and differ only by index: 0 for start,
 * 1 for the error button, 2 for stop. The success animation instead hands this popup, its view and
 * 26 to a DispatchTask. The model is static, so ZoomGameActivity reads it through the class.
 */
package com.velroren.pyb.ui.game;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zensavan.fsk.met.FsPopWin;
import com.velroren.pyb.R;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoGifView;

import java.lang.ref.WeakReference;

import unnamed.DispatchTask;
import unnamed.GridItemView;
import unnamed.PopClickListener;
import unnamed.SoundItem;

public final class ZooPop extends FsPopWin {

    /**
     * Shared by all instances and replaced by each constructor, so readers of ZooPop.model see the
     * model of the most recently built popup.
     */
    public static BaoModel model;
    /**
     * Held weakly so the popup does not keep the screen alive; each show method reads it once and
     * gives up on null.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Integer message codes; ZoomGameActivity sends ZOO_PLAY_ASK when it regains focus while a
     * round has started.
     */
    public static final int ZOO_START = 9876544;
    public static final int ZOO_NEXT = 76543258;
    public static final int ZOO_REPEAT = 87654223;
    public static final int ZOO_PLAY_ASK = 348534534;

    public ZooPop(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        // Building a second ZooPop swaps out the model that earlier instances and other classes
        // read through ZooPop.model.
        model = new BaoModel();
    }

    public void showErrorAlert(View parent, String alertStr) {
        // Calling any show method while a popup is up is ignored rather than stacking a second
        // view.
        if (!isShowing()) {
            Context context = contextRef.get();
            if (context != null) {
                SoundItem item = new SoundItem(context);
                item.text = alertStr;
                item.textView.setText(item.text);
                // Index 1 tells the shared listener type that this is the error button, not start
                // (0) or stop (2).
                item.button.setOnClickListener(new PopClickListener(this, 1));
                asLocal(parent, item, Gravity.CENTER, 0, 0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
        }
    }

    public void showOkAlert(View parent) {
        if (!isShowing()) {
            Context context = contextRef.get();
            if (context != null) {
                BaoGifView item = new BaoGifView(context);
                // The raw clip is played with a DispatchTask that receives this popup, the view
                // and 26.
                item.loadPlayOutRun(
                        R.raw.com_velroren_pyb_zoo_ans_ok
                        , new DispatchTask(this, item, 26));
                asLocal(parent, item, Gravity.CENTER, 0, 0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
        }
    }

    public void showStart(View parent) {
        if (!isShowing()) {
            Context context = contextRef.get();
            if (context != null) {
                GridItemView startItem = new GridItemView(context, 3);
                ((BaoGifView) startItem.contentView).loadIdAndPlay(R.raw.com_velroren_pyb_zoo_start_but);
                startItem.setOnClickListener(new PopClickListener(this, 0));
                asLocal(parent, startItem,
                        Gravity.CENTER, 0, 0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
        }
    }

    public void showStop(View parent) {
        if (!isShowing()) {
            Context context = contextRef.get();
            if (context != null) {
                GridItemView nextItem = new GridItemView(context, 3);
                ((BaoGifView) nextItem.contentView).loadIdAndPlay(R.raw.com_velroren_pyb_zoo_stop_but);
                nextItem.setOnClickListener(new PopClickListener(this, 2));
                // Unlike the other three, which are centered with asLocal, this button is placed
                // as a drop-down at the parent's top end.
                asShowDropDown(parent, nextItem,
                        Gravity.TOP | Gravity.END, 0, 0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
        }
    }
}
