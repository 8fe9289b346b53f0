/*
 * Flattens a list of Sections into one RecyclerView list. Each section contributes getItemCount
 * rows in list order, and the first of them is a header when the section has a title. A position
 * is resolved by walking the sections and subtracting each one's count until the remainder falls
 * inside one; getItemViewType, bindViewHolder and getSectionStart all depend on this walk. View
 * type 0 is a header inflated from the subheader layout; any other type is mapped through
 * positionIndex to the section that creates its view. Adding, inserting and removing sections keep
 * that map in step and send ranged notifications.
 */
package com.facebook.flash.app.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A SectionAdapter consists of one or more {@link Section}. Each Section produces its own View
 * and binds its own items.
 */
public final class SectionAdapter extends RecyclerView.Adapter {

        /**
         * Order here is display order; index i maps to rows starting at getSectionStart(i).
         */
        private final List<Section> sections;
        // Whether section headers get the top_bottom background.
        private final boolean headersEnabled;

        /**
         * Maps view type (returned from {@link Section#getViewType}) to the index of its section.
         */
        private final Map<Integer, Integer> positionIndex = new HashMap();

        /**
         * Headers get the top_bottom background, subject to the position rules in bindViewHolder.
         */
        public SectionAdapter() {
                this.sections = new ArrayList();
                this.headersEnabled = true;
        }

        /**
         * Creates an adapter whose section headers have no background.
         */
        public SectionAdapter(byte ignored) {
                this.headersEnabled = false;
                this.sections = new ArrayList();
        }

        /**
         * View type 0 is a section header; any other type is created by the section that owns it.
         */
        private ItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
                ItemViewHolder viewHolder;
                Context context = parent.getContext();
                if (viewType == 0) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View view = inflater.inflate(LayoutIds.subheader, parent, false);
                        viewHolder = new ItemViewHolder(view);
                } else {
                        // The view type must be registered in positionIndex; an unknown type
                        // unboxes null here and throws.
                        viewHolder = new ItemViewHolder(this.sections.get(this.positionIndex.get(viewType))
                                        .createView(context));
                }
                return viewHolder;
        }

        /**
         * Binds the header of a titled section at its first position; every other position is
         * bound by its section.
         */
        private void bindViewHolder(ItemViewHolder holder, int position) {
                // Example with section A (title, 3 items, so 4 rows) and B (no title, 2 rows):
                // position 5 passes A, leaving offset 1 in B, and calls B.bindView(holder, 1),
                // while position 0 is A's header.
                int offset = position;
                for (Section section : this.sections) {
                        if (offset > section.getItemCount() - 1) {
                                offset -= section.getItemCount();
                                continue;
                        } else if (offset == 0 && section.hasTitle()) {
                                String description;
                                LinearLayout holderView = (LinearLayout) holder.itemView;
                                TextView titleView = (TextView) holderView.findViewById(ViewIds.header_title);
                                TextView descriptionView = (TextView) holderView.findViewById(ViewIds.header_description);
                                Resources resources = titleView.getResources();
                                // No background for a header at position 0, or at position 1 when
                                // the first section has view type 6, or when headers are disabled;
                                // a header at position 5 gets top_bottom.
                                Drawable background = position > 0 && !(position - 1 == 0
                                                && this.sections.get(0).getViewType() == 6) && this.headersEnabled
                                        ? resources
                                                        .getDrawable(DrawableResources.top_bottom)
                                        : null;
                                holderView.setBackground(background);
                                titleView.setText(section.getTitle());
                                titleView.setTextColor(resources.getColor(section.getTitleColor()));
                                titleView.setTypeface(null, section.getTitleStyle());
                                if ((description = section.getDescription()) != null) {
                                        // 0 and 8 are View.VISIBLE and View.GONE, so a header with
                                        // no description takes no space for it.
                                        descriptionView.setVisibility(0);
                                        descriptionView.setText(description);
                                } else {
                                        descriptionView.setVisibility(8);
                                }
                        } else {
                                // A titled section's first row is its header, so item indices are
                                // shifted back by one.
                                section.bindView(holder, section.hasTitle() ? offset - 1 : offset);
                        }
                        return;
                }
        }

        @Override
        public final int getItemCount() {
                int size = 0;
                for (Section section : this.sections) {
                        size += section.getItemCount();
                }
                return size;
        }

        @Override
        public final int getItemViewType(int position) {
                // Uses the same walk as bindViewHolder, so a position's type and its binding
                // always come from the same section.
                for (Section section : this.sections) {
                        if (position > section.getItemCount() - 1) {
                                position -= section.getItemCount();
                                continue;
                        } else if (position == 0 && section.hasTitle()) {
                                return 0;
                        } else {
                                return section.getViewType();
                        }
                }
                // Reached only for a position at or past the total row count; the message shows
                // what was left after subtracting every section.
                throw new IndexOutOfBoundsException("getItemViewType tried to access position " + position);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return this.newViewHolder(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                this.bindViewHolder((ItemViewHolder) holder, position);
        }

        public final void addSection(Section section) {
                this.sections.add(section);
                int count = section.getItemCount();
                // A later section with the same view type replaces the earlier one in this map.
                this.positionIndex.put(section.getViewType(), this.sections.size() - 1);
                // The new section is last, so its rows start at the total count minus its own; 5
                // existing rows plus 3 new gives an insert at 5 of 3.
                this.notifyItemRangeInserted(this.getItemCount() - count, count);
        }

        public final void insertSection(int idx, Section section) {
                this.sections.add(idx, section);
                // Inserting shifts the indices of later sections, so the whole map is rebuilt.
                this.rebuildIndex();
                int position = this.getSectionStart(idx);
                this.notifyItemRangeInserted(position, section.getItemCount());
        }

        public final int getSectionCount() {
                return this.sections.size();
        }

        public final void removeSection(int idx) {
                Section section = this.sections.remove(idx);
                this.rebuildIndex();
                // Sections before idx are unchanged by the removal, so this still gives the
                // removed section's first row.
                int position = this.getSectionStart(idx);
                this.notifyItemRangeRemoved(position, section.getItemCount());
        }

        private void rebuildIndex() {
                this.positionIndex.clear();
                int i = 0;
                for (Section s : this.sections) {
                        this.positionIndex.put(s.getViewType(), i);
                        ++i;
                }
        }

        /**
         * Sums the row counts of all sections before idx; with A at 4 rows, getSectionStart(1) is
         * 4.
         */
        private int getSectionStart(int idx) {
                int position = 0;
                for (int i = 0; i < idx; ++i) {
                        position += this.sections.get(i).getItemCount();
                }
                return position;
        }

        /** Rebinds every row of every section. */
        public final void notifySectionsChanged() {
                this.notifyDataSetChanged();
        }

        /** Rebinds the rows of the section at idx. */
        public final void notifySectionChanged(int idx) {
                // Uses the section's current count, so rows added or removed since the last
                // notification are not covered by this range.
                this.notifyItemRangeChanged(this.getSectionStart(idx), this.sections.get(idx).getItemCount());
        }
}
