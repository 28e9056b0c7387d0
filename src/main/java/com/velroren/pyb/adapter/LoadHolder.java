/*
 * Wraps a BaoGifView as a RecyclerView item holder, adding no state of its own.
 */
package com.velroren.pyb.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.velroren.pyb.view.BaoGifView;

public final class LoadHolder extends RecyclerView.ViewHolder {

    public LoadHolder(BaoGifView gifView) {
        super(gifView);
    }

}
