/*
 * Wraps an AlertTwoButtonLay as a RecyclerView holder, exposed as content for binding.
 */
package com.zensavan.fsk.api;

import androidx.recyclerview.widget.RecyclerView;

public final class AlertTwoButtonHolder extends RecyclerView.ViewHolder {

    public final AlertTwoButtonLay content;

    public AlertTwoButtonHolder(AlertTwoButtonLay itemView) {

        super(itemView);

        content = itemView;

    }

}
