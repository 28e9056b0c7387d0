package unnamed;

import android.content.Context;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.data.DataWord;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The idiom game's levels on a GameBoardView. Level n (index n - 1, levels 1 to 15) deals the
 * characters of LEVEL_COUNTS idioms and gives LEVEL_LIMITS seconds to find them.
 */
public final class GameBoardLayout {

    /**
     * Idioms to find per level: level n needs n + 1.
     */
    public static final int[] LEVEL_COUNTS = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    /**
     * Seconds per level: 90 + 30 × (n − 1).
     */
    public static final int[] LEVEL_LIMITS = {90, 120, 150, 180, 210, 240, 270, 300, 330, 360, 390, 420, 450, 480, 510};
    /**
     * Clock ticks per second of each level; the level clock ticks once a second.
     */
    public static final int[] LEVEL_DIVISORS = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    /**
     * Starts the level at index: a fresh board, the level's idioms drawn from the word table, their
     * characters shuffled into the deal queue, the clock set, and the first card dealt (333). An
     * index past the last level posts the over alert instead.
     */
    public static void openLevel(GameBoardView board, int index) {
        if (index < 0) index = 0;
        if (index >= LEVEL_COUNTS.length) {
            new CodeDispatchRunnable(15).run();
            return;
        }
        new GameBoardRunnable(board, 0).run();
        board.words.clear();
        board.idioms.clear();
        board.levelResult.setVisibility(View.GONE);

        Context context = board.getContext();
        ArrayList<String> chars = new ArrayList<>();
        for (Json json : new DataWord(context).queryGameWords(LEVEL_COUNTS[index])) {
            String word = json.takStr("word");
            board.idioms.add(word);
            for (int i = 0; i < word.length(); i++) chars.add(String.valueOf(word.charAt(i)));
        }
        Collections.shuffle(chars);
        for (String c : chars) board.pending.add(new ClickableView(context, c));

        int seconds = LEVEL_LIMITS[index] * LEVEL_DIVISORS[index];
        board.remaining.set(seconds);
        board.total.set(seconds);
        SelectCounter.setTime(board.selectCounter, seconds);
        LevelDisplayHelper.show(board.levelView, 0, index + 1, LEVEL_LIMITS[index], board.idioms.size());
        if (board.pending.isEmpty()) return;
        board.gameState.set(0);
        BaoHelper.postGo(333, GameBoardView.model.getBao());
    }

    /**
     * Revives the level at index after the pen: the characters in the selection row go back to the
     * board, every card moves to a new place, and the clock starts again with the level's full
     * time.
     */
    public static void restartLevel(GameBoardView board, int index) {
        if (index < 0) index = 0;
        if (index >= LEVEL_COUNTS.length) index = LEVEL_COUNTS.length - 1;
        returnSelection(board);
        for (int i = 9; i < board.getChildCount(); i++) {
            View child = board.getChildAt(i);
            if (child instanceof ClickableView) {
                putCard(board, (ClickableView) child);
                child.setClickable(true);
            }
        }
        int seconds = LEVEL_LIMITS[index] * LEVEL_DIVISORS[index];
        board.remaining.set(seconds);
        SelectCounter.setTime(board.selectCounter, seconds);
        board.gameState.set(1);
        board.timerView.start(seconds);
    }

    /**
     * Puts the characters of the selection row back on the board as new cards and empties the row.
     */
    public static void returnSelection(GameBoardView board) {
        for (String c : board.selectCounter.chars) {
            ClickableView card = new ClickableView(board.getContext(), c);
            putCard(board, card);
            new DispatchTask(board, card, 15).run();
        }
        board.selectCounter.clear();
    }

    /**
     * Places the card at a random spot of the play area between the clock and the word card; a
     * card already on the board is moved.
     */
    public static void putCard(GameBoardView board, ClickableView card) {
        FsDms dms = board.getDms();
        int side = dms.getWidthOfValue(120);
        int width = Math.max(1, dms.getScreenWidth() - dms.getLeft() - dms.getRight() - side);
        int height = Math.max(1, dms.getErectOfValue(760) - side);
        Lay lay = new Lay(side, side);
        lay.atStart(0, dms.getLeft() + FsGet.getRoundInt(width)).atTop(-board.timerView.getId(), dms.getErectOfValue(20) + FsGet.getRoundInt(height));
        if (card.getParent() == board) {
            card.setLayoutParams(lay);
        } else {
            lay.ofViewToRoot(card, board);
        }
    }
}
