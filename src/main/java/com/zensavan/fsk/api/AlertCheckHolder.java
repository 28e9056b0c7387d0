/*
 * Wraps an AlertCheckLay as a RecyclerView holder, which AlertAdapter reaches through content when
 * binding.
 */
package com.zensavan.fsk.api;

import androidx.recyclerview.widget.RecyclerView;

public final class AlertCheckHolder extends RecyclerView.ViewHolder {

    public final AlertCheckLay content;

    public AlertCheckHolder(AlertCheckLay itemView) {

        super(itemView);

        content = itemView;

    }

}
