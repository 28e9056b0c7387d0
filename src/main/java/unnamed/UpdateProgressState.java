package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The download popup's progress bar: total length (bytes and KB), the bar view with its width per
 * percent, full width and height, and the percent label.
 */
public final class UpdateProgressState {

    public int totalLen;
    public int totalKb;
    public final View barView;
    public final int stepWidth;
    public final int maxWidth;
    public final int barHeight;
    public final TextView percentText;

    public UpdateProgressState(View barView, int maxWidth, int barHeight, TextView percentText) {
        this.barView = barView;
        this.maxWidth = maxWidth;
        this.stepWidth = Math.max(1, maxWidth / 100);
        this.barHeight = barHeight;
        this.percentText = percentText;
    }
}
