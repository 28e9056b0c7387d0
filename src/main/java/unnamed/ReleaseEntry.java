package unnamed;

import android.media.MediaPlayer;

import java.util.function.BiConsumer;

/**
 * Map.forEach action over the player pool: stops a playing player, then resets and releases it.
 * kind 0 is the only use.
 */
public final class ReleaseEntry implements BiConsumer<Integer, MediaPlayer> {

    public final int kind;

    public ReleaseEntry(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Integer mid, MediaPlayer mp) {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.release();
        }
    }
}
