package unnamed;

import com.velroren.pyb.ui.game.PenIdiomGameActivity;

/**
 * Kind 1: deals the next card of the level onto the idiom game's board (Go 333 plays the deal
 * sound and runs this 50 ms later). While cards are left it asks for the next one; after the last
 * card the level is played and its clock starts.
 */
public final class PenGameListener implements Runnable {
    public final PenIdiomGameActivity activity;
    public final int kind;

    public PenGameListener(PenIdiomGameActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        GameBoardView board = activity.gameBoard;
        if (kind != 1 || board.pending.isEmpty()) return;
        ClickableView card = board.pending.remove(0);
        GameBoardLayout.putCard(board, card);
        new DispatchTask(board, card, 15).run();
        if (!board.pending.isEmpty()) {
            BaoHelper.postGo(333, GameBoardView.model.getBao());
        } else {
            board.gameState.set(1);
            board.timerView.start(board.remaining.get());
        }
    }
}
