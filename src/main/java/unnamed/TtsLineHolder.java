/*
 * A text line that fills its whole row; a tap posts DispatchTask kind 22, which holds this holder,
 * onto the view's queue.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

/**
 * A line whose shown text is read aloud when tapped (DispatchTask kind 22).
 */
public final class TtsLineHolder extends FsConsBoxLay {

    public final BaoTextView textView;

    public TtsLineHolder(Context context) {
        super(context);
        textView = new BaoTextView(context);
        textView.initText(20, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        new Lay(0, -2).atStart(0, 0).atTop(0, 0).atEnd(0, 0).atBottom(0, 0).ofViewToRoot(textView, this);
        // post runs the task after the click handling returns, on the view's thread, instead of
        // inside the click itself.
        setOnClickListener(v -> post(new DispatchTask(this, context, 22)));
    }
}
