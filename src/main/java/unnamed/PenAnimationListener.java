package unnamed;

import com.velroren.pyb.ui.game.GamePen;

/**
 * Runs when one of GamePen's animations ends; the popup closes. Kind 0, the pen's spin: the level
 * is revived (Go 951951). Kind 1, the level-passed popup shrinking away: the next level is offered
 * (Go 898898).
 */
public final class PenAnimationListener implements Runnable {
    public final GamePen pen;
    public final int kind;

    public PenAnimationListener(GamePen pen, int kind) {
        this.pen = pen;
        this.kind = kind;
    }

    @Override
    public void run() {
        pen.dis();
        BaoHelper.postGo(kind == 0 ? 951951 : 898898, pen.model.getBao());
    }
}
