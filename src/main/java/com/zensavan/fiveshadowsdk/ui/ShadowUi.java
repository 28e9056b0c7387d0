/*
 * A ShadowCoordinatorLayout created in code from a Context alone, adding no behaviour of its own.
 */
package com.zensavan.fiveshadowsdk.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.layout.ShadowCoordinatorLayout;

public class ShadowUi extends ShadowCoordinatorLayout {
    public ShadowUi(@NonNull Context context) {
        super(context);
    }
}
