/*
 * A lazy, double-checked singleton over ShadowImagesHelper. The context passed on the first call
 * builds the instance, and contexts passed on later calls are ignored.
 */
package com.zensavan.fiveshadowsdk.ui;

import android.content.Context;

import com.zensavan.fiveshadowsdk.tools.ShadowImagesHelper;

class ShadowFiHelper extends ShadowImagesHelper {

    /**
     * Volatile, so a thread that reads a non-null value outside the lock sees a fully constructed
     * instance.
     */
    private static volatile ShadowFiHelper shadowFiHelper = null;

    public static ShadowFiHelper getInstance(Context context) {
        if (shadowFiHelper == null) {
            synchronized (ShadowFiHelper.class) {
                if (shadowFiHelper == null) {
                    shadowFiHelper = new ShadowFiHelper(context);
                }
            }
        }
        return shadowFiHelper;
    }

    private ShadowFiHelper(Context context) {
        super(context);
    }

}
