/*
 * Callback attached to a named camera operation. On success it tells the controller's session that
 * the camera changed and re-applies the controller's model. On failure it only logs, using the
 * operation name.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.cameracore.api.AbstractCaptureCallback;
import com.facebook.debug.log.Logger;

class CameraOperationCallback extends AbstractCaptureCallback {
  private String operationName;
  final CameraController controller;

  public CameraOperationCallback(CameraController cameraController, String operation) {
    this.controller = cameraController;
    this.operationName = operation;
  }

  @Override
  public void onFinished() {
    String str = CameraController.TAG;
    // Both camera and session must be set; if either is null, the finished result is dropped
    // silently.
    if (this.controller.camera != null && this.controller.session != null) {
      this.controller.session.onCameraChanged(this.controller.camera.getCamera());
      this.controller.applyModel(this.controller.model);
    }
  }

  @Override
  public void onFailed(Throwable error) {
    Logger.logFailure(CameraController.TAG, error, "%s failed", this.operationName);
  }
}
