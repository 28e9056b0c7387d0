/*
 * A switch that adds nothing to its parent beyond a context-only constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsSwitch;

public class BaoSwitchView extends FsSwitch {

    public BaoSwitchView(@NonNull Context context) {
        super(context);
    }

}
