package unnamed;

import android.widget.TextView;

import com.velroren.pyb.R;

/**
 * Writes the idiom game's level line. Kind 0: "第n关", followed by the level's rule when its
 * seconds and idiom count are given (both 0 shows the level only).
 */
public final class LevelDisplayHelper {

    public static void show(TextView view, int kind, int level, int seconds, int count) {
        if (kind != 0) return;
        String text = view.getResources().getString(R.string.com_velroren_pyb_game_level_label, level);
        if (seconds > 0 && count > 0) {
            text = text + "  " + view.getResources().getString(R.string.com_velroren_pyb_game_level_rule, count, seconds);
        }
        view.setText(text);
    }
}
