package unnamed;

import android.media.MediaPlayer;

/**
 * After the network sound ends the player goes back to idle, so the next initHttpPlayer call can
 * set a new source on the same player.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
