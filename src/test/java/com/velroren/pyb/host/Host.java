package com.velroren.pyb.host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/**
 * Host code: what the device gives the app beside the framework, set up before a run (tests call
 * install() before they start a screen, the launcher com.velroren.pyb.start.Start before the app;
 * Robolectric resets it after each test).
 * <ul>
 * <li>Sound: a device plays the app's sounds. Under Robolectric MediaPlayer.create(context, resId)
 * returns null unless the host tells ShadowMediaPlayer what the media is: here every source is a
 * playable sound of one second, so a player prepares, reports prepared, plays and completes on the
 * main looper's clock.</li>
 * <li>Text to speech: the device's engine has a Chinese voice; its start-up report (onInit) is
 * {@link ShadowTtsEngine}.</li>
 * </ul>
 */
public final class Host {

    private Host() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
    }
}
