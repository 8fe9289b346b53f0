package com.facebook.flash.app.view.list;

/**
 * Orders all items as equal.
 */
public final class NullComparator<T> extends ItemDiffCallback<T> {

        @Override
        public final int compare(T item1, T item2) {
                // Every pair compares as equal, so the list keeps no ordering of its own.
                return 0;
        }
}
