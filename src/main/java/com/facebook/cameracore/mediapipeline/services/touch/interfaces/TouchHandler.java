/*
 * Immutable holder of the preview view; the view is fixed at construction.
 */
package com.facebook.cameracore.mediapipeline.services.touch.interfaces;

import android.view.View;

/**
 * Ties touch input for effects to the view the camera preview is shown in.
 */
public final class TouchHandler {
  private final View view;

  public TouchHandler(View view) {
    this.view = view;
  }

  public final View getView() {
    return view;
  }
}
