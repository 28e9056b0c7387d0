package com.velroren.pyb.host;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Host code: the device's text-to-speech engine. On a device a new TextToSpeech binds to the engine
 * and then reports to its OnInitListener on the main thread; Robolectric's ShadowTextToSpeech
 * (which records what is spoken) never reports, so the app would wait for ever. This one reports
 * success once the main looper runs. Registered in src/test/resources/robolectric.properties; the
 * Chinese voice is set up by {@link Host#install()}.
 */
@Implements(TextToSpeech.class)
public class ShadowTtsEngine extends ShadowTextToSpeech {

    @Implementation
    protected int initTts() {
        // The listener is read when the report runs: the constructor has not kept it yet here.
        new Handler(Looper.getMainLooper()).post(() -> {
            TextToSpeech.OnInitListener listener = getOnInitListener();
            if (listener != null) listener.onInit(TextToSpeech.SUCCESS);
        });
        return TextToSpeech.SUCCESS;
    }
}
