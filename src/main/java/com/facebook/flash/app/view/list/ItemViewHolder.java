package com.facebook.flash.app.view.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain {@link RecyclerView.ViewHolder} that only holds its view.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view is held as given, and no child views are cached.
         */
        public ItemViewHolder(View view) {
                super(view);
        }
}
