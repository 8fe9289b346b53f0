/*
 * Plain holder for a row view; ItemAdapter keeps no per-row state in it.
 */
package com.facebook.flash.app.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
