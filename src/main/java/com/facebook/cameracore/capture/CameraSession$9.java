/*
 * Passes the outcome of an operation to the given capture callback. Success calls onFinished, and
 * an error calls onFailed with the exception as received. Nothing happens when cb is null.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.optic.ResultCallback;

final class CameraSession$9 implements ResultCallback {
	final CameraSession session;
	final Throwable cause;
	final CaptureCallback cb;

	CameraSession$9(CameraSession session, Throwable cause, CaptureCallback cb) {
		this.session = session;
		this.cause = cause;
		this.cb = cb;
	}

	@Override
	public final void onResult(Object result) {
		handleResult();
	}

	@Override
	public final void onError(Exception exception) {
		SettingsProvider settingsProvider = session.logger;
		if (cb != null) {
			cb.onFailed(exception);
		}
	}

	private void handleResult() {
		SettingsProvider settingsProvider = session.logger;
		if (cb != null) {
			cb.onFinished();
		}
	}
}
