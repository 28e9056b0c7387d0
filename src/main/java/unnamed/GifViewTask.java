package unnamed;

import com.velroren.pyb.view.BaoGifView;

/**
 * Posted by BaoGifView.playOne after one GIF duration: flag 0 stops the GIF at its first frame, so
 * it has played exactly once.
 */
public final class GifViewTask implements Runnable {
    public final BaoGifView view;
    public final int flag;

    public GifViewTask(BaoGifView view, int flag) {
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (flag == BaoGifView.DEFAULT_FLAG) {
            view.pause();
            view.seekTo(0);
        }
    }
}
