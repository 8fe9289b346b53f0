/*
 * Makes onRefresh forward to onRefreshRequested, so an implementation need only write the latter.
 */
package com.facebook.flash.app.view.ptr;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Told when the user pulls a {@link PullToRefreshLayout} down to refresh it.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {

  void onRefreshRequested();

  @Override
  default void onRefresh() {
    onRefreshRequested();
  }
}
