/*
 * Puts its own listener on the base layout, so a pull records the refresh as started and then
 * calls the RefreshListener. setRefreshing both moves the spinner and records the state.
 * changeState reports only real changes, so the state listener gets starts and ends in turn and
 * never the same value twice.
 */
package com.facebook.flash.app.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A list container that refreshes when pulled down: it tells its {@link RefreshListener}, shows
 * the spinner until setRefreshing(false), and reports each start and end of a refresh to its
 * state listener.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

  /** Told when a refresh starts or ends. */
  public interface OnStateChangedListener {
    void onRefreshStateChanged(boolean refreshing);
  }

  private OnStateChangedListener stateListener;
  private RefreshListener refreshListener;
  /**
   * The state last reported to stateListener.
   */
  private boolean refreshing;

  public PullToRefreshLayout(Context context) {
    this(context, null);
  }

  public PullToRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Set on super, so the overload below only stores the RefreshListener and this listener stays
    // in place.
    super.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull starts the refresh, which lasts until setRefreshing(false).
        changeState(true);
        if (refreshListener != null) {
          refreshListener.onRefreshRequested();
        }
      }
    });
  }

  /** The listener of pulls; null for none. */
  public void setOnRefreshListener(RefreshListener listener) {
    refreshListener = listener;
  }

  public void setOnStateChangedListener(OnStateChangedListener listener) {
    stateListener = listener;
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    super.setRefreshing(refreshing);
    // Also taken when code starts a refresh itself with setRefreshing(true).
    changeState(refreshing);
  }

  private void changeState(boolean newRefreshing) {
    if (refreshing != newRefreshing) {
      refreshing = newRefreshing;
      if (stateListener != null) {
        stateListener.onRefreshStateChanged(newRefreshing);
      }
    }
  }
}
