/*
 * Runs one permission request at a time through the support Fragment API and funnels every outcome
 * into one of two overridable hooks. requestPermission checks first and may answer synchronously,
 * while a real prompt answers later in onRequestPermissionsResult.
 */
package com.facebook.flash.common;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Base of the sign-up and log-in screens: asks for runtime permissions and reports the answer
 * to onPermissionGranted or onPermissionDenied.
 */
public abstract class BaseFragment extends Fragment {
  /**
   * Results carrying any other request code are passed to the superclass, not to the hooks.
   */
  private static final int PERMISSION_REQUEST_CODE = 1;

  /**
   * Asks for the permission unless it is already granted; either way the result arrives at one
   * of the two callbacks.
   */
  protected final void requestPermission(String permission) {
    // Below Android M permissions are granted at install time, so the hook is called at once
    // without a prompt.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      onPermissionGranted();
    } else {
      requestRuntimePermissions(new String[]{permission});
    }
  }

  protected final void requestRuntimePermissions(String[] permissions) {
    // Goes straight to the system prompt with no prior check, so callers that have already checked
    // use it for several permissions.
    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != PERMISSION_REQUEST_CODE) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // An empty result means the request was interrupted, and it is treated as denied.
    boolean granted = grantResults.length > 0;
    for (int result : grantResults) {
      // All permissions in the request must be granted; one refusal makes the whole answer a
      // denial.
      granted &= result == PackageManager.PERMISSION_GRANTED;
    }
    if (granted) {
      onPermissionGranted();
    } else {
      onPermissionDenied();
    }
  }

  protected void onPermissionGranted() {
  }

  protected void onPermissionDenied() {
  }
}
