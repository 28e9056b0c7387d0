package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The idiom game's board, the root view of PenIdiomGameActivity. It always holds the nine views
 * built here (header, level line, help anchor, help button, pen button, selection row, clock,
 * word card, result line); the character cards of a level are added after them, so a child count
 * of nine means no card is left on the board.
 */
public final class GameBoardView extends FsConsBoxLay {

    /**
     * The board's results (header back 35 and share 36, cards 333/222/1212, card removal Views
     * 111, the over alert 9982932, time out 5546565, pen 87328342). Reassigned on every
     * construction; PenIdiomGameActivity adds it to its main model.
     */
    public static BaoModel model;

    /**
     * -1 no level running (before a level, after time out or a finished level), 0 cards being
     * dealt, 1 playing.
     */
    public final AtomicInteger gameState = new AtomicInteger(-1);
    /**
     * Seconds left on the level clock; -1 once the level has ended, so a tick in flight cannot
     * time out a finished level.
     */
    public final AtomicInteger remaining = new AtomicInteger(0);
    /**
     * The current level's full seconds on the clock.
     */
    public final AtomicInteger total = new AtomicInteger(0);

    /**
     * The idioms found in the current level, in order.
     */
    public final ArrayList<String> words = new ArrayList<>();
    /**
     * The idioms of the current level not found yet.
     */
    public final ArrayList<String> idioms = new ArrayList<>();
    /**
     * Cards of the level not dealt yet.
     */
    public final ArrayList<ClickableView> pending = new ArrayList<>();

    public final BaoHeaderView header;
    public final BaoTextView levelView;
    public final BaoTextView helpText;
    public final BaoImageView okBut;
    public final BaoImageView penBut;
    public final SelectCounter selectCounter;
    public final TimerView timerView;
    public final WordInfoView wordView;
    public final LevelResultView levelResult;

    public GameBoardView(Context context) {
        super(context);
        setBackgroundColor(OkColor.white);

        model = new BaoModel();

        header = new BaoHeaderView(context);
        header.initButs(new Json().addBool("back", true).addBool("share", true)
                .addInt("title", R.string.com_velroren_pyb_idiom_game_title).addInt("color", OkColor.black));
        // Back posts 35 and share 36, as the other screens' headers do.
        header.setOnClickListener(view -> BaoHelper.postGo(header.checkBut(view) == 1 ? OkText.back : OkText.share, model.getBao()));

        levelView = new BaoTextView(context);
        levelView.initText(18, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);

        helpText = new BaoTextView(context);
        helpText.initText(14, OkColor.black, R.string.com_velroren_pyb_game_help_title, false, Gravity.CENTER);

        okBut = new BaoImageView(context);
        okBut.setImageBitmap(getRawId(R.raw.com_velroren_bao_game_help_but));

        penBut = new BaoImageView(context);
        penBut.setImageBitmap(getRawId(R.raw.com_velroren_game_vip_pen));
        penBut.setOnClickListener(new ActionClickListener(this, context, 3));

        selectCounter = new SelectCounter(context);
        timerView = new TimerView(context, new AtomicInteger());
        wordView = new WordInfoView(context);
        levelResult = new LevelResultView(context);

        int side = dms.getWidthOfValue(96);
        new Lay(0, -2).atStart(0, 0).atTop(0, dms.getBarHeight()).atEnd(0, 0).ofViewToRoot(header, this);
        new Lay(side, side).atTop(-header.getId(), dms.getErectOfValue(10)).atEnd(0, dms.getRight()).ofViewToRoot(penBut, this);
        new Lay(side, side).atTop(penBut.getId(), 0).atEnd(-penBut.getId(), dms.getWidthOfValue(20)).ofViewToRoot(okBut, this);
        new Lay(-2, -2).atTop(-okBut.getId(), 0).atStart(okBut.getId(), 0).atEnd(okBut.getId(), 0).ofViewToRoot(helpText, this);
        new Lay(0, -2).atStart(0, dms.getLeft()).atTop(penBut.getId(), 0).atBottom(penBut.getId(), 0)
                .atEnd(-okBut.getId(), 0).ofViewToRoot(levelView, this);
        new Lay(0, dms.getErectOfValue(200)).atStart(0, dms.getLeft()).atTop(-helpText.getId(), dms.getErectOfValue(10))
                .atEnd(0, dms.getRight()).ofViewToRoot(selectCounter, this);
        new Lay(0, dms.getErectOfValue(40)).atStart(0, dms.getLeft()).atTop(-selectCounter.getId(), dms.getErectOfValue(10))
                .atEnd(0, dms.getRight()).ofViewToRoot(timerView, this);
        new Lay(0, -2).atStart(0, dms.getLeft()).atEnd(0, dms.getRight()).atBottom(0, dms.getNavHeight()).ofViewToRoot(levelResult, this);
        new Lay(0, dms.getErectOfValue(320)).atStart(0, dms.getLeft()).atEnd(0, dms.getRight())
                .atBottom(-levelResult.getId(), dms.getErectOfValue(10)).ofViewToRoot(wordView, this);

        // Every clock tick reaches ResultRouter kind 7, which counts the level time down.
        timerView.model.getBao().observeForever(new ResultRouter(this, 7));
    }
}
