/*
 * Contract for item views that render a reaction, with shared size and spacing in pixels.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import com.facebook.flash.common.DisplayUtils;

public interface ReactionBinder<REACTION> {

  int size = DisplayUtils.dpToPixels(36);
  int spacing = DisplayUtils.dpToPixels(8);

  void bind(REACTION reaction);
}
