package unnamed;

import android.media.MediaPlayer;

import com.velroren.pyb.tools.PybPlayHelper;

/**
 * The network player of PybPlayHelper starts as soon as its source is prepared.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final PybPlayHelper helper;

    public PreparedListener(PybPlayHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
