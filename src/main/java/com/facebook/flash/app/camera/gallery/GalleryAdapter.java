/*
 * Supplies a RecyclerView with one square thumbnail view per gallery entry. setItems swaps in a
 * new list and redraws everything, onCreateViewHolder builds a GalleryThumbnailView that carries
 * the stored click listener, and onBindViewHolder hands that view the entry at its position. The
 * listener has to be set before views are created, because each view copies it once when it is
 * built.
 */
package com.facebook.flash.app.camera.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class GalleryAdapter extends RecyclerView.Adapter {
  private final Context context;
  private View.OnClickListener clickListener;

  /**
   * Starts empty, so getItemCount returns 0 before any setItems call; setItems keeps this non-null
   * by substituting an empty list for null or empty input.
   */
  private List<GalleryEntry> items = ImmutableList.of();

  public GalleryAdapter(Context context) {
    this.context = context;
  }

  public final void setClickListener(final View.OnClickListener onClickListener) {
    this.clickListener = onClickListener;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    GalleryViewHolder viewHolder;

    viewHolder = createViewHolder();

    return viewHolder;
  }

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    this.bindViewHolder((GalleryViewHolder) holder, position);
  }

  private GalleryViewHolder createViewHolder() {
    GalleryThumbnailView thumbnail = new GalleryThumbnailView(context);
    // The listener is read only here, so a later setClickListener call does not reach views that
    // already exist.
    thumbnail.setOnClickListener(clickListener);

    return new GalleryViewHolder(thumbnail);
  }

  private void bindViewHolder(GalleryViewHolder holder, int position) {
    final GalleryEntry entry = items.get(position);

    ((GalleryThumbnailView) holder.itemView).setGalleryCacheEntry(entry);
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  public final void setItems(List<GalleryEntry> entries) {
    this.items = entries == null || entries.size() == 0 ? ImmutableList.of() : entries;
    notifyDataSetChanged();
  }
}
