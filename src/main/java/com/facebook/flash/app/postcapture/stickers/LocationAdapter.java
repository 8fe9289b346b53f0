/*
 * Lists location search results as rows with a title and a subtitle. setItems replaces the whole
 * list with a copy of the given collection and redraws every row. Every row shares the single
 * click listener passed in. Each bound row carries its title as the view tag, and
 * LocationSearchFragment.onClick reads that tag to learn which place was picked.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LocationAdapter extends RecyclerView.Adapter<LocationRowViewHolder> {

  private final Context context;
  private final View.OnClickListener clickListener;
  private final List<LocationItem> items = new ArrayList<>();

  public LocationAdapter(Context context, View.OnClickListener clickListener) {
    this.context = context;
    this.clickListener = clickListener;
  }

  @Override
  public LocationRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createViewHolder(parent);
  }

  private LocationRowViewHolder createViewHolder(ViewGroup parent) {
    // The row is inflated without attaching because the RecyclerView adds it itself. The listener
    // is set once here and stays with the view across rebinds.
    View view = LayoutInflater.from(context).inflate(LayoutIds.location_row, parent, false);
    view.setOnClickListener(clickListener);
    return new LocationRowViewHolder(view);
  }

  @Override
  public void onBindViewHolder(LocationRowViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  private void bindHolder(LocationRowViewHolder holder, int position) {
    View itemView = holder.itemView;
    TextView title = (TextView) itemView.findViewById(ViewIds.location_title);
    TextView subtitle = (TextView) itemView.findViewById(ViewIds.location_subtitle);

    LocationItem item = items.get(position);
    title.setText(item.title);
    subtitle.setText(item.subtitle);
    // The tag is overwritten on every bind, so a recycled row always reports the title it
    // currently shows.
    itemView.setTag(item.title);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setItems(Collection<LocationItem> items) {
    // Clearing and then copying keeps this adapter's own list, so later changes to the passed
    // collection do not affect it.
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }
}
