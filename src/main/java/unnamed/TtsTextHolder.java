package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.view.BaoTextView;

/**
 * A text that is read aloud when tapped: the tap bounces it (ClickDispatcher kind 5) and the end of
 * the bounce speaks text (DispatchTask kind 10).
 */
public final class TtsTextHolder extends FsConsBoxLay {

    public final BaoTextView label;
    public final ObjectAnimator animator;
    public String text = "";

    public TtsTextHolder(Context context) {
        super(context);
        label = new BaoTextView(context);
        label.initText(20, OkColor.black, "", false, Gravity.CENTER);
        new Lay(-2).atStart(0, 0).atTop(0, 0).atEnd(0, 0).atBottom(0, 0).ofViewToRoot(label, this);
        animator = new PybAnm().atScaleXY(0.9f, 1f).initHolderArray().toAnimator(label, 300);
        animator.addListener(new FsAnimatorCall5(null, new DispatchTask(this, context, 10)));
        setOnClickListener(new ClickDispatcher(this, 5));
    }

    public final void setText(String text) {
        this.text = text;
        label.setText(text);
    }
}
