package unnamed;

import android.media.MediaPlayer;

/**
 * A failed network sound resets the player to idle and counts as handled, so no completion
 * callback follows and the player can take the next source.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        return true;
    }
}
