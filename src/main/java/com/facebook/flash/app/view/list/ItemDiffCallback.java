package com.facebook.flash.app.view.list;

import android.support.v7.util.SortedList;

/**
 * A {@link SortedList.Callback} that ignores the change notifications and matches items
 * by equals.
 */
public abstract class ItemDiffCallback<T> extends SortedList.Callback<T> {

        @Override
        public final void onChanged(int position, int count) {
                // No-op.
        }

        @Override
        public final void onMoved(int position, int count) {
                // No-op.
        }

        @Override
        public final void onRemoved(int position, int count) {
                // No-op.
        }

        /**
         * Contents are always treated as changed.
         */
        @Override
        public final boolean areContentsTheSame(T oldItem, T newItem) {
                // Returning false means every item that is matched again counts as changed.
                return false;
        }

        /**
         * Items are the same when they are equal.
         */
        @Override
        public final boolean areItemsTheSame(T oldItem, T newItem) {
                // This throws if oldItem is null, so items must never be null.
                return oldItem.equals(newItem);
        }

        @Override
        public final void onInserted(int position, int count) {
                // No-op.
        }
}
