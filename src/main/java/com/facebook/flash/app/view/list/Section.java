/*
 * Holds one group of items for a SectionAdapter. The items live in a SortedList, so their order
 * comes from its comparison, and a non-empty title adds a header row before them. Subclasses
 * create and bind item views and return a view type that the adapter uses to find the section.
 * Each change made here ends with notifyOwner, which asks the owning adapter to rebind every row.
 * removeItem, updateItem, addOrUpdateItem and containsItem find their target by a linear equals
 * scan.
 */
package com.facebook.flash.app.view.list;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.util.SortedList;
import android.view.View;

import com.facebook.ColorIds;
import com.google.common.base.Strings;

import java.util.Collection;

public abstract class Section<T> {
        private final String title;
        protected final SectionAdapter owner;

        /**
         * Indices into this list count items only, never the header row; the adapter subtracts the
         * header before calling bindView.
         */
        protected final SortedList<T> adapter;

        public Section(SortedList<T> adapter, SectionAdapter owner, String title) {
                this.adapter = adapter;
                this.owner = owner;
                this.title = title;
        }

        /**
         * Called by the owning adapter whenever it needs a new view for this section's view type.
         */
        public abstract View createView(Context context);

        public abstract void bindView(ItemViewHolder holder, int position);

        /**
         * Must not be 0, which the adapter reserves for headers, and should differ between
         * sections of one adapter, since the adapter maps each type to a single section.
         */
        public abstract int getViewType();

        public final T getItem(int position) {
                return this.adapter.get(position);
        }

        public int getTitleColor() {
                return ColorIds.text_secondary;
        }

        public int getTitleStyle() {
                return Typeface.NORMAL;
        }

        public int getItemCount() {
                // An empty section reports 0 rows, so its title row is hidden too; with a title, 3
                // items give 4 rows, and without one they give 3.
                if (this.adapter.size() == 0) {
                        return 0;
                }
                return this.hasTitle() ? this.adapter.size() + 1 : this.adapter.size();
        }

        public final boolean hasTitle() {
                return !Strings.isNullOrEmpty(this.getTitle());
        }

        public final String getTitle() {
                return this.title;
        }

        public String getDescription() {
                return null;
        }

        /**
         * Adds the items, then drops everything past the first ten.
         */
        public final void setItems(Collection<T> items) {
                // SortedList keeps items in sorted order, so the ten kept are the first ten in
                // that order, not the first ten passed in.
                this.adapter.addAll(items);
                // Removing from the end means no index still to be visited shifts; for 13 items,
                // indices 12, 11 and 10 go, leaving 10.
                for (int i = this.adapter.size() - 1; i >= 10; --i) {
                        this.adapter.removeItemAt(i);
                }
                this.notifyOwner();
        }

        public final void addItems(Collection<T> items) {
                this.adapter.addAll(items);
                this.notifyOwner();
        }

        public final void addItem(T item) {
                this.adapter.add(item);
                this.notifyOwner();
        }

        public final void replaceItems(Collection<T> items) {
                // Clearing first makes the result exactly the given items, with only one owner
                // refresh.
                this.adapter.clear();
                this.adapter.addAll(items);
                this.notifyOwner();
        }

        public final void clearItems() {
                this.adapter.clear();
                this.notifyOwner();
        }

        private void removeItemAt(int position) {
                this.adapter.removeItemAt(position);
                this.notifyOwner();
        }

        public final void removeItem(T item) {
                int size = this.adapter.size();
                // Stops at the first equal item; the break also keeps the loop from reading past
                // the list after it shrinks.
                for (int i = 0; i < size; ++i) {
                        if (!this.adapter.get(i).equals(item)) {
                                continue;
                        }
                        this.removeItemAt(i);
                        break;
                }
        }

        public final void updateItem(T item) {
                int size = this.adapter.size();
                for (int i = 0; i < size; ++i) {
                        if (!this.adapter.get(i).equals(item)) {
                                continue;
                        }
                        // Replaces the stored equal item with the new instance; SortedList may
                        // move it if its order has changed.
                        this.adapter.updateItemAt(i, item);
                        this.notifyOwner();
                        break;
                }
        }

        public final void addOrUpdateItem(T item) {
                boolean updated = false;
                int size = this.adapter.size();
                for (int i = 0; i < size; ++i) {
                        if (!this.adapter.get(i).equals(item)) {
                                continue;
                        }
                        this.adapter.updateItemAt(i, item);
                        this.notifyOwner();
                        updated = true;
                        break;
                }
                // Adds the item when no equal one exists; addItem notifies by itself, so either
                // path sends exactly one refresh.
                if (!updated) {
                        this.addItem(item);
                }
        }

        public final boolean containsItem(T item) {
                boolean contains = false;
                int size = this.adapter.size();
                for (int i = 0; i < size; ++i) {
                        if (!this.adapter.get(i).equals(item)) {
                                continue;
                        }
                        contains = true;
                        break;
                }
                return contains;
        }

        public final void notifyOwner() {
                // This is a full refresh of the owner's data, not a ranged notification for this
                // section.
                this.owner.notifyDataSetChanged();
        }
}
