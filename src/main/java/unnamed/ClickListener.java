package unnamed;

import android.view.View;

import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.tools.PybPlayHelper;

/**
 * Kind 0: a character card of the idiom game. While a level is played, a tap moves the card's
 * character into the selection row and takes the card off the board (Views 111). The fourth
 * character is checked against the level's idioms, read left to right or with its halves
 * swapped: a found idiom posts Go 1212 with the idiom, anything else Go 222.
 */
public final class ClickListener implements View.OnClickListener {
    public final GameBoardView board;
    public final int kind;

    public ClickListener(GameBoardView board, int kind) {
        this.board = board;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ClickableView card = (ClickableView) view;
        if (board.gameState.get() != 1 || board.selectCounter.isFull() || card.getParent() != board) return;
        card.setClickable(false);
        PybPlayHelper.getInstance(view.getContext()).play(R.raw.com_velroren_game_word_click);
        board.selectCounter.add(card.word);
        GameBoardView.model.getBao().setValue(new Result.Views(111, card));
        // Posted after the removal, so the board has lost the card when the check is read.
        if (board.selectCounter.isFull()) board.post(this::check);
    }

    public void check() {
        String word = board.selectCounter.getWord();
        String swapped = word.substring(2) + word.substring(0, 2);
        String found = board.idioms.contains(word) ? word : board.idioms.contains(swapped) ? swapped : null;
        if (found != null) {
            board.idioms.remove(found);
            GameBoardView.model.getBao().setValue(new Result.Go(1212, found));
        } else {
            GameBoardView.model.getBao().setValue(new Result.Go(222));
        }
    }
}
