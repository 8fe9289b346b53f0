/*
 * Transient state at index 5 that starts video capture on entry and stops it on exit.
 */
package com.facebook.flash.app.view.navigation;

/**
 * A video being recorded while the shutter is held; letting go returns to the state before.
 */
final class RecordingState extends NavigationState {
  RecordingState(MainNavigationBar bar) {
    super(bar, 5);
  }

  @Override
  boolean isTransient() {
    return true;
  }

  @Override
  void enter(NavigationState previous, boolean animate) {
    bar.cameraEventListener.startVideoCapture();
  }

  @Override
  void exit(NavigationState next) {
    if (bar.cameraEventListener != null) {
      bar.cameraEventListener.stopVideoCapture();
    }
  }

  @Override
  void onShutterClick() {
  }
}
