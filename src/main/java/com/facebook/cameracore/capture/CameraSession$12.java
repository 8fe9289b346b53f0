/*
 * Callback for the start of video recording. On success it logs, records the capture size and
 * tells the recording callback that recording has started, if one is set. Errors go to the
 * session's video error handler.
 */
package com.facebook.cameracore.capture;

import com.facebook.optic.ResultCallback;

final class CameraSession$12 implements ResultCallback {
	final CameraSession session;

	CameraSession$12(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onResult(Object result) {
		this.handleReady();
	}

	@Override
	public final void onError(Exception exception) {
		CameraSession.notifyVideoError(session, exception);
	}

	private void handleReady() {
		CameraSession.logInfo();
		session.logCaptureSize();
		if (session.recordingCallback != null) {
			session.recordingCallback.onStarted();
		}
	}
}
