package com.velroren.pyb.view;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowGifDrawable;

import java.io.IOException;

/**
 * The animated animal that ZooGifView shows: a GIF resource decoded by android-gif-drawable.
 */
public class ZooGif extends ShadowGifDrawable {

    public ZooGif(@NonNull Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, id);
    }
}
