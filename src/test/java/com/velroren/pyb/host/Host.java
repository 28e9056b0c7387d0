package com.velroren.pyb.host;

import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host code: what the device gives the app beside the framework, set up before a run (tests call
 * install() before they start a screen, the launcher com.velroren.pyb.start.Start before the app;
 * Robolectric resets it after each test).
 * <ul>
 * <li>Sound: a device plays the app's sounds. Under Robolectric MediaPlayer.create(context, resId)
 * returns null unless the host tells ShadowMediaPlayer what the media is: here every source is a
 * playable sound of one second, so a player prepares, reports prepared, plays and completes on the
 * main looper's clock; a looping one stays playing without further events. What plays is noted
 * for heard().</li>
 * <li>Text to speech: the device's engine has a Chinese voice; its start-up report (onInit) is
 * {@link ShadowTtsEngine}.</li>
 * <li>WeChat: the stand-in WeChat app is installed ({@link WeChat}).</li>
 * <li>Printing: the device's print service and printer ({@link PrintSpooler}).</li>
 * <li>The main thread: what the worker threads post to it runs as it comes ({@link #runPosted}).</li>
 * </ul>
 */
public final class Host {

    /** What the device has sounded since heard() was last asked. */
    private static final List<String> HEARD = new ArrayList<>();
    private static ShadowMediaPlayer lastPlayer;
    private static long lastStart;
    private static TextToSpeech speaker;
    private static int spoken;

    private Host() {
    }

    public static void install() {
        HEARD.clear();
        lastPlayer = null;
        speaker = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo();
            sound.scheduleEventAtOffset(1, (player, shadow) -> {
                if (player.isLooping()) {
                    // a looping sound (background music) plays on as a device's does, without the
                    // restart and events Robolectric's player posts every loop: it stays started
                    // with nothing more scheduled (its position held at the start)
                    shadow.doStop();
                    shadow.setCurrentPosition(0);
                }
                // Robolectric runs this twice at the same instant for one start: noted once
                long now = SystemClock.uptimeMillis();
                if (shadow == lastPlayer && now == lastStart) return;
                lastPlayer = shadow;
                lastStart = now;
                HEARD.add("[sound] " + (shadow.getSourceResId() > 0
                        ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadow.getSourceResId())
                        : String.valueOf(shadow.getSourceUri())));
            });
            return sound;
        });
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        WeChat.install(RuntimeEnvironment.getApplication());
        PrintSpooler.install(RuntimeEnvironment.getApplication());
    }

    /**
     * The sounds that have started playing ("[sound] a", by raw resource name) and the texts spoken
     * ("[speech] 你") since the last call, in order: what a person near the device has heard.
     */
    public static List<String> heard() {
        List<String> out = new ArrayList<>(HEARD);
        HEARD.clear();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != speaker) {
            speaker = tts;
            spoken = 0;
        }
        if (tts != null) {
            List<String> texts = ((ShadowTextToSpeech) Shadow.extract(tts)).getSpokenTextList();
            for (int i = spoken; i < texts.size(); i++) out.add("[speech] " + texts.get(i));
            spoken = texts.size();
        }
        return out;
    }

    /**
     * Lets ms of real time pass as on a device's main thread: each message posted to it (a
     * worker's reply, one value each, {@link EachPost}) runs as it comes. True when something came.
     */
    public static boolean runPosted(long ms) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        boolean came = false;
        long end = System.nanoTime() + ms * 1_000_000;
        for (long left = ms; left > 0; left = (end - System.nanoTime()) / 1_000_000) {
            looper.poll(left);
            came |= !looper.isIdle();
            looper.idle();
        }
        return came;
    }
}
