/*
 * Wraps one inbox row view and forwards clicks on contact rows of type 7 to the adapter's
 * listener, passing the clicked row and its view.
 */
package com.facebook.flash.app.inbox.injection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class InboxViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so the click handler reads the adapter's current items and listener at click time, not
     * at creation.
     */
    final InboxAdapter adapter;
    public View contentView;

    public InboxViewHolder(final InboxAdapter adapter, View contentView) {
        super(contentView);
        this.adapter = adapter;
        this.contentView = contentView;
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition() is read again when the listener fires, so both reads see the position at
                // click time.
                int position = getAdapterPosition();
                // NO_POSITION means the holder has no current adapter position, so there is no row
                // to act on and the click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ContactRow item = adapter.items.get(position);

                switch (item.getType()) {
                    case 7:
                        if (adapter.listener != null) {
                            adapter.listener.onItemAction(adapter.items.get(getAdapterPosition()), view);
                        }

                        break;
                }
            }
        });
    }
}
