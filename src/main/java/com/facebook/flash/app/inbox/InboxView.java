/*
 * Inbox screen container that inflates a layout holding a RecyclerView and a stub for the
 * connectivity banner, and gives the list a CustomLinearLayoutManager. It exposes adapter, scroll
 * and top-of-list helpers. The banner is inflated only when first requested, and each layout pass
 * then shifts the list content down by the banner's height while the banner is visible.
 */
package com.facebook.flash.app.inbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.view.banner.ConnectivityBanner;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;

public class InboxView extends FrameLayout {

  private final ViewStub connectivityBannerStub;
  private ConnectivityBanner connectivityBanner;
  private final RecyclerView recyclerView;
  private final CustomLinearLayoutManager layoutManager;

  public InboxView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The layout has to be inflated into this view first; otherwise the findViewById calls below
    // would find nothing.
    inflate(getContext(), LayoutIds.inbox_view, this);

    recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
    connectivityBannerStub = (ViewStub) findViewById(ViewIds.connectivity_banner_stub);

    layoutManager = new CustomLinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
  }

  // Pads the top of the list by the banner height while the connectivity banner is visible.
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Until the banner is first requested there is nothing to offset. For example, a visible 48 px
    // banner sets the top padding to 48, and a hidden or gone banner resets it to 0.
    if (connectivityBanner != null) {
      int bannerHeight = connectivityBanner.getVisibility() == VISIBLE ?
          connectivityBanner.getHeight() : 0;
      recyclerView.setPadding(
          recyclerView.getPaddingLeft(),
          bannerHeight,
          recyclerView.getPaddingRight(),
          recyclerView.getPaddingBottom());
    }
  }

  public ConnectivityBanner getConnectivityBanner() {
    if (connectivityBanner == null) {
      connectivityBanner = (ConnectivityBanner) connectivityBannerStub.inflate();
    }
    return connectivityBanner;
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  @Override
  public boolean canScrollVertically(int direction) {
    return recyclerView.canScrollVertically(direction);
  }

  public final void stopScroll() {
    recyclerView.stopScroll();
  }

  /**
   * True only when item 0 is fully visible; an empty list or a partly scrolled first row gives
   * false.
   */
  public final boolean isAtTop() {
      return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
  }
}
