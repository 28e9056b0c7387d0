package unnamed;

import android.view.View;

/**
 * Clears the idiom game's board: mode 0 stops the clock and takes every card and the selection off
 * the board (the found idioms stay, for the idiom list); mode 1 also forgets the found idioms, the
 * word card and the result line, for a board that starts over.
 */
public final class GameBoardRunnable implements Runnable {
    public final GameBoardView board;
    public final int mode;

    public GameBoardRunnable(GameBoardView board, int mode) {
        this.board = board;
        this.mode = mode;
    }

    @Override
    public void run() {
        board.timerView.stop();
        board.gameState.set(-1);
        board.pending.clear();
        board.selectCounter.clear();
        // The nine fixed views come first; everything after them is a card.
        while (board.getChildCount() > 9) {
            View child = board.getChildAt(9);
            child.clearAnimation();
            board.removeViewAt(9);
        }
        if (mode == 1) {
            board.words.clear();
            board.idioms.clear();
            board.wordView.wordText.setText("");
            board.wordView.spellText.setText("");
            board.wordView.contentText.setText("");
            board.levelResult.setVisibility(View.GONE);
        }
    }
}
