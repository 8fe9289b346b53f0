/*
 * Adds a touch switch to ViewPager. Both touch hooks check pagingEnabled first, so with it off the
 * pager neither intercepts nor handles drags, while setCurrentPage still moves pages from code.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by touch can be turned off, for screens that must keep the current
 * page while they are up.
 */
public class StatefulViewPager extends ViewPager {
  private boolean pagingEnabled = true;

  public StatefulViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setPagingEnabled(boolean enabled) {
    pagingEnabled = enabled;
  }

  public final boolean isPagingEnabled() {
    return pagingEnabled;
  }

  public final void setCurrentPage(int page, boolean smoothScroll) {
    setCurrentItem(page, smoothScroll);
  }

  /** Sets the transformer that draws the pages over one another as they move. */
  public final void setPageTransformer$382b7817(PageTransformer transformer) {
    // false keeps the normal child drawing order instead of reversing it.
    setPageTransformer(false, transformer);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Short-circuit: when paging is off the superclass never sees the event, so no drag starts and
    // child views keep the whole gesture.
    return pagingEnabled && super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return pagingEnabled && super.onTouchEvent(event);
  }
}
