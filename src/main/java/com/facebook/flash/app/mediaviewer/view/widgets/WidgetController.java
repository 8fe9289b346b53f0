/*
 * Operations that reply widgets call on their host: editing mode, camera, expand or collapse,
 * overlay views, full screen and sending text.
 */
package com.facebook.flash.app.mediaviewer.view.widgets;

import android.view.View;
import android.view.ViewGroup;

public interface WidgetController {

  void setEditing(boolean editable);

  void openCamera();

  void expand();

  void collapse();

  void addView(View view, ViewGroup.LayoutParams params);

  void removeView(View view);

  void setFullScreen(boolean fullscreen);

  /**
   * immediatePreview is true from ReplyToWidget.submit and false from canned text reactions, which
   * show their own preview.
   */
  void sendText(String text, boolean immediatePreview);

}
