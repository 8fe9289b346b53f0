/*
 * Brightness callback that delays the start of video recording until onShown arrives. It then
 * starts recording right away with the file, listener and config it was built with.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.BrightnessCallback;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CaptureListener;

import java.io.File;

final class CameraSession$11 implements BrightnessCallback {
	final CameraSession session;
	final File file;
	final CaptureListener listener;
	final CameraConfig config;

	CameraSession$11(CameraSession session, File file, CaptureListener listener, CameraConfig config) {
		this.session = session;
		this.file = file;
		this.listener = listener;
		this.config = config;
	}

	@Override
	public final void onShown() {
		session.startRecordingNow(this.file, this.listener, this.config);
	}
}
