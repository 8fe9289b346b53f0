/*
 * Receives a picked palette color and undo requests from the drawing tool column.
 */
package com.facebook.flash.app.postcapture.common;

public interface DrawingToolsListener {
  void onColorSelected(int color);

  void onUndo();
}
