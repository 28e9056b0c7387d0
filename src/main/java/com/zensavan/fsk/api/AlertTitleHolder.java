/*
 * Wraps an AlertTitleLay as a RecyclerView holder, which AlertAdapter reaches through content.
 */
package com.zensavan.fsk.api;

import androidx.recyclerview.widget.RecyclerView;

public final class AlertTitleHolder extends RecyclerView.ViewHolder {

    public final AlertTitleLay content;

    public AlertTitleHolder(AlertTitleLay itemView) {

        super(itemView);

        content = itemView;

    }
}
