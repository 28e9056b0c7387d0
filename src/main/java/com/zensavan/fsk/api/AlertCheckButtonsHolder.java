/*
 * Wraps an AlertCheckButtonsLay as a RecyclerView holder and exposes it as content for
 * AlertAdapter to bind.
 */
package com.zensavan.fsk.api;

import androidx.recyclerview.widget.RecyclerView;

public final class AlertCheckButtonsHolder extends RecyclerView.ViewHolder {

    public final AlertCheckButtonsLay content;

    public AlertCheckButtonsHolder(AlertCheckButtonsLay itemView) {

        super(itemView);

        content = itemView;

    }
}
