package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Reads a fixed text aloud when its view is tapped (DispatchTask kind 25).
 */
public final class TtsStringHolder implements View.OnClickListener {

    public final String text;
    public final Context context;

    public TtsStringHolder(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        new DispatchTask(this, context, 25).run();
    }
}
