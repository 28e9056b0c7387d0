/*
 * Builds the level chooser and keeps nowLevel and bestLevel as public state that callers set. The
 * arrows call move, which clamps nowLevel, updates the arrows' visibility and then calls
 * updateLevel to redraw the texts and the action image. updateLevel can also be called on its own
 * after nowLevel is set. Each level's count and limit are read from GameBoardLayout's arrays at
 * index nowLevel - 1.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The idiom game's level chooser: the level shown (nowLevel), its rule, previous and next arrows
 * (levels 1 to 15, next only up to the best level reached) and the action button, "start" for a
 * new level and "again" for one already reached. GamePen sets the action's listener.
 */
public final class PenLevelInfo extends FsConsBoxLay {

    /**
     * The level shown, counted from 1; move keeps it between 1 and LEVEL_COUNTS.length.
     */
    public int nowLevel;
    /**
     * The highest level reached: any nowLevel up to it shows the again image, and the next arrow
     * is offered only below it.
     */
    public int bestLevel;

    public final BaoTextView levelText;
    public final BaoTextView ruleText;
    public final BaoImageView prevView;
    public final BaoImageView nextView;
    public final BaoImageView actionBut;

    public PenLevelInfo(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_pyb_game_alert_form);

        levelText = new BaoTextView(context);
        levelText.initText(28, OkColor.black, "", true, Gravity.CENTER);
        ruleText = new BaoTextView(context);
        ruleText.initText(16, OkColor.black, "", false, Gravity.CENTER);
        prevView = new BaoImageView(context);
        prevView.setImageBitmap(getRawId(R.raw.com_velroren_pyb_game_alert_from_back_but));
        nextView = new BaoImageView(context);
        nextView.setImageBitmap(getRawId(R.raw.com_velroren_pyb_game_alert_from_next_but));
        actionBut = new BaoImageView(context);

        int side = dms.getWidthOfValue(120);
        new Lay(side, side).atStart(0, dms.getWidthOfValue(60)).atTop(0, 0).atBottom(0, 0).ofViewToRoot(prevView, this);
        new Lay(side, side).atEnd(0, dms.getWidthOfValue(60)).atTop(0, 0).atBottom(0, 0).ofViewToRoot(nextView, this);
        new Lay(0, -2).atStart(-prevView.getId(), 0).atTop(0, dms.getErectOfValue(100)).atEnd(-nextView.getId(), 0).ofViewToRoot(levelText, this);
        new Lay(0, -2).atStart(-prevView.getId(), 0).atTop(-levelText.getId(), dms.getErectOfValue(30)).atEnd(-nextView.getId(), 0)
                .ofViewToRoot(ruleText, this);
        new Lay(dms.getWidthOfValue(300), dms.getErectOfValue(120)).atStart(0, 0).atEnd(0, 0).atBottom(0, dms.getErectOfValue(60))
                .ofViewToRoot(actionBut, this);

        prevView.setOnClickListener(view -> move(-1));
        nextView.setOnClickListener(view -> move(1));
    }

    public void move(int step) {
        // Clamps to the table's range: from level 1 a step of -1 gives max(1, min(n, 0)) = 1, so
        // the arrows cannot leave the table.
        nowLevel = Math.max(1, Math.min(GameBoardLayout.LEVEL_COUNTS.length, nowLevel + step));
        prevView.setVisibility(nowLevel == 1 ? View.GONE : View.VISIBLE);
        // Next shows only while nowLevel is below bestLevel and is not 15: with bestLevel 5,
        // moving from 4 to 5 hides it.
        nextView.setVisibility(nowLevel != 15 && nowLevel < bestLevel ? View.VISIBLE : View.GONE);
        updateLevel();
    }

    /**
     * Shows nowLevel: its number, its rule (past the last level, the all-passed note) and the
     * action's image.
     */
    public void updateLevel() {
        levelText.setText(getResources().getString(R.string.com_velroren_pyb_game_level_label, nowLevel));
        // The arrays are indexed from 0, so level 1 reads index 0; a nowLevel set outside 1 to the
        // array length shows the over note instead of a rule.
        int index = nowLevel - 1;
        if (index >= 0 && index < GameBoardLayout.LEVEL_COUNTS.length) {
            // The rule string gets the level's idiom count first and its limit second.
            ruleText.setText(getResources().getString(R.string.com_velroren_pyb_game_level_rule,
                    GameBoardLayout.LEVEL_COUNTS[index], GameBoardLayout.LEVEL_LIMITS[index]));
        } else {
            ruleText.setText(R.string.com_velroren_pyb_game_over_alert_tips);
        }
        // With bestLevel 5, nowLevel 5 shows the repeat image and nowLevel 6 the start image.
        actionBut.setImageBitmap(getRawId(nowLevel <= bestLevel
                ? R.raw.com_velroren_pyb_game_alert_from_repeat_but
                : R.raw.com_velroren_pyb_game_alert_from_start_but));
    }
}
