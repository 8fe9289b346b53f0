/*
 * Supplies cameracore with capture sizes. The preview and photo sizes are both read from the
 * controller's previewSize on every call, and the video size is fixed at 360x640; the byte-taking
 * constructor only forwards to the private one.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.cameracore.controller.SizeProvider;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.api.SizeSelection;

final class CameraInfoProvider implements SizeProvider {
	private CameraInfoProvider(CameraController cameraController) {
		this.cameraController = cameraController;
	}

	@Override
	public final SizeSelection getSizeSelection() {
		ImageSize videoSize = new ImageSize(360, 640);
		return new SizeSelection(cameraController.previewSize, cameraController.previewSize, videoSize);
	}

	final CameraController cameraController;

	CameraInfoProvider(CameraController cameraController, byte unused) {
		this(cameraController);
	}
}
