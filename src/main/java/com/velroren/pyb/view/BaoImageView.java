/*
 * An image view that adds nothing to its parent beyond a context-only constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsImgView;

public class BaoImageView extends FsImgView {

    public BaoImageView(@NonNull Context context) {
        super(context);
    }

}
