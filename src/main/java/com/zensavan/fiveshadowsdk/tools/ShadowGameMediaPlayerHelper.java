/*
 * This abstract base only stores the given context through a weak reference, so subclasses can
 * reach it without keeping it alive.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

public abstract class ShadowGameMediaPlayerHelper {

    private final WeakReference<Context> weakReference;

    private MediaPlayer player;

    public ShadowGameMediaPlayerHelper(Context context) {
        this.weakReference = new WeakReference<>(context);
    }

}
