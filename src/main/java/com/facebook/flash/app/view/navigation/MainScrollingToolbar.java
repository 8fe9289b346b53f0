/*
 * Stacks a toolbar above an optional accessory container that is hidden until an accessory view is
 * set. setAccessoryView swaps the container's single child and its background, while
 * setAccessoryViewVisible toggles the container only when an accessory exists.
 */
package com.facebook.flash.app.view.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.DrawableResources;
import com.facebook.ViewIds;
import com.facebook.LayoutIds;

@TargetApi(16)
public class MainScrollingToolbar extends LinearLayout {
  private MainToolbar toolbar;
  private FrameLayout accessoryViewContainer;
  private View accessoryView;

  public MainScrollingToolbar(Context context, AttributeSet a) {
    super(context, a);

    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater l = LayoutInflater.from(context);
    l.inflate(LayoutIds.fragment_toolbar, this, true);

    toolbar = (MainToolbar) findViewById(ViewIds.fragment_toolbar);
    accessoryViewContainer = (FrameLayout) findViewById(ViewIds.accessory_view_container);
    accessoryViewContainer.setVisibility(GONE);
  }

  public void setAccessoryView(View view) {
    // Clearing first keeps at most one accessory in the container.
    accessoryViewContainer.removeAllViews();
    accessoryView = view;
    if (view != null) {
      accessoryViewContainer.setBackground(getResources().getDrawable(DrawableResources.top_bottom));
      accessoryViewContainer.addView(view);
      accessoryViewContainer.setVisibility(VISIBLE);
    } else {
      accessoryViewContainer.setBackground(null);
      accessoryViewContainer.setVisibility(GONE);
    }
  }

  public void setAccessoryViewVisible(boolean visible) {
    // Without an accessory, the container stays hidden, so an empty container is never shown.
    if (accessoryView != null) {
      accessoryViewContainer.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  public Toolbar getToolbar() {
    return toolbar;
  }
}
