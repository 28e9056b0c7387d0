/*
 * Holds an ImageTextLay as the row view, so binding reaches its icon and title directly.
 */
package com.zensavan.fsk.api;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextHolder extends RecyclerView.ViewHolder {

    public final ImageTextLay item;

    public ImageTextHolder(@NonNull ImageTextLay view) {
        super(view);
        this.item = view;
    }
}
