/*
 * Pager adapter that builds one MediaItemView per message on demand and tracks which one is
 * primary. When a new page becomes primary, it pauses the previous view, posts an ItemPairEvent
 * with the current and following message, and restarts and resumes the new view. Views are matched
 * back to positions by message id. addItems appends new messages at once, while applyPendingItems
 * later replaces the whole list with only the appended ones and resets the current view's progress
 * bar.
 */
package com.facebook.flash.app.mediaviewer.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.events.ItemPairEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class MediaPagerAdapter extends PagerAdapter {
  private final Context context;
  private final MediaViewerListener listener;
  private List<MessageItem> pendingItems;
  private List<MessageItem> items;
  /**
   * Once set by enableInitialLoad, views created afterwards hide their progress bar.
   */
  private boolean initialLoad;
  private MediaItemView currentView;
  private int instantiatedPosition;

  public MediaPagerAdapter(
      Context context,
      List<MessageItem> items,
      MediaViewerListener listener) {
    this.context = context;
    // The list is kept as given and addItems appends into it, so it must be mutable.
    this.items = items;
    this.listener = listener;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    instantiatedPosition = position;
    MediaItemView view = new MediaItemView(context, listener, items, position);
    if (initialLoad) {
      view.hideProgress();
    }
    container.addView(view);
    ViewCompat.requestApplyInsets(container);
    return view;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public final void setPrimaryItem(ViewGroup container, int position, Object object) {
    // The same object as before means the primary page has not changed, so nothing restarts.
    if (object == currentView) {
      return;
    }

    if (currentView != null) {
      currentView.pause();
    }
    // With an empty list nothing is posted and currentView is not reassigned.
    if (items.size() == 0) {
      return;
    }
    MessageItem current = items.get(position);
    int newPosition = position + 1;
    // For example, with 3 items at position 2, current is items[2] and next is null.
    MessageItem next = newPosition < items.size() ? items.get(newPosition) : null;
    EventBus.getDefault().post(ItemPairEvent.of(current, next));

    currentView = (MediaItemView) object;
    // restart rewinds and resumes only when the item's displayTime is known; the resume call that
    // follows covers the other case.
    currentView.restart();
    currentView.resume();
  }

  @Override
  public final int getItemPosition(Object object) {
    int total = items.size();
    MediaItemView view = (MediaItemView) object;
    for (int i = 0; i < total; ++i) {
      // Ids are compared in list order, so if ids repeat, the first match wins.
      if (items.get(i).getId().equals(view.getMessageId())) {
        return i;
      }
    }
    // PagerAdapter.POSITION_NONE
    return -2;
  }

  public final MediaItemView getCurrentItemView() {
    return currentView;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public final void enableInitialLoad() {
    initialLoad = true;
  }

  public final void addItems(List<MessageItem> newItems) {
    // The copy is kept so that applyPendingItems can later make it the whole list. For example,
    // items [a, b] plus [c] gives [a, b, c] now and [c] after applyPendingItems.
    pendingItems = new ArrayList<MessageItem>(newItems);
    items.addAll(pendingItems);
    notifyDataSetChanged();
  }

  public final void applyPendingItems() {
    items = pendingItems;
    pendingItems = null;
    notifyDataSetChanged();
    // Expects an earlier addItems and a primary view. The current view's bar is rebuilt with
    // segment 0 of the new list as current.
    currentView.updateSegments(items);
  }
}
