package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Listens for the start and end of individual touch gestures.
 */
final class TouchListener extends RecyclerView.SimpleOnItemTouchListener {

  final CannedReactionsWidget widget;

  TouchListener(CannedReactionsWidget widget) {
    this.widget = widget;
  }

  @Override
  public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Collapse while the list is touched; expand again on release if idle.
        widget.touching = true;
        widget.controller.collapse();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        widget.touching = false;
        widget.resetIfIdle();
        break;
    }
    // Never intercepts, so scrolling and item clicks still happen.
    return false;
  }
}
