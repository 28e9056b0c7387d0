package unnamed;

import com.velroren.pyb.R;
import com.velroren.pyb.tools.PybPlayHelper;

/**
 * Kind 4: the idiom game's level clock ran out: the clock stops and the clock-out sound plays.
 */
public final class CountdownAction implements Runnable {
    public final GameBoardView board;
    public final int kind;

    public CountdownAction(GameBoardView board, int kind) {
        this.board = board;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            board.timerView.stop();
            PybPlayHelper.getInstance(board.getContext()).play(R.raw.com_velroren_game_clock_out);
        }
    }
}
