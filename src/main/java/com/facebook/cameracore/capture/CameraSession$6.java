/*
 * Callback for finishing video recording. Both paths tell the recording callback, then reset the
 * recording state, then reapply the capture settings. Both need session.recordingCallback to be
 * non-null.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.CameraException;
import com.facebook.optic.ResultCallback;

final class CameraSession$6 implements ResultCallback {
	final CameraSession session;

	CameraSession$6(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onResult(Object result) {
		handleRecordingStopped();
	}

	/**
	 * The error path also logs the capture size before it reports "Failed to finish video
	 * recording".
	 */
	@Override
	public final void onError(Exception exception) {
		CameraSession.logError();
		session.logCaptureSize();
		CameraException cameraException = new CameraException("Failed to finish video recording", exception);
		session.recordingCallback.onFailed(cameraException);
		CameraSession.resetRecordingState(session);
		session.applySettings(session.captureSettings);
	}

	private void handleRecordingStopped() {
		session.recordingCallback.onFinished();
		CameraSession.resetRecordingState(session);
		session.applySettings(session.captureSettings);
	}
}
