/*
 * Callback for an orientation change. On success it reports a null result to cb and then stores
 * the orientation's name in the logger's settings. Errors are passed to cb unchanged, and the
 * settings are left alone.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.capture.api.OperationCallback;
import com.facebook.cameracore.settings.CameraParamUtils;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.optic.ResultCallback;

final class CameraSession$5 implements ResultCallback {
	final CameraSession session;
	final OperationCallback cb;
	final int orientation;

	CameraSession$5(CameraSession session, OperationCallback cb, int orientation) {
		this.session = session;
		this.cb = cb;
		this.orientation = orientation;
	}

	@Override
	public final void onResult(Object result) {
		this.handleResult();
	}

	@Override
	public final void onError(Exception exception) {
		cb.onError(exception);
	}

	private void handleResult() {
		// cb is told before the orientation name is stored, so code in cb still sees the previous
		// setting.
		cb.onResult(null);
		session.logger.getSettings().setOrientation(CameraParamUtils.orientationName(orientation));
		SettingsProvider settingsProvider = session.logger;
	}
}
