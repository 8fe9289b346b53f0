/*
 * Session listener that forwards the camera parameters from every event it receives (configured,
 * opened, closed and size changed) to applyParameters. The preview sizes and the width and height
 * passed with these events are ignored.
 */
package com.facebook.cameracore.capture;

import com.facebook.optic.CameraParameters;
import com.facebook.optic.PreviewSize;
import com.facebook.optic.SessionListener;

final class CameraSession$3 implements SessionListener {
	final CameraSession session;

	CameraSession$3(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onConfigured(CameraParameters parameters, PreviewSize previewSize, PreviewSize captureSize) {
		CameraSession.applyParameters(session, parameters);
	}

	@Override
	public final void onOpened(CameraParameters parameters) {
		CameraSession.applyParameters(session, parameters);
	}

	@Override
	public final void onClosed(CameraParameters parameters) {
		CameraSession.applyParameters(session, parameters);
	}

	@Override
	public final void onSizeChanged(CameraParameters parameters, int width, int height) {
		CameraSession.applyParameters(session, parameters);
	}
}
