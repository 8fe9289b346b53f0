package com.facebook.flash.app.mediaviewer.view.widgets;

/**
 * A reply input that can be switched between read-only and editing and driven by a
 * WidgetController.
 */
public interface ReplyWidget {

  /**
   * Sets the controller responsible for this widget.
   */
  void setWidgetController(WidgetController controller);

  /**
   * Sets whether widget should be enabled for editing.
   */
  void setEditable(boolean editEnabled);

  /**
   * Resets the state of this widget.
   */
  void reset();
}
