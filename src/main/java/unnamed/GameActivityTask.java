package unnamed;

import android.content.Context;

import com.velroren.pyb.R;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.ui.game.PenIdiomGameActivity;

/**
 * Runs on the idiom game's UI thread after the selection row was checked. Kind 0, an idiom found:
 * the row empties and the found sound plays; with no idiom left the level stops taking taps. Kind
 * 2, no idiom: the error sound plays and the characters go back to the board as cards.
 */
public final class GameActivityTask implements Runnable {
    public final PenIdiomGameActivity activity;
    public final int kind;

    public GameActivityTask(PenIdiomGameActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        GameBoardView board = activity.gameBoard;
        Context context = activity.getApplicationContext();
        if (kind == 0) {
            board.selectCounter.clear();
            PybPlayHelper.getInstance(context).play(R.raw.com_velroren_pyb_game_word_ok);
            if (board.idioms.isEmpty()) board.gameState.set(-1);
        } else if (kind == 2) {
            PybPlayHelper.getInstance(context).play(R.raw.com_velroren_game_words_error);
            GameBoardLayout.returnSelection(board);
        }
    }
}
