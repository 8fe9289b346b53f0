package com.facebook.flash.app.postcapture;

import android.widget.Toast;

import com.facebook.StringResourceIds;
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

    boolean keepGoing = true;
    // Pops fragments until popFragment returns false, returning the user past the capture screens.
    while (keepGoing) {
      keepGoing = this.fragment.popBackStack("CameraFragment");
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
