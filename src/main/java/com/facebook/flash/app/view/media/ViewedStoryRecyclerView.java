/*
 * A RecyclerView that installs a vertical LinearLayoutManager itself, so callers only supply an
 * adapter.
 */
package com.facebook.flash.app.view.media;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The vertical list of the people who viewed a story, in the view count overlay.
 */
public class ViewedStoryRecyclerView extends RecyclerView {

  public ViewedStoryRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Set after super, so it replaces any layout manager named in XML.
    setLayoutManager(new LinearLayoutManager(context));
  }
}
