package unnamed;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.velroren.pyb.view.BaoGifView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The GIF that a BaoGifView shows: a raw GIF resource decoded by android-gif-drawable.
 */
public final class BaoGifDrawable extends GifDrawable {

    public BaoGifDrawable(@NonNull Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, id);
    }

    /**
     * Attaches the drawable to the view without starting it.
     */
    public void load(@NonNull BaoGifView view) {
        view.setImageDrawable(this);
    }

    /**
     * Attaches the drawable to the view, then starts it.
     */
    public void loadAndPlay(@NonNull BaoGifView view) {
        view.setImageDrawable(this);
        start();
    }

    public void play() {
        start();
    }

    /**
     * A second call after recycling does nothing.
     */
    public void recycleGif() {
        if (!isRecycled()) recycle();
    }

    public void resetGif() {
        reset();
    }

    public void seekToGif(int position) {
        seekTo(position);
    }
}
