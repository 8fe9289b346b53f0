package com.facebook.flash.app.postcapture.send;

import android.view.View;

/**
 * Reusable ViewHolder for section headers.
 */
public final class HeaderViewHolder extends SendViewHolder {
    /**
     * Wraps an inflated subheader layout.
     */
    public HeaderViewHolder(View view) {
        super(view);
    }
}
