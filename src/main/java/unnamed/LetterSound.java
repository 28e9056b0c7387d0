package unnamed;

import android.view.ViewParent;
import android.widget.TextView;

import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybPlayHelper;

/**
 * Shows a letter on the study screen and reads it aloud.
 */
public final class LetterSound {

    /**
     * letterView is the big letter of a LetterHolder, which shows the letter with its kind; a
     * letter without a sound of its own is only shown.
     */
    public static void play(TextView letterView, String letter) {
        ViewParent parent = letterView.getParent();
        if (parent instanceof LetterHolder) {
            ((LetterHolder) parent).show(letter);
        } else {
            letterView.setText(letter);
        }
        int soundId = OkPlayZm.getInstance().takePyId(letter);
        if (soundId != 0) {
            PybPlayHelper.getInstance(letterView.getContext().getApplicationContext()).play(soundId);
        }
    }
}
