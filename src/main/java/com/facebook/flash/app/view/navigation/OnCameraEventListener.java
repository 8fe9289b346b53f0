package com.facebook.flash.app.view.navigation;

/**
 * The camera page, as the navigation bar and the navigation drive it.
 */
public interface OnCameraEventListener {
  /** The shutter was tapped. */
  void takePhoto();

  /** The shutter is held. */
  void startVideoCapture();

  /** The held shutter was let go. */
  void stopVideoCapture();

  /** The masks were asked for (the masks button, or a link to them). */
  void onMaskSelectorRequested();

  /** Closes the masks if open; true when it did. */
  boolean hideMaskSelectorIfOpen();

  /** The camera page became the current page. */
  void onCameraStarted();

  /** The camera page stopped being the current page. */
  void onCameraPreviewReset();

  /** How far the pager has moved away from the camera page, 0 to 1. */
  void onPanOffsetChanged(float progress);

  /** 1 for a capture for nobody in particular, 2 for one inside a chat session. */
  int getCameraSource();

  /** True when the pages may be paged away from the camera page. */
  boolean isNavigable();

  /** The gallery button was tapped while the gallery shows; the camera page has nothing to do. */
  default void onGalleryButtonReselected() {
  }
}
