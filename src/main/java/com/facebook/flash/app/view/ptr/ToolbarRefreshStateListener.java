/*
 * Maps the refresh state onto the toolbar's accessory view: hidden when a refresh starts, shown
 * when it ends. It keeps no state of its own.
 */
package com.facebook.flash.app.view.ptr;

import com.facebook.flash.app.view.navigation.MainScrollingToolbar;

/**
 * Hides the toolbar's accessory view while a refresh runs, so the refresh spinner below the
 * toolbar is not covered, and shows it again afterwards.
 */
public final class ToolbarRefreshStateListener implements PullToRefreshLayout.OnStateChangedListener {
  private final MainScrollingToolbar toolbar;

  public ToolbarRefreshStateListener(MainScrollingToolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void onRefreshStateChanged(boolean refreshing) {
    toolbar.setAccessoryViewVisible(!refreshing);
  }
}
