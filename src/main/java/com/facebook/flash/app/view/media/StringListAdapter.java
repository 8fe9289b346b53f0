/*
 * Shows a growing list of strings in a RecyclerView, each as a TextView built in code and styled
 * at bind time with 16sp text, vertical padding and the primary text colour. addItems appends
 * strings and refreshes the list.
 */
package com.facebook.flash.app.view.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.DimenIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for generating recycled string elements.
 */
public final class StringListAdapter extends RecyclerView.Adapter<StringViewHolder> {
  private final Context context;
  private final List<String> items;

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final void onBindViewHolder(StringViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  @Override
  public final StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createViewHolder();
  }

  public StringListAdapter(Context context) {
    this.items = new ArrayList<String>();
    this.context = context;
  }

  private StringViewHolder createViewHolder() {
    return new StringViewHolder(new TextView(context));
  }

  /**
   * Styling is reapplied on every bind, so a recycled view always ends up looking the same.
   */
  private void bindHolder(StringViewHolder holder, int position) {
    TextView view = (TextView) holder.itemView;
    view.setText(items.get(position));
    view.setTextSize(16);
    int padding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
    view.setPadding(0, padding, 0, padding);
    view.setTextColor(context.getResources().getColor(ColorIds.text_primary));
  }

  public final void addItems(List<String> newItems) {
    items.addAll(newItems);
    // This refreshes every row rather than only the appended range, even when newItems is empty.
    notifyDataSetChanged();
  }
}
