package com.facebook.flash.app.postcapture;

import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.common.ResponseCallback;

/**
 * Result of the profile picture upload. Both paths hide the loading overlay that uploadProfilePic
 * showed.
 */
final class ProfilePicUploadCallback extends ResponseCallback {

  private final PostCaptureFragment fragment;

  ProfilePicUploadCallback(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(Object result) {
    uploadFinished();
  }

  private void uploadFinished() {
    this.fragment.profilePicUploader.clearCache();
    this.fragment.progressOverlay.hide();

    // Closes the screens over the camera page (post-capture, and the gallery the picture came
    // from) until none is left, returning the user past the capture screens.
    NavigationController navigation = this.fragment.getNavigationController();
    while (navigation.popBackStack()) {
    }
  }

  @Override
  protected final void onError(Throwable t) {
    Toast
        .makeText(
          this.fragment.getContext(),
          StringResourceIds.update_profile_pic_error,
          Toast.LENGTH_SHORT)
        .show();
    this.fragment.progressOverlay.hide();
  }
}
