package unnamed;

import android.content.Context;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoImageView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The idiom game's level clock: a clock icon and a bar that shrinks as the level time runs out.
 * While running, timer ticks once a second; each tick counts one second in elapsed and posts Go
 * 5546565 to model (GameBoardView observes it with ResultRouter kind 7).
 */
public final class TimerView extends FsConsBoxLay {

    public final BaoModel model = new BaoModel();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicInteger elapsed;
    public final Ticker timer = new Ticker();
    public final View bar;

    /**
     * Seconds given at the last start, and elapsed at that moment: the bar shows the part left.
     */
    public int seconds;
    public int startAt;

    public TimerView(Context context, AtomicInteger elapsed) {
        super(context);
        this.elapsed = elapsed;

        BaoImageView clockView = new BaoImageView(context);
        clockView.setImageResource(R.mipmap.clock);
        bar = new View(context);
        bar.setBackgroundColor(OkColor.red);
        bar.setPivotX(0f);

        int side = dms.getErectOfValue(40);
        new Lay(side, side).atStart(0, 0).atTop(0, 0).atBottom(0, 0).ofViewToRoot(clockView, this);
        new Lay(0, dms.getErectOfValue(16)).atStart(-clockView.getId(), dms.getWidthOfValue(10)).atTop(0, 0)
                .atBottom(0, 0).atEnd(0, 0).ofViewToRoot(bar, this);
    }

    public void start(int seconds) {
        this.seconds = Math.max(1, seconds);
        this.startAt = elapsed.get();
        bar.setScaleX(1f);
        running.set(true);
        timer.start();
    }

    public void stop() {
        if (running.compareAndSet(true, false)) timer.pause();
    }

    public void tick() {
        if (!running.get()) return;
        int played = elapsed.incrementAndGet() - startAt;
        bar.setScaleX(Math.max(0f, 1f - (float) played / seconds));
        BaoHelper.postGo(5546565, model.getBao());
    }

    /**
     * The clock's beat on the view's thread: a tick a second from start until pause.
     */
    public final class Ticker implements Runnable {

        public void start() {
            removeCallbacks(this);
            postDelayed(this, 1000L);
        }

        public void pause() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            tick();
            if (running.get()) postDelayed(this, 1000L);
        }
    }
}
