/*
 * Callback for restarting the preview. Success only logs and records the capture size. On error it
 * logs the same way, then reports a CameraOperationException with code 4 to the start callback if
 * one is set.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.CameraOperationException;
import com.facebook.optic.ResultCallback;

final class CameraSession$7 implements ResultCallback {
	final CameraSession session;

	CameraSession$7(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onResult(Object result) {
		this.handleRestarted();
	}

	@Override
	public final void onError(Exception exception) {
		CameraSession.logError();
		session.logCaptureSize();
		if (session.startCallback != null) {
			CameraOperationException cameraException = new CameraOperationException(4,
			                                                                        "Couldn't restart camera preview",
			                                                                        exception);
			session.startCallback.onFailed(cameraException);
		}
	}

	private void handleRestarted() {
		CameraSession.logInfo();
		session.logCaptureSize();
	}
}
