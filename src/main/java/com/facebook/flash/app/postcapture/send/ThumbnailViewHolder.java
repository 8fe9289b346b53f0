/*
 * Holder wrapping an ImageTextTwoButtonRow, which the send list binds to channel story rows.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.view.list.row.ImageTextTwoButtonRow;

/**
 * Reusable viewHolder for channel stories.
 */
public final class ThumbnailViewHolder extends SendViewHolder {
        public ThumbnailViewHolder(
                ImageTextTwoButtonRow view) {
            super(view);
        }
}
