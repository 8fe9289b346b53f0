/*
 * RecyclerView adapter that shows ListItemData entries as TitleSubtitleRow views with each entry's
 * title and subtitle. Entries arrive in batches through addItems. The image button on a row
 * unblocks that entry's id through the MessagingClient and removes the row straight away.
 */
package com.facebook.flash.app.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.flash.app.view.list.row.TitleSubtitleRow;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Row i shows items.get(i). The click handler removes from this list and notifies the same
     * index, which keeps the list and the view in step.
     */
    final List<ListItemData> items = new ArrayList();
    final MessagingClient client;

    public ItemAdapter(MessagingClient store) {
        this.client = store;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Static factory that resolves the MessagingClient through SettingsModule, in the same way
     * ItemAdapterProvider does.
     */
    public static final ItemAdapter create(Injector2 injector) {
        return new ItemAdapter(SettingsModule.getOmnistoreStore(injector));
    }

    public final void addItems(Collection<ListItemData> data) {
        this.items.addAll(data);
        // notifyDataSetChanged rebinds every row, not just the newly added range.
        notifyDataSetChanged();
    }

    private static ItemViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ItemViewHolder(new TitleSubtitleRow(viewGroup.getContext()));
    }

    private void bindViewHolder(ItemViewHolder itemViewHolder, int i) {
        final TitleSubtitleRow titleSubtitleRow = (TitleSubtitleRow) itemViewHolder.itemView;
        ListItemData listItemData = this.items.get(i);
        titleSubtitleRow.setTitle(listItemData.title);
        titleSubtitleRow.setSubtitle(listItemData.subtitle);
        // The holder is captured rather than the bound index i, so a click uses the row's position
        // at click time. For example, after the row above it is removed, a row first bound at 3
        // acts as row 2.
        final ItemViewHolder boundHolder = itemViewHolder;
        titleSubtitleRow.setImageButtonClickListener(new View.OnClickListener() {
            // Unblocks the user of the clicked row and removes the row.
            public final void onClick(View view) {
                int e = boundHolder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, such as just after its
                // row was removed, so the click is ignored.
                if (e == RecyclerView.NO_POSITION) {
                    return;
                }
                // The id is read at index e before that entry is removed, and the removal is
                // reported at the same index.
                ItemAdapter.this.client.unblock(ItemAdapter.this.items.get(e).id);
                ItemAdapter.this.items.remove(e);
                ItemAdapter.this.notifyItemRemoved(e);
            }
        });
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((ItemViewHolder) holder, i);
    }
}
