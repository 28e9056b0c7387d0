package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

/**
 * The idiom game's result line under the word card, hidden until a level is passed.
 */
public final class LevelResultView extends BaoTextView {

    public LevelResultView(Context context) {
        super(context);
        initText(16, OkColor.black, "", true, Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /**
     * Shows the passed level, the best level reached, the seconds used and the score (percent of
     * the level time left).
     */
    public static void showResult(LevelResultView view, int level, int bestLevel, int cost, int percent) {
        view.setText(view.getResources().getString(R.string.com_velroren_pyb_game_level_result, level, bestLevel, cost, percent));
        view.setVisibility(View.VISIBLE);
    }
}
