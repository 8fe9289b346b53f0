/*
 * Feeds a ViewPager frame overlays as an endless cycle: one empty slot followed by each frame.
 * Positions map to slots modulo items.size() + 1. Slot 0 means no frame, and slot k shows items[k
 * - 1]. getItem uses the same mapping, so it returns null for the empty slot. With two frames,
 * positions 0, 1, 2, 3 map to slots 0, 1, 2, 0.
 */
package com.facebook.flash.app.postcapture.frames;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.flash.app.model.frame.BaseFrame;
import com.facebook.flash.app.view.image.FrameAssetView;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class FramesAdapter extends PagerAdapter {

  private static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);

  private final Context context;
  /**
   * Starts empty, so getCount is 0 until setItems supplies at least one frame.
   */
  private List<BaseFrame> items = ImmutableList.of();

  public FramesAdapter(Context context) {
    this.context = context;
  }

  public void setItems(List<BaseFrame> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    int actualPosition = position % (items.size() + 1);
    FrameAssetView view;
    // The empty slot returns a bare view that is never added to the container.
    if (actualPosition == 0) {
      view = new FrameAssetView(container.getContext());
    } else {
      view = new FrameAssetView(context);
      view.setLayoutParams(MATCH_PARENT_PARAMS);
      view.setFrameAsset(items.get(actualPosition - 1));
      container.addView(view);
    }
    return view;
  }

  public BaseFrame getItem(int position) {
    int actualPosition = position % (items.size() + 1);
    BaseFrame frame = null;
    if (actualPosition != 0) {
      frame = items.get(actualPosition - 1);
    }
    return frame;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the page view the pager gave back, unless the object is the container itself.
    if (object != container) {
      container.removeView((FrameAssetView) object);
    }
  }

  @Override
  public int getCount() {
    // Effectively endless so the pager can wrap around through the frames.
    return items.size() > 0 ? Integer.MAX_VALUE : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
