/*
 * Shows the update prompt and then a download-progress panel, both as popups anchored to a given
 * view. showUpdate fills the version, size and change log from the update Json and wires the
 * cancel and confirm buttons. showDown builds the progress panel from the same Json's "path" and
 * starts it at once. The model and downCache fields are static, so every instance shares them and
 * each constructor replaces the model.
 */
package com.velroren.pyb.alert;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.met.FsPopWin;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.model.BaoModel;

import java.lang.ref.WeakReference;

import unnamed.ActionClickListener;
import unnamed.AnimHolder;
import unnamed.DownClickListener;
import unnamed.UpdateClickListener;
import unnamed.UpdateProgressHolder;

/**
 * The type Pyb update pop.
 */
public class PybUpdatePop extends FsPopWin {

    /**
     * The constant USER_CANCEL.
     */
    public static final int USER_CANCEL = 18787654;
    /**
     * The Model.
     */
    public static BaoModel model;
    /**
     * Static slot for a Result.Down outcome; the static accessors read and write it without
     * needing an instance.
     */
    public static Result.Down downCache;
    /**
     * Held weakly, so both show methods return without showing anything once the context is gone.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Instantiates a new Pyb update pop.
     *
     * @param context the context
     */
    public PybUpdatePop(Context context) {
        super(context);
        model = new BaoModel();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Gets down cache.
     *
     * @return the down cache
     */
    public static Result.Down getDownCache() {
        return PybUpdatePop.downCache;
    }

    /**
     * Sets down cache.
     *
     * @param downCache the down cache
     */
    public static void setDownCache(Result.Down downCache) {
        PybUpdatePop.downCache = downCache;
    }

    /**
     * Show update.
     *
     * @param attachView the attach view
     * @param updateJson the update json
     */
    public final void showUpdate(View attachView, Json updateJson) {

        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }
        AnimHolder animHolder = new AnimHolder(context);
        // A null updateJson leaves the texts unset, but both buttons are still wired and the popup
        // is still shown.
        if (updateJson != null) {
            animHolder.verText.setText(updateJson.takStr("ver"));
            // The size text is the "mb" field followed by a suffix, e.g. an mb of 12 shows as
            // 12MB.
            animHolder.sizeText.setText(updateJson.takStr("mb") + "MB");
            animHolder.logText.setText(updateJson.takStr("log"));
        }

        animHolder.cancelButton.setOnClickListener(new ActionClickListener(this, animHolder, 4));

        animHolder.okButton.setOnClickListener(new UpdateClickListener(this, animHolder, updateJson, 0));

        // Gravity.CENTER already includes CENTER_HORIZONTAL, so the popup is centred on both axes.
        int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER, x = 0, y = 0;
        // The prompt is sized from the design values 1080 by 960, scaled by the holder's dimension
        // helper.
        int wPx = animHolder.getDms().getWidthOfValue(1080),
                hPx = animHolder.getDms().getErectOfValue(960);
        boolean focus = false;
        asLocal(attachView, animHolder, gravity, x, y, wPx, hPx, focus);
    }

    public final void showDown(View downView, Json updateJson) {
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }

        UpdateProgressHolder downHolder = new UpdateProgressHolder(context);
        // Unlike in showUpdate, updateJson is used here without a null check, so it must not be
        // null.
        downHolder.path = updateJson.takStr("path");

        downHolder.startButton.setOnClickListener(new DownClickListener(this, downHolder, context, updateJson));

        int gravity = Gravity.CENTER, x = 0, y = 0;
        int wPx = downHolder.getDms().getWidthOfValue(1080),
                hPx = downHolder.getDms().getErectOfValue(640);
        boolean focus = false;

        asLocal(downView, downHolder, gravity, x, y, wPx, hPx, focus);
        // The click is made in code after the popup is placed, so the download starts without a
        // tap from the user.
        downHolder.startButton.callOnClick();
    }
}
