/*
 * Check box view that only passes its non-null context to the inherited check box constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowOldCheckBox;

public class AllCheckView extends ShadowOldCheckBox {

    public AllCheckView(@NonNull Context context) {
        super(context);
    }
}
