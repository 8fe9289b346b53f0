/*
 * Callback that ends a pending capture operation. Success calls onFinished, and an error is
 * wrapped in a CameraException and passed to onFailed. In both cases the capture state is reset
 * afterwards, but only when a capture callback is set.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.CameraException;
import com.facebook.optic.ResultCallback;

final class CameraSession$4 implements ResultCallback {
	final CameraSession session;

	CameraSession$4(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onResult(Object result) {
		this.handlePreviewStarted();
	}

	@Override
	public final void onError(Exception exception) {
		CameraSession.logError();
		if (session.captureCallback != null) {
			CameraException cameraException = new CameraException("Failed to start preview", exception);
			session.captureCallback.onFailed(cameraException);
			CameraSession.resetCaptureState(session);
		}
	}

	private void handlePreviewStarted() {
		if (session.captureCallback != null) {
			session.captureCallback.onFinished();
			CameraSession.resetCaptureState(session);
		}
	}
}
