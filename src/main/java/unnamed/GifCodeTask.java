package unnamed;

import com.velroren.pyb.view.BaoGifView;

/**
 * Posted by BaoGifView.rel when the GIF played there has run its time: flag 0 loads and plays the
 * GIF whose raw id is code (the pose to return to).
 */
public final class GifCodeTask implements Runnable {
    public final int code;
    public final int flag;
    public final BaoGifView view;

    public GifCodeTask(int code, int flag, BaoGifView view) {
        this.code = code;
        this.flag = flag;
        this.view = view;
    }

    @Override
    public void run() {
        if (flag == BaoGifView.DEFAULT_FLAG) {
            view.loadIdAndPlay(code);
        }
    }
}
