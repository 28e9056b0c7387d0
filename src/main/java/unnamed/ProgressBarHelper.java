package unnamed;

import android.widget.ProgressBar;

import com.velroren.pyb.R;

/**
 * Shows right against wrong answers on a horizontal bar: the filled part is the right answers out
 * of all answers; the description reads "正确 n 错误 m" (labels from record_label).
 */
public final class ProgressBarHelper {

    public static void bind(ProgressBar bar, int ok, int err) {
        int total = ok + err;
        bar.setMax(total > 0 ? total : 1);
        bar.setProgress(ok);
        String[] labels = bar.getResources().getStringArray(R.array.record_label);
        bar.setContentDescription(labels[0] + " " + ok + " " + labels[1] + " " + err);
    }
}
