/*
 * Navigation state at index 1. Its shutter sends while the bar has a send listener and otherwise
 * takes a photo; recording may start only without a send listener and with a camera listener.
 */
package com.facebook.flash.app.view.navigation;

/**
 * The camera page: the shutter takes a photo, or sends the capture a screen over the camera
 * shows, and a held shutter records.
 */
final class CameraState extends NavigationState {
  CameraState(MainNavigationBar bar) {
    super(bar, 1);
  }

  @Override
  boolean canStartRecording() {
    return bar.cameraEventListener != null && bar.sendButtonListener == null;
  }

  @Override
  void enter(NavigationState previous, boolean animate) {
    // Button state 3 while a send listener is set, 1 otherwise.
    bar.cameraButton.setState(bar.sendButtonListener == null ? 1 : 3);
  }

  @Override
  void onShutterClick() {
    if (bar.sendButtonListener != null) {
      bar.sendButtonListener.onSendClick();
    } else if (bar.cameraEventListener != null) {
      bar.cameraEventListener.takePhoto();
    }
  }
}
