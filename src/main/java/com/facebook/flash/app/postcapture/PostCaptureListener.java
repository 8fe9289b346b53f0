package com.facebook.flash.app.postcapture;

/**
 * A listener for post capture events.
 */
public interface PostCaptureListener {

  /**
   * Called when the current post capture was saved.
   */
  void onSaved();

  /**
   * Called when the current post capture was dismissed.
   */
  void onDismissed();

  /**
   * Called when an {@link OverlayTextEditor} is attached.
   *
   * @param editor the editor that was attached.
   */
  void onEditorAttached(final OverlayTextEditor editor);

  /**
   * Called when an {@link OverlayTextEditor} editing state is changed.
   *
   * @param editor the editor for which the state changed.
   * @param editing whether the editor is currently being edited.
   */
  void onEditorStateChanged(OverlayTextEditor editor, boolean editing);
}
