/*
 * Completes opening the camera once the open request succeeds. It installs the session's preview
 * callback, reads the camera parameters and info, wraps them in CameraFeatures for
 * session.cameraInfo, then logs and calls startCallback.onFinished. Any failure is handled by
 * handleOpenError.
 */
package com.facebook.cameracore.capture;

import android.hardware.Camera;

import com.facebook.cameracore.api.CameraOperationException;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.optic.CameraOpener;
import com.facebook.optic.CameraParameters;
import com.facebook.optic.ResultCallback;

final class CameraSession$8 implements ResultCallback {
	final CameraSession session;

	CameraSession$8(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onResult(Object result) {
		this.openCamera();
	}

	@Override
	public final void onError(Exception exception) {
		handleOpenError(exception, false);
	}

	/**
	 * Every exception thrown in this block is sent to handleOpenError with notify set. That
	 * includes the IllegalArgumentException from CameraFeatures when info is null.
	 */
	private void openCamera() {
		CameraOpener opener = CameraOpener.getInstance();
		try {
			opener.setPreviewCallback(session.previewCallback);
			CameraParameters features = opener.getCameraParameters();
			Camera.CameraInfo info = opener.getCameraInfo();
			// Only the parameters are checked here. A null info is rejected by the CameraFeatures
			// constructor instead.
			if (features == null) {
				throw new RuntimeException("Camera returned null camera features or info");
			}
			session.cameraInfo = new CameraFeatures(features, info);
			CameraSession.logInfo();
			SettingsProvider settingsProvider = session.logger;
			CameraSession.logCameraOpened();
			session.startCallback.onFinished();
		} catch (Exception exception) {
			handleOpenError(exception, true);
		}
	}

	/**
	 * notify is false when the open request itself failed and true when setup after a successful
	 * open threw. Only the second case calls notifyOpenError. In both cases a set start callback
	 * gets a CameraOperationException with code 4.
	 */
	private void handleOpenError(Exception exception, boolean notify) {
		CameraSession.logError();
		SettingsProvider logger = session.logger;
		CaptureCallback captureCallback = session.startCallback;
		if (notify) {
			CameraSession.notifyOpenError(session, exception);
		}
		if (captureCallback != null) {
			CameraOperationException openException = new CameraOperationException(4,
			                                                                      "Couldn't open camera", exception);
			captureCallback.onFailed(openException);
		}
	}
}
