/*
 * Wraps a bare ApiTextView as a RecyclerView holder and exposes it as text.
 */
package com.zensavan.fsk.api;

import androidx.recyclerview.widget.RecyclerView;

public final class AlertTextHolder extends RecyclerView.ViewHolder {

    public final ApiTextView text;

    public AlertTextHolder(ApiTextView itemView) {

        super(itemView);

        text = itemView;

    }

}
