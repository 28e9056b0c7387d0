package unnamed;

import android.media.MediaPlayer;

import com.velroren.pyb.tools.PybPlayHelper;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * One of the three threads of PybPlayHelper.roundPlay: waits its offset, then, while round play
 * still runs and no reset came, plays mid once and runs threadTask; last it waits at the shared
 * barrier, whose action runs once all three have arrived.
 */
public final class RoundPlayTask implements Runnable {

    public final PybPlayHelper helper;
    public final long delay;
    public final int mid;
    public final CyclicBarrier barrier;
    public final Runnable threadTask;

    public RoundPlayTask(PybPlayHelper helper, long delay, int mid, CyclicBarrier barrier, Runnable threadTask) {
        this.helper = helper;
        this.delay = delay;
        this.mid = mid;
        this.barrier = barrier;
        this.threadTask = threadTask;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
            if (helper.roundRunning.get() && !helper.isReset.get()) {
                helper.currentRound.set(mid);
                MediaPlayer mp = helper.players.get(mid);
                if (mp != null) {
                    mp.start();
                }
                if (threadTask != null) {
                    threadTask.run();
                }
            }
            barrier.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (BrokenBarrierException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
