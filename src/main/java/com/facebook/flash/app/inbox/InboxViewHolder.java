/*
 * Plain holder for every inbox row kind; binding works directly on its itemView.
 */
package com.facebook.flash.app.inbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class InboxViewHolder extends RecyclerView.ViewHolder {
    public InboxViewHolder(View view) {
        super(view);
    }
}
